/*
 * Renders work-list thumbnails as a single-choice list. Each row loads its thumb through
 * GlideUtils and enables its LinearLayout only when its position equals selectItem. Tapping an
 * image moves the selection, redraws the old and new rows, then reports the position to the
 * OnItemClickListener. Callers can read or preset the selection through getSelectItem and
 * setSelectItem.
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
import com.selnetec.chuangyingdiy.model.bean.NewH5Bean;
import com.selnetec.chuangyingdiy.utils.GlideUtils;

import java.util.List;

public class NewH5BelowAdapter extends RecyclerView.Adapter {

    private List<NewH5Bean.WorklistBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the selected row; it starts at 0, so the first item shows as selected on the first
     * bind.
     */
    private int selectItem = 0;
    /**
     * One options object passed to every thumbnail load, with Glide's memory cache left enabled.
     */
    private RequestOptions options = RequestOptions.skipMemoryCacheOf(false);


    public NewH5BelowAdapter(List<NewH5Bean.WorklistBean> list, Context context) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_below_scene, parent,
                false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        viewHolder itemHolder = (viewHolder) holder;
        GlideUtils.loadOptionThumb(context, list.get(position).getThumb(), itemHolder.imageView, options);

        // Both branches set the enabled state, so a recycled holder never keeps the previous row's
        // state.
        if (position == selectItem) {
            itemHolder.linearLayout.setEnabled(true);
        } else {
            itemHolder.linearLayout.setEnabled(false);
        }

        //点击替换
        itemHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置之前的不被选中
                notifyItemChanged(selectItem);
                // The old index must be notified before it is overwritten; e.g. moving from 0 to 3
                // rebinds row 0 as disabled and row 3 as enabled.
                selectItem = position;
                //设置本次的为选中
                notifyItemChanged(selectItem);
                // Called without a null check, so setOnItemClickListener must run before any tap.
                onItemClickListener.onItemClick(view, position);

            }
        });

    }

    /**
     * Only stores the index and notifies nothing, so the caller must refresh the list for the
     * change to show.
     */
    public void setSelectItem(int position) {
        selectItem = position;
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

        public viewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_below_scene);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearlayout_scene_below);
        }
    }
}
