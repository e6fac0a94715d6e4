/*
 * Fills ImageFilterActivity's five @BindView fields from the views with the matching ids under a
 * source view, and nulls them all again on unbind.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class ImageFilterActivity_ViewBinding implements Unbinder {
  private ImageFilterActivity target;

  @UiThread
  public ImageFilterActivity_ViewBinding(ImageFilterActivity target) {
    // Searches the window's decor view, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageFilterActivity_ViewBinding(ImageFilterActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view found is not of the requested class,
    // leaving later fields unset.
    target.imageView_imagefilter = Utils.findRequiredViewAsType(source, R.id.imageView_imagefilter, "field 'imageView_imagefilter'", ImageView.class);
    target.imageView_back_head_imagefilter = Utils.findRequiredViewAsType(source, R.id.imageView_back_imagefilter, "field 'imageView_back_head_imagefilter'", ImageView.class);
    target.imageView_head_ok_imagefilter = Utils.findRequiredViewAsType(source, R.id.imageView_head_ok_imagefilter, "field 'imageView_head_ok_imagefilter'", ImageView.class);
    target.recyclerView_imagefilter = Utils.findRequiredViewAsType(source, R.id.recyclerview_imagefilter, "field 'recyclerView_imagefilter'", RecyclerView.class);
    target.progressBar_imagefilter = Utils.findRequiredViewAsType(source, R.id.progressBar_imagefilter, "field 'progressBar_imagefilter'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFilterActivity target = this.target;
    // Throws on a second unbind rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind fails at the check above.
    this.target = null;

    target.imageView_imagefilter = null;
    target.imageView_back_head_imagefilter = null;
    target.imageView_head_ok_imagefilter = null;
    target.recyclerView_imagefilter = null;
    target.progressBar_imagefilter = null;
  }
}
