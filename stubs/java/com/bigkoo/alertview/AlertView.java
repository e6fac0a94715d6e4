// Stand-in for AlertView (com.bigkoo.alertview): an iOS-style alert dialog with a title, a message
// and buttons (cancel, destructive, others). A tap reports the button's position to the
// OnItemClickListener and closes the dialog.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlertView {

    public static final int CANCELPOSITION = -1;

    public enum Style {
        Alert
    }

    private final Dialog dialog;
    private OnDismissListener onDismissListener;

    /**
     * The style argument is ignored in this stub, which always draws a centred alert; in the
     * library, Style.ActionSheet gives a sheet of buttons along the bottom of the screen instead,
     * and that constant does not exist here.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        float dp = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * dp);
        root.setBackground(background);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * dp);
        texts.setPadding(pad, (int) (20 * dp), pad, (int) (20 * dp));
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(context, title, 17, Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            texts.addView(titleView);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView msgView = text(context, msg, 14, Color.parseColor("#444444"));
            msgView.setPadding(0, (int) (8 * dp), 0, 0);
            texts.addView(msgView);
        }
        root.addView(texts);

        // Button order: destructive, others, then cancel; a pair of buttons sits in one row with
        // cancel on the left.
        final List<String> labels = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        int index = 0;
        if (destructive != null) {
            for (String s : destructive) {
                labels.add(s);
                positions.add(index++);
            }
        }
        if (others != null) {
            for (String s : others) {
                labels.add(s);
                positions.add(index++);
            }
        }
        int destructiveCount = destructive == null ? 0 : destructive.length;
        boolean row = labels.size() + (cancel != null ? 1 : 0) == 2;
        if (cancel != null) {
            if (row) {
                labels.add(0, cancel);
                positions.add(0, CANCELPOSITION);
            } else {
                labels.add(cancel);
                positions.add(CANCELPOSITION);
            }
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int lineColor = Color.parseColor("#DDDDDD");
        for (int i = 0; i < labels.size(); i++) {
            final int position = positions.get(i);
            if (!row || i == 0) {
                View line = new View(context);
                line.setBackgroundColor(lineColor);
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp / 2)));
            } else {
                View line = new View(context);
                line.setBackgroundColor(lineColor);
                buttons.addView(line, new LinearLayout.LayoutParams(Math.max(1, (int) dp / 2), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            int color = position == CANCELPOSITION ? Color.parseColor("#007AFF")
                    : position < destructiveCount ? Color.parseColor("#FF3B30") : Color.parseColor("#007AFF");
            TextView button = text(context, labels.get(i), 17, color);
            if (position == CANCELPOSITION) {
                button.setTypeface(Typeface.DEFAULT_BOLD);
            }
            button.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
            button.setClickable(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, position);
                    }
                    dismiss();
                }
            });
            if (row) {
                buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            } else {
                root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (row) {
            root.addView(buttons);
        }

        dialog.setContentView(root, new ViewGroup.LayoutParams((int) (270 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (270 * dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(AlertView.this);
                }
            }
        });
    }

    private static TextView text(Context context, String s, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Whether a tap outside the dialog or the back key closes it. */
    public AlertView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
