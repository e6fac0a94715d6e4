/*
 * Holds two strings, download_url and preview_url, with plain getters and setters; nothing checks
 * them, so either is null until set.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class AeRemoveWater {

    private String download_url;
    private String preview_url;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }
}
