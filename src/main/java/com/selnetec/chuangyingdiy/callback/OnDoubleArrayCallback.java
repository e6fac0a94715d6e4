/*
 * Callback that hands back a two-dimensional array whose cells are OptionBean lists.
 */
package com.selnetec.chuangyingdiy.callback;

import com.selnetec.chuangyingdiy.model.bean.OptionBean;

import java.util.List;

public interface OnDoubleArrayCallback {

    void onDoubleArrayBack(List<OptionBean>[][] optionBeans);

}
