/*
 * Shows one of the user's works, either as a playable video or as a still image, and lets the user
 * download, share or delete it. obtainData reads code, id, desc and title from the intent extras
 * and requests the detail as request 2. The detail reply sizes both views by screen type and picks
 * the player or the image by t_type. Download and share do nothing until that detail has arrived.
 * Delete sends request 1; on success it posts "delete_work_play_graph" on the default EventBus and
 * closes the screen, and playback is released in onPause and onDestroy.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.dialog.DownLoadDialog;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ShareDesc;
import com.selnetec.chuangyingdiy.model.bean.VideoPreviewDetailBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.LayoutPragramUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.ScannerFileToCamear;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PlayGraphWorkDetailActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    @BindView(R.id.videocontroller1)
    JiaoZiPlayer jiaoZiPlayer;

    @BindView(R.id.previewImage)
    ImageView iv_preImageView;
    @BindView(R.id.imageView_delete)
    ImageView iv_delete;
    @BindView(R.id.downloadTxt)
    TextView tv_downloadTxt;
    @BindView(R.id.shareTxt)
    TextView tv_shareTxt;
    @BindView(R.id.titleTxt)
    TextView tv_title;
    @BindView(R.id.left_jiantou_back)
    ImageView iv_back;

    /**
     * code, desc and id come from the intent extras and feed the share description and the request
     * parameters.
     */
    private String code;
    private String desc;
    private int id;
    private PosterPresenter posterPresenter;
    /**
     * This stays null until the detail reply arrives, and the download and share handlers check it
     * before use.
     */
    private VideoPreviewDetailBean videoPreviewDetailBean;
    private PopupWindowUtils popupWindowUtils;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.cy_activity_posterpreview);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        tv_title.setVisibility(View.VISIBLE);
        iv_delete.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns before requesting the detail and before
        // popupWindowUtils is set, so download and share stay inert.
        if (bundle == null) {
            return;
        }
        code = bundle.getString("code");
        id = bundle.getInt("id");
        desc = bundle.getString("desc");

        String  title = bundle.getString("title");
        tv_title.setText(title);
        requestTask(2);
        popupWindowUtils = PopupWindowUtils.getInstance();
    }

    /**
     * Both views get the size for the same screen_type, so whichever one is shown has that frame.
     * The method reads videoPreviewDetailBean, so it runs only after the detail arrives.
     */
    private void setLayoutPrama(){
        int screenType = videoPreviewDetailBean.getScreen_type();
        LayoutPragramUtils.setScreenSize(this,screenType,iv_preImageView);
        LayoutPragramUtils.setScreenSize(this,screenType,jiaoZiPlayer);
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        tv_downloadTxt.setOnClickListener(this);
        tv_shareTxt.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int requestId, String... str) {
        // Both requests send the same parameters: the user id, the work id from the extras, and
        // type "5". Both also use response id 4.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", App.loginSmsBean.getUserid());
        params.put("id",String.valueOf(id));
        params.put("type","5");
        switch (requestId) {
            case 1:
                posterPresenter.deleteWorkData(requestId, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), params);
                break;
            case 2:
                posterPresenter.getWorkVideoPreviewDetail(requestId, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), params);
                break;
        }
    }

    @Override
    public void onSuccess(int requestId, Object object, int responseId) {
        super.onSuccess(requestId, object, responseId);
        switch (requestId) {
            case 1:
                RequestResultBean<String> resultBean = (RequestResultBean<String>) object;
                // Only error code 0 is acted on; any other reply leaves the screen open.
                if (resultBean.getError() == 0) {
                    ToastUtil.show("删除成功");
                    EventBus.getDefault().post("delete_work_play_graph");
                    finish();
                }
                break;
            case 2:
                // Unlike the delete reply, this object is cast directly to VideoPreviewDetailBean
                // rather than to a RequestResultBean wrapper.
                videoPreviewDetailBean = (VideoPreviewDetailBean) object;
                setLayoutPrama();
                // For t_type 2, the player gets the download URL as its source and the thumb as
                // its poster image. Any other type shows only the thumb in the ImageView.
                if (videoPreviewDetailBean.getT_type() == 2) {
                    jiaoZiPlayer.setUp(videoPreviewDetailBean.getDownload_url(), 0, "");
                    Glide.with(getContext()).load(Uri.parse(videoPreviewDetailBean.getThumb())).into(jiaoZiPlayer.thumbImageView);
                    jiaoZiPlayer.setVisibility(View.VISIBLE);
                    iv_preImageView.setVisibility(View.GONE);
                }else{
                    Glide.with(this).load(videoPreviewDetailBean.getThumb()).into(iv_preImageView);
                    jiaoZiPlayer.setVisibility(View.GONE);
                    iv_preImageView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_jiantou_back:
                finish();
                break;
            case R.id.downloadTxt:
                if (videoPreviewDetailBean == null) {
                    break;
                }
                downloadFile();
                break;
            case R.id.shareTxt:
                // Share also needs popupWindowUtils, which stays null when the activity started
                // without extras.
                if (videoPreviewDetailBean == null || popupWindowUtils == null) {
                    break;
                }
                share(getFilePath());
                break;
            case R.id.imageView_delete:
                requestTask(1);
                break;
        }
    }

    /**
     * Builds the local save path from the download URL's last segment. With a query, the query
     * text is put before the file name, so a URL ending in /b.mp4?v=3 maps to MEDIADIR +
     * "v=3b.mp4". downloadFile repeats this rule, so the share saveUrl matches where a download is
     * written.
     */
    private String getFilePath(){
        String url = videoPreviewDetailBean.getDownload_url();
        String[] srcs = url.split("/");
        String path = null;
        if (url.contains("?")) {
            String fileName = srcs[srcs.length - 1];
            String[] strings = fileName.split("\\?");
            path = App.MEDIADIR + strings[1] + strings[0];
        } else {
            path = App.MEDIADIR + srcs[srcs.length - 1];
        }
        return path;
    }

    private void share(String path){
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        View shareView = popupWindowUtils.initSharePopupWindow();
        shareView.findViewById(R.id.radioButton_douyin).setVisibility(View.VISIBLE);
        ShareDesc.Builder builder = new ShareDesc.Builder();
        // A null desc and a null download URL become empty strings before they reach the builder.
        if(desc == null){
            desc = "";
        }
        String downurl = videoPreviewDetailBean.getDownload_url();
        if (downurl == null) {
            downurl = "";
        }
        // The share type is "5" for a t_type 2 work and "1" for any other.
        String type = videoPreviewDetailBean.getT_type() == 2 ?"5":"1";
        ShareDesc shareDesc = builder.code(code)
                .desc(desc)
                .title(videoPreviewDetailBean.getTitle())
                .type(type)
                .thumb(videoPreviewDetailBean.getThumb())
                .downloadUrl(downurl)
                .saveUrl(path)
                .build();
        popupWindowUtils.setShareDesc(shareDesc);
        popupWindowUtils.showPopupWindowFromBotton(shareView, 0, 0);
    }

    private void downloadFile(){
        final DownLoadDialog downLoadDialog = new DownLoadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile);
        final String url = videoPreviewDetailBean.getDownload_url();
        // This uses the same path rule as getFilePath. Keep the two in step, since share passes
        // getFilePath's result as the saved location.
        String[] srcs = url.split("/");
        String path = null;
        if (url.contains("?")) {
            String fileName = srcs[srcs.length - 1];
            String[] strings = fileName.split("\\?");
            path = App.MEDIADIR + strings[1] + strings[0];
        } else {
            path = App.MEDIADIR + srcs[srcs.length - 1];
        }
        File file = new File(path);
        // An existing file at that path stops the download with a toast, so a repeat tap does not
        // fetch the work again.
        if (file.exists()) {
            ToastUtil.show("文件已存在");
            return;
        }
        XutilsHttp.getInstance().downFile(url, path, new XDownLoadCallBack() {
            @Override
            public void onstart() {
                downLoadDialog.customShow(true);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                downLoadDialog.setTotal(total);
                downLoadDialog.setMessage(current);
            }


            @Override
            public void onSuccess(File result) {
                ToastUtil.show("文件保存在" + result.getPath() + "中");
                ScannerFileToCamear.scanneFileToCamear(PlayGraphWorkDetailActivity.this.getContext(), result);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show("下载失败");
            }

            @Override
            public void onFinished() {
                downLoadDialog.dismiss();
            }
        });
    }



    @Override
    protected void onPause() {
        super.onPause();
        jiaoZiPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        jiaoZiPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onDismiss() {

    }
}
