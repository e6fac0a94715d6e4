/*
 * Holds three ints: catid, screentype and type. It implements Serializable so it can be written
 * out whole. Each field defaults to 0, so an unset value looks the same as an explicit 0.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {

    private int catid;
    private int screentype;
    private int type;

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public int getScreentype() {
        return screentype;
    }

    public void setScreentype(int screentype) {
        this.screentype = screentype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
