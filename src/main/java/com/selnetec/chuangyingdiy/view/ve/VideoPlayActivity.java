/*
 * Plays the video at a given path with on-screen playback controls. Callers go through start,
 * which puts the path under the "path" extra; onCreate reads that extra back, hands it to a
 * VideoView with an attached MediaController, and begins playback at once.
 */
package com.selnetec.chuangyingdiy.view.ve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selnetec.chuangyingdiy.R;

public class VideoPlayActivity extends AppCompatActivity {
    public static void start(Context context, String path) {
        Intent starter = new Intent(context, VideoPlayActivity.class);
        starter.putExtra("path", path);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so that the inflated layout picks up its
        // styles.
        setTheme(R.style.SXVE);
        setContentView(R.layout.activity_preview);
        String videoPath = getIntent().getStringExtra("path");

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);
        videoView.setVideoPath(videoPath);
        videoView.start();
        // Showing the controller is posted to the view's queue so it runs after onCreate returns
        // and the view is in the window.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                controller.show();
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
