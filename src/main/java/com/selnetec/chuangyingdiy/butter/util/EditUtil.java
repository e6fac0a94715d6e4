/*
 * Stateless helpers for the photo editor: build the colour palette, map template alignment words
 * to Gravity, check whether a font or sticker file is on disk, read adjustment values and compare
 * them with their neutral points, and show or hide the soft keyboard. Adjustment lookups depend on
 * the type strings matching exactly, and on 127 being neutral for lightness, contrast, saturation
 * and tone while colour temperature and highlight are neutral at 0.
 */
package com.selnetec.chuangyingdiy.butter.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnetec.chuangyingdiy.butter.domain.AdjustmentInfo;
import com.selnetec.chuangyingdiy.butter.domain.EditColorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑的工具方法
 */
public class EditUtil {

    /**
     * 调节类型，与PhotoEditActivity的常量相同
     */
    private static final String LIGHTENESS = "LIGHTENESS";
    private static final String CONTRAST = "CONTRAST";
    private static final String SATURATION = "SATURATION";
    private static final String TONE = "TONE";

    /**
     * 调节的默认值（明度、对比度、饱和度、色调）
     */
    private static final int DEFAULT_ADJUSTMENT = 127;

    /**
     * Twenty opaque #RRGGBB entries; their order becomes the order of the palette returned by
     * getColorData.
     */
    private static final String[] COLORS = {
            "#FFFFFF", "#000000", "#9B9B9B", "#4A4A4A", "#F8E71C", "#FFDD00", "#F5A623", "#FF7A45",
            "#D0021B", "#FF4D88", "#F8B3C8", "#BD10E0", "#9013FE", "#4A90E2", "#50E3C2", "#7ED321",
            "#417505", "#8B572A", "#C9A27E", "#F3E5D0"};

    /**
     * 背景色、文字颜色的色板
     */
    public static List<EditColorInfo> getColorData(Context context) {
        List<EditColorInfo> list = new ArrayList<>();
        for (String color : COLORS) {
            EditColorInfo info = new EditColorInfo();
            // parseColor turns a six-digit hex into an int with alpha 0xFF, e.g. #000000 becomes
            // 0xFF000000.
            info.setColorId(Color.parseColor(color));
            list.add(info);
        }
        return list;
    }

    /**
     * 模板文字的对齐方式（left/center/right）转成Gravity
     */
    public static int getTextAlign(String textAlign) {
        // Case-insensitive: "RIGHT" gives RIGHT|CENTER_VERTICAL, while null, "center" or any
        // unknown word falls through to CENTER.
        if ("left".equalsIgnoreCase(textAlign)) {
            return Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else if ("right".equalsIgnoreCase(textAlign)) {
            return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        return Gravity.CENTER;
    }

    /**
     * 字体文件是否已下载到fontDir
     */
    public static boolean judgeFontExits(String fileName, File fontDir) {
        // Short-circuits on null or empty names so no File is built for them; isFile() is false
        // both for a missing path and for a directory of that name.
        return fileName != null && fileName.length() > 0 && new File(fontDir, fileName).isFile();
    }

    /**
     * 贴纸文件是否已下载到dir
     */
    public static boolean judgeStickerExits(String fileName, String dir) {
        return fileName != null && fileName.length() > 0 && new File(dir, fileName).isFile();
    }

    /**
     * 调节值有改动时显示重置按钮
     */
    public static int isChange(AdjustmentInfo info) {
        // One value off its neutral point is enough: lightness 130 with everything else neutral
        // gives VISIBLE; all four at 127 and both others at 0 gives GONE.
        boolean changed = info.getLightness() != DEFAULT_ADJUSTMENT
                || info.getContrast() != DEFAULT_ADJUSTMENT
                || info.getSaturation() != DEFAULT_ADJUSTMENT
                || info.getTone() != DEFAULT_ADJUSTMENT
                || info.getColorTemperature() != 0
                || info.getHightLight() != 0;
        return changed ? View.VISIBLE : View.GONE;
    }

    /**
     * 某一调节类型当前的值
     */
    public static int getAdjustmentNumbet(String adjustmentType, AdjustmentInfo info) {
        // Matching is exact and case-sensitive; a null or unrecognised type returns the neutral
        // 127 instead of failing.
        if (LIGHTENESS.equals(adjustmentType)) {
            return info.getLightness();
        } else if (CONTRAST.equals(adjustmentType)) {
            return info.getContrast();
        } else if (SATURATION.equals(adjustmentType)) {
            return info.getSaturation();
        } else if (TONE.equals(adjustmentType)) {
            return info.getTone();
        }
        return DEFAULT_ADJUSTMENT;
    }

    /**
     * 弹出软键盘
     */
    public static void showInput(EditText editText, Activity activity) {
        // Making the field focusable in touch mode first lets requestFocus succeed; SHOW_IMPLICIT
        // asks the input method to open without forcing it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起软键盘
     */
    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // Without a focused view the decor view still supplies this window's token, which
        // hideSoftInputFromWindow needs.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
