/*
 * Wraps a MaterialDialog that shows the progress layout on a transparent background, with show and
 * dismiss passed straight through. Taps outside the dialog are turned off when it is built, while
 * cancelable starts as true until setCancelable changes it.
 */
package com.selnetec.chuangyingdiy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selnetec.chuangyingdiy.R;

public class ProgressDialog {
    private MaterialDialog mMaterialDialog;

    public ProgressDialog(Context context) {
        mMaterialDialog = new MaterialDialog(context);
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.include_progress_dialog_layout, null);
        mMaterialDialog.setView(inflate);
        mMaterialDialog.setBackground(context.getResources().getDrawable(R.color.transparent));
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.setCancelable(true);
    }

    public void setCancelable(boolean cancelable) {
        mMaterialDialog.setCancelable(cancelable);
    }

    public void showDialog() {
        mMaterialDialog.show();
    }

    public void dismissDialog() {
        mMaterialDialog.dismiss();
    }
}
