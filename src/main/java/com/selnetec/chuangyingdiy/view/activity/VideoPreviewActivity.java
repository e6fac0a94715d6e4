/*
 * Shows a server-side preview of one video template and sends the user on to the matching editor.
 * The intent extras `type` and `template_type` pick which request code `onRequestData` sends. Each
 * response returns to `onSuccess` under the same code, which fills the player and the info row.
 * The make button then takes one of several paths. VIP templates first refresh the user (17).
 * Local and VE templates fetch zip info (15), unzip in the background, load edit data (16) and
 * download fonts. H5 templates (6) build thumbnails on a worker thread and return through
 * `handler`. MV templates request 8. Font downloads report to `onFinished`, which counts them in
 * `countNum` before navigating.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.callback.ZipDownloadCallback;
import com.selnetec.chuangyingdiy.model.bean.CreateMvBean;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean1;
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.VideoPreviewBean;
import com.selnetec.chuangyingdiy.model.bean.ZipModelBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.ButtonFastClickUtils;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.DownloadFontsUtils;
import com.selnetec.chuangyingdiy.utils.ExecutorsUtils;
import com.selnetec.chuangyingdiy.utils.ImageCompressUtil;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SaveBitmapUtils;
import com.selnetec.chuangyingdiy.utils.ToastUtils;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.dialog.MaterialPrepareDialog;
import com.selnetec.chuangyingdiy.view.dialog.WifiDialog;
import com.selnetec.chuangyingdiy.view.ve.OnVeTemplateCallBack;
import com.selnetec.chuangyingdiy.view.ve.TemplateEditActivity;
import com.selnetec.chuangyingdiy.view.ve.VeFontUtil;
import com.selnetec.chuangyingdiy.view.ve.VeTemplatePresenter;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.danikula.videocache.file.FileNameGenerator;
import com.google.gson.Gson;
import com.shixing.sxve.ui.model.SingletonTemplateModel;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 视频预览页
 */
public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener, OnDismissListener, XDownLoadCallBack,
        ZipDownloadCallback {
    /**
     * Request code for the Matisse multi-image picker opened for VE templates; `onActivityResult`
     * matches on it to start the template editor.
     */
    private static final int REQUEST_MULTI_IMAGE = 12;
    /**
     * Preview player; `setScreenSize` resizes it to the template's aspect before a URL is set on
     * it.
     */
    @BindView(R.id.videocontroller1)
    JiaoZiPlayer jcVideoPlayer;
    @BindView(R.id.button_makeNow_preview)
    Button button_makeNow_preview;
    @BindView(R.id.imageView_back_set)
    ImageView imageView_back_preview;
    @BindView(R.id.imageView_vip_preview)
    ImageView imageView_vip_preview;
    @BindView(R.id.imageView_collect)
    ImageView imageView_collect;
    /**
     * Charge-rule popup image, hidden again by `dismissImageView_charge_rule` after every handled
     * click.
     */
    @BindView(R.id.imageView_charge_rule)
    ImageView imageView_charge_rule;
    @BindView(R.id.textView_set_set)
    TextView textView_set_videopreview;
    @BindView(R.id.textView_canimage)
    TextView textView_canimage;
    @BindView(R.id.textView_cantext)
    TextView textView_cantext;
    @BindView(R.id.textView_play_num)
    TextView textView_play_num;
    @BindView(R.id.textView_price_type)
    TextView textView_price_type;
    @BindView(R.id.textView_play_time)
    TextView textView_play_time;
    @BindView(R.id.textView_play_screendetail)
    TextView textView_play_screendetail;
    @BindView(R.id.imageView_screendetail)
    ImageView imageView_screendetail;
    @BindView(R.id.relativeLayout_detail)
    RelativeLayout relativeLayout_detail;
    @BindView(R.id.relativeLayout_video)
    RelativeLayout relativeLayout_video;
    /**
     * Placeholder shown until a preview response arrives, then hidden when the player is made
     * visible.
     */
    @BindView(R.id.imageView_empty)
    ImageView imageView_empty;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.relativelayout_videopreview)
    RelativeLayout relativeLayout_video_preview;
    private PosterPresenter posterPresenter;
    /**
     * Last preview response (codes 1, 5, 7 or 14); the click handler and navigation read it, so
     * they depend on a response having arrived.
     */
    private VideoPreviewBean videoPreviewBean;
    private String url;
    private MaterialPrepareDialog materialPrepareDialog;
    private LocalVideoEditBean localVideoEditBean;
    /**
     * Template id from the intent extras, sent with most requests and forwarded to editors.
     */
    private int id;
    private ZipModelBean zipModelBean;
    private int screenType;
    /**
     * Unzip folder reported by the zip callback; used as `unZipPath` and to look up VE fonts, so
     * it must be set before `searchFont` runs for VE templates.
     */
    private String path;
    /**
     * Count passed to editors: images plus videos for codes 1 and 14, images only for code 5.
     */
    private int imageCount;
    //判断是否登陆
    private boolean isLogin = true;
    private AlertView mAlertView;
    /**
     * Preview list for server-local templates (code 14); its VIP flag decides the click path when
     * `template_type` is 3 or 5.
     */
    private VideoPreviewBean.ListBean listBean_local;
    /**
     * Resolution text from the intent, shown beside the screen icon except for code 14, which uses
     * the response's own value.
     */
    private String dpi;
    private LocalVideoPreviewPresenter localVideoPreviewPresenter;
    /**
     * Starts from the intent for the type-2 group and is overwritten by responses 1 and 14; it
     * chooses the editor and the font logic.
     */
    private int template_type;
    private static boolean isWifiPlay;
    private WifiDialog wifiDialog;
    /**
     * Copied from the preview response and forwarded to editors in the bundle.
     */
    private int is_contains_video;
    private String localUrl;
    /**
     * Loading dialog for H5 thumbnail work; the zip callbacks also dismiss it when set.
     */
    private LoadingDailog loadingDailog = null;
    /**
     * Single-thread executor for H5 thumbnail extraction, replaced on each run and shut down by
     * the handler and `onDestroy`.
     */
    private ExecutorService executorService = null;
    /**
     * Fonts still to download for the normal (non-VE) path; null until `searchFont` or response 6
     * fills it.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;
    private String title;
    /**
     * Template category from the intent: 2, 117, 122, 5 and 6 share one route, 3 is H5, and 4 and
     * 110 are MV.
     */
    private int type;
    /**
     * Folder reported by the VE presenter callback, kept so `onActivityResult` can open the editor
     * after the picker returns.
     */
    private String keyFolder;

    /**
     * Maps each request code to one presenter call and passes `reqCode` along, so the answer lands
     * in `onSuccess` under the same code. Codes 2, 4, 6, 15, 16 and 17 read `App.loginSmsBean`, so
     * they need a logged-in user.
     */
    @Override
    public void onRequestData(int reqCode, String... strings) {
        // Fresh map on every call; only codes 3 and 4 fill it.
        HashMap<String, String> params = new HashMap<>();
        switch (reqCode) {
            case 1:
                posterPresenter.getVideoPreViewData(reqCode, 4, id, 2);
                break;
            case 2:
                posterPresenter.getUserIndexStatus(reqCode, 4, App.loginSmsBean.getAppkey(),
                        App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 3:
                params.put("userid", App.loginSmsBean.getUserid());
                params.put("id", id + "");
                // Types 110 and 4 send type 4; 122, 117, 2, 5 and 6 send type 2. For example, type
                // 117 becomes "2". Type 3 sends no type key at all.
                if (type == 110 || type == 4) {
                    params.put("type", "4");
                } else if (type == 122 || type == 117 || type == 2) {
                    params.put("type", "2");
                } else if (type == 5 || type == 6) {
                    params.put("type", "2");
                }
                // The answer is handled in `onSuccess` case 3, which sets the icon without a
                // toast.
                posterPresenter.judgeCollect(params, reqCode, 4);
                break;
            case 4:
                params.put("userid", App.loginSmsBean.getUserid());
                params.put("id", id + "");
                if (type == 110 || type == 4) {
                    params.put("type", "4");
                } else if (type == 122 || type == 117 || type == 2) {
                    params.put("type", "2");
                } else if (type == 5 || type == 6) {
                    params.put("type", "2");
                }
                // The answer is handled in `onSuccess` case 4, which sets the icon from the
                // returned `iscollect` and shows a toast.
                posterPresenter.collectWork(params, reqCode, 4);
                break;
            case 5:
                posterPresenter.getH5VideoPreviewData(id, reqCode, 4);
                break;
            case 6:
                posterPresenter.getH5VideoDetail(id, App.loginSmsBean.getUserid(), reqCode, 4);
                break;
            case 7:
                posterPresenter.getMvPreviewData(reqCode, 4, id + "");
                break;
            case 8:
                posterPresenter.createMvData(reqCode, 4, id + "");
                break;
            case 14://服务端本地视频预览
                posterPresenter.getLocalVideoPreVidewData(reqCode, 4, id + "");
                break;
            case 15://服务端压缩包下载
                posterPresenter.getZipSourceData(reqCode, 4, id + "", App.loginSmsBean.getUserid());
                break;
            case 16://服务端本地视频素材详情
                posterPresenter.getLocalVideoEditData(reqCode, 4, id + "", App.loginSmsBean.getUserid());
                break;
            case 17://服务端获取用户信息
                posterPresenter.getUserIndexStatus(reqCode, 4, App.loginSmsBean.getAppkey(),
                        App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            default:
                break;
        }
    }

    @Override
    protected void setContentLayout() {
        // Binding must run before any `@BindView` field is touched, since `obtainData` and
        // `initEvent` use them right after.
        setContentView(R.layout.cy_activity_videopreview);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        localVideoPreviewPresenter = new LocalVideoPreviewPresenter(this, this, this);
        // Registration lets `getMsg` receive string events; `onDestroy` unregisters it.
        EventBus.getDefault().register(this);

        //接口数据请求
        posterPresenter = new PosterPresenter(this);

        // Sizes the placeholder first so something fills the screen until the preview request
        // returns.
        setImageEmptySize();

        Intent intent = getIntent();
        // The intent must carry extras, or `getExtras()` here is null.
        id = intent.getExtras().getInt("id");
        title = intent.getExtras().getString("title");
        type = intent.getExtras().getInt("type");
        if (type == 2 || type == 117 || type == 122 || type == 5 || type == 6) {
            dpi = intent.getExtras().getString("dpi");
            template_type = intent.getExtras().getInt("template_type");
            // Server-local and VE templates use the local preview request (14); other templates in
            // this group use the standard one (1).
            if (template_type == 3 || template_type == 5) {//服务端本地视频
                requestTask(14);
            } else {
                requestTask(1);
            }
        } else if (type == 3) {
            screenType = intent.getExtras().getInt("screen_type");
            dpi = intent.getExtras().getString("dpi");
            // H5 templates load through request 5.
            requestTask(5);
        } else if (type == 4 || type == 110) {//MV类新版预览
            screenType = intent.getExtras().getInt("screen_type");
            dpi = intent.getExtras().getString("dpi");
            // MV templates load through request 7; types outside the three groups send no preview
            // request.
            requestTask(7);
        }

        //判断登陆
        if (App.loginSmsBean != null) {
            // Validates the stored session first; if it is still valid, `onSuccess` case 2 chains
            // to request 3 for the collect state.
            requestTask(2);
        } else {
            imageView_collect.setImageResource(R.mipmap.icon_collect3x);
        }
    }

    /**
     * Adds a hint icon at the right of the detail row that shows or hides the charge-rule image.
     */
    private void addRuleView() {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.mipmap.icon_hint3x);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(layoutParams);
        // This listener is replaced by the `setOnClickListener` below, so taps on the icon reach
        // only the toggle and never `onClick`.
        imageView.setOnClickListener(this);
        relativeLayout_detail.addView(imageView);

        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) jcVideoPlayer.getLayoutParams();
        // The margin is half the space left beside the player. For example, a value of 1080 and a
        // player 918 wide give 81, so the rule image's right margin becomes 65.
        int margin = (PhoneInfoUtils.getDisplayMetrics(getContext()) - playerParams.width) / 2;
        RelativeLayout.LayoutParams ruleParams = (RelativeLayout.LayoutParams) imageView_charge_rule.getLayoutParams();
        ruleParams.rightMargin = margin - 16;
        imageView_charge_rule.setLayoutParams(ruleParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageView_charge_rule.getVisibility() == View.GONE) {
                    imageView_charge_rule.setVisibility(View.VISIBLE);
                } else {
                    dismissImageView_charge_rule();
                }
            }
        });
    }

    /**
     * Gives the placeholder 65% of the `getDisplayMetrics` value as width and a 9:16 portrait
     * height. For example, 1080 gives 702 wide and 702*16/9 = 1248 tall.
     */
    private void setImageEmptySize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView_empty.getLayoutParams();
        layoutParams.width = (int) (PhoneInfoUtils.getDisplayMetrics(this) * 0.65f);
        layoutParams.height = (layoutParams.width * 16) / 9;

        imageView_empty.setLayoutParams(layoutParams);
        imageView_empty.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView_empty.setImageResource(R.mipmap.empty);
    }

    /**
     * Works out which fonts the chosen template lacks and starts their downloads; navigation then
     * waits for `onFinished`. When no font is missing, it navigates straight away.
     */
    public void searchFont() {
        if (template_type == 5) {//视动模板
            // Switches `onFinished` to compare against `veTemplateFont`; nothing in this class
            // sets the flag back to false.
            isVeTemplate = true;
            veTemplateFont = VeFontUtil.getVeTemplateFont(path);
            // Clearing the paths and zeroing the counter before downloading keeps `onFinished`
            // from counting results of an earlier run.
            veFontPathList.clear();
            countNum = 0;
            if (veTemplateFont.size() > 0) {
                materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
                materialPrepareDialog.show();
                for (int i = 0; i < veTemplateFont.size(); i++) {
                    // The extension is the last dot-separated piece of the URL. For example,
                    // ".../Sans.ttf" gives ".ttf".
                    String[] split = veTemplateFont.get(i).getFonturl().split("\\.");
                    String format = "." + split[split.length - 1];
                    // VE fonts are saved under their PostScript name, and each path is recorded so
                    // the presenter can load them later.
                    String fontPath = App.fontDir + veTemplateFont.get(i).getPostscript() + format;
                    veFontPathList.add(fontPath);
                    // This activity is the download callback, so each completed file raises
                    // `countNum` in `onFinished`.
                    XutilsHttp.getInstance().downFile(veTemplateFont.get(i).getFonturl(), fontPath, this);

                }
            } else {//本地视频跳转
                skipToLocalVideoEditActivity();
            }
            // Returning here keeps VE templates out of the normal font lookup below.
            return;
        }

        // Server-local templates take their font needs from the edit data of request 16; other
        // templates use `workBean`.
        if (template_type == 3) {
            list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), localVideoEditBean);
        } else {
            list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), workBean);
        }
        if (list_font.size() > 0) {
            materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
            materialPrepareDialog.show();
            // The dialog stays up until `onFinished` has counted every download in `list_font`.
            downloadFonts(list_font);
        } else {
            // With nothing to download, the same routing as in `onFinished` runs now: matting 0
            // opens the local editor, any other matting value the matting screen.
            if (template_type == 3) {
                int is_matting = videoPreviewBean.getList().getIs_matting();
                if (is_matting == 0) {
                    skipToLocalVideoEditActivity();
                } else {
                    skipToLocalImageMatActivity(is_matting);
                }
            } else {
                // Templates other than server-local go to the poster editor here.
                skipPostEditActivity();
            }
        }
    }

    /**
     * Opens the matting screen with the unzip folder, the id as a string, both beans and the
     * matting mode.
     */
    private void skipToLocalImageMatActivity(int is_matting) {
        Intent intent = new Intent(this, ImageMattingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unZipPath", path);
        bundle.putString("id", id + "");
        bundle.putSerializable("zipModelBean", zipModelBean);
        bundle.putSerializable("localVideoEditBean", localVideoEditBean);
        bundle.putInt("mat_type", is_matting);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Wires the four clickable views to `onClick`.
     */
    @Override
    protected void initEvent() {
        button_makeNow_preview.setOnClickListener(this);
        imageView_back_preview.setOnClickListener(this);
        imageView_collect.setOnClickListener(this);
        relativeLayout_video_preview.setOnClickListener(this);
    }

    @Override
    public void onSuccess(int reqCode, Object datas, int flag) {
        super.onSuccess(reqCode, datas, flag);
        RequestResultBean result = (RequestResultBean) datas;
        switch (reqCode) {
            case 1://请求视频预览页面数据
                videoPreviewBean = (VideoPreviewBean) result.getData();
                VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();

                imageView_screendetail.setVisibility(View.VISIBLE);
                textView_play_screendetail.setVisibility(View.VISIBLE);
                // Sizes the player from the screen type in the response before the URL is set.
                jcVideoPlayer.setLayoutParams(setScreenSize(listBean.getScreen_type()));

                url = listBean.getUrl();
                // Streams through the video cache proxy. Cache files are named by the last two
                // path segments joined, so ".../abc/v.mp4" becomes "abcv.mp4".
                String cacheUrl = App.getBuilder(VideoPreviewActivity.this).fileNameGenerator(new FileNameGenerator() {
                    @Override
                    public String generate(String s) {
                        String[] split = s.split("/");
                        return split[split.length - 2] + split[split.length - 1];
                    }
                }).build().getProxyUrl(url);
                // The response's template type replaces the intent value and drives the click
                // path.
                template_type = listBean.getTemplate_type();
                // Both branches set up the same URL; only the thumbnail differs. Type 1 loads the
                // thumb as given, and others prefix it with a fixed CDN host.
                if (template_type == 1) {//自有模板
                    jcVideoPlayer.setUp(cacheUrl, 0, "");
                    Glide.with(getContext()).load(Uri.parse(listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                } else {//原生模板
                    jcVideoPlayer.setUp(cacheUrl, 0, "");
                    Glide.with(getContext()).load(Uri.parse("http://res.template-cdn.example/" + listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                }
                //图片张数和文字个数
                VideoPreviewBean.ListBean.ParamBean paramBean = listBean.getParam();
                if (paramBean != null) {
                    // For example, 3 images and 2 videos give 5, and that total is what editors
                    // receive.
                    imageCount = paramBean.getImage() + paramBean.getVideo();
                    textView_canimage.setText(imageCount + "");
                    textView_cantext.setText(paramBean.getText() + "");
                    textView_play_num.setText(paramBean.getVideo() + "");
                }

                is_contains_video = listBean.getIs_contain_video();
                //判断制作价格与播放次数
                if (videoPreviewBean.getList().getPrice() == 0) {
                    textView_price_type.setText("免费");
                } else {
                    textView_price_type.setText(listBean.getPrice() + "传影豆");
                }

                // The VIP flag arrives as a string and is parsed as a float, so "1" or "1.0" swap
                // the price for the VIP icon. `parseFloat` throws on null or non-numeric text.
                if (Float.parseFloat(listBean.getVip_template()) == 1.0f) {
                    textView_price_type.setVisibility(View.GONE);
                    imageView_vip_preview.setVisibility(View.VISIBLE);
                }

                textView_price_type.setTextColor(Color.rgb(255, 180, 0));
                // Duration in seconds is formatted by `DateUtils` for display.
                String durationText = DateUtils.secondTFormat(listBean.getDuration());
                textView_play_time.setText(durationText);
                textView_play_screendetail.setText(dpi);
                imageView_empty.setVisibility(View.GONE);
                jcVideoPlayer.setVisibility(View.VISIBLE);
                textView_set_videopreview.setText(listBean.getTitle());
                break;
            case 2:
                // Errors 2 and 200 mean the session is no longer valid. The stored user is
                // cleared, and later collect or H5 clicks go to login.
                if (result.getError() == 2 || result.getError() == 200) {//登录过期
                    isLogin = false;
                    imageView_collect.setImageResource(R.mipmap.icon_collect3x);//默认未收藏
                    SPUtils.clearSp(VideoPreviewActivity.this, "userBean");//清除以前保存的用户信息
                    ToastUtil.show(result.getMsg());
                } else {
                    isLogin = true;
                    // Only a valid session asks for the collect state.
                    requestTask(3);
                }
                break;
            case 3:
                // Gson turns the untyped data back into JSON so `iscollect` can be read. A missing
                // key throws `JSONException`, which is printed, and the icon stays as it was.
                String toJson = new Gson().toJson(result.getData());
                try {
                    JSONObject jsonObject = new JSONObject(toJson);
                    boolean iscollect = jsonObject.getBoolean("iscollect");
                    setImageCollect(iscollect, "init");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                String json = new Gson().toJson(result.getData());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean iscollect = jsonObject.getBoolean("iscollect");
                    // The "click" flag makes `setImageCollect` show a toast, unlike the silent
                    // "init" of case 3.
                    setImageCollect(iscollect, "click");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // H5 preview: same layout steps as case 1, but here `getParam()` is used without a
                // null check.
                videoPreviewBean = (VideoPreviewBean) result.getData();
                imageView_screendetail.setVisibility(View.VISIBLE);
                textView_play_screendetail.setVisibility(View.VISIBLE);

                android.view.ViewGroup.LayoutParams layoutParams = setScreenSize(videoPreviewBean.getList().getScreen_type());
                jcVideoPlayer.setLayoutParams(layoutParams);

                url = videoPreviewBean.getList().getUrl();
                String cacheUrl1 = "";
                if (url != null) {
                    // H5 cache files use only the last segment with ".mp4" removed, so
                    // ".../x/demo.mp4" becomes "demo".
                    cacheUrl1 = App.getBuilder(this).fileNameGenerator(new FileNameGenerator() {
                        @Override
                        public String generate(String s) {
                            String[] split = s.split("/");
                            String fileName = split[split.length - 1];
                            if (fileName.contains(".mp4")) {
                                fileName = fileName.replace(".mp4", "");
                            }
                            return fileName;
                        }
                    }).build().getProxyUrl(url);
                } else {
                    // Without a URL, the make button is disabled and shows a message; the player
                    // still gets an empty URL below.
                    button_makeNow_preview.setText("后台小哥哥开小差去了!!!");
                    button_makeNow_preview.setClickable(false);
                }
                jcVideoPlayer.setUp(cacheUrl1, 0);
                Glide.with(this).load(Uri.parse(videoPreviewBean.getList().getThumb())).into(jcVideoPlayer.thumbImageView);
                // Here only images count, unlike the image-plus-video total of cases 1 and 14.
                imageCount = videoPreviewBean.getList().getParam().getImage();

                textView_canimage.setText(videoPreviewBean.getList().getParam().getImage() + "");
                textView_cantext.setText(videoPreviewBean.getList().getParam().getText() + "");
                textView_play_num.setText(videoPreviewBean.getList().getParam().getVideo() + "");
                if (videoPreviewBean.getList().getPrice() == 0) {
                    textView_price_type.setText("免费");
                } else {
                    textView_price_type.setText(videoPreviewBean.getList().getPrice() + "传影豆");
                }
                if (Float.parseFloat(videoPreviewBean.getList().getVip_template()) == 1.0f) {
                    textView_price_type.setVisibility(View.GONE);
                    imageView_vip_preview.setVisibility(View.VISIBLE);
                }
                textView_price_type.setTextColor(Color.rgb(255, 180, 0));

                String h5DurationText = DateUtils.secondTFormat(videoPreviewBean.getList().getDuration());
                textView_play_time.setText(h5DurationText);
                textView_play_screendetail.setText(dpi);
                imageView_empty.setVisibility(View.GONE);
                jcVideoPlayer.setVisibility(View.VISIBLE);
                textView_set_videopreview.setText(videoPreviewBean.getList().getTitle());
                break;
            case 6:
                String json1 = new Gson().toJson(result.getData());
                // The detail is re-parsed through Gson into `H5VideoEditBean1`. `list_font` is
                // computed now, because the handler reads it once the thumbnails are done.
                detailBean = new Gson().fromJson(json1, H5VideoEditBean1.class);
                list_font = DownloadFontsUtils.getInstance().getNeedFonts(VideoPreviewActivity.this, detailBean);
                handleH5VideoPath(detailBean);
                break;
            case 8:
                // Storage permission is checked again before the MV gallery opens. Before Android
                // 6 it is granted at install, so the gallery opens directly.
                if (VERSION.SDK_INT >= VERSION_CODES.M) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission.READ_EXTERNAL_STORAGE);
                    if (!showRationale) {
                        int checkPermission = ActivityCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE);
                        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                            if (App.loginSmsBean != null) {
                                // The create response is passed to the gallery as a serializable
                                // bean.
                                CreateMvBean createMvBean = (CreateMvBean) result.getData();
                                Intent intent = new Intent(this, GalleryMvActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", createMvBean);
                                bundle.putString("type", "system");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                ToastUtil.show("请先登录");
                                Intent intent = new Intent(this, LoginActivity.class);
                                intent.putExtra("flag", "other");
                                startActivity(intent);
                            }
                        } else {
                            // Request code 1 is answered in `onRequestPermissionsResult`; the user
                            // must tap again once it is granted.
                            ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    } else {
                        int permissionState = ActivityCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE);
                        if (permissionState != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE}, 1);
                        }

                    }
                } else {
                    if (App.loginSmsBean != null) {
                        CreateMvBean createMvBean = (CreateMvBean) result.getData();
                        Intent intent = new Intent(this, GalleryMvActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", createMvBean);
                        bundle.putString("type", "system");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtil.show("请先登录");
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    }
                }
                break;
            case 7:
                // Only error 0 fills the MV preview; any other code shows the server message and
                // hides the make button.
                if (result.getError() == 0) {
                    videoPreviewBean = (VideoPreviewBean) result.getData();
                    VideoPreviewBean.ListBean listBean1 = videoPreviewBean.getList();

                    imageView_screendetail.setVisibility(View.VISIBLE);
                    textView_play_screendetail.setVisibility(View.VISIBLE);

                    // The MV response names its screen type `getScreentype`, not `getScreen_type`
                    // as the other responses do.
                    jcVideoPlayer.setLayoutParams(setScreenSize(listBean1.getScreentype()));

                    url = listBean1.getUrl();
                    // MV cache files are named by the last path segment alone.
                    String cacheUrl2 = App.getBuilder(this).fileNameGenerator(new FileNameGenerator() {
                        @Override
                        public String generate(String s) {
                            String[] split = s.split("/");
                            return split[split.length - 1];
                        }
                    }).build().getProxyUrl(url);
                    jcVideoPlayer.setUp(cacheUrl2, 0);
                    Glide.with(this).load(Uri.parse(listBean1.getThumb())).into(jcVideoPlayer.thumbImageView);
                    //判断制作价格与播放次数
                    if (videoPreviewBean.getList().getPrice() == 0) {
                        textView_price_type.setText("免费");
                    } else {
                        textView_price_type.setText(videoPreviewBean.getList().getPrice() + "传影豆");
                    }

                    if (Float.parseFloat(videoPreviewBean.getList().getVip_template()) == 1.0f) {
                        textView_price_type.setVisibility(View.GONE);
                        imageView_vip_preview.setVisibility(View.VISIBLE);
                    }
                    textView_price_type.setTextColor(Color.rgb(255, 180, 0));
                    textView_play_screendetail.setText(dpi);
                    // MV templates use a photo-upload label and hide the count and duration row
                    // and its icons.
                    button_makeNow_preview.setText("上传图片 开始制作");
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView_screendetail.getLayoutParams();
                    // Clearing the margins pulls the resolution icon into the space left by the
                    // hidden views.
                    layoutParams1.setMargins(0, 0, 0, 0);
                    imageView_screendetail.setLayoutParams(layoutParams1);
                    textView_canimage.setVisibility(View.GONE);
                    textView_cantext.setVisibility(View.GONE);
                    textView_play_num.setVisibility(View.GONE);
                    textView_play_time.setVisibility(View.GONE);
                    imageView1.setVisibility(View.GONE);
                    imageView2.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                    imageView4.setVisibility(View.GONE);
                    imageView_empty.setVisibility(View.GONE);
                    jcVideoPlayer.setVisibility(View.VISIBLE);
                    textView_set_videopreview.setText(listBean1.getTitle());
                } else {
                    ToastUtil.show(result.getMsg());
                    button_makeNow_preview.setVisibility(View.GONE);
                }
                break;
            case 14:
                videoPreviewBean = (VideoPreviewBean) result.getData();
                listBean_local = videoPreviewBean.getList();
                // VE templates (type 5) hide the resolution row; other local templates show it.
                if (listBean_local.getTemplate_type() == 5) {
                    imageView_screendetail.setVisibility(View.GONE);
                    textView_play_screendetail.setVisibility(View.GONE);
                } else {
                    imageView_screendetail.setVisibility(View.VISIBLE);
                    textView_play_screendetail.setVisibility(View.VISIBLE);
                }
                android.view.ViewGroup.LayoutParams layoutParams1 = setScreenSize(listBean_local.getScreen_type());
                jcVideoPlayer.setLayoutParams(layoutParams1);
                url = listBean_local.getUrl();

                template_type = listBean_local.getTemplate_type();
                if (template_type == 1) {//自有模板
                    // Local previews set the raw URL on the player without the cache proxy; both
                    // branches differ only in comment.
                    jcVideoPlayer.setUp(url, 0, "");
                    Glide.with(getContext()).load(Uri.parse(listBean_local.getThumb())).into(jcVideoPlayer.thumbImageView);
                } else {//原生模板
                    jcVideoPlayer.setUp(url, 0, "");
                    Glide.with(getContext()).load(Uri.parse(listBean_local.getThumb())).into(jcVideoPlayer.thumbImageView);
                }
                //图片张数和文字个数
                VideoPreviewBean.ListBean.ParamBean paramBean1 = listBean_local.getParam();
                if (paramBean1 != null) {
                    imageCount = paramBean1.getImage() + paramBean1.getVideo();
                    textView_canimage.setText(String.valueOf(imageCount));
                    textView_cantext.setText(String.valueOf(paramBean1.getText()));
                    textView_play_num.setText(String.valueOf(paramBean1.getVideo()));
                }

                is_contains_video = listBean_local.getIs_contain_video();
                //判断制作价格与播放次数
                if (listBean_local.getPrice() == 0) {
                    textView_price_type.setText("免费");
                } else {
                    textView_price_type.setText(listBean_local.getPrice() + "传影豆");
                }

                // Unlike cases 1 and 5, the else branch restores the price and hides the VIP icon,
                // so a repeated response cannot leave the VIP icon stale.
                if (Float.parseFloat(listBean_local.getVip_template()) == 1.0f) {
                    textView_price_type.setVisibility(View.GONE);
                    imageView_vip_preview.setVisibility(View.VISIBLE);
                } else {
                    textView_price_type.setVisibility(View.VISIBLE);
                    imageView_vip_preview.setVisibility(View.GONE);
                }
                textView_price_type.setTextColor(Color.rgb(255, 180, 0));

                String localDurationText = DateUtils.secondTFormat(listBean_local.getDuration());
                textView_play_time.setText(localDurationText);
                // Resolution text comes from the response, not from the intent's `dpi`.
                textView_play_screendetail.setText(listBean_local.getDpi());
                imageView_empty.setVisibility(View.GONE);
                jcVideoPlayer.setVisibility(View.VISIBLE);
                textView_set_videopreview.setText(listBean_local.getTitle());
                break;
            case 15://zip包信息获取成功后的逻辑处理
                if (result.getError() == 0) {
                    zipModelBean = (ZipModelBean) result.getData();
                    // Zip checking runs on a shared single-thread executor, off the main thread.
                    // The unzip folder then comes back through the path-taking `onSuccess` below.
                    ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Marks the template as VE for any type other than 3; in this flow
                            // that means type 5.
                            localVideoPreviewPresenter.setVeTemplate(videoPreviewBean.getList().getTemplate_type() != 3);
                            localVideoPreviewPresenter.judgeZip(zipModelBean);
                        }
                    });
                } else {
                    ToastUtil.show(result.getMsg());
                }
                break;
            case 16:
                if (result.getError() == 0) {
                    localVideoEditBean = (LocalVideoEditBean) result.getData();
                    // Edit data must be set before `searchFont`, which reads it for type 3.
                    searchFont();
                } else {
                    ToastUtil.show(result.getMsg());
                }
                break;
            case 17:
                String data = new Gson().toJson(result.getData());
                LoginSmsBean loginSmsBean = new Gson().fromJson(data, LoginSmsBean.class);
                // The refreshed user is saved under "userBean" and read back into
                // `App.loginSmsBean`, so the VIP check and later screens see the new status.
                SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
                //读取用户信息
                App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                // VIP or SVIP users continue along the same routes as the make button; anyone else
                // goes to the VIP screen.
                if (judgeUserStatus()) {
                    Intent intent = new Intent();
                    Bundle bundle = getBundle();
                    if (type == 2 || type == 117 || type == 122 || type == 5 || type == 6) {
                        if (template_type == 2) {
                            int is_matting = videoPreviewBean.getList().getIs_matting();
                            // Matting 1 or 2 opens the image-matting editor, 3 the common editor,
                            // and any other value the standard video editor.
                            if (is_matting == 1 || is_matting == 2) {
                                bundle.putInt("mat_type", is_matting);
                                intent.setClass(this, AeImageMatActivity.class);
                            } else if (is_matting == 3) {
                                bundle.putInt("mat_type", is_matting);
                                intent.setClass(this, VideoEditCommonActivity.class);
                            } else {
                                intent.setClass(this, VideoEditActivity.class);
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else if (template_type == 1) {
                            intent.setClass(this, NewH5EditActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (template_type == 3 || template_type == 5) {//自有模板
                            // Server-local and VE templates start the zip flow instead of opening
                            // an editor here.
                            requestTask(15);
                        } else {
                            intent.setClass(this, VideoEditFreeActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else if (type == 4 || type == 110) {//MV类新版跳转
                        MobclickAgent.onEvent(this, "MVTemplateCreateWork");
                        // MV templates go on to the create request (8), as a non-VIP click would.
                        requestTask(8);
                    }
                } else {
                    skipToVipManager();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared editor extras: the id as an int, the "system" source, the image count and the video
     * flag.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("type", "system");
        bundle.putInt("imageCount", imageCount);
        bundle.putInt("is_contains_video", is_contains_video);
        return bundle;
    }

    /**
     * H5 work detail from response 6; `acquireVideoThumb` fills thumbnail paths into it in place
     * before it is passed to the editor.
     */
    private H5VideoEditBean1 detailBean = null;

    /**
     * Runs thumbnail extraction on a new single-thread executor while a loading dialog shows. Any
     * older executor is shut down first: it accepts no new work, but a task already running still
     * finishes.
     */
    private void handleH5VideoPath(H5VideoEditBean1 detailBean) {
        loadingDailog = showLoadingDialog2();
        if (executorService != null) {
            executorService.shutdown();
        }
        executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                acquireVideoThumb(detailBean);


            }
        });
    }

    private void skipToVipManager() {
        Intent intent = new Intent(this, VipManagerActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true when either the VIP or the SVIP status equals 1.0. For example, vip 0 and svip
     * 1 give true. Without a user it shows a login toast and returns false.
     */
    private boolean judgeUserStatus() {
        if (App.loginSmsBean != null) {
            float is_vip = App.loginSmsBean.getVip_status();
            float is_svip = App.loginSmsBean.getSvip_status();
            if (is_svip == 1.0f || is_vip == 1.0f) {
                return true;
            } else {
                return false;
            }
        } else {
            ToastUtil.show(R.string.please_login);
            return false;
        }
    }

    /**
     * VE templates build a `VeTemplatePresenter` and wait for its folder callback. Other local
     * templates open the local editor with the unzip folder and beans.
     */
    private void skipToLocalVideoEditActivity() {
        if (template_type == 5) {//视动模板

            // When no fonts were downloaded, this run falls back to the locally stored font paths.
            if (veFontPathList.size() == 0) {
                veFontPathList = VeFontUtil.getFontLocatPath();
            }

            VeTemplatePresenter veTemplatePresenter = new VeTemplatePresenter(this);

            veTemplatePresenter.setOnVeTemplateCallBack(new OnVeTemplateCallBack() {
                @Override
                public void pickMultiImage(@NotNull String folder) {
                    // The folder is kept in a field because the picker result arrives later, in
                    // `onActivityResult`.
                    keyFolder = folder;
                    int templateImageCount = SingletonTemplateModel.getInstance().getModel().getAssetsSize();
                    // A template with no image slots skips the picker and opens the editor with an
                    // empty list.
                    if (templateImageCount == 0) {
                        ArrayList<String> list_image = new ArrayList<>();
                        VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();

                        // This local id is the template id from the response and hides the
                        // activity field of the same name.
                        int id = videoPreviewBean.getList().getId();
                        TemplateEditActivity.start(VideoPreviewActivity.this, keyFolder, list_image, listBean.getTitle(), listBean.getScreen_type(), id);

                    } else {
                        // Picker limited to PNG and JPEG, at most as many images as the template
                        // has slots; the result returns with `REQUEST_MULTI_IMAGE`.
                        Matisse.from(VideoPreviewActivity.this)
                                .choose(EnumSet.of(MimeType.PNG, MimeType.JPEG))
                                .maxSelectable(templateImageCount)
                                .showSingleMediaType(true)
                                .picDetail(false)
                                .countable(true)
                                .theme(R.style.Matisse_Dracula)
                                .forResult(REQUEST_MULTI_IMAGE);
                    }
                }
            });

            // The callback above is registered before the unzip path and font paths are handed
            // over.
            veTemplatePresenter.setVeFontPathList(path, veFontPathList);

        } else {//传影模版--服务下载

            Intent intent = new Intent(this, LocalVideoEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("unZipPath", path);
            bundle.putString("id", id + "");
            bundle.putSerializable("zipModelBean", zipModelBean);
            bundle.putSerializable("localVideoEditBean", localVideoEditBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void skipPostEditActivity() {
        // A work bean without a work list shows a toast that the template cannot be used, and
        // nothing opens.
        if (workBean.getWorkListBeans() != null) {
            Intent intent = new Intent(this, PosterEditNewActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.show("该模板暂时不能使用");
        }
    }

    /**
     * Resets the shared counter and starts one download per font, saved under the font's name plus
     * its URL extension; each completion calls `onFinished`.
     */
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list) {
        countNum = 0;
        for (int i = 0; i < list.size(); i++) {
            String[] split = list.get(i).getFonturl().split("\\.");
            String format = "." + split[split.length - 1];
            XutilsHttp.getInstance().downFile(list.get(i).getFonturl(), App.fontDir + list.get(i).getName() + format, this);
        }
    }

    /**
     * Sets the icon from the server's state and shows a toast only for the "click" flag; "init"
     * updates silently.
     */
    private void setImageCollect(boolean iscollect, String flag) {
        if (iscollect) {
            imageView_collect.setImageResource(R.mipmap.collected3x);
            if (flag.equals("click")) {
                ToastUtils.show(VideoPreviewActivity.this, "收藏成功!", Color.BLACK, true);
            }
        } else {
            imageView_collect.setImageResource(R.mipmap.icon_collect3x);
            if (flag.equals("click")) {
                ToastUtils.show(VideoPreviewActivity.this, "取消收藏!", Color.WHITE, false);
            }

        }
    }

    @Override
    public void onError(int reqCode, int errorCode, String desc, int flag) {
        super.onError(reqCode, errorCode, desc, flag);
        Log.i("MDL", "reqCode:" + reqCode + " desc:" + desc);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops music and every video player so nothing keeps playing once the screen is left.
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * Handles the make button, back and collect. The switch ends with the charge-rule popup
     * hidden, but the VIP branches return early and skip that step.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.button_makeNow_preview:
                // A false result means a permission request is pending; the user must tap again
                // once it is granted.
                if (judgePermissions()) {
                    //按钮单击事件处理
                    if (ButtonFastClickUtils.isFastClick()) {
                        MobclickAgent.onEvent(this, "videoTemplateCreateWork");
                        jcVideoPlayer.releaseMusicPlay();
                        // Playback is released before leaving for an editor or login screen.
                        JZVideoPlayerStandard.releaseAllVideos();

                        //预览页跳转制作页
                        if (type == 3) {//h5模板
                            if (App.loginSmsBean == null) {//没有登录先登录
                                intent.setClass(VideoPreviewActivity.this, LoginActivity.class);
                                intent.putExtra("flag", "other");
                                startActivity(intent);
                            } else {
                                // A session marked expired by request 2 also goes to login, even
                                // when a stored user exists.
                                if (!isLogin) {
                                    intent.setClass(VideoPreviewActivity.this, LoginActivity.class);
                                    intent.putExtra("flag", "other");
                                    startActivity(intent);
                                } else {
                                    requestTask(6);
                                }
                            }

                        } else if (type == 2 || type == 117 || type == 122 || type == 5 || type == 6) {//跳转编辑页
                            if (template_type == 1) {
                                // VIP templates first refresh the user through request 17, which
                                // repeats this routing once VIP status is confirmed.
                                if (Float.parseFloat(videoPreviewBean.getList().getVip_template()) == 1.0f) {
                                    requestTask(17);
                                    return;
                                }
                                intent.setClass(VideoPreviewActivity.this, NewH5EditActivity.class);
                            } else if (template_type == 2) {//原生模板
                                if (Float.parseFloat(videoPreviewBean.getList().getVip_template()) == 1.0f) {
                                    requestTask(17);
                                    return;
                                }

                                int is_matting = videoPreviewBean.getList().getIs_matting();
                                if (is_matting == 1 || is_matting == 2) {
                                    bundle.putInt("mat_type", videoPreviewBean.getList().getIs_matting());
                                    intent.setClass(this, AeImageMatActivity.class);
                                } else if (is_matting == 3) {
                                    bundle.putInt("mat_type", videoPreviewBean.getList().getIs_matting());
                                    intent.setClass(this, VideoEditCommonActivity.class);
                                } else {
                                    intent.setClass(this, VideoEditActivity.class);
                                }
                            } else if (template_type == 3 || template_type == 5) {//本地视频
                                //在这里下载源码包
                                if (Float.parseFloat(listBean_local.getVip_template()) == 1.0f) {
                                    requestTask(17);
                                } else {
                                    requestTask(15);
                                }
                                // This break leaves the switch, so the intent below is not
                                // started; the zip or VIP flow continues asynchronously.
                                break;
                            } else {
                                if (Float.parseFloat(videoPreviewBean.getList().getVip_template()) == 1.0f) {
                                    requestTask(17);
                                    return;
                                }
                                intent.setClass(this, VideoEditFreeActivity.class);
                            }
                            // Same extras as `getBundle`.
                            bundle.putInt("id", id);
                            bundle.putString("type", "system");
                            bundle.putInt("imageCount", imageCount);
                            bundle.putInt("is_contains_video", is_contains_video);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else if (type == 4 || type == 110) {
                            if (Float.parseFloat(videoPreviewBean.getList().getVip_template()) == 1.0f) {
                                requestTask(17);
                                return;
                            }
                            MobclickAgent.onEvent(this, "MVTemplateCreateWork");
                            // Non-VIP MV templates go straight to the create request.
                            requestTask(8);
                        }
                    }
                }
                break;
            case R.id.imageView_back_set:
                finish();
                break;
            case R.id.imageView_collect://收藏事件
                //没有登录弹窗登录
                if (App.loginSmsBean == null) {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {
                    if (!isLogin) {
                        intent.setClass(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    } else {
                        //请求收藏数据
                        requestTask(4, "NO_DIALOG");
                    }
                }
                break;
        }
        dismissImageView_charge_rule();
    }

    /**
     * Returns true when reading storage is allowed, asking for it otherwise. Before Android 6
     * permission comes at install, so it returns true directly.
     */
    private boolean judgePermissions() {
        if (VERSION.SDK_INT >= VERSION_CODES.M) {//android6.0增加读取权限点击弹框逻辑
            boolean showRationale = shouldShowRequestPermissionRationale(permission.READ_EXTERNAL_STORAGE);
            if (!showRationale) {//上次用户禁止过或者禁用
                int checkPermission = ActivityCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE);
                if (checkPermission == PackageManager.PERMISSION_GRANTED) {//开启了读取权限
                    //初始化文件夹
                    createFloder(App.cropDir);//用于合成图片临时文件目录
                    createFloder(App.imageDir);
                    createFloder(App.cacheDir);
                    createFloder(App.videoThumbDir);
                    createFloder(App.fontDir);
                    createFloder(App.clipVideoDir);
                    createFloder(App.cropVideoDir);
                    return true;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE}, 1);
                    return false;
                }
            } else {//第一回申请权限
                int permissionState = ActivityCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE);
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    // 动态申请权限
                    ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE}, 1);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults != null) {//if条件：系统弹出请求权限窗口
                    // An empty result array means the request was interrupted, so the user is told
                    // to grant it manually.
                    if (grantResults.length > 0) {
                        int readPermission = grantResults[0];
                        if (readPermission != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.show("已禁用读取权限，请手动授予");
                        }
                    } else {
                        ToastUtil.show("权限已禁止,请手动授予");
                    }
                } else {
                    ToastUtil.show("当前没有读取权限,请至设置页面授予权限");
                }
                break;
        }
    }

    /**
     * Created on the activity's thread, so messages from the thumbnail worker are handled on the
     * main thread where dialogs and navigation are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 means thumbnails are done. The handler reads the field `detailBean`, which
            // the worker filled in place, not the bundle attached to the message.
            if (msg.what == 1) {
                if (executorService != null) {
                    executorService.shutdown();
                }
                if (loadingDailog != null) {
                    disMissLoadingDialog2();
                }
                // With no fonts missing, the H5 editor opens now; otherwise `onFinished` opens it
                // after the last download.
                if (list_font.size() == 0) {
                    skipVideoEditNewActivity();
                } else {
                    materialPrepareDialog = new MaterialPrepareDialog(VideoPreviewActivity.this, R.style.CustomTheme_Dialog);
                    materialPrepareDialog.show();
                    downloadFonts(list_font);
                }
            }
        }
    };

    /**
     * Hides the charge-rule popup only when it is showing; the null check covers calls made before
     * binding.
     */
    private void dismissImageView_charge_rule() {
        if (imageView_charge_rule != null && imageView_charge_rule.getVisibility() == View.VISIBLE) {
            imageView_charge_rule.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(String msg) {
        if (App.loginSmsBean != null) {
            if (msg.equals("other")) {
                requestTask(3);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayerStandard.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        // Dropping a pending message 1 keeps the handler from dialogs and navigation after the
        // activity is destroyed.
        handler.removeMessages(1);
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Runs on the worker thread. It walks every page of every work and saves a thumbnail for each
     * background video and each element of type "video", storing the file path or "" if no frame
     * can be taken. It then posts message 1.
     */
    private void acquireVideoThumb(H5VideoEditBean1 detailBean) {
        for (int i = 0; i < detailBean.getWorklist().size(); i++) {
            // Works without pages are skipped; each page is expected to have a page background and
            // an elements list.
            if (detailBean.getWorklist().get(i).getPages() != null) {
                for (int j = 0; j < detailBean.getWorklist().get(i).getPages().size(); j++) {
                    String backgroundVideo = detailBean.getWorklist().get(i).getPages().get(j).getPagebg().getBackgroundVideo();
                    if (backgroundVideo != null && !backgroundVideo.equals("")) {//视频封面
                        // A null bitmap means no frame could be read, so the thumbnail path is set
                        // to "" rather than left unset.
                        Bitmap videoThumbnail = ImageCompressUtil.createVideoThumbnail(backgroundVideo, 0, 0);
                        if (videoThumbnail == null) {
                            detailBean.getWorklist().get(i).getPages().get(j).getPagebg().setBackgoundVideoThumb("");
                        } else {
                            String filePath = SaveBitmapUtils.saveBitmap(this, videoThumbnail);
                            detailBean.getWorklist().get(i).getPages().get(j).getPagebg().setBackgoundVideoThumb(filePath);
                        }
                    }
                    for (int k = 0; k < detailBean.getWorklist().get(i).getPages().get(j).getElements().size(); k++) {
                        String type = detailBean.getWorklist().get(i).getPages().get(j).getElements().get(k).getType();
                        String src = detailBean.getWorklist().get(i).getPages().get(j).getElements().get(k).getSrc();
                        if ("video".equals(type)) {//视频缩略图
                            Bitmap videoThumbnail = ImageCompressUtil.createVideoThumbnail(src, 0, 0);
                            if (videoThumbnail == null) {
                                detailBean.getWorklist().get(i).getPages().get(j).getElements().get(k).setThumb("");
                            } else {
                                String filePath = SaveBitmapUtils.saveBitmap(this, videoThumbnail);
                                detailBean.getWorklist().get(i).getPages().get(j).getElements().get(k).setThumb(filePath);
                            }
                        }
                    }
                }
            }
        }
        Message message = Message.obtain();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", detailBean);
        message.setData(bundle);
        // The message reaches `handler`, which finishes the flow on the main thread.
        handler.sendMessage(message);
    }

    /**
     * Stops the spinner animation before dismissing. The `progressBar1` view's background must be
     * an `AnimationDrawable`, or the cast throws.
     */
    private void disMissLoadingDialog2() {
        if (loadingDailog != null) {
            View imageView_loading = loadingDailog.findViewById(R.id.progressBar1);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView_loading.getBackground();
            animationDrawable.stop();
            loadingDailog.dismiss();
        }
    }

    @Override
    public void onSuccess(File file) {

    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    /**
     * Resizes the player's own layout params in place from the screen type, based on the
     * container's current size, so the container must already be laid out. Types 1 and 6 are
     * portrait, 2 and 5 landscape, and any other value square.
     */
    public ViewGroup.LayoutParams setScreenSize(int screentype) {
        ViewGroup.LayoutParams layoutParams = jcVideoPlayer.getLayoutParams();
        switch (screentype) {
            case 1://竖屏9:16
            case 6:
                // Portrait: 85% of the container height with width at 9/16. For example, height
                // 1000 gives 850 tall and 478 wide.
                layoutParams.height = (int) (relativeLayout_video.getHeight() * 0.85d);
                layoutParams.width = (int) (layoutParams.height * 0.5625f);
                break;
            case 2://横屏16:9
            case 5:
                // Landscape: 85% of the container width with height at 9/16. For example, 1080
                // gives 918 wide and 918*9/16 = 516 tall.
                layoutParams.width = (int) (relativeLayout_video.getWidth() * 0.85f);
                layoutParams.height = (layoutParams.width * 9) / 16;
                break;
            default:
                // Unknown types get a square at 85% of the container width.
                layoutParams.width = (int) (relativeLayout_video.getWidth() * 0.85f);
                layoutParams.height = layoutParams.width;
                break;
        }
        return layoutParams;
    }

    /**
     * Completed-download counter shared by the VE and normal font paths; `searchFont` and
     * `downloadFonts` reset it before each run.
     */
    private int countNum = 0;

    @Override
    public void onstart() {

    }

    /**
     * Each finished font download raises countNum. Navigation happens only when the count equals
     * the size of the list that was downloaded. The counter is shared by the VE font path and the
     * normal font path, and it is reset before each download run starts.
     */
    @Override
    public void onFinished() {
        // Counts every finished file; navigation waits until the count reaches the size of the
        // list being downloaded.
        countNum++;
        if (isVeTemplate) {//视动字体一下载完成就跳转页面
            // The dialog check makes sure this run started downloads, since the dialog is created
            // only then.
            if (countNum == veTemplateFont.size() && materialPrepareDialog != null) {
                materialPrepareDialog.stopAnimation();
                materialPrepareDialog.disMissDialog();
                skipToLocalVideoEditActivity();
            }
            return;
        }
        // For example, with three fonts in `list_font`, only the third call navigates.
        if (countNum == list_font.size() && materialPrepareDialog != null) {
            materialPrepareDialog.stopAnimation();
            materialPrepareDialog.disMissDialog();
            // Type 3 takes the same matting-based routing as `searchFont`; any other type opens
            // the H5 editor, the same route the handler uses.
            if (template_type == 3) {
                int is_matting = videoPreviewBean.getList().getIs_matting();
                if (is_matting == 0) {
                    skipToLocalVideoEditActivity();
                } else {
                    skipToLocalImageMatActivity(is_matting);
                }
            } else {
                skipVideoEditNewActivity();
            }
        }
    }

    @Override
    public void onDismiss(Object object) {

    }

    /**
     * Opens the H5 editor as a new work (work false) with the image count and the detail holding
     * the thumbnail paths.
     */
    private void skipVideoEditNewActivity() {
        Intent intent = new Intent();
        intent.setClass(VideoPreviewActivity.this, VideoEditNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("work", false);
        bundle.putInt("imageCount", imageCount);
        bundle.putSerializable("detailBean", detailBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Creates the folder and any missing parents, and leaves an existing folder alone.
     */
    private void createFloder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Zip callback with the unzip folder: the path is stored for the editors, and local or VE
     * templates go on to request edit data (16).
     */
    @Override
    public void onSuccess(String path) {
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
        this.path = path;
        if (template_type == 3 || template_type == 5) {//请求本地视频素材详情
            requestTask(16);
        }
    }


    @Override
    public void failure(String msg) {
        // The failure message is shown as a toast and the loading dialog closed; no retry follows.
        ToastUtil.show(msg);
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    /**
     * VE fonts found in the unzipped template by `searchFont`; their count is the target
     * `onFinished` waits for.
     */
    private List<FontsNewBean.ListBean.FontlistBean> veTemplateFont = new ArrayList<>();
    /**
     * Local paths of VE fonts in download order, handed to the VE presenter; refilled from stored
     * fonts when empty.
     */
    private List<String> veFontPathList = new ArrayList<>();
    /**
     * Once `searchFont` sets it, it stays true for the rest of this activity.
     */
    private boolean isVeTemplate = false;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker falls through to super and opens nothing.
        if (requestCode == REQUEST_MULTI_IMAGE && resultCode == RESULT_OK) {
            // Paths chosen in Matisse go to the editor along with the folder kept from the VE
            // callback.
            ArrayList<String> list_image = (ArrayList<String>) Matisse.obtainPathResult(data);
            VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
            // The id comes from the response rather than the intent field.
            int id = videoPreviewBean.getList().getId();
            TemplateEditActivity.start(VideoPreviewActivity.this, keyFolder, list_image, listBean.getTitle(), listBean.getScreen_type(), id);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
