/*
 * Settings screen that shows the cache size, the saved Wi-Fi switch state, the app version with a
 * new-version badge and the masked phone number, and routes each row click to its action. Cache
 * size is measured and cleared on worker threads, which report back through the handler so that
 * the size label is only updated on the thread that created the activity. Logout runs as request
 * type 1 through the presenter. On success the user is cleared, "loginOut" is posted on the
 * EventBus and the screen closes. The activity registers with the EventBus in obtainData and
 * unregisters in onDestroy, and getMsg reacts to logout and phone-number updates.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.VersionUpdate;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.MessagePushUtil;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.views.SwitchView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.dialog.UpdateDialogNew;
import com.selnetec.chuangyingdiy.view.dialog.VerificationDialog;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Update info read from shared preferences under "versionUpdate" in obtainData; when it is
     * null, the badge keeps its layout visibility and a click on the version row does nothing.
     */
    private VersionUpdate versionUpdate;
    // 网络请求_Presenter
    private PosterPresenter posterPresenter;
    // 提示更新 Dialog
    private UpdateDialogNew updateDialogNew;
    /**
     * Shown only while a user is logged in; initEvent and the logout paths hide it together with
     * its row.
     */
    @BindView(R.id.button_exit_set)
    Button button_exit_set;
    @BindView(R.id.relativeLayout_aboutUs)
    RelativeLayout relativeLayout_aboutUs;
    @BindView(R.id.relativeLayout_exit_set)
    RelativeLayout relativeLayout_exit_set;
    // 清理缓存
    @BindView(R.id.relativeLayout_clearCache_set)
    RelativeLayout relativeLayout_clearCache_set;
    // 版本的布局
    @BindView(R.id.relativeLayout_version)
    RelativeLayout relativeLayout_version;
    // 用户评价
    @BindView(R.id.relativeLayout_userRating)
    RelativeLayout relativeLayout_userRating;
    // 用户协议
    @BindView(R.id.relativeLayout_secret)
    RelativeLayout relativeLayout_secret;
    // 返回
    @BindView(R.id.imageView_back_set)
    ImageView imageView_back_set;
    // 绑定手机号
    @BindView(R.id.relativeLayout_bind_phone_set)
    RelativeLayout relativeLayout_bind_phone_set;
    // 展示缓存大小
    @BindView(R.id.textView_size_set)
    TextView textView_size_set;
    /**
     * Mirrors the boolean stored under the "wifi" preference key, and each click writes its state
     * back.
     */
    @BindView(R.id.switchView_onOff_set)
    SwitchView switchView;
    // 版本号
    @BindView(R.id.textView_version_set)
    TextView textView_version_set;
    // 新版本更新
    @BindView(R.id.imageView_version_new_set)
    ImageView imageView_version_new_set;
    // 隐私策略
    @BindView(R.id.relativeLayout_priacy)
    RelativeLayout rl_priacy;
    /**
     * Chosen once in obtainData (the external cache when storage is mounted, otherwise the
     * internal one) and later deleted by clearAppCache, so clearing depends on obtainData having
     * run first.
     */
    private File cacheDir = null;
    // 手机号
    @BindView(R.id.textView_phone_set)
    TextView textView_phone_set;

    // handler更新UI
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The worker threads never touch views themselves. Message 1 carries the formatted
            // size under the "size" key, and message 2 means the cache was just cleared.
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    String string = bundle.getString("size");
                    textView_size_set.setText(string);
                    break;
                case 2:
                    // After clearing, the label is set to "0MB" directly rather than by measuring
                    // the directory again.
                    textView_size_set.setText("0MB");
                    break;
            }
        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // The presenter is given this activity, whose onSuccess below handles the logout result.
        posterPresenter = new PosterPresenter(this);
        // This registration pairs with the unregister in onDestroy; getMsg only receives strings
        // posted while the activity is registered.
        EventBus.getDefault().register(this);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = getContext().getExternalCacheDir();
        } else {
            cacheDir = getContext().getCacheDir();
        }
        // Starts the background measurement; the label is filled in later, when message 1 arrives.
        caculateCacheSize();

        if (SPUtils.getElem2sp(this, "wifi")) {
            switchView.setOpened(true);
        } else {
            switchView.setOpened(false);
        }
        textView_version_set.setText(App.getVerName(this));

        // 是否有 新版本更新
        versionUpdate = (VersionUpdate) SPUtils.getObjFromSp(this, "versionUpdate");
        if (versionUpdate != null) {
            // Plain string comparison: any difference from the installed version name shows the
            // badge, not only a higher version.
            if (versionUpdate.getVersion().equals(App.getVerName(this))) {
                imageView_version_new_set.setVisibility(View.GONE);
            } else {
                imageView_version_new_set.setVisibility(View.VISIBLE);
            }
        }

        // 手机号
        if (App.loginSmsBean != null) {
            // Masking happens only for an 11-character number. For example, "12345678901" keeps
            // substring(0,3) "123", adds "****", then appends substring(7,11) "8901", giving
            // "123****8901". Other lengths leave the label unchanged.
            if (App.loginSmsBean.getMobile() != null && !App.loginSmsBean.getMobile().equals("") && App
                    .loginSmsBean.getMobile().length() == 11) {
                String stringMobile = App.loginSmsBean.getMobile().substring(0, 3) + "****" + App
                        .loginSmsBean.getMobile().substring(7, App.loginSmsBean.getMobile().length());

                textView_phone_set.setText(stringMobile);
            }
        }
    }

    @Override
    protected void initEvent() {
        button_exit_set.setOnClickListener(this);
        relativeLayout_aboutUs.setOnClickListener(this);
        relativeLayout_clearCache_set.setOnClickListener(this);
        imageView_back_set.setOnClickListener(this);
        switchView.setOnClickListener(this);
        relativeLayout_version.setOnClickListener(this);
        relativeLayout_secret.setOnClickListener(this);
        relativeLayout_userRating.setOnClickListener(this);
        rl_priacy.setOnClickListener(this);

        // The exit button and its row are hidden together when no user is logged in.
        if (App.loginSmsBean == null) {
            button_exit_set.setVisibility(View.GONE);
            relativeLayout_exit_set.setVisibility(View.GONE);
        } else {
            button_exit_set.setVisibility(View.VISIBLE);
            relativeLayout_exit_set.setVisibility(View.VISIBLE);
        }
        relativeLayout_bind_phone_set.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int type, String... execute) {
        // Type 1 is the logout request that the exit button starts with requestTask(1); it passes
        // the current user id, with the extra argument 4, to appLogoOut.
        if (type == 1) {
            posterPresenter.appLogoOut(type, 4, App.loginSmsBean.getUserid());
        }
    }

    @Override
    public void onSuccess(int type, Object result, int resultType) {
        super.onSuccess(type, result, resultType);
        RequestResultBean resultBean = (RequestResultBean) result;
        if (type == 1) {
            // Only error code 0 logs the user out; any other code leaves the user and the screen
            // as they are.
            if (resultBean.getError() == 0) {
                App.loginSmsBean = null;
                // Overwrites the stored login under "userBean" with null, matching the cleared
                // in-memory user.
                SPUtils.saveObj2SP(SetActivity.this, App.loginSmsBean, "userBean");

                ToastUtil.showLong("退出成功");
                // Posted before finish, so other registered screens, and this screen's own getMsg,
                // can react to the logout.
                EventBus.getDefault().post("loginOut");
                button_exit_set.setVisibility(View.GONE);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent and Bundle are made for each click; only the web-page rows fill them in.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.button_exit_set:  // 退出
                // The push tag is removed before the logout request is sent, whether or not that
                // request later succeeds.
                MessagePushUtil.deletePushTag(this);
                requestTask(1);
                break;
            case R.id.relativeLayout_aboutUs:  //  关于我们
                intent.setClass(SetActivity.this, AgreementActivity.class);
                // The page address goes under "url" and its heading under "title"; the user
                // agreement and privacy rows use the same two keys.
                bundle.putString("url", "https://www.shareapp.example/v3/index/aboutus");
                bundle.putString("title", "关于我们");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.relativeLayout_clearCache_set:    // 清理缓存
                clearAppCache();
                break;
            case R.id.imageView_back_set:  //  返回
                finish();
                break;
            case R.id.switchView_onOff_set:    // wifi 开关
                // Saves whatever open state the switch reports at the moment the click arrives.
                SPUtils.saveElem2sp(this, switchView.isOpened(), "wifi");
                break;
            case R.id.relativeLayout_version:
                if (versionUpdate != null) {
                    // Uses the same equality rule as the badge: a matching version only shows a
                    // toast, otherwise the update dialog is built from the stored data and its
                    // download URL.
                    if (versionUpdate.getVersion().equals(App.getVerName(this))) {
                        SmartToast.showText("当前已是最新版本");
                    } else {
                        updateDialogNew = new UpdateDialogNew(this);
                        updateDialogNew.setData(versionUpdate);
                        // An If_forced_update value of 1 makes the dialog a forced update; any
                        // other value makes it optional.
                        if (versionUpdate.getIf_forced_update() == 1) {
                            updateDialogNew.isForceUpdate(true);
                        } else {
                            updateDialogNew.isForceUpdate(false);
                        }
                        updateDialogNew.setApkUrl(versionUpdate.getApk_url());
                        updateDialogNew.showDialog();
                    }
                }

                break;
            case R.id.relativeLayout_secret:
                intent.setClass(SetActivity.this, AgreementActivity.class);
                bundle.putString("url", "https://www.shareapp.example/v3/index/userAgreement");
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.relativeLayout_userRating:
                goToMarket(SetActivity.this);
                break;
            case R.id.relativeLayout_bind_phone_set: // 绑定手机号
                if (App.loginSmsBean != null) {
                    VerificationDialog verificationDialog = new VerificationDialog(SetActivity.this);
                    // With no bound number (null, empty or "0"), the dialog opens with
                    // setDismissNotHint. With a number, it opens only when the nickname differs
                    // from that number, and nothing happens when the two match.
                    if (App.loginSmsBean.getMobile() == null || App.loginSmsBean.getMobile().equals("")
                            || App
                            .loginSmsBean.getMobile().equals("0")) {
                        verificationDialog.show();
                        verificationDialog.setDismissNotHint();
                    } else {
                        if (!App.loginSmsBean.getNickname().equals(App.loginSmsBean.getMobile())) {
                            verificationDialog.show();
                            verificationDialog.setNotHintDismiss(true);
                        }
                    }
                } else {
                    ToastUtil.show("当前未登录");
                }
                break;
            case R.id.relativeLayout_priacy:
                intent.setClass(this, AgreementActivity.class);
                bundle.putString("url", "https://www.shareapp.example/v3/index/privacyPolicy");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);


                break;
        }
    }

    // 跳转应用市场评分
    public void goToMarket(Context context) {
        try {
            // Opens the store page for this app's own package through a market: URI, with NEW_TASK
            // added to the intent.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // startActivity throws when nothing handles market: URIs, so that case lands here and
            // shows a toast instead of ending the activity.
            ToastUtil.show("当前没有安装应用市场");
            e.printStackTrace();
        }
    }

    // 清理缓存
    private void clearAppCache() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Deletes the chosen cache directory plus the unZip and download folders under the
                // app's files directory, then sends message 2.
                FileUtil.deleteFile(cacheDir);
                String filesRootPath = getFilesDir().getAbsolutePath();
                FileUtil.deleteFile(new File(filesRootPath + "/unZip"));
                FileUtil.deleteFile(new File(filesRootPath + "/download"));
                handler.sendEmptyMessage(2);
            }
        }.start();

    }

    // 计算缓存大小
    private void caculateCacheSize() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Picks the directory with the same mounted-storage rule as obtainData, measures
                // it with FileUtil and formats the byte count with Formatter.formatFileSize before
                // handing it to the handler as message 1.
                String currentSDCardStatus = Environment.getExternalStorageState();
                File currentDir = Environment.MEDIA_MOUNTED.equals
                        (currentSDCardStatus) ? getContext().getExternalCacheDir() :
                        getContext().getCacheDir();
                long totalSize = FileUtil.calculateFileSize(currentDir);
                String size = Formatter.formatFileSize(getContext(), totalSize);
                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message message = Message.obtain();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("size", size);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops getMsg from running after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(String string) {
        // "loginOut" may come from this screen's own onSuccess or from another screen; the null
        // check skips the button when it is no longer bound.
        if (string.equals("loginOut")) {
            if (button_exit_set != null) {
                button_exit_set.setVisibility(View.GONE);
            }
        } else if (string.equals("updatePhoneNum")) {
            // Applies the same masking as obtainData to the updated number, so "12345678901"
            // becomes "123****8901".
            String stringMobile = App.loginSmsBean.getMobile().substring(0, 3) + "****" + App
                    .loginSmsBean.getMobile().substring(7, App.loginSmsBean.getMobile().length());
            textView_phone_set.setText(stringMobile);
        }
    }
}
