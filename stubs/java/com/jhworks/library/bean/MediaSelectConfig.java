// Stand-in for the jhworks image selector (com.jhworks.library): the options of one picking run.
package com.jhworks.library.bean;

import java.io.Serializable;

public class MediaSelectConfig implements Serializable {

    /** Media types: images, videos, or both. */
    public static final int TYPE_IMAGE = 10, TYPE_VIDEO = 11, TYPE_ALL = 12;
    /** Select modes: one tap returns one file, or several files are chosen and confirmed. */
    public static final int MODE_SINGLE = 0, MODE_MULTI = 1;

    boolean showCamera;
    int imageSpanCount = 3;
    int selectMode = MODE_SINGLE;
    int mediaType = TYPE_IMAGE;
    int duration;
    int maxCount = 9;
    int realMaxCount;
    boolean mvMuti = true;

    public MediaSelectConfig() {
    }

    /** Whether the first cell takes a new photo (or video) with the camera. */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setImageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /** Shortest video, in seconds, that may be chosen (0: any). */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** How many files may be chosen in this run. */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** The overall limit named to the user when maxCount is reached (MV mode). */
    public void setRealMaxCount(int realMaxCount) {
        this.realMaxCount = realMaxCount;
    }

    /** MV mode: the limit message names realMaxCount instead of maxCount. */
    public void setMvMuti(boolean mvMuti) {
        this.mvMuti = mvMuti;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getImageSpanCount() {
        return imageSpanCount;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getDuration() {
        return duration;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** The limit to name in the "at most N" message. */
    public int getLimitShown() {
        return mvMuti && realMaxCount > 0 ? realMaxCount : maxCount;
    }
}
