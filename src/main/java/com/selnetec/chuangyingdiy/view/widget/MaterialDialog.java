package com.selnetec.chuangyingdiy.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

/**
 * Untitled dialog that shows a given view on a given window background (ProgressDialog puts its
 * spinner layout on a transparent background).
 */
public class MaterialDialog extends Dialog {

    public MaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public MaterialDialog setView(View view) {
        setContentView(view);
        return this;
    }

    public MaterialDialog setBackground(Drawable drawable) {
        getWindow().setBackgroundDrawable(drawable);
        return this;
    }
}
