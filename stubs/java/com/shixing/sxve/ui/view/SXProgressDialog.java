// Stand-in for the SXVE template UI progress dialog (com.shixing.sxve.ui.view.SXProgressDialog):
// a non-cancelable horizontal progress dialog (0..100) shown while a template renders.
package com.shixing.sxve.ui.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public class SXProgressDialog extends DialogFragment {
    private int progress;

    public SXProgressDialog() {
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setProgress(progress);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        Dialog dialog = getDialog();
        if (dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setProgress(progress);
        }
    }
}
