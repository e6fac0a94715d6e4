/*
 * Plays MediaPlayer video through an OpenGL ES 2.0 GPUImage renderer and rebuilds the renderer's
 * filter group whenever a filter or an adjustment changes. Each group starts with
 * GPUImageExtTexFilter followed by the chosen filter. The four adjustment setters turn a 0–254
 * slider value into brightness, contrast, saturation or hue, but they only store it.
 * setStatusFilter then copies the stored value into a lazily created filter and installs a new
 * group holding every adjustment filter created so far. Rotation and source size go straight to
 * the renderer.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class GlVideoView extends GLSurfaceView {
    private GPUImageRenderer mRenderer;
    private MediaPlayer mMediaPlayer = null;
    /**
     * These defaults are what a slider value of 127 maps to: brightness 0, contrast 1, saturation
     * 1 and hue 0.
     */
    private float brightNum = 0f;
    private float contrastNum = 1.0f;
    private float saturationNum = 1.0f;
    private float toneNum = 0f;
    /**
     * Set only by setFilter. setStatusFilter uses its own argument and leaves this field
     * unchanged.
     */
    private GPUImageFilter filter;
    private GPUImageBrightnessFilter gpuImageBrightnessFilter;
    private GPUImageContrastFilter gpuImageContrastFilter;
    private GPUImageSaturationFilter gpuImageSaturationFilter;
    private GPUImageHueFilter gpuImageHueFilter;

    public GlVideoView(Context context, MediaPlayer mediaPlayer) {
        super(context);
        // GLSurfaceView requires this call before setRenderer, so the ES 2.0 context is in place
        // when rendering starts.
        setEGLContextClientVersion(2);
        this.mMediaPlayer = mediaPlayer;
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(new GPUImageExtTexFilter());
        // A plain GPUImageFilter passes its input through unchanged, so the video shows unfiltered
        // until a filter is set.
        group.addFilter(new GPUImageFilter());
        mRenderer = new GPUImageRenderer(group);
        mRenderer.setUpSurfaceTexture(this.mMediaPlayer);
        setRenderer(mRenderer);
    }

    public float getBrightNum() {
        return brightNum;
    }

    public void setBrightNum(int brightNum) {
        // 127 maps to 1.0 × 127 / 254 − 0.5 = 0, and 254 maps to 0.5.
        this.brightNum = range(brightNum, -0.5f, 0.5f);
    }

    public float getContrastNum() {
        return contrastNum;
    }

    public void setContrastNum(int contrastNum) {
        // 0 maps to 0.0, 127 to 1.0 and 254 to 2.0. The saturation setter below uses the same
        // mapping.
        this.contrastNum = range(contrastNum, 0.0f, 2.0f);
    }

    public float getSaturationNum() {
        return saturationNum;
    }

    public void setSaturationNum(int saturationNum) {
        this.saturationNum = range(saturationNum, 0.0f, 2.0f);
    }

    public float getToneNum() {
        return toneNum;
    }

    public void setToneNum(int toneNum) {
        // Uses its own mapping instead of range: 127 gives 0, 254 gives 12.7 and 0 gives −12.7.
        this.toneNum = (toneNum - 127f) / 10f;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        // This group holds only the base filter, so adjustment filters drop out of the active
        // chain. They stay in their fields, and the next setStatusFilter adds them back.
        GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();
        gpuImageFilterGroup.addFilter(new GPUImageExtTexFilter());
        gpuImageFilterGroup.addFilter(filter);
        mRenderer.setFilter(gpuImageFilterGroup);
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void setSourceSize(int width, int height) {
        mRenderer.setSourceSize(width, height);
    }

    public void setStatusFilter(int type, GPUImageFilter filter) {
        // Types 0 to 3 are brightness, contrast, saturation and hue. Any other type skips the
        // update but still rebuilds the group.
        switch (type) {
            case 0:
                if (gpuImageBrightnessFilter == null) {
                    gpuImageBrightnessFilter = new GPUImageBrightnessFilter();
                }
                gpuImageBrightnessFilter.setBrightness(brightNum);
                break;
            case 1:
                if (gpuImageContrastFilter == null) {
                    gpuImageContrastFilter = new GPUImageContrastFilter();
                }
                gpuImageContrastFilter.setContrast(contrastNum);
                break;
            case 2:
                if (gpuImageSaturationFilter == null) {
                    gpuImageSaturationFilter = new GPUImageSaturationFilter();
                }
                gpuImageSaturationFilter.setSaturation(saturationNum);
                break;
            case 3:
                if (gpuImageHueFilter == null) {
                    gpuImageHueFilter = new GPUImageHueFilter();
                }
                gpuImageHueFilter.setHue(toneNum);
                break;
        }
        // The order is always the base filter, then brightness, contrast, saturation and hue. Once
        // created, each adjustment filter stays in every later group.
        GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();
        gpuImageFilterGroup.addFilter(new GPUImageExtTexFilter());
        gpuImageFilterGroup.addFilter(filter);
        if (gpuImageBrightnessFilter != null)
            gpuImageFilterGroup.addFilter(gpuImageBrightnessFilter);
        if (gpuImageContrastFilter != null)
            gpuImageFilterGroup.addFilter(gpuImageContrastFilter);
        if (gpuImageSaturationFilter != null)
            gpuImageFilterGroup.addFilter(gpuImageSaturationFilter);
        if (gpuImageHueFilter != null)
            gpuImageFilterGroup.addFilter(gpuImageHueFilter);
        mRenderer.setFilter(gpuImageFilterGroup);
    }

    public void setVideoRotation(int angle) {
        Rotation rotation = Rotation.NORMAL;
        // Any angle other than these four leaves the rotation at NORMAL.
        switch (angle) {
            case 0:
                rotation = Rotation.NORMAL;
                break;
            case 90:
                rotation = Rotation.ROTATION_90;
                break;
            case 180:
                rotation = Rotation.ROTATION_180;
                break;
            case 270:
                rotation = Rotation.ROTATION_270;
                break;
        }
        mRenderer.setRotation(rotation);
    }

    /**
     * 将0到254之间的数据整理到从minValue到maxValue之间
     *
     * @param value    0到254
     * @param minValue 范围最小值
     * @param maxValue 范围最大值
     */
    protected float range(final int value, final float minValue, final float maxValue) {
        // Linear map: with min −0.5 and max 0.5, value 63 gives 1.0 × 63 / 254 − 0.5 ≈ −0.252.
        return (maxValue - minValue) * value / 254.0f + minValue;
    }
}
