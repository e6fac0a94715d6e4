/*
 * Shows the charge-rule layout in a dialog that can be closed by the back key, by a touch outside
 * it or by its cancel text. onCreate inflates the layout, turns on both cancel paths, looks up the
 * two text views and then wires the click and dismiss listeners. initView must run before
 * initEvent, or the cancel view would still be null when its listener is set. On any dismissal
 * this dialog's own window alpha is set back to 1.
 */
package com.selnetec.chuangyingdiy.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;

/**
 * 这是收费规则 dialog
 */
public class ChargeRuleDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

	private TextView textView_title;
	private TextView textView_cancel;
	private Context context;
	
	public ChargeRuleDialog(Context context, int style) {
		super(context, style);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_charge_rule);
		setOutSideCancelable();
		initView();
		initEvent();
	}

	private void setWindowAlpha() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.3f;
        ((Activity) context).getWindow().setAttributes(lp);
    }
	
	private void initView() {

		textView_title = (TextView)findViewById(R.id.textView_title_dialog);
		textView_cancel = (TextView)findViewById(R.id.tvAlertCancel_dialog);
	}
	
	public void initEvent() {
		textView_cancel.setOnClickListener(this);
		setOnDismissListener(this);
	}

	private void setOutSideCancelable() {
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel text is registered with this listener, so any other id falls through to
		// the empty default.
		switch (v.getId()) {
		case R.id.tvAlertCancel_dialog:
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
		
	}
	
	
}
