/*
 * Mutable bean for one template entry: a code, integer width and height, an is_down int, paths for
 * a photo, thumbnail and video, and a selected flag. Every accessor reads or writes its field
 * directly with no checks; unset strings are null and numbers 0.
 */
package com.selnetec.chuangyingdiy.butter.domain;

public class TemplateInfo {

    private String code;
    private int height;
    private int is_down;
    private String photoPath;
    private String thumb;
    private String videoPath;
    private int width;
    /**
     * A plain boolean kept next to the template data; setSelected and isSelected only store and
     * return it.
     */
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIs_down() {
        return is_down;
    }

    public void setIs_down(int is_down) {
        this.is_down = is_down;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
