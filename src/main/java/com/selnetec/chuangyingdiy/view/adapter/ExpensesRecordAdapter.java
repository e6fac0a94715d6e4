/*
 * Shows a list of expense records in a RecyclerView, one row per bean, with a name, an amount, a
 * time and a source label. onCreateViewHolder inflates a row and HolderView binds its four text
 * views; onBindViewHolder then fills them from the bean at that position. The list is held by
 * reference, so its current size decides getItemCount.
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
import com.selnetec.chuangyingdiy.model.bean.ExpenseBean;
import com.selnetec.chuangyingdiy.utils.DateUtils;

import java.util.ArrayList;

public class ExpensesRecordAdapter extends RecyclerView.Adapter<ExpensesRecordAdapter.HolderView> {
    private Context context;
    private ArrayList<ExpenseBean.ListBean> list;

    public ExpensesRecordAdapter(Context context, ArrayList<ExpenseBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_accountdetails, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(HolderView holder, int position) {
        ExpenseBean.ListBean listBean = list.get(position);
        holder.trade_name.setText(listBean.getTrade_name());
        String amount = listBean.getAmount();
        // Drops ".00" from the amount text, so "50.00" shows as "50" while "12.50" is shown
        // unchanged.
        if (amount.contains(".00")) {
            String replace = listBean.getAmount().replace(".00", "");
            holder.textView_charge.setText(replace);
        } else {
            holder.textView_charge.setText(amount);
        }
        // Concatenating with an empty string turns create_time into text for DateUtils.timesOne,
        // whatever its type.
        String createTime = "" + listBean.getCreate_time();
        String timeText = DateUtils.timesOne(createTime);
        holder.time.setText(timeText);
        int is_app = listBean.getIs_app();//　1从手机充值　　０从pc充值
        if (is_app == 0) {
            holder.textView_from.setText(R.string.from_pc);
            return;
        }
        // Rows are recycled, so the label must be cleared here; otherwise a row that once showed
        // the PC label would keep it.
        holder.textView_from.setText("");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class HolderView extends RecyclerView.ViewHolder {
        @BindView(R.id.trade_name)
        public TextView trade_name;
        @BindView(R.id.chongzhiTxt)
        public TextView textView_charge;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.textView_from)
        TextView textView_from;

        public HolderView(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
