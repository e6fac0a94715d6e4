/*
 * One sticker entry: the strings code and thumb plus two flags, downloadSticker and selected, both
 * false until set.
 */
package com.selnetec.chuangyingdiy.butter.domain;

public class StickerInfoBean {

    private String code;
    private String thumb;
    /**
     * A plain flag; nothing in this class ties it to any file on disk.
     */
    private boolean downloadSticker;
    private boolean selected;

    public StickerInfoBean() {
    }

    /**
     * Sets only thumb; code stays null and both flags stay false.
     */
    public StickerInfoBean(String thumb) {
        this.thumb = thumb;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isDownloadSticker() {
        return downloadSticker;
    }

    public void setDownloadSticker(boolean downloadSticker) {
        this.downloadSticker = downloadSticker;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
