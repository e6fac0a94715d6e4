package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cykjlibrary.util.DensityUtil;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;

import java.util.List;

/**
 * Horizontal strip of scene snapshots in the matting editors. The entry at selectItem gets a
 * yellow frame; a tap reports the position so the editor can show that scene.
 */
public class ImageMatAdapter extends RecyclerView.Adapter<ImageMatAdapter.ImageHolder> {

    private List<Bitmap> list;
    private Context context;
    private int selectItem = 0;
    private OnItemClickListener onItemClickListener;
    private int itemSize;
    private int frameWidth;

    public ImageMatAdapter(List<Bitmap> list, Context context) {
        this.list = list;
        this.context = context;
        itemSize = dp(64);
        frameWidth = dp(2);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the index; the callers refresh with notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(frameWidth, frameWidth, frameWidth, frameWidth);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        holder.imageView.setImageBitmap(list.get(position));
        if (position == selectItem) {
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.TRANSPARENT);
            frame.setStroke(frameWidth, Color.parseColor("#FFDD00"));
            holder.imageView.setBackground(frame);
        } else {
            holder.imageView.setBackground(null);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                int old = selectItem;
                selectItem = pos;
                notifyItemChanged(old);
                notifyItemChanged(selectItem);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private int dp(float value) {
        return DensityUtil.dp2px(context, value);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
