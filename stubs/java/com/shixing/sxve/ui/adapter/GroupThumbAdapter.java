// Stand-in for the SXVE template UI (com.shixing.sxve.ui.adapter.GroupThumbAdapter): one numbered
// tile per asset group of a template; tapping a tile selects that group.
package com.shixing.sxve.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shixing.sxve.ui.model.TemplateModel;

public class GroupThumbAdapter extends RecyclerView.Adapter<GroupThumbAdapter.ViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private TemplateModel templateModel;
    private OnItemSelectedListener listener;
    private int selectedItem;
    private int preSelectedItem;

    public GroupThumbAdapter() {
    }

    public void setTemplateModel(TemplateModel templateModel) {
        this.templateModel = templateModel;
        selectedItem = 0;
        preSelectedItem = 0;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The item that was selected before the current selection. */
    public int getPreSelectedItem() {
        return preSelectedItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int side = Math.round(56 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.label.setText(String.valueOf(position + 1));
        holder.label.setBackgroundColor(position == selectedItem ? 0xFFFF5A5F : 0xFF444444);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || position == selectedItem) return;
                preSelectedItem = selectedItem;
                selectedItem = position;
                notifyItemChanged(preSelectedItem);
                notifyItemChanged(selectedItem);
                if (listener != null) listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templateModel == null ? 0 : templateModel.groupSize;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ViewHolder(TextView itemView) {
            super(itemView);
            label = itemView;
        }
    }
}
