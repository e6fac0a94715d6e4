package com.selnetec.chuangyingdiy.butter.weight.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Picture sticker. A tap tells the hosting screen (when it implements CallBack), which then opens
 * its sticker panel.
 */
public class IMGStickerImageView extends IMGStickerView {

    private ImageView mImageView;

    public interface CallBack {
        void showImg(IMGStickerImageView view);
    }

    public IMGStickerImageView(Context context) {
        this(context, null, 0);
    }

    public IMGStickerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGStickerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View onCreateContentView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return mImageView;
    }

    /**
     * Shows the picture at a local path or URL in a width x height box.
     */
    void setImage(String path, int width, int height) {
        setContentSize(width, height);
        Glide.with(getContext()).load(path).into(mImageView);
    }

    @Override
    public void onContentTap() {
        if (getContext() instanceof CallBack) {
            ((CallBack) getContext()).showImg(this);
        }
    }
}
