/*
 * A two-button dialog that reports the user's choice to an OnButtonClickListen: true for the yes
 * button, false for the no button. onCreate inflates dialog_wifi, finds both buttons and registers
 * this as their click handler. showDialog and dismissDialog only forward to show and dismiss.
 */
package com.selnetec.chuangyingdiy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnButtonClickListen;

public class WifiDialog extends Dialog implements View.OnClickListener {
    private Button button_continue, button_no;
    private OnButtonClickListen onButtonClickListen;

    /**
     * This leaves onButtonClickListen unset, while onClick calls it without a check, so button
     * clicks need the three-argument constructor.
     */
    public WifiDialog(@NonNull Context context) {
        super(context);
    }

    public WifiDialog(@NonNull Context context, int themeResId, OnButtonClickListen onButtonClickListen) {
        super(context, themeResId);
        this.onButtonClickListen = onButtonClickListen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi);
        // The field named button_continue holds the view with id button_yes.
        button_continue = (Button) findViewById(R.id.button_yes);
        button_no = (Button) findViewById(R.id.button_no);
        initEvent();

    }

    private void initEvent() {
        button_no.setOnClickListener(this);
        button_continue.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Any id other than button_yes reports false, and the dialog is not dismissed here, so the
        // listener decides whether to close it.
        switch (v.getId()) {
            case R.id.button_yes:
                onButtonClickListen.onButtonClickListen(true);
                break;
            case R.id.button_no:
                onButtonClickListen.onButtonClickListen(false);
                break;
            default:
                onButtonClickListen.onButtonClickListen(false);
                break;
        }
    }

    public void showDialog() {
        this.show();
    }

    public void dismissDialog() {
        this.dismiss();
    }
}
