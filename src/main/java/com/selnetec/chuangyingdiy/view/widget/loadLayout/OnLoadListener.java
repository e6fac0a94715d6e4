/*
 * Callback contract with one no-argument hook, onLoad, for load events.
 */
package com.selnetec.chuangyingdiy.view.widget.loadLayout;

public interface OnLoadListener {
    void onLoad();
}
