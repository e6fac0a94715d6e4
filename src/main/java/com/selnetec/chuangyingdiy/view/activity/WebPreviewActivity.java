/*
 * Shows one work in a video player and lets the user save that work's video into App.MEDIADIR.
 * Action 1 is the only request: obtainData reads the "id" extra and asks for it, onRequestData
 * sends it through PosterPresenter, and onSuccess handles the reply. The reply sizes the player,
 * loads the thumbnail, plays the download URL if there is one and otherwise the preview URL, and
 * shows the download button only when the status is 5. The download button runs downloadMp4, which
 * checks the file and the network, possibly through an alert that ends in onItemClick, and then
 * calls downVideoFile. The downloadurl field links the reply to the download path.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.dialog.DownLoadDialog;
import com.selnetec.chuangyingdiy.model.bean.PcWorkPreview;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;

public class WebPreviewActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, OnDismissListener {
    @BindView(R.id.videocontroller1)
    JiaoZiPlayer jiaoZiPlayer;
    @BindView(R.id.textView_mywork_workvideodetail)
    TextView textView_title;
    @BindView(R.id.imageView_back_workvideodetail)
    ImageView imageView;
    /**
     * Work id taken from the launching intent; it is sent with the preview request.
     */
    private String id;
    @BindView(R.id.relativeLayout_workvideodetail)
    RelativeLayout relativeLayout;
    @BindView(R.id.download_workvideo)
    RadioButton radioButton;
    private AlertView mAlertView;
    private DownLoadDialog downLoadDialog;
    private PosterPresenter posterPresenter;
    /**
     * Set only when the reply has a non-empty download URL and stays null otherwise, in which case
     * the download button does nothing.
     */
    private String downloadurl;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_web_preview);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws.
        id = getIntent().getExtras().getString("id");
        requestTask(1);
    }

    @Override
    protected void initEvent() {
        imageView.setOnClickListener(this);
        radioButton.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int action, String... extra) {
        if (action == 1) {
            // The action code is passed along so the reply can be matched in onSuccess; the user
            // id comes from the logged-in session held in App.
            posterPresenter.getPcWorkPreview(action, 4, App.loginSmsBean.getUserid(), id);
        }

    }

    @Override
    public void onSuccess(int action, Object result, int extra) {
        super.onSuccess(action, result, extra);
        // Every result is cast to RequestResultBean; error 0 means success, and any other code
        // only shows the server message.
        RequestResultBean bean = (RequestResultBean) result;
        if (bean.getError() == 0) {
            switch (action) {
                case 1:
                    PcWorkPreview data = (PcWorkPreview) bean.getData();
                    // The player is sized from the container's current size, using the work's
                    // screen type (see setScreenSize).
                    jiaoZiPlayer.setLayoutParams(setScreenSize(data.getScreen_type()));
                    String download_url = data.getDownload_url();
                    Glide.with(getContext())
                            .load(Uri.parse(data.getThumb()))
                            .into(jiaoZiPlayer.thumbImageView);
                    // A null or empty download URL plays the preview URL and leaves downloadurl as
                    // it was.
                    if (download_url == null || download_url.equals("")) {
                        jiaoZiPlayer.setUp(data.getPreview_url(), 0,
                                "");
                    } else {
                        downloadurl = data.getDownload_url();
                        jiaoZiPlayer.setUp(data.getDownload_url(), 0,
                                "");
                    }

                    // The status string is parsed as a float, so both "5" and "5.0" show the
                    // button; text that is not a number throws NumberFormatException.
                    if (Float.parseFloat(data.getStatus()) == 5) {
                        radioButton.setVisibility(View.VISIBLE);
                    } else {
                        radioButton.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.show(bean.getMsg());
        }
    }

    @Override
    public void onError(int action, int error, String msg, int extra) {
        super.onError(action, error, msg, extra);
    }

    /**
     * 根据作品设置比例
     *
     * @param screenType 作品类型
     * @return 比例
     */
    private ViewGroup.LayoutParams setScreenSize(int screenType) {
        // Edits the player's existing LayoutParams in place and returns that same object, so the
        // caller re-applies the object it already has.
        ViewGroup.LayoutParams layoutParams = jiaoZiPlayer.getLayoutParams();
        switch (screenType) {
            case 1://9：16
            case 6://显示比为9:16
                // Portrait types: the height is 85% of the container and the width is 9/16 of
                // that; for a container 1000 px high that gives 850 by (int)(850*0.5625)=478.
                layoutParams.height = (int) (relativeLayout.getHeight() * 0.85f);
                layoutParams.width = (int) (layoutParams.height * 0.5625f);
                break;
            case 2://16：9
            case 5:
                // Landscape types: the width is 85% of the container and the height uses integer
                // 9/16; for 1080 px that gives a width of 918 and a height of 8262/16=516.
                layoutParams.width = (int) (relativeLayout.getWidth() * 0.85f);
                layoutParams.height = layoutParams.width * 9 / 16;
                break;
            case 3://1:1
                layoutParams.width = (int) (relativeLayout.getWidth() * 0.85f);
                layoutParams.height = layoutParams.width;
                break;
            default:

                // Unknown screen types get the same square size as type 3.
                layoutParams.width = (int) (relativeLayout.getWidth() * 0.85f);
                layoutParams.height = layoutParams.width;
                break;
        }
        return layoutParams;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back_workvideodetail:
                this.finish();
                break;
            case R.id.download_workvideo:
                // Uses the stored download URL; when it is null, downloadMp4 returns without doing
                // anything.
                downloadMp4(downloadurl);

                break;
            default:
                break;
        }

    }

    private void downloadMp4(String videoUrl) {
        // Needs both a URL and a media directory, or nothing happens. The file name is the last
        // "/" segment, e.g. ".../v/a.mp4" gives MEDIADIR+"a.mp4", joined with no separator added.
        if (videoUrl != null && App.MEDIADIR != null) {
            String[] split = videoUrl.split("/");
            File file = new File(App.MEDIADIR + split[split.length - 1]);
            // An existing file with that name stops the download and only shows a notice.
            if (!file.exists()) {
                // Any network other than WIFI or none is treated as a metered network.
                if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_WIFI) {//如果是WIFI网络就直接下载
                    downLoadDialog = new DownLoadDialog(this, R.style.customDialog,
                            R.layout.dialpg_uploadfile);
                    downLoadDialog.customShow(true);
                    downVideoFile(split);
                } else if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE) {
                    ToastUtil.show("当前无网络");
                } else {
                    // When the "wifi" preference is set, the user must confirm before a download
                    // on a mobile network; otherwise it downloads straight away.
                    if (SPUtils.getElem2sp(this, "wifi")) {
                        mAlertView = new AlertView("您正在使用非WIFI网络", "继续下载会产生流量费用，您可在[我的-设置]中取消该提醒",
                                "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
                        mAlertView.show();
                    } else {
                        downLoadDialog = new DownLoadDialog(this, R.style.customDialog,
                                R.layout.dialpg_uploadfile);
                        downLoadDialog.customShow(true);
                        downVideoFile(split);

                    }
                }
            } else {
                ToastUtil.showLong("文件已存在");
            }

        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // "确定" (position 0) of the non-WIFI alert starts the download.
        if (position == 0) {
            downLoadDialog = new DownLoadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile);
            downLoadDialog.customShow(true);
            // downloadurl is not null here, because the alert is only shown after downloadMp4 has
            // checked it.
            downVideoFile(downloadurl.split("/"));
        }
    }

    private void downVideoFile(String[] split) {
        // The target path is built the same way as downloadMp4's existence check, so a finished
        // download is found on the next press. Every caller creates downLoadDialog before calling
        // this.
        XutilsHttp.getInstance().downFile(downloadurl, App.MEDIADIR + split[split.length - 1], new
                XDownLoadCallBack() {
                    @Override
                    public void onSuccess(File result) {
                        ToastUtil.show("文件保存在" + result.getPath() + "中");
                        downLoadDialog.dismiss();
                        // Tells the media scanner about the new file so the gallery and other apps
                        // can list it.
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri
                                .fromFile(result));
                        WebPreviewActivity.this.sendBroadcast(scanIntent);

                    }

                    @Override
                    public void onFail(String errorMsg) {
                        downLoadDialog.dismiss();
                        ToastUtil.show(errorMsg);
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onstart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Forwards the total and current byte counts to the progress dialog.
                        downLoadDialog.setTotal(total);
                        downLoadDialog.setMessage(current);

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both the widget's music playback and every player JZVideoPlayerStandard still
        // holds.
        jiaoZiPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onDismiss(Object o) {

    }
}
