/*
 * Item click callback that also passes a Button and a CustomSeekBar.
 */
package com.selnetec.chuangyingdiy.callback;

import android.view.View;
import android.widget.Button;

import com.selnetec.chuangyingdiy.utils.views.CustomSeekBar;

public interface OnItem2ClickListener {
    void onItemClick(View view, int position, Button btn, CustomSeekBar titleEffectSytleLetterSpacing);
}
