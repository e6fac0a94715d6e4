/*
 * An activity subclass whose hooks are all empty: it sets no layout, reads no data, wires no
 * events and ignores request callbacks.
 */
package com.selnetec.chuangyingdiy.view.activity;

import com.selnetec.chuangyingdiy.view.BaseActivity;

public class SearchTagTemplateActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onRequestData(int what, String... data) {

    }
}
