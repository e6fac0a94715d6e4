/*
 * Declares four abstract hooks that every subclass must implement: content layout, view setup,
 * data loading and event wiring.
 */
package com.selnetec.chuangyingdiy.view;

import android.support.v4.app.FragmentActivity;

public abstract class AbstractActivity extends FragmentActivity {
    protected abstract void initView();

    protected abstract void setContentLayout();
    protected abstract void obtainData();
    protected abstract void initEvent();
}
