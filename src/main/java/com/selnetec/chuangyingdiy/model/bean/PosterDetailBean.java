/*
 * Declares only an empty nested class, with no fields or methods.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class PosterDetailBean {

    public static class PosterpageBean {
    }
}
