/*
 * Single-method callback that receives two positions, fistPos and nextPos.
 */
package com.selnetec.chuangyingdiy.callback;

public interface OnPositionClickListener {

    void onPositionClickListener(int fistPos, int nextPos);

}
