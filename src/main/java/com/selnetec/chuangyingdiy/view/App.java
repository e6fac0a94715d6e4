/*
 * Application subclass that sets up process-wide state at start: it stores the application
 * context, initializes routing, the analytics, share and push SDKs and the xUtils library, creates
 * the storage directories the app writes to, and restores the saved login object. onCreate fixes
 * the order: the ActivityManager and context are stored before initSDK, because the SDK setup and
 * the push click handler read them. A push notification click flows through the click handler to
 * handleData, which maps the pushed jump and data types to an activity and its Bundle extras, or
 * hands effect types to skipToEffect. Static path strings, the shared video cache builder and a
 * few utilities are used by the rest of the app.
 */
package com.selnetec.chuangyingdiy.view;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.ui.SourceMaterialActivity;
import com.selnetec.chuangyingdiy.model.bean.FontsData;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.specialeffect.activity.SpecialEffectActivity;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.StringUtils;
import com.selnetec.chuangyingdiy.view.activity.AgreementActivity;
import com.selnetec.chuangyingdiy.view.activity.ChangeCommonMusicActivity;
import com.selnetec.chuangyingdiy.view.activity.ChangeMusicActivity;
import com.selnetec.chuangyingdiy.view.activity.ChangeMusicForLocalRender;
import com.selnetec.chuangyingdiy.view.activity.ChangeNewH5MusicActivity;
import com.selnetec.chuangyingdiy.view.activity.CreateActivity;
import com.selnetec.chuangyingdiy.view.activity.CreateMvActivity;
import com.selnetec.chuangyingdiy.view.activity.CreateNewH5Activity;
import com.selnetec.chuangyingdiy.view.activity.GalleryMvActivity;
import com.selnetec.chuangyingdiy.view.activity.LocalVideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.LocalVideoPreviewActivity;
import com.selnetec.chuangyingdiy.view.activity.NewH5EditActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterMakeActivity;
import com.selnetec.chuangyingdiy.view.activity.SearchActivity;
import com.selnetec.chuangyingdiy.view.activity.SubjectActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoPreviewActivity;
import com.cykjlibrary.ChuangYingApplication;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.danikula.videocache.HttpProxyCacheServer;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;

import org.xutils.x;

public class App extends ChuangYingApplication {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String generate;
    /**
     * A SynchronousQueue holds no elements: each put blocks until another thread takes, so it
     * passes one string directly from one thread to another.
     */
    public static SynchronousQueue<String> transferHandoff = new SynchronousQueue<>();
    /**
     * Restored in onCreate from shared preferences under the key userBean.
     */
    public static LoginSmsBean loginSmsBean = null;
    public static FontsData fontsData = new FontsData();
    public static List<FontsNewBean.ListBean.FontlistBean> fonts = new ArrayList<FontsNewBean.ListBean.FontlistBean>();
    private static Context appContext;
    /**
     * Resolves to the external storage root when its state is mounted, otherwise to the fixed
     * fallback path; the directory strings below are built on it and end in a slash so file names
     * can be appended directly.
     */
    public static final String SAVE_PIC_PATH =
            Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
                    ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    public static final String REAL_PIC_PATH = SAVE_PIC_PATH + "/chuanyingdiy/";//根路径
    public static String cacheDir = REAL_PIC_PATH + "cache/"; //根目录下图片目录
    public static String cropDir = REAL_PIC_PATH + "crop/";//根目录下裁剪后图片目录
    public static String videoDir = REAL_PIC_PATH + "video/";// 视频目录
    public static String imageDir = REAL_PIC_PATH + "image/";// 图片目录
    public static String apkDir = REAL_PIC_PATH + "apk/";// 应用目录
    public static String clipVideoDir = REAL_PIC_PATH + "clipvideo/";//临时剪辑目录
    public static String cropVideoDir = REAL_PIC_PATH + "cropvideo/";//裁剪后的视频目录
    public static String MEDIADIR = SAVE_PIC_PATH + "/DCIM/Camera/";// 媒体文件目录
    /**
     * Built from the external storage directory directly, without the mounted check that
     * SAVE_PIC_PATH uses.
     */
    public static String saveDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Download/chuanyingdiy/";//视频下载地址
    public static String videoCatchDir = REAL_PIC_PATH + "videoCatch/";//视频缓存地址
    public static String musicDir = REAL_PIC_PATH+"music/";//音乐下载地址
    public static String fontDir = REAL_PIC_PATH+"fonts/";//字体下载地址
    public static String filterDir = REAL_PIC_PATH+"filter/";//滤镜资源存放地址
    public static String videoThumbDir = REAL_PIC_PATH+"videoThumbNail/";//视频缩略图目录
    public static String stickerDir = REAL_PIC_PATH+"sticker/";//贴纸下载目录
    public static String stickerAlbumDir = REAL_PIC_PATH+"stickerAlbum/";//相册贴纸下载目录
    /**
     * Read by isActivityTop; it is assigned first in onCreate, so it is set before initSDK
     * registers the push click handler that calls isActivityTop.
     */
    private ActivityManager manager;
    /**
     * Created lazily by getBuilder and then shared for the life of the process.
     */
    private static HttpProxyCacheServer.Builder httpProxyCacheBuilder;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Must be set before initSDK, which passes getAppContext() and appContext into the share,
        // analytics and push setup.
        appContext = getApplicationContext();
        ARouter.init(this);
        initSDK();
        initDir();
        // Restores the last saved login object; whatever was stored under userBean is cast to
        // LoginSmsBean.
        loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getAppContext(), "userBean");
        x.Ext.init(App.getInstance());
        x.Ext.setDebug(false);
        // Replacing the default handler means uncaught exceptions on any thread reach
        // restartHandler instead of the platform's crash handling; the failing thread still ends.
        Thread.setDefaultUncaughtExceptionHandler(restartHandler); // 设置全局未捕获异常处理
    }



    // 未捕获的异常只打印堆栈
    public Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
        }
    };

    /*
     *初始化sdk
     */
    private void initSDK() {
        // preInit runs on every start, with the channel read from the manifest meta-data via
        // getChannel.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getChannel(this, "UMENG_CHANNEL"));
        boolean user_privacy = SPUtils.getElem2sp(this, "user_privacy_key");
        // When the stored privacy flag reads true, setup stops here, so share platforms, full
        // analytics init, the TikTok and AppLog SDKs, push registration and the click handler are
        // all skipped for this process.
        if (user_privacy) {
            return;
        }
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.selnetec.chuangyingdiy.fileProvider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.selnetec.chuangyingdiy.fileProvider");
        //以下为 QQ 正常授权和启动
        Tencent.setIsPermissionGranted(true);
        UMShareAPI.get(App.getAppContext());
        // Full initialization repeats the app key and channel given to preInit and adds the push
        // secret.
        UMConfigure.init(appContext, "YOUR_UMENG_APP_KEY",
                getChannel(this, "UMENG_CHANNEL"),
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        TikTokOpenConfig config = new TikTokOpenConfig("YOUR_TIKTOK_CLIENT_KEY");
        TikTokOpenApiFactory.init(config);

        InitConfig appLogConfig = new InitConfig("YOUR_APPLOG_APP_ID", "toutiao");
        appLogConfig.setUriConfig(0);
        appLogConfig.setAppName("chuanyingji01");
        appLogConfig.setEnablePlay(true);
        appLogConfig.setAbEnable(true);
        appLogConfig.setAutoStart(true);
        AppLog.init(this, appLogConfig);
        PushAgent mPushAgent = PushAgent.getInstance(getAppContext());
        //开启推送服务
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i("deviceToken", deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e("deviceToken", errCode + "===" + errDesc);
            }
        });
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                // The superclass call brings the app forward first; the checks below then decide
                // whether to navigate any further.
                super.launchApp(context, msg);
                // If any of these editing or music-change screens is on top, a toast is shown and
                // the pushed target is not opened, so the current edit stays in front.
                if (isActivityTop(CreateActivity.class)
                        || isActivityTop(VideoEditActivity.class)
                        || isActivityTop(NewH5EditActivity.class)
                        || isActivityTop(CreateNewH5Activity.class)
                        || isActivityTop(GalleryMvActivity.class)
                        || isActivityTop(CreateMvActivity.class)
                        || isActivityTop(LocalVideoEditActivity.class)
                        || isActivityTop(LocalVideoPreviewActivity.class)
                        || isActivityTop(ChangeMusicForLocalRender.class)
                        || isActivityTop(ChangeMusicActivity.class)
                        || isActivityTop(ChangeNewH5MusicActivity.class)
                        || isActivityTop(ChangeCommonMusicActivity.class)
                ) {
                    ToastUtil.show(R.string.current_edit);
                } else {
                    // Keys missing from the push extras come back null; a null jump_type or
                    // data_type fails parsing in handleData, and the click then does nothing more.
                    Map<String, String> extra = msg.extra;
                    String jump_type = extra.get("jump_type");
                    String data_type = extra.get("data_type");
                    String link_or_id = extra.get("link_or_id");      //链接、关键字或id(根据jump_type判断)
                    String descriptions = extra.get("descriptions");
                    String title = msg.title;
                    handleData(jump_type, data_type, link_or_id, title, descriptions);
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    private void initDir() {
        // Each create method makes its directory only when absent; mkdirs also creates
        // REAL_PIC_PATH itself, which createStickerAlbum depends on because it calls mkdir and
        // needs the parent to exist already.
        createCropImageCache();
        createFilterImageCache();
        createDownloadImageDir();
        createDownloadApkDir();// apk下载目录
        createCacheImageDir();// 图片缓存目录
        createVideoThumbDir();//视频缩略图目录
        createFontDir();//字体下载目录
        createMusicDir();
        createSticker();
        createStickerAlbum();
        // The generate directory lives in internal app storage, not under REAL_PIC_PATH; the
        // generate field keeps its path with a trailing slash.
        FileUtil.generateDirectory(App.this.getFilesDir(), "generate");
        generate=getFilesDir() + "/generate/";
        createClipVideoDir();
        createCropVideoDir();
        createDir();
    }

    private void createDir() {
        // This is the same path as MEDIADIR.
        FileUtil.generateDirectory(SAVE_PIC_PATH +"/DCIM/","Camera");//创建相机目录 视频导出
    }

    /**
     * Maps pushed values to a target screen: both types must parse as integers, effect types go to
     * skipToEffect, and otherwise jumpType picks the activity while dataType refines template and
     * tag choices. Example: jump_type "4", data_type "5", link_or_id "123" opens
     * VideoPreviewActivity with id 123, type 2 and template_type 3.
     */
    private void handleData(String jump_type, String data_type, String link_or_id, String title, String descriptions) {
        int jumpType;
        int dataType;
        try {
            jumpType = Integer.parseInt(jump_type);//跳转类型 1=h5链接,2=内部搜索结果,3=话题链接 4=模板id 5、6=模板标签
            dataType = Integer.parseInt(data_type);//数据类型，6及以上为特效
        } catch (NumberFormatException e) {
            return;
        }
        // Data types 6 and above are routed by dataType alone, whatever the jump type is.
        if (dataType >= 6) {
            skipToEffect(dataType);
            return;
        }
        Intent intent = new Intent();
        // Starting an activity from the Application context rather than from an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        switch (jumpType) {
            case 1:
                intent.setClass(this, AgreementActivity.class);
                // The web page case passes the link as url and the push title as the page title.
                bundle.putString("url", link_or_id);
                bundle.putString("title", title);
                break;
            case 2:
                intent.setClass(this, SearchActivity.class);
                bundle.putString("keyword", link_or_id);
                break;
            case 3:
                intent.setClass(this, SubjectActivity.class);
                bundle.putString("name", title);
                bundle.putString("link", link_or_id);
                break;
            //4是模板id 根据数据类型打开对应的模板页面
            case 4:
                // Only data types 1, 2, 4 and 5 pick a screen here; any other value leaves the
                // intent without a component, so nothing opens.
                if (dataType == 1) {
                    intent.setClass(this, PosterMakeActivity.class);
                    // The float returned by stringToFloat is cast to int, which drops any
                    // fractional part.
                    bundle.putInt("id", (int) StringUtils.stringToFloat(link_or_id));
                } else if (dataType == 2) {
                    intent.setClass(this, VideoPreviewActivity.class);
                    bundle.putInt("id", (int) StringUtils.stringToFloat(link_or_id));
                    bundle.putInt("type", 2);
                    bundle.putInt("template_type", 2);
                } else if (dataType == 4) {
                    intent.setClass(this, VideoPreviewActivity.class);
                    bundle.putInt("id", (int) StringUtils.stringToFloat(link_or_id));
                    bundle.putInt("type", 4);
                } else if (dataType == 5) {
                    intent.setClass(this, VideoPreviewActivity.class);
                    bundle.putInt("id", (int) StringUtils.stringToFloat(link_or_id));
                    bundle.putInt("type", 2);
                    bundle.putInt("template_type", 3);
                }
                break;
            case 5:
            case 6:
                intent.setClass(this, SearchActivity.class);
                // For tag searches the tag text goes under name rather than keyword, tag_type
                // carries dataType, and only jump type 6 adds the descriptions text.
                bundle.putString("name", link_or_id);
                bundle.putInt("tag_type", dataType);
                if (jumpType == 6)
                    bundle.putString("descriptions", descriptions);
                break;
            default:
                break;
        }
        // Unknown jump types and unmatched data types leave no component set; returning here
        // avoids starting an intent that has no target.
        if (intent.getComponent() == null) {
            return;
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Effect types 6, 7 and 8 open SpecialEffectActivity at position dataType minus 6, so 7 gives
     * position 1; type 9 opens SourceMaterialActivity with an empty Bundle; 10 and above open
     * nothing.
     */
    private void skipToEffect(int dataType) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        if (dataType == 6) {
            intent.setClass(this, SpecialEffectActivity.class);
            bundle.putInt("position", 0);
        } else if (dataType == 7) {
            intent.setClass(this, SpecialEffectActivity.class);
            bundle.putInt("position", 1);
        } else if (dataType == 8) {
            intent.setClass(this, SpecialEffectActivity.class);
            bundle.putInt("position", 2);
        } else if (dataType == 9) {
            intent.setClass(this, SourceMaterialActivity.class);

        }
        // Only the values 6 to 9 set a component; any other value returns here without starting
        // anything.
        if (intent.getComponent() == null) {
            return;
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Compares the fully qualified class name of the top activity in the single most recent task.
     * With no task running, no activity is on top.
     */
    private boolean isActivityTop(Class activity) {
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        if (runningTasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        ComponentName cn = runningTaskInfo.topActivity;
        String currentActivityName = cn.getClassName();
        return currentActivityName.equals(activity.getName());

    }

    private void createCropVideoDir() {
        File file = new File(cropVideoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    /**
     * 创建临时剪辑目录
     */
    private void createClipVideoDir() {
        File file = new File(clipVideoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    /**
     * 创建字体目录
     */
    private void createFontDir() {
        File file = new File(fontDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    /**
     * 创建音乐目录
     */
    private void createMusicDir() {
        File file = new File(musicDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 创建贴纸目录
     */
    private void createSticker() {
        File file = new File(stickerDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 创建相册贴纸目录
     */
    private void createStickerAlbum() {
        File file = new File(stickerAlbumDir);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private void createVideoThumbDir() {
        File file = new File(videoThumbDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void createCacheImageDir() {
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void createDownloadApkDir() {
        File file = new File(apkDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void createDownloadImageDir() {
        File file = new File(imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    // 创建裁剪后图片缓存目录
    private void createCropImageCache() {
        File file = new File(cropDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    // 创建滤镜资源目录
    private void createFilterImageCache() {
        File file = new File(filterDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Returns the same builder on every call; the context passed on the first call is the one
     * kept, and later contexts are ignored.
     */
    public static HttpProxyCacheServer.Builder getBuilder(Context context) {
        if (httpProxyCacheBuilder == null) {
            httpProxyCacheBuilder = new HttpProxyCacheServer.Builder(context);
        }
        return httpProxyCacheBuilder;
    }


    /**
     * size is compared against powers of 1024 and divided with integer division, so the result is
     * truncated to a whole unit: 1536 gives "1kb" and 5000000 gives "4mb" rather than 4.77.
     */
    public static String kbToMb(long size) {
        if (size < 1024) {
            return size + "b";
        } else if (size < 1048576) {
            return size / 1024 + "kb";
        } else if (size < 1073741824) {
            return size / 1024 / 1024 + "mb";
        } else {
            return size / 1024 / 1024 / 1024 + "gb";
        }
    }


    //获取本APP版本号
    public static String getVerName(Context context) {
        String verName = "";
        try {
            // Looks up the package named by context through appContext's package manager; the
            // empty string set above is returned if the package is not found.
            verName = appContext.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the startup code.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 获取当前的渠道标识，定义在AndroidManifest文件
     *
     * @param context         上下文
     * @param metaDataKey     AndroidManifest中的配置key
     */
    private String getChannel(Context context, String metaDataKey) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns the string stored under metaDataKey in the application's manifest meta-data,
            // or null when the Bundle has no such key; a failed package lookup yields an empty
            // string instead.
            return appInfo.metaData.getString(metaDataKey);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

}
