/*
 * Crop screen that reads its bitmap from the static EditConstants.bitmap, shows it in a
 * CropImageView and lets the user rotate, flip and pick an aspect ratio. Rotate and flip run
 * through the ButterKnife @OnClick method, while the ratio group and the return and confirm
 * buttons use listeners set in initEvent. Confirming writes the cropped bitmap back to the same
 * static field and finishes with result code 10001, so the caller reads the image from that field
 * rather than from an Intent.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.EditConstants;
import com.selnetec.chuangyingdiy.butter.util.PhotoUtils;
import com.selnetec.chuangyingdiy.butter.weight.CropImageView;
import com.selnetec.chuangyingdiy.view.BaseActivity;

/**
 * 图像裁剪页面
 * */

public class PhotoCropActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.dialog_rotate_btn)
    Button dialogRotateBtn;

    @BindView(R.id.dialog_flip_btn)
    Button dialogFlipBtn;
    @BindView(R.id.activity_crop_radio_group)
    RadioGroup activityCropRadioGroup;
    @BindView(R.id.edit_return_btn)
    ImageView editReturnBtn;
    @BindView(R.id.edit_common_bottom_name_text)
    TextView editCommonBottomNameText;
    @BindView(R.id.edit_confirm_btn)
    ImageView editConfirmBtn;
    /**
     * Working bitmap; each rotate or flip replaces it, so the steps add up before cropping.
     */
    private Bitmap sourceMap;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_crop);
        // Binds the @BindView fields and the rotate and flip click handlers to this layout.
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestData(int requestCode, String... param) {

    }

    @Override
    protected void obtainData() {
        sourceMap = EditConstants.bitmap;
        cropImageView.setImageBitmap(sourceMap);
    }

    @Override
    protected void initEvent() {
        activityCropRadioGroup.setOnCheckedChangeListener(this);
        editReturnBtn.setOnClickListener(this);
        editConfirmBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Return finishes without setting a result and leaves EditConstants.bitmap as it was.
            case R.id.edit_return_btn:
                finish();
                break;
            case R.id.edit_confirm_btn:
                // Overwrites the shared bitmap with the crop so the caller sees it once the result
                // arrives.
                EditConstants.bitmap = cropImageView.getCroppedBitmap();
                setResult(10001);
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.dialog_rotate_btn, R.id.dialog_flip_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_rotate_btn:
                // Each tap passes -90 to rotateImage on the already transformed bitmap, so turns
                // add up.
                sourceMap = PhotoUtils.rotateImage(sourceMap, -90);
                cropImageView.setImageBitmap(sourceMap);
                break;
            case R.id.dialog_flip_btn:
                sourceMap = PhotoUtils.reverseImage(sourceMap, -1, 1);
                cropImageView.setImageBitmap(sourceMap);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed leaves the crop mode unchanged.
        switch (checkedId) {
            case R.id.dialog_free_btn:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_FREE);
                break;
            case R.id.dialog_original_graph_btn:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_FIT_IMAGE);
                break;
            case R.id.dialog_1x1_btn:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                break;
            case R.id.dialog_4x3_btn:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.dialog_3x4_btn:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.dialog_16x9_btn:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.dialog_9x16_btn:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
        }
    }


}
