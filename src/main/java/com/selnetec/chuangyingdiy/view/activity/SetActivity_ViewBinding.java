/*
 * Wires SetActivity's annotated view fields to views found in a layout, and clears them again. The
 * one-argument constructor uses the activity window's decor view as the root. The two-argument
 * constructor looks up each id under that root and assigns the view to the matching field. unbind
 * nulls every field and may be called only once.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.views.SwitchView;

public class SetActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private SetActivity target;

    @UiThread
    public SetActivity_ViewBinding(SetActivity target) {
        // The decor view holds the whole window content, so every id from the layout set in
        // SetActivity.setContentLayout can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetActivity_ViewBinding(SetActivity target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts the view to the given class; the quoted
        // field name is only used in the error raised when the view is missing or of another type.
        // switchView reads the id switchView_onOff_set and rl_priacy reads relativeLayout_priacy,
        // so field names and ids need not match.
        target.button_exit_set = Utils.findRequiredViewAsType(source, R.id.button_exit_set, "field 'button_exit_set'", Button.class);
        target.relativeLayout_exit_set = Utils.findRequiredViewAsType(source, R.id.relativeLayout_exit_set, "field 'relativeLayout_exit_set'", RelativeLayout.class);
        target.relativeLayout_clearCache_set = Utils.findRequiredViewAsType(source, R.id.relativeLayout_clearCache_set, "field 'relativeLayout_clearCache_set'", RelativeLayout.class);
        target.imageView_back_set = Utils.findRequiredViewAsType(source, R.id.imageView_back_set, "field 'imageView_back_set'", ImageView.class);
        target.textView_size_set = Utils.findRequiredViewAsType(source, R.id.textView_size_set, "field 'textView_size_set'", TextView.class);
        target.relativeLayout_aboutUs = Utils.findRequiredViewAsType(source, R.id.relativeLayout_aboutUs, "field 'relativeLayout_aboutUs'", RelativeLayout.class);
        target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView_onOff_set, "field 'switchView'", SwitchView.class);
        target.relativeLayout_version = Utils.findRequiredViewAsType(source, R.id.relativeLayout_version, "field 'relativeLayout_version'", RelativeLayout.class);
        target.textView_version_set = Utils.findRequiredViewAsType(source, R.id.textView_version_set, "field 'textView_version_set'", TextView.class);
        target.imageView_version_new_set = Utils.findRequiredViewAsType(source, R.id.imageView_version_new_set, "field 'imageView_version_new_set'", ImageView.class);
        target.relativeLayout_bind_phone_set = Utils.findRequiredViewAsType(source, R.id.relativeLayout_bind_phone_set, "field 'relativeLayout_bind_phone_set'", RelativeLayout.class);
        target.relativeLayout_userRating = Utils.findRequiredViewAsType(source, R.id.relativeLayout_userRating, "field 'relativeLayout_userRating'", RelativeLayout.class);
        target.relativeLayout_secret = Utils.findRequiredViewAsType(source, R.id.relativeLayout_secret, "field 'relativeLayout_secret'", RelativeLayout.class);
        target.textView_phone_set = Utils.findRequiredViewAsType(source, R.id.textView_phone_set, "field 'textView_phone_set'", TextView.class);
        target.rl_priacy = Utils.findRequiredViewAsType(source, R.id.relativeLayout_priacy, "field 'rl_priacy'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field set to null before the views are released,
        // so a second unbind call throws instead of running again.
        SetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field is nulled so the activity no longer refers to its views after
        // unbinding.
        target.button_exit_set = null;
        target.relativeLayout_exit_set = null;
        target.relativeLayout_clearCache_set = null;
        target.imageView_back_set = null;
        target.textView_size_set = null;
        target.relativeLayout_aboutUs = null;
        target.switchView = null;
        target.relativeLayout_version = null;
        target.textView_version_set = null;
        target.imageView_version_new_set = null;
        target.relativeLayout_bind_phone_set = null;
        target.relativeLayout_userRating = null;
        target.relativeLayout_secret = null;
        target.textView_phone_set = null;
        target.rl_priacy = null;
    }
}
