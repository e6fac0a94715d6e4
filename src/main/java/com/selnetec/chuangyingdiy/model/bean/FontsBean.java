/*
 * Holds a single long update_time, zero until set, through a plain getter and setter.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class FontsBean {

    private long update_time;

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
