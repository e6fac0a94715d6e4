/*
 * Pairs a name with a single thumb_list String. The string is stored exactly as set, and nothing
 * here splits it into items.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class PosterListBean {

    private String name;
    private String thumb_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb_list() {
        return thumb_list;
    }

    public void setThumb_list(String thumb_list) {
        this.thumb_list = thumb_list;
    }
}
