/*
 * Two hooks: one receives a text view, a new string and a line number; the other receives an image
 * view and an image URL string.
 */
package com.selnetec.chuangyingdiy.callback;

import android.support.v7.widget.AppCompatTextView;
import android.widget.ImageView;

public interface OnDragScaleViewPosterCallBack {
    void onDragScaleViewTextViewListening(AppCompatTextView mOldTextVideo, String newStr,
                                          int lineNum);

    void onDragScaleViewImageViewListening(ImageView mXImageView, String imgUrl);
}
