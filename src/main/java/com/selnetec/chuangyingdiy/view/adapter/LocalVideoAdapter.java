/*
 * Shows one thumbnail per scene of a local video work and marks one row as selected. Each image
 * path is unZipPath joined with the scene's s value by "/". If setUnZipPath was never called, that
 * path begins with "null". Tapping a thumbnail moves the selection by rebinding the old and new
 * rows, then reports the position to the item listener.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.utils.GlideUtils;

import java.util.List;

public class LocalVideoAdapter extends RecyclerView.Adapter
{
    private Context context;

    private List<LocalVideoEditBean.WorklistBean.SceneBean> list_scene;

    private LayoutInflater layoutInflater;

    private String unZipPath;

    private RequestOptions requestOptions;

    /**
     * Stored by setSelectPosition; the highlighted row is driven by selectItem instead.
     */
    private int selectPosition;

    private MediaMetadataRetriever mediaMetadataRetriever;//视频缩略图

    private OnItemClickListener onItemClickListener;

    /**
     * Position of the highlighted row, starting at the first scene.
     */
    private int selectItem = 0;

    public LocalVideoAdapter(Context context, List<LocalVideoEditBean.WorklistBean.SceneBean> list_scene)
    {
        this.context = context;
        this.list_scene = list_scene;
        layoutInflater = LayoutInflater.from(this.context);
        // Disk and memory caching are both disabled, so every bind reloads the thumbnail from the
        // file.
        requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true);
    }

    public void setUnZipPath(String unZipPath)
    {
        this.unZipPath = unZipPath;
    }

    public void setSelectPosition(int selectPosition)
    {
        this.selectPosition = selectPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = layoutInflater.inflate(R.layout.adapter_video_above, null);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        VideoHolder videoHolder = (VideoHolder) holder;
        LocalVideoEditBean.WorklistBean.SceneBean sceneBean = list_scene.get(position);
        Log.i("MDL", "unZipPath:" + unZipPath + " s:" + sceneBean.getS());
        GlideUtils.loadOptionThumb(context, unZipPath + "/" + sceneBean.getS(), videoHolder.imageView, requestOptions);

        // Only the row at selectItem has its layout enabled; all others are disabled.
        if (position == selectItem) {
            videoHolder.relativeLayout.setEnabled(true);
        } else {
            videoHolder.relativeLayout.setEnabled(false);
        }

        videoHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the old and the new row are refreshed so the enabled flag moves: with
                // selectItem 0, tapping row 3 rebinds rows 0 and 3.
                notifyItemChanged(selectItem);
                selectItem = position;
                notifyItemChanged(selectItem);
                // The listener is called without a null check, so setOnItemClickListener must run
                // before the first tap.
                onItemClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return list_scene.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;
        TextView textView;
        RelativeLayout relativeLayout;

        public VideoHolder(View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_adapter_video);
            textView = itemView.findViewById(R.id.textView_title_adapter_video);
            relativeLayout=itemView.findViewById(R.id.relativelayout_video);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
