/*
 * Builds a centred short toast whose view is a padded TextView on a rounded background. Success
 * gets a check mark prefix and a near-white fill; otherwise it gets a cross prefix and a
 * translucent black fill.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 居中显示的自定义提示（收藏/取消收藏）
 */
public class ToastUtils {

    /**
     * @param textColor 文字颜色
     * @param success   true为浅色底（成功），false为深色底（取消）
     */
    public static void show(Context context, String message, int textColor, boolean success) {
        Context appContext = context.getApplicationContext();
        float density = appContext.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(appContext);
        textView.setText(success ? "\u2714 " + message : "\u2716 " + message);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        // Padding and radius are given in dp and scaled by density; at density 3.0 the padding is
        // 72 by 42 pixels and the corner radius 24.
        int paddingH = (int) (24 * density);
        int paddingV = (int) (14 * density);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * density);
        // The first colour is white at alpha 0xF2 (about 95 percent); the second is black at alpha
        // 0xCC (80 percent).
        background.setColor(success ? Color.parseColor("#F2FFFFFF") : Color.parseColor("#CC000000"));
        textView.setBackground(background);

        Toast toast = new Toast(appContext);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
