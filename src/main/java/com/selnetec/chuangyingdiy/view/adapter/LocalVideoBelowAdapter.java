/*
 * Lists works by their thumb URL and marks one as selected. A failed image load falls back to the
 * default template cover. Tapping a thumbnail rebinds the previously selected and the tapped row,
 * then reports the position to the item listener. setSelectItem changes only the field, so rows
 * already on screen keep their look until rebound.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.utils.GlideUtils;

import java.util.List;

public class LocalVideoBelowAdapter extends RecyclerView.Adapter
{
    private List<LocalVideoEditBean.WorklistBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    private RequestOptions options;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted work, starting at the first one.
     */
    private int selectItem=0;

    public LocalVideoBelowAdapter(List<LocalVideoEditBean.WorklistBean> list, Context context) {
        this.list = list;
        this.context = context;
        layoutInflater=LayoutInflater.from(this.context);
        // Failed loads show template_default_cover, and memory caching stays on.
        options=RequestOptions.
                errorOf(R.mipmap.template_default_cover).
                skipMemoryCache(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Passing the parent without attaching lets the item's XML layout params apply inside the
        // RecyclerView.
        View view=layoutInflater.inflate(R.layout.adapter_below_scene,viewGroup,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
    {
        viewHolder holder= (viewHolder) viewHolder;

        Log.i("MDL", "thumb:" + list.get(position).getThumb());
        GlideUtils.loadOptionThumb(context,list.get(position).getThumb(),holder.imageView,options);

        // Only the selected row has its layout enabled; the rest are disabled.
        if (position == selectItem) {
            holder.linearLayout.setEnabled(true);
        } else {
            holder.linearLayout.setEnabled(false);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the old row, moves the selection, then refreshes the new one. Example:
                // selectItem 1, tapping row 4 rebinds rows 1 and 4.
                notifyItemChanged(selectItem);
                selectItem=position;
                notifyItemChanged(selectItem);
                // The listener is called without a null check, so it must be set before the first
                // tap.
                onItemClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class viewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout linearLayout;
        ImageView imageView;
        public viewHolder(View itemView)
        {
            super(itemView);
            imageView=itemView.findViewById(R.id.imageView_below_scene);
            linearLayout=itemView.findViewById(R.id.linearlayout_scene_below);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Updates the field without notifying, so the caller must refresh the list to show the change.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }
}
