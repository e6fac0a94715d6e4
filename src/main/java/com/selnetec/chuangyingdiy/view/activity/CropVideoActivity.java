/*
 * Lets the user pick a clip from a video and writes it out trimmed and cropped. obtainData reads
 * the intent, probes duration and size with MediaMetadataRetriever, builds one scaled thumbnail
 * per second for a horizontal strip, and starts a VideoView that replays the chosen window. When
 * the strip stops scrolling, its offset in thumbnail widths becomes the start second. The mute,
 * custom-crop and whole-frame toggles change playback and cropRect, and complete hands start,
 * length, output size and crop rectangle to FFmpegChangeVideo.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnCropVideoListen;
import com.selnetec.chuangyingdiy.utils.videoutils.FFmpegChangeVideo;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.widget.video.CustomFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Trims a picked video to a window of "duration" seconds, chosen by sliding the thumbnail strip
 * (one thumbnail a second), and crops it to the slot's "width":"height" aspect (or keeps the
 * whole frame with the custom-crop toggle). Returns result 10 with "path", the new mp4 in
 * App.cropVideoDir.
 */
public class CropVideoActivity extends BaseActivity implements View.OnClickListener {
    CustomFrameLayout customFrameLayout;
    TextView mTvShootTip;
    RecyclerView mRecyclerView;
    ImageView mIvPosition;
    LinearLayout seekBarLayout;
    RelativeLayout mRlVideo;
    LinearLayout mLlTrimContainer;
    TextView textView_back;
    TextView textView_complete;
    ImageView imageView_voice;
    TextView textView_customCrop;
    ImageView imageView_crop;

    /**
     * One second of video takes 120 px of strip; scroll offsets, strip padding, the selection bar
     * width and the play marker animation all use this scale.
     */
    private static final int THUMB_WIDTH = 120;
    private String path;
    /**
     * The length of the trim window in whole seconds, at most videoSeconds once obtainData has
     * run.
     */
    private int clipSeconds;
    private float targetWidth, targetHeight;
    private int videoSeconds, videoWidth, videoHeight;
    /**
     * The start second of the window, 0 until the strip is scrolled.
     */
    protected long leftProgress;
    protected boolean mute;
    private boolean wholeFrame;
    private boolean customCrop;
    private VideoView videoView;
    private MediaPlayer mediaPlayer;
    private ValueAnimator positionAnimator;
    private LoadingDailog loadingDailog;
    private final List<Bitmap> thumbs = new ArrayList<>();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_crop_video);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        path = getIntent().getStringExtra("path");
        String duration = getIntent().getStringExtra("duration");
        // Parsed as a float and then cut: "15.5" gives 15. A missing extra gives 0, which is later
        // replaced by the video length; an unparsable string throws NumberFormatException.
        clipSeconds = duration == null ? 0 : (int) Float.parseFloat(duration);
        targetWidth = getIntent().getFloatExtra("width", 0);
        targetHeight = getIntent().getFloatExtra("height", 0);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Duration metadata is in milliseconds and is cut to whole seconds: 29900 ms gives 29.
            videoSeconds = (int) (parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
            videoWidth = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // At least one thumbnail is taken, even for a video shorter than a second.
            for (int i = 0; i < Math.max(videoSeconds, 1); i++) {
                // OPTION_CLOSEST_SYNC takes the key frame nearest each second. A null frame keeps
                // its slot as null, so positions still match seconds; a 1920 x 1080 frame becomes
                // 120 x 67.
                Bitmap frame = retriever.getFrameAtTime(i * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Only a strip-sized copy is kept, so a long HD video doesn't hold a whole frame a second.
                thumbs.add(frame == null ? null : Bitmap.createScaledBitmap(frame, THUMB_WIDTH,
                        Math.max(1, frame.getHeight() * THUMB_WIDTH / frame.getWidth()), true));
            }
        } catch (RuntimeException e) {
            // A failed probe leaves unread sizes and seconds at 0 and keeps the thumbnails already
            // taken.
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally, so the retriever is released whether or not probing failed; an
                // exception from release itself is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // A missing, zero or too long request falls back to the whole video: asking for 15 s of a
        // 10 s video gives a 10 s window.
        if (clipSeconds <= 0 || clipSeconds > videoSeconds) {
            clipSeconds = videoSeconds;
        }
        mTvShootTip.setText("拖动选择" + clipSeconds + "秒视频");
        videoView = new VideoView(this);
        mRlVideo.addView(videoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVideoPath(path);
        // Playback and the marker start only once the player is prepared; the MediaPlayer is kept
        // for later volume changes, and the current mute state is applied right away.
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            applyVolume();
            playWindow();
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(new ThumbAdapter());
        // The strip scrolls on until its last second is the window's last.
        mRecyclerView.setClipToPadding(false);
        // Posted because the width is 0 before layout. Right padding makes the largest scroll
        // offset (thumbnails - clipSeconds) * 120: a 1080 px strip with a 5 s window gets 1080 -
        // 600 = 480 px of padding.
        mRecyclerView.post(() -> mRecyclerView.setPadding(0, 0,
                Math.max(0, mRecyclerView.getWidth() - clipSeconds * THUMB_WIDTH), 0));
        customFrameLayout.setRatio(targetWidth, targetHeight);
        View area = (View) customFrameLayout.getParent();
        // Posted so the parent area already has its laid-out size.
        area.post(() -> fitToVideo(area.getWidth(), area.getHeight()));
        // The highlighted bar is exactly the window's length on the strip, clipSeconds * 120 px.
        seekBarLayout.getLayoutParams().width = clipSeconds * THUMB_WIDTH;
        seekBarLayout.setBackgroundColor(0x55ffdd00);
    }

    /**
     * The video is shown whole, centred in the area, and the crop frame covers just its picture,
     * so the frame maps onto video pixels.
     */
    private void fitToVideo(int areaWidth, int areaHeight) {
        // An unknown size, as after a failed probe, leaves the layouts as they are.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // The largest scale at which the whole picture fits: a 1920 x 1080 video in a 1080 x 1500
        // area gets min(0.5625, 1.389) = 0.5625, so 1080 x 608.
        float scale = Math.min(areaWidth / (float) videoWidth, areaHeight / (float) videoHeight);
        FrameLayout.LayoutParams picture = new FrameLayout.LayoutParams(Math.round(videoWidth * scale),
                Math.round(videoHeight * scale), Gravity.CENTER);
        mRlVideo.setLayoutParams(picture);
        // Copying the same params gives the crop frame the exact size and position of the video
        // picture.
        customFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(picture));
    }

    private static long parseLong(String value) {
        // Missing metadata reads as 0; a non-numeric value throws NumberFormatException.
        return value == null ? 0 : Long.parseLong(value);
    }

    @Override
    protected void initEvent() {
        textView_back.setOnClickListener(this);
        textView_complete.setOnClickListener(this);
        imageView_voice.setOnClickListener(this);
        textView_customCrop.setOnClickListener(this);
        imageView_crop.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The offset becomes a start second only when scrolling stops, so playback isn't
                // restarted on every step; integer division drops a partial thumbnail, so offset
                // 250 gives second 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setLeftProgress(recyclerView.computeHorizontalScrollOffset() / THUMB_WIDTH);
                }
            }
        });
    }

    /**
     * The trim window starts at this second; it never runs past the end of the video.
     */
    void setLeftProgress(long second) {
        // Clamps to 0 .. videoSeconds - clipSeconds: with a 30 s video and a 10 s window, second
        // 25 becomes 20.
        leftProgress = Math.max(0, Math.min(second, videoSeconds - clipSeconds));
        playWindow();
    }

    private void playWindow() {
        if (videoView == null) {
            return;
        }
        // Each call restarts playback at the window start and moves the marker back to the left
        // edge.
        videoView.seekTo((int) (leftProgress * 1000));
        videoView.start();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvPosition.getLayoutParams();
        if (positionAnimator != null) {
            positionAnimator.cancel();
        }
        // The marker moves clipSeconds * 120 px in clipSeconds seconds, which is 120 px, one
        // thumbnail, per second of playback.
        positionAnimator = ValueAnimator.ofInt(0, clipSeconds * THUMB_WIDTH).setDuration(clipSeconds * 1000L);
        positionAnimator.setInterpolator(new LinearInterpolator());
        positionAnimator.addUpdateListener(new PositionUpdateListener(this, layoutParams));
        positionAnimator.start();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
        // The speaker icon's selected state shows mute.
        imageView_voice.setSelected(mute);
    }

    /**
     * The crop rectangle (width, height, x, y): the frame the user drew (custom crop), the whole
     * frame, or else the largest centred one with the slot's aspect.
     */
    List<Integer> cropRect() {
        // Custom crop takes precedence over both the whole-frame toggle and the slot aspect.
        if (customCrop) {
            return customFrameLayout.getCropList(videoWidth, videoHeight);
        }
        int w = videoWidth, h = videoHeight;
        if (!wholeFrame && targetWidth > 0 && targetHeight > 0) {
            float aspect = targetWidth / targetHeight;
            // A video wider than the slot keeps its full height and narrows; otherwise it keeps
            // its full width and gets shorter. A 1920 x 1080 video in a 1:1 slot gives 1080 x 1080
            // at x 420, y 0.
            if ((float) videoWidth / videoHeight > aspect) {
                w = Math.round(videoHeight * aspect);
            } else {
                h = Math.round(videoWidth / aspect);
            }
        }
        // The offsets centre the rectangle; the order width, height, x, y is the order setList
        // receives.
        return Arrays.asList(w, h, (videoWidth - w) / 2, (videoHeight - h) / 2);
    }

    @Override
    public void onRequestData(int reqCode, String... args) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_back:
                finish();
                break;
            case R.id.imageView_voice:
                mute = !mute;
                applyVolume();
                break;
            case R.id.textView_customCrop:
                customCrop = !customCrop;
                customFrameLayout.setShowCrop(customCrop);
                textView_customCrop.setSelected(customCrop);
                break;
            case R.id.imageView_crop:
                wholeFrame = !wholeFrame;
                imageView_crop.setSelected(wholeFrame);
                break;
            case R.id.textView_complete:
                complete();
                break;
            default:
                break;
        }
    }

    private void complete() {
        File dir = new File(App.cropVideoDir);
        dir.mkdirs();
        // The output is named by the current time in milliseconds and goes into App.cropVideoDir,
        // which is created here if missing.
        final String outputPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        List<Integer> rect = cropRect();
        // The output size is the slot size unless the whole-frame toggle is on or the slot has no
        // size, in which case the crop rectangle's own size is used; a custom-crop area is still
        // scaled to the slot size.
        int outWidth = targetWidth > 0 && !wholeFrame ? (int) targetWidth : rect.get(0);
        int outHeight = targetHeight > 0 && !wholeFrame ? (int) targetHeight : rect.get(1);
        loadingDailog = showLoadingDialog2();
        // Trims from leftProgress to leftProgress + clipSeconds, so a 10 s window starting at
        // second 20 covers seconds 20 to 30.
        new FFmpegChangeVideo.ChangeVideoBuilder()
                .setLeftProgress(leftProgress)
                .setRightProgress(leftProgress + clipSeconds)
                .setCropWidth(outWidth)
                .setCropHeight(outHeight)
                .setInputPath(path)
                .setOutputPath(outputPath)
                .setList(rect)
                .build()
                .trimVideo(new OnCropVideoListen() {
                    @Override
                    public void cropProgress(float progress) {
                    }

                    @Override
                    public void cropVideo(boolean iscroped) {
                        // The result may arrive off the UI thread, so closing the dialog and
                        // delivering the result are moved onto it.
                        runOnUiThread(() -> {
                            if (loadingDailog != null) {
                                loadingDailog.dismiss();
                            }
                            if (iscroped) {
                                deliverResult(outputPath);
                            } else {
                                ToastUtil.show("视频裁剪失败");
                            }
                        });
                    }
                });
    }

    /**
     * Callers read result 10 with "path".
     */
    protected void deliverResult(String outputPath) {
        Intent intent = new Intent();
        intent.putExtra("path", outputPath);
        setResult(10, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the marker animator and the player before super keeps their callbacks off the
        // views of a destroyed activity.
        if (positionAnimator != null) {
            positionAnimator.cancel();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    private class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Each item is exactly THUMB_WIDTH wide, which the offset-to-second division in
            // initEvent depends on.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(THUMB_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xff444444);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageBitmap(thumbs.get(position));
        }

        @Override
        public int getItemCount() {
            // One item per probed second, so the strip's length matches the video.
            return thumbs.size();
        }
    }

    /**
     * Slides mIvPosition sideways by setting its left margin to each animated value.
     */
    static class PositionUpdateListener
            implements ValueAnimator.AnimatorUpdateListener {
        final CropVideoActivity activity;

        final FrameLayout.LayoutParams params;

        PositionUpdateListener(CropVideoActivity cropVideoActivity, FrameLayout.LayoutParams layoutParams) {
            activity = cropVideoActivity;
            params = layoutParams;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // The animator must produce Integer values, or this cast throws.
            int i = ((Integer)animator.getAnimatedValue()).intValue();
            params.leftMargin = i;
            // Setting the params again requests a layout; changing leftMargin alone would not move
            // the view.
            activity.mIvPosition.setLayoutParams(params);
        }
    }
}
