/*
 * Shows the available works as a row of thumbnails, one per WorklistBean, with one tile enabled as
 * the selection. selectItem can be set from outside or moved by a click. A click refreshes the old
 * and the new tiles and reports the position through OnItemClickListener.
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
import com.selnetec.chuangyingdiy.model.bean.CreateVideoFreeBean;
import com.selnetec.chuangyingdiy.utils.GlideUtils;

import java.util.List;

public class FreeVideoBelowAdapter extends RecyclerView.Adapter {

    private List<CreateVideoFreeBean.WorklistBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Index of the enabled tile; it is 0 until changed, so the first work starts selected.
     */
    private int selectItem = 0;
    private OnItemClickListener onItemClickListener;
    private RequestOptions requestOptions;

    public FreeVideoBelowAdapter(List<CreateVideoFreeBean.WorklistBean> list, Context context) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        requestOptions = RequestOptions.skipMemoryCacheOf(false).error(R.mipmap.empty);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // params; the RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.adapter_below_scene, parent,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        viewHolder itemHolder = (viewHolder) holder;
        GlideUtils.loadThumbDefault(context,list.get(position).getThumb(),itemHolder.imageView);

        // Only the tile at selectItem is enabled; the others are disabled, which marks the
        // selection.
        if (position == selectItem) {
            itemHolder.linearLayout.setEnabled(true);
        }else {
            itemHolder.linearLayout.setEnabled(false);
        }

        /**
         * 点击更改背景颜色值
         */
        itemHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refreshing the old index and then the new one rebinds both tiles, so the enabled
                // state moves.
                notifyItemChanged(selectItem);
                selectItem = position;
                notifyItemChanged(selectItem);


                // There is no null check, so setOnItemClickListener must have run before any
                // click.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Sets the index without notifying; tiles already bound keep their state until the caller
     * refreshes them.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
    public int getSelectItem(){
        return selectItem;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class viewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        LinearLayout linearLayout;
        public viewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView_below_scene);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_scene_below);
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
