package com.selnetec.chuangyingdiy.view.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * 对话框基类：onCreate中依次调用setContentLayout（子类在其中setContentView并ButterKnife.bind）、
 * obtainData、initEvent；showAnim同com.selnetec.chuangyingdiy.dialog.BaseDialog。
 */
public abstract class BaseDialog extends com.selnetec.chuangyingdiy.dialog.BaseDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        obtainData();
        initEvent();
    }

    public abstract void setContentLayout();

    public abstract void obtainData();

    public abstract void initEvent();
}
