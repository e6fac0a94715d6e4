/*
 * Binds coupon records to rows that show price, condition, scope, deadline, value and a use-status
 * label, and dims coupons that are used or expired. The row holder gets its views through Butter
 * Knife's bind call. A tap on the status label is passed, with the row position, to the listener
 * given to the constructor. The list is read in place, so its size and order define the rows.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.CouponInfo;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CouponInfo.ListBean> listBeans;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;

    public CouponAdapter(Context context, List<CouponInfo.ListBean> listBeans, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.listBeans = listBeans;
        this.onItemClickListener = onItemClickListener;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.items_fragment_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
        CouponInfo.ListBean listBean = listBeans.get(position);
        // When the status text equals either of the two fixed strings (expired or used), the
        // status, unit and price labels drop to half opacity. getUse_status must not return null
        // here, because equals is called on its result.
        if (listBean.getUse_status().equals("已过期") ||
                listBean.getUse_status().equals("已使用")) {
            couponViewHolder.textView_use.setAlpha(0.5f);
            couponViewHolder.textView_unit.setAlpha(0.5f);
            couponViewHolder.textView_price.setAlpha(0.5f);
        } else {
            couponViewHolder.textView_use.setAlpha(1f);
            couponViewHolder.textView_unit.setAlpha(1f);
            couponViewHolder.textView_price.setAlpha(1f);
        }
        couponViewHolder.textView_use.setText(listBean.getUse_status());
        couponViewHolder.textView_price.setText(listBean.getPrice());
        couponViewHolder.textView_use.setText(listBean.getUse_status());
        couponViewHolder.textView_price.setText(listBean.getPrice());
        couponViewHolder.textView_condition.setText(listBean.getDescribes());
        couponViewHolder.textView_deadline.setText(listBean.getExpire_date());
        couponViewHolder.textView_value.setText(listBean.getDeduction_describe());
        couponViewHolder.textView_coupon_use_range.setText(listBean.getUse_scope_name());
        // Clicks come only from the status label, not the whole row; the listener gets the bound
        // position.
        couponViewHolder.textView_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView_price)
        TextView textView_price;
        @BindView(R.id.textView_condition)
        TextView textView_condition;
        @BindView(R.id.textView_coupon_use_range)
        TextView textView_coupon_use_range;
        @BindView(R.id.textView_deadline)
        TextView textView_deadline;
        @BindView(R.id.textView_use)
        TextView textView_use;
        @BindView(R.id.textView_value)
        TextView textView_value;
        @BindView(R.id.textView_unit)
        TextView textView_unit;

        /**
         * Butter Knife fills the annotated fields from itemView during bind, so they are null
         * until this call.
         */
        public CouponViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
