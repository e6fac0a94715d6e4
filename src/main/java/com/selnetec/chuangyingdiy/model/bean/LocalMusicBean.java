/*
 * Plain record of six values: duration, path, size, song, singer and a preformatted time string.
 * They are filled and read through setters and getters, with no validation.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class LocalMusicBean {

    /**
     * Duration is an int and size a long, so both read 0 when never set. formatTime is stored
     * separately and is not derived from duration here, so the two can disagree unless the caller
     * keeps them in step.
     */
    private int duration;
    private String path;
    private long size;
    private String song;
    private String formatTime;
    private String singer;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }
}
