/*
 * Shows a poster template's preview and title, lets the user favourite it, and starts making a
 * work from it. Numbered request types tie the flow together: onRequestData issues a presenter
 * call for each type, and onSuccess handles each reply, often by queuing the next type. On start,
 * type 5 loads the preview and type 2 checks the login, which leads to type 3 reading the
 * favourite state; type 4 toggles that state. makeNow leads to type 1, which creates the work; for
 * VIP templates it first passes through type 17 for a VIP check. Once the work arrives, the fonts
 * it needs are downloaded and counted in onFinished before the poster editor opens. Shared state
 * lives in id, videoPreviewBean, isLogin and workBean, plus App.loginSmsBean.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.VideoPreviewBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.ButtonFastClickUtils;
import com.selnetec.chuangyingdiy.utils.DownloadFontsUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.ToastUtils;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.dialog.MaterialPrepareDialog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as its own click listener, AlertView item and dismiss listener, and font download callback,
 * so downloads started in downloadFonts report back to onFinished here.
 */
public class PosterMakeActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, OnDismissListener, XDownLoadCallBack {
    /**
     * Views filled by the ButterKnife binding class when ButterKnife.bind runs in
     * setContentLayout; initEvent hides left_jiantou and shows left_jiantou_back in its place.
     */
    @BindView(R.id.left_jiantou)
    ImageView left_jiantou;
    @BindView(R.id.left_jiantou_back)
    ImageView left_jiantou_back;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.previewImg)
    ImageView previewImg;
    @BindView(R.id.makeNow)
    Button makeNow;
    @BindView(R.id.relativeLayout_poster_make)
    RelativeLayout relativeLayout;

    @BindView(R.id.imageView_collect)
    ImageView imageView_collect;

    private UploadDialog uploadDialog;
    /**
     * Font names keyed by index; downloadFile fetches only the App.fonts entries whose
     * space-stripped name is one of these values, and the upload dialog shows its size as the
     * total.
     */
    private HashMap<Integer, String> fonts = new HashMap<>();
    /**
     * One-based counter shown by the upload dialog; each successful download in downloadFile
     * advances it, and onPostExecute resets it to 1.
     */
    private int currentIndex = 1;
    private PosterPresenter mPosterPresenter;
    private VideoPreviewBean videoPreviewBean;
    private AlertView mAlertView;
    /**
     * Template id read from the launching intent's "id" extra; it stays 0 when there are no
     * extras, and it is sent with the preview, favourite and create requests.
     */
    private int id;
    private MaterialPrepareDialog materialPrepareDialog;
    /**
     * Starts true, so favouriting goes ahead until request type 2 reports an expired login; only
     * onSuccess case 2 changes it.
     */
    private boolean isLogin = true;//保存用户当前是否登录的状态


    /**
     * Maps each request type to one presenter call, and onSuccess handles the same numbers; types
     * 2, 3, 4 and 17 read App.loginSmsBean, so it must be non-null when they are requested.
     */
    @Override
    public void onRequestData(int requestType, String... objects) {
        // Only types 3 and 4 fill this map, with userid, the template id and type "1".
        HashMap<String, String> map = new HashMap<>();
        switch (requestType) {
            case 1:
                mPosterPresenter.createPosterWorks(1, 4, id + "", "1");
                break;
            case 2:
                // Types 2 and 17 make the same status call; only the type number decides whether
                // onSuccess updates the favourite icon (2) or goes on to the VIP check (17).
                mPosterPresenter.getUserIndexStatus(requestType, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 3:
                map.put("userid", App.loginSmsBean.getUserid());
                map.put("id", id + "");
                map.put("type", "1");
                mPosterPresenter.judgeCollect(map, requestType, 4);
                break;
            case 4:
                map.put("userid", App.loginSmsBean.getUserid());
                map.put("id", id + "");
                map.put("type", "1");
                mPosterPresenter.collectWork(map, requestType, 4);
                break;
            case 5:
                mPosterPresenter.getVideoPreViewData(requestType, 4, id, 1);
                break;
            case 17:
                mPosterPresenter.getUserIndexStatus(requestType, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
        }
    }

    /**
     * The layout must be set before ButterKnife.bind, which looks up the annotated views inside
     * it.
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.cy_activity_postermake);
        ButterKnife.bind(this);
    }

    /**
     * Registers with EventBus first so getMsg can receive events, and onDestroy unregisters. The
     * preview request goes out only when extras exist; otherwise a no-data toast is shown and id
     * stays 0.
     */
    @Override
    protected void obtainData() {
        EventBus.getDefault().register(this);
        mPosterPresenter = new PosterPresenter(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt("id");
            requestTask(5);
        } else {
            ToastUtil.show(R.string.no_data);
        }
        //判断用户是否登录，来显示是否已经收藏
        imageView_collect.setVisibility(View.VISIBLE);
        // Without a saved login, the outline icon is shown and no request is made; with one, type
        // 2 verifies the login before the favourite state is read.
        if (App.loginSmsBean != null) {//执行请求去拿收藏状态
            requestTask(2, "NO_DIALOG");//校验用户登录状态
        } else {
            imageView_collect.setImageResource(R.mipmap.icon_collect3x);
        }
    }

    /**
     * Sizes the preview to 65% of the value PhoneInfoUtils.getDisplayMetrics returns, in a 9:16
     * portrait shape; for example, 1080 gives width 702 and height 702*16/9 = 1248. It reads bean,
     * so it must run after onSuccess case 5 has set it.
     */
    private void setPreImagePrams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImg.getLayoutParams();
        params.width = (int) ((PhoneInfoUtils.getDisplayMetrics(PosterMakeActivity.this)) * 0.65f);
        params.height = params.width * 16 / 9;
        previewImg.setLayoutParams(params);
        previewImg.setScaleType(ImageView.ScaleType.FIT_XY);
        previewImg.setImageResource(R.mipmap.empty);
        ImageOptions.Builder builder = new ImageOptions.Builder().setCrop(false)
                .setFailureDrawableId(R.mipmap.empty)
                .setLoadingDrawableId(R.mipmap.empty)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP);
        // Any URL that contains "gif" anywhere is loaded with GIF playback on; all other URLs load
        // as still images.
        if (bean.getUrl().contains("gif")) {
            builder.setIgnoreGif(false);
            x.image().bind(previewImg, bean.getUrl(), builder.build());
        } else {
            builder.setIgnoreGif(true);
            x.image().bind(previewImg, bean.getUrl(), builder.build());
        }
    }

    /**
     * Template details from the preview reply; null until onSuccess case 5 runs.
     */
    private VideoPreviewBean.ListBean bean;

    /**
     * Swaps the plain arrow for the back arrow and routes the back arrow, makeNow and the
     * favourite icon to onClick.
     */
    @Override
    protected void initEvent() {
        left_jiantou.setVisibility(View.GONE);
        left_jiantou_back.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);

        left_jiantou_back.setOnClickListener(this);
        makeNow.setOnClickListener(this);

        imageView_collect.setOnClickListener(this);
    }

    /**
     * 设置是否显示已经收藏的图标逻辑
     *
     * @param isCollect 是否已收藏
     * @param type      type为“init”只显示收藏是否，
     *                  type为“click”显示Toast信息
     */
    private void setImageCollect(boolean isCollect, String type) {
        if (isCollect) {
            imageView_collect.setImageResource(R.mipmap.collected3x);
            // Any type other than "click", such as "init", changes only the icon and shows no
            // toast.
            if (type.equals("click")) {
                ToastUtils.show(this, "收藏成功!", Color.BLACK, true);
            }
        } else {
            imageView_collect.setImageResource(R.mipmap.icon_collect3x);
            if (type.equals("click")) {
                ToastUtils.show(this, "取消收藏!", Color.WHITE, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.left_jiantou_back:
                finish();
                break;
            case R.id.imageView_collect:
                // A missing saved login and one that type 2 found expired both send the user to
                // LoginActivity with flag "other"; only a checked login toggles the favourite.
                if (App.loginSmsBean == null) {//判断用户是否有输入过信息
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else if (!isLogin) {//用户登录状态已失效，去登录页面
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {//用户已经登录，同时有保存输入信息,去执行收藏操作
                    requestTask(4, "NO_DIALOG");
                }
                break;
            case R.id.makeNow:
                // Nothing happens until the preview has loaded, and the body runs only when
                // isFastClick returns true.
                if (videoPreviewBean != null && ButtonFastClickUtils.isFastClick()) {//判断点击Button之间的时间间隔是否过短，如果过短不执行以下代码
                    // vip_template is parsed as a float, so "1" and "1.0" both mark a VIP
                    // template, which goes through request 17 to refresh the user's VIP state;
                    // other templates create the work directly with request 1.
                    if (Float.parseFloat(videoPreviewBean.getList().getVip_template()) == 1.0f) {
                        requestTask(17);
                    } else {
                        MobclickAgent.onEvent(PosterMakeActivity.this, "posterTemplateCreateWork");
                        requestTask(1);
                    }
                }
                break;
        }
    }

    /**
     * The fonts still to download for the current work, and how many of them have reported
     * finished; onFinished compares the two.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;
    private int countNum = 0;

    /**
     * Called once request 1 has stored workBean. If there are fonts to fetch, it shows the
     * preparing dialog, resets the counter and starts the downloads, and the editor opens later
     * from onFinished; if there are none, the editor opens right away.
     */
    public void searchFont() {
        //需要下载的字体列表
        list_font = DownloadFontsUtils.getInstance().getNeedFonts(this, workBean);
        if (list_font.size() > 0) {
            materialPrepareDialog = new MaterialPrepareDialog(this, R.style.CustomTheme_Dialog);
            materialPrepareDialog.show();
            countNum = 0;
            downloadFonts(list_font);
        } else {
            skipPostEditActivity();
        }
    }

    /**
     * Opens PosterEditNewActivity without extras, and only when the work has a page list;
     * otherwise a toast says the template can't be used.
     */
    private void skipPostEditActivity() {
        if (workBean.getWorkListBeans() != null) {
            Intent intent = new Intent(PosterMakeActivity.this, PosterEditNewActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.show("该模板暂时不能使用");
        }

    }

    /**
     * 下载字体
     *
     * @param fonts
     */
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> fonts) {
        // All downloads start at once; completion is tracked only through countNum in onFinished.
        for (int j = 0; j < fonts.size(); j++) {
            // The suffix is whatever follows the URL's last dot; for example, ".../a.ttf" with the
            // name "Hei" is saved as App.fontDir + "Hei.ttf".
            String[] splitName = fonts.get(j).getFonturl().split("\\.");
            String suffix = "." + splitName[splitName.length - 1];
            String savePath = App.fontDir + fonts.get(j).getName() + suffix;
            // A name that would resolve outside App.fontDir is not downloaded but is still counted
            // through onFinished, so countNum can reach the list size.
            if (!isInsideDir(App.fontDir, savePath)) {
                onFinished();
                continue;
            }
            XutilsHttp.getInstance().downFile(fonts.get(j).getFonturl(), savePath, this);
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and links, and requires the target to start
     * with the directory plus a separator, so "/x/fonts2/a" is not taken as inside "/x/fonts". Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the base handling first, then continues the flow for each request type; every case
     * casts object to RequestResultBean.
     */
    @Override
    public void onSuccess(int requestType, Object object, int groupType) {
        super.onSuccess(requestType, object, groupType);
        switch (requestType) {
            case 1:
                workBean = (WorkBean) ((RequestResultBean) object).getData();
                searchFont();
                break;
            case 2:
                RequestResultBean requestResultBean = (RequestResultBean) object;
                //如果等于2的话，默认用户信息失效，退回注销状态到登录页面
                //或者错误码为200，默认用户信息失效，退回注销状态到登录页面
                if (requestResultBean.getError() == 2 || requestResultBean.getError() == 200) {
                    isLogin = false;
                    imageView_collect.setImageResource(R.mipmap.icon_collect3x);
                    SPUtils.clearSp(this, "userBean");
                    ToastUtil.show(requestResultBean.getMsg());
                } else {
                    isLogin = true;
                    requestTask(3);//调是否收藏接口
                }
                break;
            case 3:
                RequestResultBean collectStateResult = (RequestResultBean) object;
                // The data is turned back into JSON with Gson and parsed as a JSONObject to read
                // the boolean "iscollect"; if the key is missing, the JSONException is only
                // printed and the icon stays as it was.
                String collectStateJson = new Gson().toJson(collectStateResult.getData());
                try {
                    JSONObject jsonObject = new JSONObject(collectStateJson);
                    setImageCollect(jsonObject.getBoolean("iscollect"), "init");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                RequestResultBean collectToggleResult = (RequestResultBean) object;
                // Parses the reply the same way as case 3, but the "click" type also shows a toast
                // for the new state.
                String collectToggleJson = new Gson().toJson(collectToggleResult.getData());
                try {
                    JSONObject jsonObject = new JSONObject(collectToggleJson);
                    setImageCollect(jsonObject.getBoolean("iscollect"), "click");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Storing videoPreviewBean lets makeNow proceed; the image is then sized and
                // loaded and the title set.
                videoPreviewBean = (VideoPreviewBean) ((RequestResultBean) object).getData();
                bean = videoPreviewBean.getList();
                setPreImagePrams();
                titleTxt.setText(bean.getTitle());
                break;
            case 17:
                RequestResultBean requestResultBean17 = (RequestResultBean) object;
                // The user data is round-tripped through Gson into a LoginSmsBean, saved under
                // "userBean" and read back into App.loginSmsBean, so judgeUserStatus checks the
                // refreshed VIP flags.
                LoginSmsBean loginSmsBean = new Gson().fromJson(new Gson().toJson(requestResultBean17.getData()), LoginSmsBean.class);
                SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
                App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                if (judgeUserStatus()) {
                    MobclickAgent.onEvent(PosterMakeActivity.this, "posterTemplateCreateWork");
                    requestTask(1);
                } else {
                    skipToVipManager();
                }
                break;
        }
    }

    private void skipToVipManager() {
        Intent intent = new Intent(PosterMakeActivity.this, VipManagerActivity.class);
        startActivity(intent);
    }

    /**
     * True only when a login exists and either vip_status or svip_status equals 1; when there is
     * no login it also shows a login prompt.
     */
    private boolean judgeUserStatus() {
        if (App.loginSmsBean != null) {
            if (App.loginSmsBean.getVip_status() == 1.0f || App.loginSmsBean.getSvip_status() == 1.0f) {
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
     * Beyond the base handling, a failure is only logged; no request type retries or resets state
     * here.
     */
    @Override
    public void onError(int requestType, int errorCode, String error, int groupType) {
        super.onError(requestType, errorCode, error, groupType);
        Log.i("MDL", "desc:" + error);
    }

    /**
     * Position 0 downloads the selected fonts in MyTask behind an upload dialog. Cancel instead
     * sets the font family of every type "2" content item to "normal" and opens PosterEditActivity
     * with workBean directly. Both paths read mAlertView and workBean.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (position == 0) { //下载素材
            mAlertView.dismiss();
            uploadDialog = new UploadDialog(PosterMakeActivity.this, R.style.customDialog, R.layout.dialpg_uploadfile, currentIndex, fonts.size(), "正在下载");
            uploadDialog.customShow(true);
            new MyTask().execute();
        } else if (position == AlertView.CANCELPOSITION) {
            for (WorkBean.WorkListBean workListBean : workBean.getWorkListBeans()) {
                for (int i = 0; i < workListBean.getContent().size(); i++) {
                    if (workListBean.getContent().get(i).getType().equals("2")) {
                        workListBean.getContent().get(i).getIn().getCss().setFontFamily("normal");
                    }
                }
            }
            mAlertView.dismiss();
            Intent intent = new Intent(this, PosterEditActivity.class);
            intent.putExtra("bean", workBean);
            startActivity(intent);
        }
    }


    /**
     * Runs downloadFile off the main thread; onPostExecute then runs on the main thread, closes
     * the dialog, opens PosterEditActivity with workBean and re-enables makeNow.
     */
    class MyTask<T> extends AsyncTask<Void, Integer, Integer> {

        public MyTask() {
            Log.e("drdrdr", "dsadasda");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            SmartToast.showText("准备完成");
            // Clearing fonts and resetting currentIndex to 1 prepare for the next download run.
            fonts.clear();
            uploadDialog.customClose();
            Intent intent = new Intent(PosterMakeActivity.this, PosterEditActivity.class);
            intent.putExtra("bean", workBean);
            startActivity(intent);
            currentIndex = 1;
            makeNow.setClickable(true);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            downloadFile();
            return null;
        }
    }

    /**
     * 下载文件
     */
    private void downloadFile() {
        // Walks App.fonts and fetches the entries whose name, with spaces removed, is among the
        // values of fonts; entries without a name are skipped.
        for (int i = 0; i < App.fonts.size(); i++) {
            if (App.fonts.get(i).getName() != null) {
                if (fonts.containsValue(App.fonts.get(i).getName().replace(" ", ""))) {
                    //文件名字
                    final String fileName = App.fonts.get(i).getFonturl().substring(App.fonts.get(i).getFonturl().lastIndexOf("/") + 1, App.fonts.get(i).getFonturl().length());
                    if (!isInsideDir(App.fontDir, App.fontDir + fileName)) {
                        continue;
                    }
                    //字体名字
                    final String name = App.fonts.get(i).getName();
                    File file = new File(App.fontDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    //下载地址
                    String downLoadUrl = App.fonts.get(i).getFonturl();
                    RequestParams params = new RequestParams(downLoadUrl);
                    //参数1：请求的网址参数 参数2：下载到本地路径
                    params.setSaveFilePath(App.fontDir + fileName);
                    x.http().get(params, new Callback.ProgressCallback<File>() {
                        @Override
                        public void onSuccess(File result) {
                            //下载成功后操作
                            try {
                                // Records the font's local path under its name in App.fontsData,
                                // then takes from App.transferHandoff, matching the put the loop
                                // made after queuing this request.
                                App.fontsData.getFonts().put(name, result.toString());
                                App.transferHandoff.take();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // currentIndex++ passes the old value, so the first success shows 1
                            // and leaves the counter at 2.
                            uploadDialog.setCurrentImage(currentIndex++);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // 下载失败，请检查网络和SD卡权限
                            ex.printStackTrace();
                            SmartToast.showText("下载失败，请检查网络和SD卡");
                            uploadDialog.dismiss();
                            try {
                                App.transferHandoff.take();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                        }

                        @Override
                        public void onWaiting() {
                        }

                        @Override
                        public void onStarted() {
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {
                            // Percent done from the byte counts; for example, 512 of 2048 gives
                            // 25.
                            uploadDialog.setMessage((int) (((float) current / total) * 100));
                        }
                    });
                    // After each request is queued, the loop puts a token into
                    // App.transferHandoff, and that request's onSuccess or onError takes it.
                    try {
                        App.transferHandoff.put("dd");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Any String posted on EventBus makes this re-read the favourite state on the main thread,
     * whatever the string holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(String data) {
        requestTask(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onFail(String desc) {

    }

    @Override
    public void onstart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onSuccess(File result) {
    }

    /**
     * Counts each finished font download, plus each path that downloadFonts skipped; when the
     * count equals list_font.size(), the preparing dialog closes and the editor opens, but only if
     * searchFont created that dialog.
     */
    @Override
    public void onFinished() {
        countNum++;
        if(countNum==list_font.size()){//全部下载完成
            if(materialPrepareDialog!=null){
                materialPrepareDialog.stopAnimation();
                materialPrepareDialog.disMissDialog();
                skipPostEditActivity();
            }
        }
    }

}
