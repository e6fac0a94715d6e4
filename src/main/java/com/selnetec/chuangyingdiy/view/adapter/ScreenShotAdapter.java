/*
 * Shows a four-column grid of image URIs whose last entry is drawn as an add tile instead of an
 * image. Every cell gets the same square size, computed once from the screen width. The other
 * cells show their image and, while showDelete is true, a delete badge. Taps on a cell and on its
 * delete badge go to the OnGalleryItenClickListener with the position. A long press sets
 * showDelete and rebinds every row.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnGalleryItenClickListener;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.cykjlibrary.util.DensityUtil;

import java.util.List;

public class ScreenShotAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    private OnGalleryItenClickListener onItemClickListener;

    private int width;
    private int height;
    /**
     * Starts true, so delete badges are visible from the first bind.
     */
    private boolean showDelete = true;

    public ScreenShotAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);

        int screenWidth = PhoneInfoUtils.getDisplayMetrics(context);
        //4列，左右padding 10，间距10，3个10
        double viewWidth = ((screenWidth - 20 - DensityUtil.dp2px(context, 30)) / 4.0f);
        double viewHeight = viewWidth;
        // For a 1080px screen at density 3: (1080 - 20 - 90) / 4.0 = 242.5, floored to 242 for
        // both sides of the square.
        width = (int) Math.floor(viewWidth);
        height = (int) Math.floor(viewHeight);
    }

    public void setOnItemClickListener(OnGalleryItenClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gallery_recyclerview, null);
        return new ScreenViewHolderAdapter(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ScreenViewHolderAdapter viewHolderAdapter = (ScreenViewHolderAdapter) holder;
        // Size and delete icon are set again on every bind because holders are recycled.
        viewHolderAdapter.imageView.getLayoutParams().height = height;
        viewHolderAdapter.imageView.getLayoutParams().width = width;
        viewHolderAdapter.imageView_delete.setImageResource(R.mipmap.sticker_delete);
        // The final list entry is always treated as the add tile. Its string is never loaded, the
        // delete badge is hidden, and the icon is centered and only scaled down if needed.
        if (position == list.size() - 1) {
            viewHolderAdapter.imageView_delete.setVisibility(View.GONE);
            viewHolderAdapter.imageView.setImageResource(R.mipmap.screen_shot_add);
            viewHolderAdapter.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            if (showDelete) {
                viewHolderAdapter.imageView_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolderAdapter.imageView_delete.setVisibility(View.GONE);
            }
            viewHolderAdapter.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every other entry is parsed as a URI and loaded directly by the ImageView.
            viewHolderAdapter.imageView.setImageURI(Uri.parse(list.get(position)));

        }

        viewHolderAdapter.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add tile's tap goes through this same callback with position list.size() -
                // 1. There is no null check here, so a listener must be set before any tap.
                onItemClickListener.onItemClickListener(view, position);
            }
        });

        viewHolderAdapter.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so it is not also delivered as a click.
                // notifyDataSetChanged rebinds every row with the current showDelete value.
                showDelete = true;
                notifyDataSetChanged();
                return true;
            }
        });

        viewHolderAdapter.imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is reported here; this adapter neither removes the entry nor
                // refreshes the grid.
                onItemClickListener.onItemDeleteClick(view, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ScreenViewHolderAdapter extends RecyclerView.ViewHolder {
        ImageView imageView_delete;
        ImageView imageView;
        RelativeLayout relativeLayout;
        public ScreenViewHolderAdapter(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_gallery);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_gallery);
            imageView_delete = (ImageView) itemView.findViewById(R.id.imageView_delete);
        }
    }

}
