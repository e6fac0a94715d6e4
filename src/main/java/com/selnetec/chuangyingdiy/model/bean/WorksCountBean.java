/*
 * Holds seven int counters with plain getters and setters, all starting at 0.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class WorksCountBean {
    private int videoCount;
    private int wtCount;
    private int horizontalCount;
    private int verticalCount;
    private int mvCount;
    private int posterCount;

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getWtCount() {
        return wtCount;
    }

    public void setWtCount(int wtCount) {
        this.wtCount = wtCount;
    }

    public int getHorizontalCount() {
        return horizontalCount;
    }

    public void setHorizontalCount(int horizontalCount) {
        this.horizontalCount = horizontalCount;
    }

    public int getVerticalCount() {
        return verticalCount;
    }

    public void setVerticalCount(int verticalCount) {
        this.verticalCount = verticalCount;
    }

    public int getMvCount() {
        return mvCount;
    }

    public void setMvCount(int mvCount) {
        this.mvCount = mvCount;
    }

    public int getPosterCount() {
        return posterCount;
    }

    public void setPosterCount(int posterCount) {
        this.posterCount = posterCount;
    }

    /**
     * Returns the stored allCount, not a sum of the other counters; it stays 0 unless setAllCount
     * is called, and nothing keeps it equal to their total.
     */
    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    /**
     * Declared after its accessors; field order in Java has no effect on them.
     */
    private int allCount;
}
