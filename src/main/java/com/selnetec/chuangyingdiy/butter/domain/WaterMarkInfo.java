/*
 * Describes one watermark: a drawable id, a name and a bubble id.
 */
package com.selnetec.chuangyingdiy.butter.domain;

/**
 * 水印实体类
 */

public class WaterMarkInfo {

    private int waterId;
    private String waterName;
    private int bubbleId;

    public WaterMarkInfo(int waterId, String waterName, int bubbleId){
        this.waterId = waterId;
        this.waterName = waterName;
        this.bubbleId = bubbleId;
    }

    public int getBubbleId() {
        return bubbleId;
    }

    public void setBubbleId(int bubbleId) {
        this.bubbleId = bubbleId;
    }

    /**
     * Leaves waterId and bubbleId at 0; WaterMarkAdapter passes waterId straight to
     * setImageResource.
     */
    public WaterMarkInfo(String waterName) {
        this.waterName = waterName;
    }

    public int getWaterId() {
        return waterId;
    }

    public void setWaterId(int waterId) {
        this.waterId = waterId;
    }

    public String getWaterName() {
        return waterName;
    }

    public void setWaterName(String waterName) {
        this.waterName = waterName;
    }
}
