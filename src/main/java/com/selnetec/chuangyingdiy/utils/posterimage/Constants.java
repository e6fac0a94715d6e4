/*
 * Holds one shared value for poster image code: the sticker button half-size.
 */
package com.selnetec.chuangyingdiy.utils.posterimage;

public class Constants {
    /**
     * 贴纸按钮大小的一半
     */
    public static final int STICKER_BTN_HALF_SIZE = 30;
}
