/*
 * Plays the current video on a loop and lets the user replace it, returning the replacement path
 * to the caller. obtainData reads the target width, height, total time, current path and the "ae"
 * flag from the intent, then starts playback. The change button stops playback and opens a
 * single-item picker. A pick whose path ends in "mp4" goes to CropVideoActivity, and any other
 * pick goes to CropActivity. When either of those returns a path, this activity passes it back
 * with result code 10 and finishes.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.util.ArrayList;

/**
 * 视频编辑（更换视频）
 */

public class CropVideoEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.linearLayout_change_cropvideo)
    LinearLayout linearLayout_change_cropvideo;
    @BindView(R.id.imageView_back_cropvideoedit)
    ImageView imageView_back_cropvideoedit;
    @BindView(R.id.videoView_cropvideoedit)
    VideoView videoView_cropvideoedit;


    private String videoPath;
    private String totalTime;
    /**
     * When true, the picker offers both images and videos instead of videos only.
     */
    private boolean isAe;

    private float width;
    private float height;
    /**
     * Must equal the literal 3 used as a case in onActivityResult, or CropActivity results would
     * not be handled.
     */
    private final static int CROP_RESULT = 3;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_cropvideoedit);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        Intent intent = getIntent();
        String w = intent.getStringExtra("width");
        String h = intent.getStringExtra("height");
        totalTime = intent.getStringExtra("totalTime");
        videoPath = intent.getStringExtra("path");
        isAe = intent.getBooleanExtra("ae", false);
        width = convertFloat(w);
        height = convertFloat(h);
        initVideoView();
    }

    private void initVideoView() {
        videoView_cropvideoedit.setVideoPath(videoPath);
        videoView_cropvideoedit.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping keeps the preview playing until the user leaves or changes the video.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });
    }

    /**
     * Parses text as a float and returns 0 for null; for text that does not parse it logs the
     * error and returns 0. For example "720.0" gives 720.
     */
    private float convertFloat(String text) {
        float value = 0f;
        try {
            if (text != null)
                value = Float.parseFloat(text);
        } catch (Exception e) {
            Log.i("MDL", "errorMsg:" + e.getMessage());
        }
        return value;
    }

    @Override
    protected void initEvent() {
        imageView_back_cropvideoedit.setOnClickListener(this);
        linearLayout_change_cropvideo.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int requestCode, String... params) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayout_change_cropvideo:
                // Stopping before the picker opens releases the player while this activity is
                // hidden.
                videoView_cropvideoedit.stopPlayback();
                skipToVideo();
                break;
            case R.id.imageView_back_cropvideoedit:
                videoView_cropvideoedit.stopPlayback();
                finish();
                break;
        }
    }

    /**
     * 跳转到选择视频
     */
    private void skipToVideo() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();

        if (isAe) {
            //ae
            config.setMediaType(12);   //10图片  11视频   12图片和视频
        } else {
            //普通
            config.setMediaType(11);
        }
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        // totalTime is truncated to whole units for the picker's duration limit, so "15.8" becomes
        // 15; it must hold a number, because parseFloat throws otherwise.
        config.setDuration((int) Float.parseFloat(totalTime));
        config.setSelectMode(0);   //单选
        imageSelector.setMediaConfig(config);
        // Request code 1 sends the pick to the first case in onActivityResult.
        imageSelector.startVideoAction(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (requestCode) {
            case 1:
                if (data != null) {
                    ArrayList<String> videos = data.getStringArrayListExtra("select_result");
                    String videoPath = videos.get(0);
                    // The suffix test is case-sensitive, so a path ending in ".MP4" goes to
                    // CropActivity instead.
                    if (videoPath.endsWith("mp4")) {
                        intent.setClass(CropVideoEditActivity.this, CropVideoActivity.class);
                        bundle.putFloat("height", height);
                        bundle.putFloat("width", width);
                        bundle.putString("path", videoPath);
                        bundle.putString("duration", totalTime);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10);
                    } else {
                        intent.setClass(CropVideoEditActivity.this, CropActivity.class);

                        // width + "" turns 1080f into "1080.0", which bili parses back to 1080.
                        intent.putExtra("screenSize", this.bili(width + "", height + ""));
                        intent.putExtra("sort", "NO_CHANGE");
                        intent.putExtra("width", width + "");
                        intent.putExtra("height", height + "");
                        intent.putExtra("totalTime", totalTime);
                        intent.putExtra("ae", isAe);
                        intent.putExtra("path", videoPath);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, CROP_RESULT);

                    }

                }
                break;
            case 3:
                if (data != null) {
                    // CropActivity's result is forwarded only when it carries a path; originPath
                    // is passed along even if it is null.
                    String cropPath = data.getStringExtra("path");
                    String originPath = data.getStringExtra("originPath");
                    if (cropPath != null) {
                        intent.putExtra("path", cropPath);
                        intent.putExtra("originPath", originPath);
                        this.setResult(10, intent);
                        finish();
                    }
                }
                break;
            case 10:
                if (data != null) {
                    String cropPath = data.getStringExtra("path");
                    if (cropPath != null) {
                        intent.putExtra("path", cropPath);
                        this.setResult(10, intent);
                        finish();
                    }
                }
                break;
        }

    }

    /**
     * Classifies the target shape by dividing width and height by their GCD and comparing the
     * results: 3 for square, 2 for wider, 1 for taller. For 1080 x 1920 the GCD is 120, giving
     * 9:16 and so 1. Width and height must not both be 0, because the GCD is then 0 and the
     * division throws ArithmeticException.
     */
    public int bili(String width, String height) {
        int reducedWidth = 0;
        int reducedHeight = 0;
        int wi = (int) Float.parseFloat(width);
        int hi = (int) Float.parseFloat(height);
        int gcd = getMaxDivide_ab(wi, hi);
        reducedWidth = wi / gcd;
        reducedHeight = hi / gcd;
        if (reducedWidth == reducedHeight) {
            return 3;
        } else if (reducedWidth > reducedHeight) {
            return 2;
        } else if (reducedWidth < reducedHeight) {
            return 1;
        }
        return 0;
    }

    /**
     * Finds the GCD by trying every i from 2 up to the smaller value and keeping the last common
     * divisor, so the time it takes grows with that value. For 1920 and 1080 it returns 120. When
     * the values differ and the smaller one is 0 or less, the loop never runs and it returns 1.
     */
    public int getMaxDivide_ab(int x, int y) {//求最大公约数
        if (x == y)
            return x;// 若x==y，则x即为最大公约数
        if (x <= y) {
            int temp = x;
            x = y;
            y = temp;
        }
        int gcd = 1;
        for (int i = 2; i <= y; i++) {
            if (x % i == 0 && y % i == 0) {
                gcd = i;
            }
        }
        return gcd;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped here too, in case the activity is destroyed without either button
        // being pressed.
        videoView_cropvideoedit.stopPlayback();
    }
}
