/*
 * Drives a list of scene tiles built from SceneBean entries, each tile showing a thumbnail and a
 * title chosen by scene type. Image and text scenes prefer their replaced value (source_new,
 * content_new) over the original whenever it is not empty. Video scenes show a server snapshot for
 * remote urls, or a frame read on the device for local paths. Two indices are kept apart:
 * selectItem, moved by clicks, sets which tile is enabled, while selectPosition, set from outside,
 * picks which image tile loads without cache.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoFreeBean;
import com.selnetec.chuangyingdiy.utils.GlideUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class FreeVideoAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<CreateVideoFreeBean.WorklistBean.SceneBean> list_scene;
    private OnItemClickListener onItemClickListener;

    //用于选中item的边框
    private int selectItem = 0;
    /**
     * Skips both memory and disk cache; it is used only for the image tile at selectPosition, so
     * that tile is fetched anew on every bind.
     */
    private RequestOptions requestOptionsTrue;
    /**
     * Memory cache allowed; used for every other image tile.
     */
    private RequestOptions requestOptionsFalse;
    /**
     * Starts at 0 and changes only through setSelectPosition; the change takes effect on rows
     * bound after it.
     */
    private int selectPosition;
    private String path;

    public FreeVideoAdapter(Context context, List<CreateVideoFreeBean.WorklistBean.SceneBean> list_scene) {
        this.context = context;
        this.list_scene = list_scene;
        layoutInflater = LayoutInflater.from(context);
        requestOptionsFalse = RequestOptions.skipMemoryCacheOf(false);
        requestOptionsTrue = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = layoutInflater.inflate(R.layout.adapter_video_above, null);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        VideoHolder videoHolder = (VideoHolder) holder;
        CreateVideoFreeBean.WorklistBean.SceneBean sceneBean = list_scene.get(position);
        String type = sceneBean.getType();
        // A type other than image, text or video matches no case, and the holder keeps the picture
        // and title from its earlier bind.
        switch (type) {
            case "image":
                // An empty source_new means the image was not replaced, so the original source is
                // loaded instead.
                if (!sceneBean.getSource_new().equals("")) {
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
            case "text":
                // The same rule holds for text: the edited content wins when it is not empty.
                if (!sceneBean.getContent_new().equals("")) {
                    videoHolder.textView.setText(sceneBean.getContent_new());
                } else {
                    videoHolder.textView.setText(sceneBean.getContent());
                }
                // Text scenes get a plain black tile behind their title.
                Glide.with(context).load(R.color.black).into(videoHolder.imageView);
                break;
            case "video":
                String new_source = list_scene.get(position).getSource_new();
                // Not replaced: the original video url plus OSS_COMPRESSION asks the server for a
                // still frame.
                if (new_source.equals("")) {
                    Glide.with(context).load(Uri.parse(list_scene.get(position).getSource() + OSS_COMPRESSION)).into(videoHolder.imageView);
                } else if (!(new_source.startsWith("http") || new_source.startsWith("https"))) {
                    // The frame goes to Glide as JPEG bytes at quality 100. Any failure, including
                    // a null frame, ends in the catch and shows a black tile. The retriever is released
                    // after the read.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(list_scene.get(position).getSource_new());
                        Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        frameAtTime.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] bytes = baos.toByteArray();
                        Glide.with(context).load(bytes).into(videoHolder.imageView);
                    } catch (Exception e) {
                        Glide.with(context).load(R.color.black).into(videoHolder.imageView);
                    } finally {
                        try {
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // A replacement that begins with http is remote and also gets its snapshot
                    // from the server; anything else was treated as a local path above.
                    GlideUtils.loadThumbDefault(context, Uri.parse(new_source + OSS_COMPRESSION), videoHolder.imageView);
                }
                videoHolder.textView.setText("替换视频");
                break;
        }

        // Only the tile at selectItem is enabled; the rest are disabled, and this is what sets the
        // selected tile apart.
        if (position == selectItem) {
            videoHolder.relativeLayout.setEnabled(true);
        } else {
            videoHolder.relativeLayout.setEnabled(false);
        }


        /**
         * 点击更改背景颜色值
         */
        videoHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old index is refreshed first and the new one after, so both tiles rebind
                // with their enabled state swapped.
                notifyItemChanged(selectItem);
                selectItem = position;
                notifyItemChanged(selectItem);


                // The listener must be set before the first click, as it is used without a null
                // check.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_scene.size();
    }

    /**
     * Holds the thumbnail, the title and the enabled-state container of one tile, looked up by id
     * once per created holder.
     */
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Query appended to a video url that asks the storage service for a PNG snapshot taken at time
     * 0 in fast mode.
     */
    private static final String OSS_COMPRESSION = "?x-oss-process=video/snapshot,t_0000,f_png,w_0,h_0,m_fast";
}
