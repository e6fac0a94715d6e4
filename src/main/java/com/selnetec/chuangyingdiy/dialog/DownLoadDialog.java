/*
 * Shows a download progress dialog with a TasksCompletedView bar, a "current/total" size label and
 * a status line. Callers report the total once through setTotal, then each received amount through
 * setMessage. Both methods store values in fields and post a message, and the handler applies the
 * change to the views. setUploadFinish shows a closing text and dismisses the dialog. The views
 * exist only after onCreate, so the dialog should be shown before progress is reported.
 */
package com.selnetec.chuangyingdiy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.views.TasksCompletedView;
import com.selnetec.chuangyingdiy.view.App;

/**
 * 进度条对话框
 */
public class DownLoadDialog extends BaseDialog{

    private TextView uploadNum;
    private TextView uploadNum_txt;
    public TasksCompletedView uploadBar;

    private int resLayout;
    /**
     * Sizes are kept as float so the ratio in setMessage is a fractional division rather than an
     * integer division of two longs.
     */
    private float currentSize;
    private float totalSize;
    private String currentSizeStr;
    private String totalSizeStr;


    public DownLoadDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.resLayout = resLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resLayout);
        dialogMain = (FrameLayout) findViewById(R.id.dialogMain);
        uploadBar = (TasksCompletedView) findViewById(R.id.uploadBar);
        uploadNum = (TextView) findViewById(R.id.uploadNum);
        uploadNum_txt = (TextView) findViewById(R.id.uploadNum_txt);
        uploadNum_txt.setText("正在下载");
        // Before any progress is reported, this prints the raw float fields, for example
        // "0.0/0.0".
        uploadNum.setText(currentSize+"/"+totalSize);
        //initdata
        uploadBar.setProgress(0);
        // Tapping the size label closes the dialog.
        uploadNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
    public void setMessage(long currentSize) {
        this.currentSize = currentSize;
        this.currentSizeStr = App.kbToMb(currentSize);
        // Example: 512 of 2048 gives 0.25 * 100 = 25. A value past the total, such as 2100 of 2048
        // (103), is clamped to 100 below. setTotal must run first so the divisor is not zero.
        int pro =  Math.round((this.currentSize / this.totalSize) * 100);
        if(pro > 100){
            pro = 100;
        }else if(pro < 0){
            pro = 0;
        }
        Message message = handler.obtainMessage(1, pro);
        message.arg1 = pro;
        message.sendToTarget();
    }
    public void setTotal(long total){
        this.totalSize = total;
        this.totalSizeStr = App.kbToMb(total);
        Message msg = handler.obtainMessage(2,total);
        msg.arg1 = 1;
        msg.sendToTarget();
    }
    public void setUploadFinish(String txt){
        Bundle bundle = new Bundle();
        bundle.putString("finish",txt);
        Message msg = handler.obtainMessage(4);
        msg.setData(bundle);
        msg.sendToTarget();
    }
    /**
     * The handler is created while the dialog is constructed, so it binds to that thread's looper.
     * Setters may therefore run on a worker thread while view updates happen here. The codes are 1
     * for progress, 2 for total received and 4 for finish.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    uploadBar.setProgress(msg.arg1);
                    // Shows the converted strings stored by setMessage and setTotal rather than
                    // the message payload.
                    uploadNum.setText(currentSizeStr+"/"+totalSizeStr);
                    break;
                case 2:
                    uploadNum_txt.setText("正在下载视频");
                    break;
                case 4:
                    uploadNum_txt.setText(msg.getData().getString("finish"));
                    dismiss();
                    break;
                default:
                    break;
            }
        }

    };
    public void customShow(boolean isAnim){
        if(isAnim){
            super.showAnim(300);
        }else{
            super.showAnim(0);
        }
    }
}
