/*
 * Shows a loading dialog with a rotating image while material data is fetched; neither the back
 * key nor an outside touch closes it. onCreate dims the host activity to 30% alpha and starts the
 * prepare animation with a linear interpolator, so the spin keeps a constant speed. Close it with
 * disMissDialog, which dismisses and restores the activity's alpha to 1.
 */
package com.selnetec.chuangyingdiy.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;

/**
 * 这是获取音乐素材等数据的 提示框
 */
public class MaterialPrepareDialog extends Dialog {

	private Context context;
	private ImageView imageView;
	private Animation animation=null;
	
	public MaterialPrepareDialog(Context context, int style) {
		super(context, style);
		this.context=context;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_prepare);
		imageView = (ImageView) findViewById(R.id.rotate_imageView);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.3f;
        ((Activity) context).getWindow().setAttributes(lp);
		
		//旋转动画
		animation=AnimationUtils.loadAnimation(getContext(), R.anim.prepare_anim);
		//匀速输出
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		imageView.startAnimation(animation);
	}
	
	/**
	 * 停止动画
	 */
    public void stopAnimation(){
        // animation is only assigned in onCreate, so call this after the dialog has been shown.
        if (animation.hasStarted()) {
            animation.cancel();
        }
    }

	public void disMissDialog() {
		
		dismiss();
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = 1f;
		((Activity) context).getWindow().setAttributes(lp);
	}
	
	
}
