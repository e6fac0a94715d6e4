/*
 * Binds relativeLayout_all of ImageMattingFragment from a root view and clears it on unbind; the
 * constructor throws when the view is absent.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class ImageMattingFragment_ViewBinding implements Unbinder {
    private ImageMattingFragment target;

    @UiThread
    public ImageMattingFragment_ViewBinding(ImageMattingFragment target, View source) {
        this.target = target;

        target.relativeLayout_all = Utils.findRequiredViewAsType(source, R.id.relativeLayout_all, "field 'relativeLayout_all'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageMattingFragment target = this.target;
        // Unbinding a second time throws, since the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout_all = null;
    }
}
