/*
 * Connects StyleOptionView's @BindView fields to the views with matching ids in an inflated
 * layout, and clears them again on unbind. ButterKnife.bind(target, source) reaches the
 * two-argument constructor, which looks up each field in source.
 */
package com.selnetec.chuangyingdiy.view.widget.posterViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.zhouyou.view.seekbar.SignSeekBar;

public class StyleOptionView_ViewBinding implements Unbinder {
	private StyleOptionView target;
	
	@UiThread
	public StyleOptionView_ViewBinding(StyleOptionView target) {
		this(target, target);
	}
	
	@UiThread
	public StyleOptionView_ViewBinding(StyleOptionView target, View source) {
		this.target = target;
		
		// findRequiredViewAsType fails if an id is absent from source or the view has another
		// type, so the layout must hold all six views.
		target.alignLeft = Utils.findRequiredViewAsType(source, R.id.alignLeft, "field 'alignLeft'", ImageView.class);
		target.alignCenter = Utils.findRequiredViewAsType(source, R.id.alignCenter, "field 'alignCenter'", ImageView.class);
		target.alignRight = Utils.findRequiredViewAsType(source, R.id.alignRight, "field 'alignRight'", ImageView.class);
		target.fontSeekBar = Utils.findRequiredViewAsType(source, R.id.fontSeekBar, "field 'fontSeekBar'", SignSeekBar.class);
		target.lineSeekBar = Utils.findRequiredViewAsType(source, R.id.lineSeekBar, "field 'lineSeekBar'", SignSeekBar.class);
		target.ziSeekBar = Utils.findRequiredViewAsType(source, R.id.ziSeekBar, "field 'ziSeekBar'", SignSeekBar.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		StyleOptionView target = this.target;
		// target doubles as the bound flag: it is cleared first, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.alignLeft = null;
		target.alignCenter = null;
		target.alignRight = null;
		target.fontSeekBar = null;
		target.lineSeekBar = null;
		target.ziSeekBar = null;
	}
}
