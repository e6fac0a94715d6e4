/*
 * Shows a list of watermark images and reports which one the user tapped. onBindViewHolder draws
 * each item's image from its resource id and stores the item itself as the row's tag. The single
 * click listener made per holder in onCreateViewHolder reads that tag back, so it reports the item
 * currently bound to the recycled row. The caller must register an OnClickListener before any row
 * can be tapped.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.WaterMarkInfo;

import java.util.List;

public class WaterMarkAdapter extends RecyclerView.Adapter<WaterMarkAdapter.WaterHolder> {

    private List<WaterMarkInfo> list;
    private Context context;


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onItemClickListener(WaterMarkInfo info);
    }

    private OnClickListener onClickListener;

    public WaterMarkAdapter(Context context, List<WaterMarkInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows nothing, because
     * getItemCount treats it as empty.
     */
    public void updateData(List<WaterMarkInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WaterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.water_mark_adapter_item_layout, viewGroup, false);

        WaterHolder holder = new WaterHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set in onBindViewHolder, so it reflects the latest binding rather
                // than the position at creation time.
                onClickListener.onItemClickListener((WaterMarkInfo) view.getTag());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WaterHolder waterHolder, int position) {
        // The waterId is passed as a drawable resource id.
        waterHolder.waterImg.setImageResource(list.get(position).getWaterId());
        waterHolder.itemView.setTag(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


    class WaterHolder extends RecyclerView.ViewHolder {
        ImageView waterImg;

        public WaterHolder(@NonNull View itemView) {
            super(itemView);
            waterImg = itemView.findViewById(R.id.water_mark_adapter_item_img);
        }
    }

}
