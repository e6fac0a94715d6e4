/*
 * Lists VIP recharge plans in a BaseAdapter and highlights the plan whose position equals
 * clickTemp. getView reuses recycled rows through a ButterKnife-bound holder stored in the row's
 * tag. It fills in the name, the HTML description and the price for each row.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.VipRechargeModelBean;

import java.util.List;

public class VipRechargeAdapter extends BaseAdapter{

    private List<VipRechargeModelBean.ListBean> lists;
    private Context context;
    /**
     * Position of the highlighted plan. It starts at 1, so the second plan is highlighted until
     * setClickTemp is called.
     */
    private int clickTemp = 1;
    public VipRechargeAdapter(Context context, List<VipRechargeModelBean.ListBean> lists){
        this.context = context;
        this.lists = lists;
    }

    /**
     * Only stores the index; rows show the new highlight the next time getView runs for them.
     */
    public void setClickTemp(int clickTemp) {
        this.clickTemp = clickTemp;
    }

    public int getClickTemp() {
        return clickTemp;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A new row is inflated only when nothing can be recycled. The holder is kept in the tag
        // so a reused row skips the view lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.cy_adapter_myaccount_horizontal,parent,false);
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView) convertView.getTag();
        }


        holderView.textView_gold_price.setText(lists.get(position).getName());
        // The description is parsed as HTML, so markup in it is shown as styled text.
        holderView.textView_bonus.setText(Html.fromHtml(lists.get(position).getDesc()));
        // The price reads as the yuan sign, then the amount, then the currency text, with nothing
        // between them.
        holderView.textView_price.setText("￥"+lists.get(position).getMoney()+lists.get(position).getCurrency());
        holderView.textView_bonus.setBackgroundResource(R.drawable.bg_textview_fff8ee);
        holderView.textView_bonus.setTextColor(Color.parseColor("#FAA200"));
        // Both branches set a background, so a recycled row never keeps the highlight from an
        // earlier position.
        if(clickTemp==position){
            holderView.parentLay.setBackgroundResource(R.drawable.lauout_kongxin_ffdd00);
        }else {
            holderView.parentLay.setBackgroundResource(R.drawable.lauout_kongxin_ffffff);
        }


        return convertView;
    }


    class HolderView {
        @BindView(R.id.tv_bonus)
        TextView textView_bonus;
        @BindView(R.id.tv_price)
        TextView textView_price;
        @BindView(R.id.tv_gold_price)
        TextView textView_gold_price;
        @BindView(R.id.parentLay)
        ConstraintLayout parentLay;
        @BindView(R.id.imageView_recommand)
        ImageView imageView_recommand;

        public HolderView(View view){
            ButterKnife.bind(this,view);
        }

    }
}
