package com.cykjlibrary.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A "please wait" layer over an activity: a dialog with a ProgressBar that a MODAL layer does
 * not let the user cancel.
 */
public class WaitLayer {

    public enum DialogType {
        MODAL
    }

    private final Dialog dialog;

    public WaitLayer(Activity activity, DialogType type) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        boolean cancelable = type != DialogType.MODAL;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }
}
