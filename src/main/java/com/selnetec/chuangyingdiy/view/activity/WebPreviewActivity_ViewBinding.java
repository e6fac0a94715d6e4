/*
 * Ties WebPreviewActivity's @BindView fields to views found under a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root. Each
 * lookup is required, so a missing id or a view of the wrong type throws, and the error names the
 * field.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;

public class WebPreviewActivity_ViewBinding implements Unbinder {
    private WebPreviewActivity target;

    @UiThread
    public WebPreviewActivity_ViewBinding(WebPreviewActivity target) {
        // The activity's content must already be set, so that the decor view contains the bound
        // ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebPreviewActivity_ViewBinding(WebPreviewActivity target, View source) {
        this.target = target;

        target.jiaoZiPlayer = Utils.findRequiredViewAsType(source, R.id.videocontroller1, "field 'jiaoZiPlayer'", JiaoZiPlayer.class);
        target.textView_title = Utils.findRequiredViewAsType(source, R.id.textView_mywork_workvideodetail, "field 'textView_title'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView_back_workvideodetail, "field 'imageView'", ImageView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workvideodetail, "field 'relativeLayout'", RelativeLayout.class);
        target.radioButton = Utils.findRequiredViewAsType(source, R.id.download_workvideo, "field 'radioButton'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebPreviewActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.jiaoZiPlayer = null;
        target.textView_title = null;
        target.imageView = null;
        target.relativeLayout = null;
        target.radioButton = null;
    }
}
