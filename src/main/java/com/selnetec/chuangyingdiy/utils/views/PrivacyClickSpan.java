/*
 * Clickable text span with a configurable color and underline. It passes clicks to a
 * View.OnClickListener after tagging the clicked view.
 */
package com.selnetec.chuangyingdiy.utils.views;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class PrivacyClickSpan extends ClickableSpan {

    private View.OnClickListener mClickListener;
    private int mHighLightColor = Color.BLACK;
    private boolean mUnderLine = false;
    private String tag;

    public PrivacyClickSpan(int highLightColor, boolean underLine, View.OnClickListener clickListener, String tag) {
        this.mHighLightColor = highLightColor;
        this.mUnderLine = underLine;
        this.mClickListener = clickListener;
        this.tag = tag;
    }

    /**
     * Keeps the defaults: black text, no underline and a null tag.
     */
    public PrivacyClickSpan(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void onClick(@NonNull View view) {
        if (mClickListener != null) {
            // Puts this span's tag on the text view, so one listener shared by several spans can
            // tell them apart with getTag.
            view.setTag(tag);
            mClickListener.onClick(view);
        }
    }


    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the standard link color and underline; the two lines after it override
        // both.
        super.updateDrawState(ds);
        ds.setColor(mHighLightColor);//设置文字颜色
        ds.setUnderlineText(mUnderLine);
    }

}
