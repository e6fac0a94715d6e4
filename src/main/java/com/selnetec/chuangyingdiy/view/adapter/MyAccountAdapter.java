/*
 * Lists purchasable currency packages for a horizontal list, each with its price, amount and bonus
 * text. The package at `clickTemp` gets the highlighted outline, and the others get the plain one.
 * `getView` reuses a recycled view together with the `HolderView` stored in its tag, and rebinds
 * every field so no text or visibility is carried over from an earlier row.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnBackStringListen;
import com.selnetec.chuangyingdiy.model.bean.MoneyListBean;

import java.util.ArrayList;

public class MyAccountAdapter extends BaseAdapter {

    private Context context;
    //点击的位置
    private int clickTemp = 0;
    /**
     * 列表数据
     */
    private ArrayList<MoneyListBean.MoneyBean> lists;

    private OnBackStringListen onBackStringListen;

    /**
     * 构造方法
     */
    public MyAccountAdapter(Context context, ArrayList<MoneyListBean.MoneyBean> lists, OnBackStringListen onBackStringListen) {
        this.context = context;
        this.lists = lists;
        this.onBackStringListen = onBackStringListen;
    }

    /**
     * Sets only the highlighted index. The list shows it on the next `getView` calls, so the
     * caller must refresh the adapter itself. The default of 0 highlights the first package.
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
        // Ids are positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // The first use inflates the layout and keeps its holder in the tag, and recycled views
        // take the holder back from the tag.
        if (convertView == null) {
            holderView = new HolderView(convertView = LayoutInflater.from(context).inflate(R.layout.cy_adapter_myaccount_horizontal, parent, false));
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        if (clickTemp == position) {
            holderView.parentLay.setBackgroundResource(R.drawable.lauout_kongxin_ffdd00);
        } else {
            holderView.parentLay.setBackgroundResource(R.drawable.lauout_kongxin_ffffff);
        }

        MoneyListBean.MoneyBean bean = lists.get(position);
        //显示金币数量
        String goldText = bean.getMoney() + bean.getCurrency();
        holderView.textView_gold_price.setText(goldText);
        //显示奖励
        String bonus = bean.getDonation();
        String bonus_vip = bean.getDonate_days();
        // Both donation fields are parsed as floats, so a non-numeric value throws
        // `NumberFormatException`. A zero donation shows grey text with a light background; any
        // other value shows colored text with a different background.
        if (Float.parseFloat(bonus) == 0) {
            // With no donation, only a package whose money string is exactly "0.01" shows the
            // member-days label. Every other package shows the no-gift label.
            if (bean.getMoney().equals("0.01")) {
                holderView.textView_bonus.setText("赠送" + bean.getDonate_days() + "天会员");
            } else {
                holderView.textView_bonus.setText("无赠送");
            }
            holderView.textView_bonus.setTextColor(Color.rgb(102, 102, 102));
            holderView.textView_bonus.setBackgroundResource(R.drawable.bg_textview_f4f4f4);
        } else {
            String bonusText = "";
            // A donation with zero days names only the donation, for example "50" and "0" give the
            // text with 50. Nonzero days append the member-days part.
            if (Float.parseFloat(bonus_vip) == 0) {
                bonusText = "赠送" + bonus + "传影豆";
            } else {
                bonusText = "赠送" + bonus + "传影豆+" + bean.getDonate_days() + "天会员";
            }
            holderView.textView_bonus.setText(bonusText);
            holderView.textView_bonus.setTextColor(Color.rgb(255, 144, 0));
            holderView.textView_bonus.setBackgroundResource(R.drawable.bg_textview_fff8ee);
        }
        //显示金币价格
        String selectText = "￥" + bean.getMoney();
        holderView.textView_price.setText(selectText);
        //判断显示推荐标记
        if (lists.get(position).getCurrent().equals("1")) {
            holderView.imageView_recommand.setVisibility(View.VISIBLE);
        } else {
            holderView.imageView_recommand.setVisibility(View.GONE);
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


        public HolderView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
