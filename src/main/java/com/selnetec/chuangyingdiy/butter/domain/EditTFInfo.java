/*
 * Wraps a single Typeface for the bottom text and the watermark text.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import android.graphics.Typeface;

/**
 * 底部文字和水印文字的实体类
 */

public class EditTFInfo {

    private Typeface typeface;

    public EditTFInfo(Typeface typeface){
        this.typeface = typeface;
    }

    /**
     * Leaves the typeface null until setTypeface is called.
     */
    public EditTFInfo(){ }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
