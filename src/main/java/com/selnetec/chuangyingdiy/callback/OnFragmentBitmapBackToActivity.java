/*
 * Hands back either a Bitmap with a flag and a position, or text with two ints.
 */
package com.selnetec.chuangyingdiy.callback;

import android.graphics.Bitmap;

public interface OnFragmentBitmapBackToActivity {
    void backBitmapToActivity(Bitmap bitmap, boolean sizeFlag, int pos);

    void backReplaceData(int position, int front, String txt);

}
