/*
 * Bean with one int colorId, which stays 0 until setColorId is called.
 */
package com.selnetec.chuangyingdiy.butter.domain;

public class EditColorInfo {

    private int colorId;

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
