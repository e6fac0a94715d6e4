/*
 * Lists the editable elements of a scene, with a thumbnail and a label chosen by each element's
 * type: image, video or copy text. Edited values (`*_new`) are shown when present, and otherwise
 * the original values. `selectPosition` picks which image row loads with Glide caching turned off.
 * `selectItem` marks the one enabled row, and a thumbnail tap moves it, rebinds the old and new
 * rows and notifies the listener.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.selnetec.chuangyingdiy.model.bean.NewH5Bean;
import com.selnetec.chuangyingdiy.utils.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class NewH5Adapter extends RecyclerView.Adapter {

    private Context context;
    private List<NewH5Bean.WorklistBean.ListsBean> list_scene;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the row whose layout is enabled; starts at 0, so the first row is enabled before
     * any tap.
     */
    private int selectItem = 0;
    /**
     * `requestOptionsTrue` skips both the memory cache and the disk cache, so that load goes back
     * to the source. `requestOptionsFalse` keeps the memory cache.
     */
    private RequestOptions requestOptionsTrue;
    private RequestOptions requestOptionsFalse;
    private int selectPosition;
    private String path;

    public NewH5Adapter(Context context, List<NewH5Bean.WorklistBean.ListsBean> list_scene) {
        this.context = context;
        this.list_scene = list_scene;
        layoutInflater = LayoutInflater.from(context);

        requestOptionsFalse = RequestOptions.skipMemoryCacheOf(false);
        requestOptionsTrue = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    class VideoHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        RelativeLayout relativeLayout;

        public VideoHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView_adapter_video);
            textView = (TextView) view.findViewById(R.id.textView_title_adapter_video);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_video);
        }
    }

    /**
     * Chooses which image row loads with caching off, so a thumbnail whose source has just changed
     * is fetched again.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_video_above, null);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        VideoHolder videoHolder = (VideoHolder) viewHolder;
        NewH5Bean.WorklistBean.ListsBean bean = list_scene.get(position);

        // Each case first clears the background and the bitmap, because the holder may be recycled
        // from a row of another type. Any type other than these three leaves the image and label
        // as the holder last had them.
        switch (bean.getType()) {
            case "4"://图片
                videoHolder.imageView.setBackgroundDrawable(null);
                videoHolder.imageView.setImageBitmap(null);
                // An edited source wins over the original. The same rule holds for the video and
                // text cases.
                if (!bean.getSource_new().equals("")) {
                    if (selectPosition == position) {
                        GlideUtils.loadOptionThumb(context, list_scene.get(position).getSource_new(), videoHolder.imageView, requestOptionsTrue);
                    } else {
                        GlideUtils.loadOptionThumb(context, list_scene.get(position).getSource_new(), videoHolder.imageView, requestOptionsFalse);
                    }
                } else {
                    if (selectPosition == position) {
                        GlideUtils.loadOptionThumb(context, list_scene.get(position).getSource(), videoHolder.imageView, requestOptionsTrue);
                    } else {
                        GlideUtils.loadOptionThumb(context, list_scene.get(position).getSource(), videoHolder.imageView, requestOptionsFalse);
                    }
                }
                videoHolder.textView.setText("替换图片");
                break;
            case "video"://视频
                videoHolder.imageView.setBackgroundDrawable(null);
                videoHolder.imageView.setImageBitmap(null);
                // Only an edited video gets a thumbnail. With no edited path, the image stays
                // cleared.
                if (!bean.getVideo_new().equals("")) {
                    String path = list_scene.get(position).getVideo_new();
                    File file = new File(path);
                    // A missing file only logs the path and leaves the image empty.
                    if (file.exists()) {
                        // A retriever is opened for this row's file and released once its frame is read.
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(path);
                            // `getFrameAtTime()` with no time lets the retriever pick a
                            // representative frame, which is wrapped as the background drawable.
                            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                            Drawable drawable = new BitmapDrawable(bitmap);

                            videoHolder.imageView.setBackgroundDrawable(drawable);
                        } finally {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Log.i("MDL", "path:" + path + " 文件不存在");
                    }
                }
                videoHolder.textView.setText("替换视频");
                break;
            case "2"://文案
                videoHolder.imageView.setBackgroundDrawable(null);
                videoHolder.imageView.setImageBitmap(null);
                // The copy-text case shows the text itself in the label instead of a fixed
                // caption.
                if (!bean.getContent_new().equals("")) {
                    videoHolder.textView.setText(bean.getContent_new());
                } else {
                    videoHolder.textView.setText(bean.getContent());
                }
                break;
        }
        // Only the `selectItem` row has its layout enabled. Every other row is disabled on each
        // bind.
        if (position == selectItem) {
            videoHolder.relativeLayout.setEnabled(true);
        } else {
            videoHolder.relativeLayout.setEnabled(false);
        }
        videoHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old row is notified before `selectItem` changes and the new row after, so
                // both rebind with the new enabled state. For example, going from 0 to 3 rebinds
                // rows 0 and 3.
                notifyItemChanged(selectItem);
                selectItem = position;
                notifyItemChanged(selectItem);
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_scene.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
