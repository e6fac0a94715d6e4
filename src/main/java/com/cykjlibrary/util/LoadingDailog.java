/*
 * Builds a LoadingDailog from the dialog_loading layout through the nested Builder. The setters
 * record options and return the builder for chaining. create inflates a new view, sets the message
 * text and visibility, and configures a title-less dialog with a transparent window. By default
 * the dialog shows 加载中..., and neither the back key nor an outside touch cancels it.
 */
package com.cykjlibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;

/**
 * Loading dialog (layout dialog_loading): a spinner, ImageView R.id.progressBar1 whose
 * background is an animation-list the caller starts, with an optional message under it.
 */
public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message = "加载中...";
        private boolean isShowMessage = true;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public LoadingDailog create() {
            // Inflated with no parent, so the root's layout params from the XML are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView text = view.findViewById(R.id.tipTextView);
            text.setText(message);
            text.setVisibility(isShowMessage ? View.VISIBLE : View.GONE);
            LoadingDailog dialog = new LoadingDailog(context);
            // Must come before setContentView, since requesting a window feature after content is
            // added throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only the layout's own drawing visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(isCancelable);
            // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable, so a true
            // isCancelOutside overrides a false isCancelable.
            dialog.setCanceledOnTouchOutside(isCancelOutside);
            return dialog;
        }
    }
}
