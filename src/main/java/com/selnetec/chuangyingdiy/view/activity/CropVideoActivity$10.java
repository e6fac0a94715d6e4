package com.selnetec.chuangyingdiy.view.activity;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

/**
 * Slides mIvPosition sideways by setting its left margin to each animated value.
 */
class CropVideoActivity$10
    implements ValueAnimator.AnimatorUpdateListener {
  final CropVideoActivity activity;

  final FrameLayout.LayoutParams params;

  CropVideoActivity$10(CropVideoActivity cropVideoActivity, FrameLayout.LayoutParams layoutParams) {
    activity = cropVideoActivity;
    params = layoutParams;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    // The animator must produce Integer values, or this cast throws.
    int i = ((Integer)animator.getAnimatedValue()).intValue();
    params.leftMargin = i;
    activity.mIvPosition.setLayoutParams(params);
  }
}
