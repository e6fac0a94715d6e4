/*
 * Pairs a path string with a RectF; getRectF returns the stored reference, so changing that
 * rectangle changes this object's one.
 */
package com.selnetec.chuangyingdiy.model.bean;

import android.graphics.RectF;

import java.io.Serializable;

public class CropParameter implements Serializable {


    private String path;
    private  RectF rectF;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }


}
