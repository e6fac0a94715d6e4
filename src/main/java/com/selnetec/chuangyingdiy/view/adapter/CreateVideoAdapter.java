/*
 * Builds the scene strip of a video editor, where each scene of type text, image or video gets a
 * thumbnail and a caption and one row is shown as selected. Text scenes show their content on
 * black and image scenes load their image source. Video scenes load either a remote URL with a
 * query suffix or the first frame of a local file read through MediaMetadataRetriever. When
 * content_new or source_new is non-empty, it is used instead of content or source. Tapping a
 * thumbnail moves the highlight, rebinds the old and new rows and then calls the listener, which
 * must be set before any tap.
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
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoBean;
import com.selnetec.chuangyingdiy.utils.GlideUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class CreateVideoAdapter extends RecyclerView.Adapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<CreateVideoBean.WorklistBean.SceneBean> list_scene;
    /**
     * Row shown enabled as the highlight; it starts at 0 and changes only on taps.
     */
    private int selectItem = 0;
    /**
     * Stays -1 with the two-argument constructor; only the value 3 narrows the captions to
     * image-only or video-only wording.
     */
    private int is_matting = -1;
    private OnItemClickListener onItemClickListener;
    private String path;
    /**
     * Row whose image scene is loaded with disk caching off; defaults to 0.
     */
    private int selectPosition;
    /**
     * Query suffix appended to remote video sources before they are loaded as thumbnails; it is
     * not added again when the source already contains it.
     */
    private static final String OSS_COMPRESSION = "?x-oss-process=video/snapshot,t_0000,f_png,w_0,h_0,m_fast";
    public CreateVideoAdapter(Context context, List<CreateVideoBean.WorklistBean.SceneBean> list_scene) {
        this.context = context;
        this.list_scene = list_scene;
        layoutInflater = LayoutInflater.from(context);
    }

    public CreateVideoAdapter(Context context, List<CreateVideoBean.WorklistBean.SceneBean> list_scene, int is_matting) {
        this.context = context;
        this.list_scene = list_scene;
        this.is_matting = is_matting;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify the adapter; the new value takes effect the next time the affected rows are
     * bound.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_video_above, null);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoHolder videoHolder = (VideoHolder) holder;
        CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(position);
        // A type other than the three handled leaves the image and caption as the holder last had
        // them.
        switch (sceneBean.getType()) {
            case "text":
                // getContent_new must not be null, since equals is called on it directly.
                if (!sceneBean.getContent_new().equals("")) {
                    videoHolder.textView.setText(sceneBean.getContent_new());
                } else {
                    videoHolder.textView.setText(sceneBean.getContent());
                }
                // Loads a colour resource, so text scenes show a plain black tile.
                Glide.with(context).load(R.color.black).into(videoHolder.imageView);
                break;
            case "image":
                if (!sceneBean.getSource_new().equals("")) {
                    // Example: with selectPosition 2, scene 2 loads with DiskCacheStrategy.NONE
                    // and the true flag, while every other image scene uses AUTOMATIC and false.
                    if (selectPosition == position) {
                        GlideUtils.loadThumbMemory(context, sceneBean.getSource_new(), videoHolder.imageView, true, DiskCacheStrategy.NONE);
                    } else {
                        GlideUtils.loadThumbMemory(context, sceneBean.getSource_new(), videoHolder.imageView, false, DiskCacheStrategy.AUTOMATIC);
                    }
                } else {
                    if (selectPosition == position) {
                        GlideUtils.loadThumbMemory(context, sceneBean.getSource(), videoHolder.imageView, true, DiskCacheStrategy.NONE);
                    } else {
                        GlideUtils.loadThumbMemory(context, sceneBean.getSource(), videoHolder.imageView, false, DiskCacheStrategy.AUTOMATIC);
                    }
                }
                // With is_matting 3 the caption drops the video option; any other value, including
                // the default -1, offers both.
                if (is_matting == 3) {
                    videoHolder.textView.setText("替换图片");
                } else {
                    videoHolder.textView.setText("替换图片/视频");
                }
                break;
            case "video":
                String source_new = list_scene.get(position).getSource_new();
                // Unlike the image branch, this one accepts a null source_new and falls through to
                // source.
                if (source_new != null && !source_new.equals("")) {
                    if (source_new.startsWith("https") || source_new.startsWith("http")) {
                        // A remote source without the suffix gets it appended once; a source that
                        // already contains it loads unchanged.
                        if (source_new.contains(OSS_COMPRESSION)) {
                            GlideUtils.loadThumbDefault(context, Uri.parse(source_new), videoHolder.imageView);
                        } else {
                            GlideUtils.loadThumbDefault(context, Uri.parse(source_new + OSS_COMPRESSION), videoHolder.imageView);
                        }
                    } else {
                        // local file: use the first frame as thumbnail, from a retriever released
                        // after the read
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(list_scene.get(position).getSource_new());
                            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The frame is re-encoded as JPEG at quality 100 into a byte array,
                            // which Glide then loads like any other image.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            byte[] byteArray = baos.toByteArray();
                            Glide.with(context).load(byteArray).into(videoHolder.imageView);
                        } catch (Exception e) {
                            Glide.with(context).load(R.color.black).into(videoHolder.imageView);
                        } finally {
                            try {
                                // release runs in finally, so the retriever is freed after success
                                // and after failure alike; an exception from release itself is
                                // only printed.
                                mediaMetadataRetriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    String source = list_scene.get(position).getSource();
                    // A source that is not http or https is not loaded here, so the image view
                    // keeps whatever it showed last. getSource must not be null.
                    if (source.startsWith("https") || source.startsWith("http")) {
                        if (source.contains(OSS_COMPRESSION)) {
                            GlideUtils.loadThumbDefault(context, Uri.parse(source), videoHolder.imageView);
                        } else {
                            GlideUtils.loadThumbDefault(context, Uri.parse(source + OSS_COMPRESSION), videoHolder.imageView);
                        }
                    }
                }
                if (is_matting == 3) {
                    videoHolder.textView.setText("替换视频");
                } else {
                    videoHolder.textView.setText("替换图片/视频");
                }
                break;
            default:
                break;
        }
        // The highlight uses the enabled state, and only the selected row's layout is enabled.
        if (position == selectItem) {
            videoHolder.relativeLayout.setEnabled(true);
        } else {
            videoHolder.relativeLayout.setEnabled(false);
        }
        videoHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is notified before selectItem changes so that it rebinds as
                // unselected. Example: with selectItem 0 and a tap on row 3, row 0 rebinds
                // disabled, row 3 rebinds enabled, and the listener then gets position 3.
                notifyItemChanged(selectItem);
                selectItem = position;
                notifyItemChanged(selectItem);
                onItemClickListener.onItemClick(v, position);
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

    class VideoHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        RelativeLayout relativeLayout;

        public VideoHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_adapter_video);
            textView = view.findViewById(R.id.textView_title_adapter_video);
            relativeLayout = view.findViewById(R.id.relativelayout_video);
        }
    }
}
