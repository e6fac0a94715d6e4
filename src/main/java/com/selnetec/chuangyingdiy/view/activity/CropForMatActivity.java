/*
 * Lets the user crop one image in free-form mode and hands the crop back to the caller. obtainData
 * loads the file named by the "path" extra into the CropImageView. The change button opens a
 * single-image picker, and onActivityResult loads the picked image into the same view. On confirm,
 * the cropped bitmap is scaled up, scaled down or kept as is, depending on its size. It is stored
 * in the static cropBitmap, and the activity finishes with result code MATCROPPED, so callers read
 * the image from that field; the result intent carries no extras.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.BitmapUtils;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.util.ArrayList;

import me.jessyan.autosize.internal.CancelAdapt;

public class CropForMatActivity extends BaseActivity implements LoadCallback, View.OnClickListener, CancelAdapt {

    @BindView(R.id.cropImageView)
    CropImageView cropImageView;

    @BindView(R.id.imageView_back_cropvideo)
    ImageView imageView_back_cropvideo;
    @BindView(R.id.imageView_head_ok_cropvideo)
    ImageView imageView_head_ok_cropvideo;
    @BindView(R.id.linearLayout_change_cropvideo)
    LinearLayout linearLayout_change_cropvideo;

    private String path;
    /**
     * Result code set on every confirm; callers compare the returned resultCode against it.
     */
    public static int MATCROPPED = 8;

    /**
     * Holds the last confirmed crop from the moment this activity finishes until the caller reads
     * it; each confirm overwrites it.
     */
    public static Bitmap cropBitmap;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_crop_imagemat);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            path = bundle.getString("path");
            // Free mode lets the crop frame take any aspect ratio.
            cropImageView.setCropMode(CropImageView.CropMode.FREE);
            File file = new File(path);
            // A path with no file behind it leaves the view empty instead of loading anything.
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                cropImageView.load(uri)
                        .execute(this);
            }
        }
    }

    @Override
    protected void initEvent() {
        imageView_head_ok_cropvideo.setOnClickListener(this);
        imageView_back_cropvideo.setOnClickListener(this);
        linearLayout_change_cropvideo.setOnClickListener(this);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onRequestData(int requestCode, String... params) {

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.imageView_back_cropvideo:
                finish();
                break;
            case R.id.imageView_head_ok_cropvideo:
                // getActualCropRect gives the frame in the source image's pixels, so the 48 and
                // 4096 limits below apply to the original image size, not the on-screen size.
                RectF rectF = cropImageView.getActualCropRect();
                float cropWidth = rectF.width();
                float cropHeight = rectF.height();

                Bitmap cropBm = cropImageView.getCroppedBitmap();
                byte[] bytes = BitmapUtils.bitmapToStringByBase64(cropBm).getBytes();
                // Size of the Base64 text in MiB; for example 3,145,728 bytes gives 3.0, which
                // exceeds the limit of 2 below.
                float size = bytes.length / 1024f / 1024f;

                // The small-crop test runs first, so a 40 x 5000 crop is doubled even though its
                // height is over 4096.
                if (cropWidth < 48 || cropHeight < 48) {
                    cropBitmap = BitmapUtils.zoomImg(cropBm, cropBm.getWidth() * 2, cropBm.getHeight() * 2);
                    setResult(MATCROPPED, intent);
                    finish();
                } else if (size > 2 || cropWidth > 4096 || cropHeight > 4096) {
                    // Integer division halves each side, so a bitmap 5001 pixels wide becomes
                    // 2500.
                    cropBitmap = BitmapUtils.zoomImg(cropBm, cropBm.getWidth() / 2, cropBm.getHeight() / 2);
                    setResult(MATCROPPED, intent);
                    finish();
                } else {
                    cropBitmap = cropImageView.getCroppedBitmap();
                    setResult(MATCROPPED, intent);
                    finish();
                }
                break;
            case R.id.linearLayout_change_cropvideo:
                skipToGalltry();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 2 matches the one passed to startImageAction in skipToGalltry; only the
            // first path is used because the picker is set to single selection.
            if (requestCode == 2) {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                String imgPath = images.get(0);
                cropImageView.load(Uri.fromFile(new File(imgPath)))
                        .execute(this);
            }
        }

    }

    /**
     * Opens the picker for images with a camera entry and three columns; the pick arrives in
     * onActivityResult under request code 2.
     */
    public void skipToGalltry() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();
        config.setMediaType(10);   //10图片  11视频   12图片和视频
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        config.setSelectMode(0);   //单选
        imageSelector.setMediaConfig(config);
        imageSelector.startImageAction(this, 2);
    }
}
