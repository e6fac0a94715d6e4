package com.selnetec.chuangyingdiy.view.ve;

import android.app.Activity;
import android.content.Intent;

import com.selnetec.chuangyingdiy.view.activity.CropVideoActivity;

/**
 * Clips a video for a video-engine asset: the trim-and-crop screen of CropVideoActivity, with
 * the asset's size and length, returning RESULT_OK with "path" and "mute".
 */
public class VideoClipActivity extends CropVideoActivity {

    public static void start(Activity activity, int width, int height, int durationSeconds, String videoPath, int requestCode) {
        Intent intent = new Intent(activity, VideoClipActivity.class);
        intent.putExtra("path", videoPath);
        intent.putExtra("duration", String.valueOf(durationSeconds));
        intent.putExtra("width", (float) width);
        intent.putExtra("height", (float) height);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void deliverResult(String outputPath) {
        Intent intent = new Intent();
        intent.putExtra("path", outputPath);
        intent.putExtra("mute", mute);
        setResult(RESULT_OK, intent);
        finish();
    }
}
