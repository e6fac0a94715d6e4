/*
 * Shared constants for the editing screens: distinct request and notification codes, a key marking
 * bottom-text editing, and one static bitmap.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import android.graphics.Bitmap;

/**
 * 编辑包里面的静态常量类
 */

public class EditConstants {

    public static final int RequestCode_Sticker = 10000;
    public static final int RequestCode_Croper = 10001;
    public static final int Notification_Code = 10002;
    public static final int DELETE_STICKER_CODE = 10003;

    /**
     *
     * 标记进行编辑字体的位置
     *
     */

    public static final String BOTTOM_TEXT = "bottom_text";

    /**
     * A single mutable bitmap visible to the whole process; whichever code writes it last wins.
     */
    public static Bitmap bitmap;



}
