package com.selnetec.chuangyingdiy.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;

public class FontStateDialog extends BaseDialog implements View.OnClickListener,DialogInterface.OnDismissListener{

	@BindView(R.id.textView_theme_dialog)
	TextView textView_theme_dialog;
	@BindView(R.id.button_update_dialog)
	Button button_update_dialog;
	@BindView(R.id.imageView_cancel_dialog)
	ImageView imageView_cancel_dialog;

	private Context context;

	/**
	 * context must be an Activity, because obtainData and onDismiss cast it to one to change its
	 * window alpha.
	 */
	public FontStateDialog(Context context, int style) {
		super(context,style);

		this.context=context;
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.dialog_update);
		// Binding has to follow setContentView, because the three annotated fields are looked up
		// in the layout that was just set.
		ButterKnife.bind(this);
	}

	@Override
	public void obtainData() {
		WindowManager.LayoutParams lp= ((Activity)context).getWindow().getAttributes();
		lp.alpha=0.3f;
		((Activity)context).getWindow().setAttributes(lp);
		textView_theme_dialog.setTextSize(10f);
		textView_theme_dialog.setText("当前模板包含部分版权文字，若该字体用于商业用途，请与字体公司购买版权。");
		textView_theme_dialog.setSingleLine(false);
		imageView_cancel_dialog.setVisibility(View.GONE);
		button_update_dialog.setText("我知道了");
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void initEvent() {
		button_update_dialog.setOnClickListener(this);
		setOnDismissListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_update_dialog:

				dismiss();
				break;

		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		WindowManager.LayoutParams lp= ((Activity)context).getWindow().getAttributes();
		lp.alpha=1f;
		((Activity)context).getWindow().setAttributes(lp);
	}
}
