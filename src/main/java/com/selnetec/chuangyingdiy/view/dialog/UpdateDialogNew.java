/*
 * Shows an app-update prompt that lists version notes and downloads a new APK on request. Before
 * show(), setData turns the notes into an adapter and isForceUpdate decides whether the close icon
 * is visible; both are only read in onCreate. setApkUrl is read when the update button is tapped.
 * onCreate dims the host activity to 30% alpha and disMissDialog restores it to 1. Key presses and
 * outside touches are swallowed, so only the icon or the update button closes it.
 */
package com.selnetec.chuangyingdiy.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.VersionUpdate;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.adapter.UpdateDialogVersionAdapter;

import java.util.ArrayList;
import java.util.List;

public class UpdateDialogNew extends Dialog implements View.OnClickListener {

    private ImageView imageView_cancel;
    private Button button_update;
    private Context context;
    private boolean isForceUpdate;
    private String apkUrl;
    private RecyclerView recyclerView;
    private UpdateDialogVersionAdapter updateDialogVersionAdapter;
    private List<String> strings;

    public UpdateDialogNew(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public UpdateDialogNew(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected UpdateDialogNew(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.3f;
        ((Activity) context).getWindow().setAttributes(lp);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // Force mode hides the close icon; with keys and outside touches also blocked, the update
        // button is the only way out.
        if(isForceUpdate){
            imageView_cancel.setVisibility(View.GONE);
        }else{
            imageView_cancel.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Without an earlier setData call the list stays empty.
        if (updateDialogVersionAdapter != null) {
            recyclerView.setAdapter(updateDialogVersionAdapter);
        }
    }

    private void initEvent() {
        imageView_cancel.setOnClickListener(this);
        button_update.setOnClickListener(this);
    }

    private void initView() {
        imageView_cancel = (ImageView) findViewById(R.id.imageView_cancel_dialog);
        button_update = (Button) findViewById(R.id.button_update_dialog);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_cancel_dialog:
                // Closing with the icon stores false under the showUpdate key through SPUtils.
                SPUtils.saveElem2sp(context, false, "showUpdate");
                disMissDialog();
                break;
            case R.id.button_update_dialog:
                // From API 26, installing an APK needs the per-app unknown-sources permission.
                // Without it the user is sent to that settings page with request code 10086, and
                // the dialog stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                    if (!haveInstallPermission) {
                        Intent packageIntent = new Intent();
                        packageIntent.setData(Uri.parse("package:" + context.getPackageName()));
                        packageIntent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        ((Activity) context).startActivityForResult(packageIntent, 10086);
                    } else {
                        downloadApk();
                        disMissDialog();
                    }
                } else {
                    downloadApk();
                    disMissDialog();
                }

                break;
        }
    }

    private void downloadApk() {
        if (apkUrl != null) {
            // The file name is the URL's last path segment, so a URL ending in /app-2.apk saves to
            // App.apkDir + app-2.apk. With a null URL nothing is downloaded.
            String[] split = apkUrl.split("/");
            XutilsHttp.getInstance().DownLoad(apkUrl, App.apkDir + split[split.length - 1], context);
            disMissDialog();
        }
    }

    public void showDialog() {
        show();
    }

    public void disMissDialog() {
        // Use this instead of dismiss() so the host activity's alpha goes back to 1.
        dismiss();
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void isForceUpdate(boolean forceUpdate){
        isForceUpdate=forceUpdate;
    }

    // Consumes every key event so the dialog cannot be closed by keys
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return true;
    }

    public void setApkUrl(String url) {
        apkUrl = url;
    }

    public void setData(VersionUpdate versionUpdate) {
        // The notes are split on the literal <br> marker, one row per piece, so "a<br>b" gives the
        // rows a and b.
        String[] split = versionUpdate.getVersion_explain().split("<br>");
        strings = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            strings.add(split[i]);
        }
        updateDialogVersionAdapter = new UpdateDialogVersionAdapter(context, strings);
    }
}
