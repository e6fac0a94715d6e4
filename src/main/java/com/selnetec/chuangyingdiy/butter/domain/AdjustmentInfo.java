/*
 * Holds six image adjustment values as plain integers with getters and setters and no range
 * checks.
 */
package com.selnetec.chuangyingdiy.butter.domain;

public class AdjustmentInfo {

    /**
     * Lightness, contrast, saturation and tone start at 127, while colour temperature and
     * highlight start at 0, so a fresh instance is not uniform across fields.
     */
    private int lightness = 127;  //明度
    private int contrast = 127;  //对比度
    private int saturation = 127;  //饱和度
    private int colorTemperature; //色温
    private int tone = 127;       //色调
    private int hightLight;  //高光

    public int getLightness() {
        return lightness;
    }

    public void setLightness(int lightness) {
        this.lightness = lightness;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public int getTone() {
        return tone;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }

    public int getHightLight() {
        return hightLight;
    }

    public void setHightLight(int hightLight) {
        this.hightLight = hightLight;
    }
}
