/*
 * Holds one body_image string, read and written unchanged through a plain getter and setter.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class CutOutBean {

    private String body_image;

    public String getBody_image() {
        return body_image;
    }

    public void setBody_image(String body_image) {
        this.body_image = body_image;
    }
}
