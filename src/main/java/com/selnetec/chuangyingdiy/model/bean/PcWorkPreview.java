/*
 * Holds the preview details of one work: download and preview addresses, a thumbnail, a textual
 * status and an integer screen type. Each value is read and written through a plain getter and
 * setter with no checks.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class PcWorkPreview {

    private String download_url;
    private String preview_url;
    /**
     * A primitive int, so it reads as 0 when never set, while the String fields beside it read as
     * null.
     */
    private int screen_type;
    private String status;
    private String thumb;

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

    public int getScreen_type() {
        return screen_type;
    }

    public void setScreen_type(int screen_type) {
        this.screen_type = screen_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
