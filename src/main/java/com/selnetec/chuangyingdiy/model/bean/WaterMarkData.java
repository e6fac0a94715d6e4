/*
 * Holds a watermark_url string and a hash string behind plain accessors; both stay null until set.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class WaterMarkData {

    private String watermark_url;
    private String hash;
    public String getWatermark_url() {
        return watermark_url;
    }

    public void setWatermark_url(String watermark_url) {
        this.watermark_url = watermark_url;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
