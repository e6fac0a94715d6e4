/*
 * Shows recharge records, filling each row from a ChargeBean.ListBean with the price behind a yuan
 * sign and the order number. The status text, its colour and the time shown are chosen by the
 * status code. The pay button appears only for unpaid app orders, and a tap on it is reported to
 * the OnItemClickListener with the row position. Records from the PC side get a source label and a
 * composed trade name, which replace values set earlier in the same bind.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.ChargeBean;
import com.selnetec.chuangyingdiy.utils.DateUtils;

import java.util.ArrayList;

/**
 * 充值记录adapter
 */

public class RechargeRecordAdapter extends RecyclerView.Adapter<RechargeRecordAdapter.HolderView> {

    private ArrayList<ChargeBean.ListBean> list;
    private LayoutInflater layoutInflater;
    private Context context;
    private View.OnClickListener click;
    private OnItemClickListener onItemClickListener;

    public RechargeRecordAdapter(Context context, ArrayList<ChargeBean.ListBean> list, View.OnClickListener click) {
        this.context = context;
        this.list = list;
        this.click = click;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_rechargerecord, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(HolderView holder, final int position) {
        ChargeBean.ListBean bean = list.get(position);
        String originalPrice = bean.getOriginal_price();
        Float.parseFloat(bean.getDeduction_price());
        holder.price.setText("￥" + originalPrice);
        holder.orderNum.setText(bean.getTrade_sn());
        // Status 0 shows red text with the creation time and the pay button. Status 1 uses the
        // grey colour resource, shows the payment time and hides the button. Any other value shows
        // red text, hides the button and formats the creation time with changeweek.
        if (bean.getStatus() == 0) {
            holder.status.setText("待支付");
            // 0xFFFF0000 is opaque red as an ARGB colour int.
            holder.status.setTextColor(0xFFFF0000);
            String toDate = DateUtils.timesOne(bean.getCreate_time() + "");
            holder.time.setText(toDate);
            holder.zhifu.setVisibility(View.VISIBLE);
        } else if (bean.getStatus() == 1) {
            holder.status.setText("交易成功");
            holder.status.setTextColor(context.getResources().getColor(R.color.color_4A4A4A));
            String toDate = DateUtils.timesOne(bean.getPay_time() + "");
            holder.time.setText(toDate);
            holder.zhifu.setVisibility(View.GONE);
        } else {
            holder.status.setText("交易失败");
            holder.status.setTextColor((0xFFFF0000));
            holder.zhifu.setVisibility(View.GONE);
            String toDate = DateUtils.changeweek(bean.getCreate_time()+"");
            holder.time.setText(toDate);
        }

        holder.zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, the pay tap is ignored.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(view, position);
            }
        });

        bean.getType();
        // A null trade name is shown as empty text, so a recycled row does not keep the old name.
        holder.trade_name.setText(bean.getTrade_name() != null ? bean.getTrade_name() : "");

        // Because this check runs after the status branch, is_app 0 hides the pay button even for
        // unpaid orders and overwrites the trade name. For example, original price 30 and coupon 5
        // give 充值30传影豆,赠送5现金券.
        if (bean.getIs_app() == 0) {
            holder.textView_from.setText(R.string.from_pc);

            holder.zhifu.setVisibility(View.GONE);

            holder.trade_name.setText("充值" + originalPrice + "传影豆,赠送" + bean.getCoupon() + "现金券");
        } else {
            // Clearing the label stops a recycled holder from showing the PC source on an app
            // record.
            holder.textView_from.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class HolderView extends RecyclerView.ViewHolder {
        @BindView(R.id.trade_name)
        public TextView trade_name;
        @BindView(R.id.price)
        public TextView price;
        @BindView(R.id.orderNum)
        public TextView orderNum;
        @BindView(R.id.status)
        public TextView status;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.zhifu)
        public Button zhifu;
        @BindView(R.id.payStatus)
        RelativeLayout payStatus;

        @BindView(R.id.textView_from)
        TextView textView_from;
        public HolderView(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching view binding, so they can be used
            // right after construction.
            ButterKnife.bind(this, itemView);
        }
    }
}
