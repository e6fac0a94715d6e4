/*
 * Runs the app's three-tab home screen: a RadioGroup picks which of three fragments is visible in
 * the ll_fragment container, and tabs are swapped by hide/show so each fragment keeps its state
 * once added. On start it registers on the EventBus, asks the presenter for the font list and the
 * video-engine license, and opens the tab named by the "flag" extra. onSuccess rebuilds App.fonts
 * or initializes License from those results. Runtime permissions and the third-party SDKs are set
 * up only when a "request_permission" string event arrives. The back key must be pressed twice
 * within two seconds to finish.
 */
package com.selnetec.chuangyingdiy.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.FontsBean;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.VeLicenseBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.PermissionUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.view.dialog.UserPrivacyDialog;
import com.selnetec.chuangyingdiy.view.fragment.IndexFragment6;
import com.selnetec.chuangyingdiy.view.fragment.MineFragment2;
import com.selnetec.chuangyingdiy.view.fragment.TemplateManagerFragment;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shixing.sxvideoengine.License;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.ll_fragment)
    LinearLayout ll;
    /**
     * Order matters: 0 is IndexFragment6, 1 TemplateManagerFragment, 2 MineFragment2. RadioGroup
     * child i selects entry i, and onActivityResult casts entry 2.
     */
    private List<Fragment> list_fragment;
    private PosterPresenter posterPresenter;
    /**
     * Checked in disMissDialog; the outcome arrives through permissionsResult.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private UserPrivacyDialog userPrivacyDialog;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);

    }


    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionUtils can match the request and call back into permissionsResult.
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    /**
     * Position of the fragment now shown. selectIndexFragment hides this entry before showing the
     * next, so it must point at a fragment already added.
     */
    private int currentIndex = 0;
    /**
     * A grant does nothing; a denial only shows a toast.
     */
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };
    @Override
    protected void obtainData() {
        // Paired with the unregister in onDestroy; needed for disMissDialog to receive events.
        EventBus.getDefault().register(this);
        getWindow().setBackgroundDrawable(null);//去背景
        setStatusBarColor(Color.parseColor("#ffe74e"), 0);
        posterPresenter = new PosterPresenter(MainActivity.this);
        // Request codes 2 and 3 reach the presenter through onRequestData.
        requestTask(2);//请求更新字体
        requestTask(3);//请求sdk授权id
        // Must run before selectIndexFragment, which reads list_fragment and currentIndex.
        initFragments();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // getInt yields 0 when the key is absent; the value must be 0 to 2, or
            // list_fragment.get throws.
            flag = bundle.getInt("flag");
            selectIndexFragment(flag);
            RadioButton rb_index = (RadioButton) rg.getChildAt(flag);
            rb_index.setChecked(true);
        }else {
            selectIndexFragment(0);
            RadioButton rb_index = (RadioButton) rg.getChildAt(0);
            rb_index.setChecked(true);

        }
        // The privacy dialog is shown only while this stored flag is true.
        if (SPUtils.getElem2sp(this,"user_privacy_key")){
            userPrivacyDialog = new UserPrivacyDialog(this);
            userPrivacyDialog.showDialog();
        }
    }
    /**
     * Example: after initFragments currentIndex is 1; selecting 2 hides the template fragment,
     * adds MineFragment2 since it is not yet added, shows it, commits and sets currentIndex to 2.
     * commit is asynchronous, so the change lands on a later main-loop pass.
     */
    private void selectIndexFragment(int i) {
        Fragment targetFragment = list_fragment.get(i);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(list_fragment.get(currentIndex));
        if (targetFragment.isAdded()) {
            ft.show(targetFragment);
        } else {
            ft.add(R.id.ll_fragment, targetFragment).show(targetFragment);
        }
        ft.commit();
        currentIndex = i;
    }

    private int flag;
    /**
     * Only TemplateManagerFragment is added up front. currentIndex is set to 1 so the first
     * selectIndexFragment hides it. The other two are added the first time their tab is chosen.
     */
    private void initFragments() {
        //初始化碎片
        list_fragment = new ArrayList<>();
        IndexFragment6 indexFragment = new IndexFragment6();
        list_fragment.add(indexFragment);
        TemplateManagerFragment templateManagerFragment = new TemplateManagerFragment();
        list_fragment.add(templateManagerFragment);
        MineFragment2 mineFragment2 = new MineFragment2();
        list_fragment.add(mineFragment2);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.ll_fragment,templateManagerFragment);
        ft.commit();
        currentIndex = 1;
    }

    @Override
    protected void initEvent() {
        // The checked view id is mapped to its child position by scanning the group; the first
        // match wins and the scan stops.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                int childCount = radioGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = radioGroup.getChildAt(i);
                    if (childAt.getId() == id) {
                        selectIndexFragment(i);
                        // Tab 1 logs an analytics event and uses a white status bar; the other
                        // tabs restore yellow.
                        if (i == 1) {
                            MobclickAgent.onEvent(getContext(),"templateCenterClick");//点击了模板后台中心界面
                            int color = getResourceColor(R.color.color_ffffff);
                            setStatusBarColor(color, 0);
                        } else {
                            int color = getResourceColor(R.color.color_ffe74e);
                            setStatusBarColor(color, 0);
                        if (i==2){
                            // disMissDialog also receives this string but ignores it, since it
                            // acts only on "request_permission".
                            EventBus.getDefault().post("update");
                        }
                        }
                        return;
                    }
                }
            }
        });
        // These creators are static defaults, so they apply to every SmartRefreshLayout built
        // afterwards in the process, not only in this screen.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                Resources resources = context.getResources();
                Drawable drawableAnim = resources.getDrawable(R.drawable.anim_load);
                Drawable drawablefirst = resources.getDrawable(R.mipmap.page_refresh_1);
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setArrowDrawable(drawablefirst);
                footer.setProgressDrawable(drawableAnim);
                return footer;
            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                Resources resources = context.getResources();
                Drawable drawableAnim = resources.getDrawable(R.drawable.anim_load);
                Drawable drawablefirst = resources.getDrawable(R.mipmap.page_refresh_1);
                ClassicsHeader header = new ClassicsHeader(context);
                header.setArrowDrawable(drawablefirst);
                // Hides the last-refresh time text in the header.
                header.setEnableLastTime(false);
                header.setProgressDrawable(drawableAnim);
                return header;
            }
        });
    }

    @Override
    public void onRequestData(int requestCode, String... otherParams) {
        // Only codes 2 and 3 are handled; any other code is ignored.
        switch (requestCode) {
            case 2:
                // Sends the update_time saved by a previous onSuccess, so each run passes the
                // timestamp stored last time, or the default when none is stored.
                posterPresenter.getNewFonts(1, 1, 1, 500, SPUtils.getLong2sp(this, "updateTime"));//获取最新字体
                break;
            case 3:
                // Passes code 3 through so the result reaches the requestCode==3 branch of
                // onSuccess.
                posterPresenter.getVeLicense(requestCode,4);//获取sdk授权id
                break;
        }
    }



    @Override
    public void onSuccess(int requestCode, Object resultBean, int otherCode) {
        super.onSuccess(requestCode, resultBean, otherCode);
        // A FontsBean result only refreshes the stored timestamp.
        if (resultBean instanceof FontsBean){
            //获取更新字体时间
            long updateTime = ((FontsBean)resultBean).getUpdate_time();
            SPUtils.saveLong2sp(this,updateTime,"updateTime");

        }else if (resultBean instanceof FontsNewBean){
            FontsNewBean newBean = (FontsNewBean) resultBean;
            // The shared list is rebuilt from scratch on every FontsNewBean result.
            App.fonts.clear();
            long updateTime = newBean.getUpdate_time();
            SPUtils.saveLong2sp(this,updateTime,"updateTime");
            //添加免费和商用分类的假数据
            FontsNewBean.ListBean.FontlistBean free = new FontsNewBean.ListBean.FontlistBean();
            free.setCatid(0);
            free.setTitle("免费字体");
            App.fonts.add(free);
            for (int i = 0; i < newBean.getList().size(); i++) {
                FontsNewBean.ListBean listBean = newBean.getList().get(i);
                for (int j = 0; j < listBean.getFontlist().size(); j++) {
                    FontsNewBean.ListBean.FontlistBean bean = listBean.getFontlist().get(j);
                    String name = bean.getName();
                    // Fonts with a null name or a name containing "SourceHan" are left out.
                    if (name!=null&&!name.contains("SourceHan")){
                        App.fonts.add(bean);
                    }
                }
                // The commercial header goes in once, right after the first category's fonts.
                if (i==0){
                    FontsNewBean.ListBean.FontlistBean commercial = new FontsNewBean.ListBean.FontlistBean();
                    commercial.setCatid(1);
                    commercial.setTitle("商用字体");
                    App.fonts.add(commercial);
                }

            }
        }
        // Chosen by request code, not by type. The result must be a RequestResultBean whose data
        // is a VeLicenseBean, or the casts throw.
        if (requestCode==3){
            RequestResultBean result = (RequestResultBean) resultBean;
            VeLicenseBean veLicenseBean = (VeLicenseBean) result.getData();
            String license = veLicenseBean.getLicense();
            License.init(license);

        }

    }

    @Override
    public void onError(int requestCode, int errorCode, String msg, int otherCode) {
        super.onError(requestCode, errorCode, msg, otherCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and never reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press. Starting at 0 makes the first press always show the toast.
     */
    private long clickTime = 0;

    private void exit() {
        // Example: a press at t shows the toast and stores t. A press at t+1500 finishes. A press
        // at t+2500 instead shows the toast again and restarts the window.
        if (System.currentTimeMillis() - clickTime > 2000) {
            SmartToast.showText("再次点击退出");
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK refreshes the Mine tab, found by its fixed index 2.
        if (requestCode==1&&resultCode == Activity.RESULT_OK){
        ((MineFragment2)list_fragment.get(2)).updateData();
        }
    }
    /**
     * Receives every String posted on the default EventBus, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(String s) {
        if (s.equalsIgnoreCase("request_permission")) {
            PermissionUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
            // initSDK runs right after the check call returns, not from permissionsResult, so it
            // does not depend on the grant.
            initSDK();
        }
    }

    /**
     * Sets up sharing, Umeng analytics and push, the TikTok open API and AppLog. The share
     * platform keys are set before UMShareAPI.get, and the Umeng channel is read from manifest
     * meta-data.
     */
    private void initSDK() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.selnetec.chuangyingdiy.fileProvider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.selnetec.chuangyingdiy.fileProvider");
        Tencent.setIsPermissionGranted(true);
        UMShareAPI.get(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getChannel(this,"UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        //设置日志开关,打开可以看到日志
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        TikTokOpenConfig config = new TikTokOpenConfig("YOUR_TIKTOK_CLIENT_KEY");
        TikTokOpenApiFactory.init(config);

        //日志初始化
        final InitConfig initConfig = new InitConfig("YOUR_APPLOG_APP_ID", "toutiao");
        // All InitConfig setters must run before AppLog.init, which consumes the config.
        initConfig.setUriConfig(0);
        initConfig.setAppName("chuanyingji01");//    设置应用的名称，在invoke init之前调用。
        initConfig.setEnablePlay(true);//开启视频多媒体格式监测
        initConfig.setAbEnable(true);//开启A/B测试
        initConfig.setAutoStart(true);
        AppLog.init(this, initConfig);


        // The push registration outcome is only logged, either the device token or the error code
        // and description.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i("deviceToken"  , deviceToken);
            }
            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e("deviceToken",errCode + "===" + errDesc);
            }
        });
    }

    /**
     * 获取渠道名
     *
     * @param ctx 此处习惯性的设置为activity，实际上context就可以
     * @param key meta-data的键
     * @return 如果包名未找到，那么返回值为空字符串
     */
    private String getChannel(Context ctx,String key) {
        try {
            //注意此处为ApplicationInfo 而不是 ActivityInfo,因为友盟设置的meta-data是在application标签中，而不是某activity标签中，所以用ApplicationInfo
            ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is missing, so callers can get null as
            // well as "".
            return applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

    }
}
