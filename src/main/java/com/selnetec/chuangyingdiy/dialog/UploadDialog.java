/*
 * Shows upload progress for a series of items: a percentage bar, a "current/total" item count and
 * a status line. Setters store values and post numbered messages to a handler, so they can be
 * called from a worker thread while the views are updated on the thread that built the dialog. A
 * finish message shows its text and, once the current item equals the total, closes the dialog
 * after one second. A failure message shows a toast and closes at once. customClose dismisses the
 * dialog and resets the count so a new round starts from zero.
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
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.views.TasksCompletedView;

public class UploadDialog extends BaseDialog{

    private TextView uploadNum;
    private TextView uploadNum_txt;
    public TasksCompletedView uploadBar;

    private int resLayout;
    private int currentImage;
    private int totalImage;
    private int progress;
    private String msg;

    private int number;

    public UploadDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.resLayout = resLayout;
    }
    /**
     * Values given here are shown as soon as onCreate runs, and msg becomes the status line.
     */
    public UploadDialog(Context context, int theme, int resLayout, int currentImage, int totalImage,String msg) {
        super(context, theme);
        this.resLayout = resLayout;
        this.currentImage = currentImage;
        this.totalImage = totalImage;
        this.msg = msg;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resLayout);
        dialogMain = (FrameLayout) findViewById(R.id.dialogMain);
        uploadBar = (TasksCompletedView) findViewById(R.id.uploadBar);
        uploadNum = (TextView) findViewById(R.id.uploadNum);
        uploadNum_txt = (TextView) findViewById(R.id.uploadNum_txt);
        // With the short constructor msg is null, so the status line starts empty until
        // setUploadNum_txtMsg or setUploadFlag sets it.
        uploadNum_txt.setText(this.msg);
        uploadNum.setText(currentImage+"/"+totalImage);
        //initdata
        uploadBar.setProgress(0);
        uploadNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
    /**
     * Writes to the view directly, so it must be called on the UI thread after onCreate. The same
     * holds for setUploadNumVisible.
     */
    public void setUploadNum_txtMsg(String msg){
        uploadNum_txt.setText(msg);
    }
    public void setUploadNumVisible(int visibility){
        uploadNum.setVisibility(visibility);
    }
    /**
     * Clamps the value to 0..100 before posting; for example, 120 becomes 100 and -5 becomes 0.
     * The value travels in arg1.
     */
    public void setMessage(int progress) {
        if(progress > 100){
            progress = 100;
        }else if(progress < 0){
            progress = 0;
        }
        Message message = handler.obtainMessage(1, progress);
        message.arg1 = progress;
        message.sendToTarget();
    }
    public int getMessage() {
        return progress;
    }
    /**
     * The field is set before the message is posted, so the handler can render both current
     * fields. Codes 2 and 3 produce the same text.
     */
    public void setCurrentImage(int currentImage){
        this.currentImage = currentImage;
        handler.obtainMessage(2, currentImage).sendToTarget();
    }
    public void setTotalImage(int totalImage){
        this.totalImage = totalImage;
        handler.obtainMessage(3, totalImage).sendToTarget();
    }
    public void setUploadFinish(String txt){
        Bundle bundle = new Bundle();
        bundle.putString("finish",txt);
        Message msg = handler.obtainMessage(4);
        msg.setData(bundle);
        msg.sendToTarget();
    }
    public void setUploadFlag(String txt){
        Bundle bundle = new Bundle();
        bundle.putString("flag",txt);
        Message msg = handler.obtainMessage(5);
        msg.setData(bundle);
        msg.sendToTarget();
    }
    public void setUploadFaild(String msg){
        Bundle bundle = new Bundle();
        bundle.putString("msg",msg);
        Message message = handler.obtainMessage(6);
        message.setData(bundle);
        message.sendToTarget();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    uploadBar.setProgress(msg.arg1);
                    break;
                case 2:
                    // Builds the label from the fields rather than msg.obj, so whichever setter
                    // ran last, the text shows both latest values.
                    uploadNum.setText(currentImage+"/"+totalImage);
                    break;
                case 3:
                    uploadNum.setText(currentImage+"/"+totalImage);
                    break;
                case 4:
                    uploadNum.setText(msg.getData().getString("finish"));
                    // The finish text stays visible for one second. Only the last item then
                    // closes the dialog: 3/3 dismisses, while 2/3 leaves it open for the next item.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(currentImage == totalImage){
                                dismiss();
                            }
                        }
                    }, 1000);
                    break;
                case 5:
                    uploadNum_txt.setText(msg.getData().getString("flag"));
                    break;
                // The failure path shows the text as a toast and closes at once, without the delay
                // used on finish.
                case 6:
                    String txt = msg.getData().getString("msg");
                    SmartToast.showText(txt);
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

    /**
     * Resetting currentImage means a later round counts from 0 again. A pending one-second check
     * from a finish message then compares the reset count against the total.
     */
    public void customClose(){
        super.dismiss();
        currentImage = 0;
    }

}
