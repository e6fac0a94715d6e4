/*
 * Shows the activity_image_option layout, keeps references to its SingleTouchView and an
 * ImageView, and puts the launcher artwork into that ImageView.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.widget.SingleTouchView;

public class ImageOptionActivity extends Activity {

    private SingleTouchView singleTouchView;
    private ImageView imgs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_option);
        singleTouchView = findViewById(R.id.SingleTouchView);
        imgs = findViewById(R.id.imgs);
        // The image comes from the mipmap resources, so it is the same on every launch.
        imgs.setImageResource(R.mipmap.ic_launcher_origin);
    }

}
