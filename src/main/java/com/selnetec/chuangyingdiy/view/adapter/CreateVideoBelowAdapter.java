/*
 * Shows work thumbnails, one per work, with the selected row shown as enabled. The caller can read
 * or set the selected index. Taps move the selection, rebind the old and new rows and then report
 * the position to the listener, which must be set before any tap.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoBean;
import com.selnetec.chuangyingdiy.utils.GlideUtils;

import java.util.List;

public class CreateVideoBelowAdapter extends RecyclerView.Adapter {
    private List<CreateVideoBean.WorklistBean> list;
    private LayoutInflater layoutInflater;
    private RequestOptions options;
    private int selectItem = 0;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CreateVideoBelowAdapter(List<CreateVideoBean.WorklistBean> list, Context context) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Built once and reused for every thumbnail: memory caching stays on, and R.mipmap.empty
        // is shown when a load fails.
        options = RequestOptions.skipMemoryCacheOf(false).error(R.mipmap.empty);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_below_scene, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        viewHolder viewholder = (viewHolder) holder;
        GlideUtils.loadOptionThumb(context, list.get(position).getThumb(), viewholder.imageView, options);
        // Both branches are needed because recycled holders may carry the other enabled state.
        if (position == selectItem) {
            viewholder.linearLayout.setEnabled(true);
        } else {
            viewholder.linearLayout.setEnabled(false);
        }
        viewholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is notified before selectItem changes so it rebinds as unselected.
                // For example, moving from row 1 to row 4 rebinds rows 1 and 4, then reports 4.
                notifyItemChanged(selectItem);
                selectItem = position;
                notifyItemChanged(selectItem);
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Does not notify the adapter, so the caller must refresh the rows for the change to show.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class viewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout linearLayout;

        public viewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_below_scene);
            linearLayout = view.findViewById(R.id.linearlayout_scene_below);
        }
    }
}
