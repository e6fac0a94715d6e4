/*
 * A plain notice dialog whose only wired control is a close image. The caller supplies the click
 * listener for that image, and customShow displays the dialog by passing 300 to showAnim.
 */
package com.selnetec.chuangyingdiy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;

/**
 * 普通提示对话框
 */
public class OrdinaryTextDialog extends BaseDialog {
    private Context context;
    private int layoutRes;
    View.OnClickListener click;

    public ImageView closeImg;

    public OrdinaryTextDialog(Context context, int theme, int layoutRes, View.OnClickListener... click) {
        super(context, theme);
        this.context = context;
        this.layoutRes = layoutRes;
        // At least one listener must be passed. Only the first is kept and any others are ignored.
        this.click = click[0];
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        dialogMain = (FrameLayout) findViewById(R.id.dialogMain);
        closeImg =  ( ImageView) findViewById(R.id.closeImg);
        // Closing is left to the supplied listener, because nothing in this class dismisses the
        // dialog.
        closeImg.setOnClickListener(click);
    }


    /**
     *  用 默认动画时间 设置显示方法
     */
    public void customShow() {
        super.showAnim(300);
    }
}
