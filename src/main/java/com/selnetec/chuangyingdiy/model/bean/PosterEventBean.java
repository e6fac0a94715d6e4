/*
 * Groups an event's id, option, tag, type, width and height with an Android View reference. Plain
 * getters and setters store and return each value unchanged.
 */
package com.selnetec.chuangyingdiy.model.bean;

import android.view.View;

public class PosterEventBean {

    /**
     * Width and height are Strings, so any parsing or unit handling is left to whoever reads them.
     */
    private String height;
    private int id;
    private String option;
    private String tag;
    private String type;
    private String width;
    /**
     * Holding a View keeps that view, and through it its Context, reachable for as long as this
     * object is referenced.
     */
    private View view;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
