package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Release notes of the update dialog, one text row per line of the version explanation.
 */
public class UpdateDialogVersionAdapter extends RecyclerView.Adapter<UpdateDialogVersionAdapter.LineHolder> {

    private Context context;
    private List<String> list;

    public UpdateDialogVersionAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        return new LineHolder(textView);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        holder.textView.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        TextView textView;

        LineHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
