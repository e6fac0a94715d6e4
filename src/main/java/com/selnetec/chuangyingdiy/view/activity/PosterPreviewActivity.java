/*
 * Shows a poster passed in through the intent. obtainData takes the PosterResult from the "data"
 * extra, cleans its title, sizes the preview image and loads the thumbnail with Glide. initEvent
 * creates the presenter and sends the header and bottom-bar taps to onClick. From there a tap can
 * go back, open MainActivity, download the poster file with xUtils into App.MEDIADIR, or open
 * SharePopupWindow with the text typed into posterTitle. obtainData and initEvent both use the
 * bound views, so setContentLayout must already have run ButterKnife.bind.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.PosterResult;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.popupwindow.SharePopupWindow;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文件描述： 海报详情界面
 */

public class PosterPreviewActivity extends BaseActivity implements View.OnClickListener{

    private PosterPresenter mPosterPresenter;
    /**
     * Set once in obtainData and read later by the download and share handlers; a missing "data"
     * extra leaves it null, and obtainData then throws on the first getWorkinfo call.
     */
    private PosterResult bean;
    /**
     * Null until share is tapped; each tap replaces it with a new popup, and onKeyDown dismisses
     * the latest one.
     */
    SharePopupWindow sharePopupWindow;
    @BindView(R.id.previewRoot)
    RelativeLayout previewRoot;
    @BindView(R.id.left_jiantou)
    ImageView left_jiantou;
    @BindView(R.id.left_jiantou_back)
    ImageView left_jiantou_back;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.orderList)
    TextView orderList;
    @BindView(R.id.previewImage)
    ImageView previewImage;
    @BindView(R.id.videocontroller1)
    JiaoZiPlayer jiaoZiPlayer;
    @BindView(R.id.posterTitle)
    EditText posterTitle;
    @BindView(R.id.downloadTxt)
    TextView downloadTxt;
    @BindView(R.id.shareTxt)
    TextView shareTxt;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.cy_activity_posterpreview);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        bean = (PosterResult) getIntent().getSerializableExtra("data");
        // Removes literal "&nbsp;" entities from the title and writes the result back to the bean,
        // so later sharing uses the cleaned title too.
        if (bean.getWorkinfo().getTitle().contains("&nbsp;")){
            String cleanTitle = bean.getWorkinfo().getTitle().replace("&nbsp;","");
            bean.getWorkinfo().setTitle(cleanTitle);
        }
        titleTxt.setText(bean.getWorkinfo().getTitle());
        // Sized before loading, so the thumbnail is fitted into the fixed portrait box instead of
        // taking its own dimensions.
        setPreImagePrams();
        Glide.with(this).load(bean.getWorkinfo().getThumb()).into(previewImage);
    }

    /**
     * Gives the preview a 9:16 portrait box: the width is 65% of the value from
     * PhoneInfoUtils.getDisplayMetrics, and the height is width*16/9 in integer math. For example,
     * 1080 gives a width of 702 and a height of 1248. The cast needs the view's parent to be a
     * RelativeLayout, or it throws ClassCastException.
     */
    private void setPreImagePrams() {
        ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
        // lp and layoutParams are the same object, so the width and height set through
        // layoutParams are part of what setLayoutParams applies below.
        RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) layoutParams;
        layoutParams.width = (int)(PhoneInfoUtils.getDisplayMetrics(this) * 0.65f);
        layoutParams.height = layoutParams.width * 16 /9;
        lp.setMargins(DensityUtil.dp2px(this,54),DensityUtil.dp2px(this,14),DensityUtil.dp2px(this,54),DensityUtil.dp2px(this,9));
        previewImage.setLayoutParams(lp);
        // FIT_XY stretches whatever image is shown to the box, so a thumbnail with a different
        // ratio is distorted rather than cropped.
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Placeholder that stays visible until the Glide load in obtainData completes.
        previewImage.setImageResource(R.mipmap.empty);
    }

    @Override
    protected void initEvent() {
        mPosterPresenter = new PosterPresenter(this);
        // The plain arrow is hidden and left_jiantou_back is shown in its place; only the latter
        // gets a click listener.
        left_jiantou.setVisibility(View.GONE);
        left_jiantou_back.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.VISIBLE);
        left_jiantou_back.setOnClickListener(this);
        orderList.setOnClickListener(this);
        downloadTxt.setOnClickListener(this);
        shareTxt.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int what, String... data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_jiantou_back:
                finish();
                break;
            case R.id.orderList:
                // Opens MainActivity and finishes this screen, so pressing back from there does
                // not return here.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.downloadTxt:
                // Logs the analytics event before the download starts, so it is counted whether or
                // not the download later succeeds.
                MobclickAgent.onEvent(this,"posterTemplateDownload");
                downloadFile();
                break;
            case R.id.shareTxt:
                // The text in posterTitle at tap time is stored as the work's description, so the
                // popup shares whatever the box holds at that moment.
                bean.getWorkinfo().setDesc(posterTitle.getText().toString());
                sharePopupWindow=new SharePopupWindow(this,this,previewRoot,bean);
                sharePopupWindow.share();
                break;
            case R.id.makeNow:
                // Request tag 1 is the one that onSuccess turns into opening PosterEditActivity.
                requestTask(1);
                break;
        }
    }

    /**
     * Picks the file URL, derives a file name from it and saves the file into App.MEDIADIR through
     * an asynchronous xUtils GET; the outcome is reported only by toasts.
     */
    private void downloadFile() {
        String downloadUrl;
        // An empty download_url falls back to the thumbnail URL, so the preview image itself is
        // saved instead.
        if (bean.getWorkinfo().getDownload_url().equals("")){
            downloadUrl= bean.getWorkinfo().getThumb();
        }else{
            downloadUrl= bean.getWorkinfo().getDownload_url();
        }
        // The name is everything after the last '/', so "a/b/poster.jpg" gives "poster.jpg". A URL
        // with no '/' gives lastIndexOf -1, and the whole string becomes the name. Any query
        // string stays in the name.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        File file = new File(App.MEDIADIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        RequestParams params = new RequestParams(downloadUrl);
        // The path is plain concatenation, so App.MEDIADIR must end with a path separator.
        params.setSaveFilePath(App.MEDIADIR + fileName);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File file) {
                ToastUtil.show("下载成功");
                // The media scanner broadcast makes the saved file show up in gallery apps.
                PosterPreviewActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SmartToast.showText("下载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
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
            }
        });
    }

    @Override
    public void onSuccess(int requestType, Object obj, int resultType) {
        super.onSuccess(requestType, obj, resultType);
        if (requestType == 1){
            WorkBean workBean = ( WorkBean)obj;
            Intent intent = new Intent(this,PosterEditActivity.class);
            intent.putExtra("bean",workBean);
            startActivity(intent);
        }
    }

    @Override
    public void onError(int requestType, int status, String message, int resultType) {
        super.onError(requestType, status, message, resultType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (sharePopupWindow!=null){
            sharePopupWindow.onDismiss();
        }

        return super.onKeyDown(keyCode, event);
    }
}
