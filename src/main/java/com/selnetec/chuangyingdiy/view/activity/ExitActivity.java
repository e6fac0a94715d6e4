/*
 * Ends the app: when obtainData runs, it finishes itself and then calls System.exit(0) to
 * terminate the process; it shows no layout.
 */
package com.selnetec.chuangyingdiy.view.activity;

import com.selnetec.chuangyingdiy.view.BaseActivity;

public class ExitActivity extends BaseActivity {
    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void obtainData() {
        finish();
        System.exit(0);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onRequestData(int requestType, String... strings) {

    }
}
