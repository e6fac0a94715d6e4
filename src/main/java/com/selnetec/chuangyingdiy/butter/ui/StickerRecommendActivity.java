/*
 * Shows a grid of recommended stickers that arrive as a sticky EventBus list, marks which ones
 * already exist in App.stickerDir, and downloads the missing ones. A tap downloads one sticker;
 * the download button fetches every missing sticker at once. Each file is written to stickerDir as
 * the sticker code plus the thumb's extension, and onFinished counts completions to refresh the
 * grid and close the loading dialog. Tapping a downloaded sticker returns its path to the caller
 * when a template id came in; otherwise it opens the album after a storage-permission check. A
 * picked image goes to the photo editor with the sticker, and any other file is cropped as a video
 * first.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.adapter.StickerRecommendAdapter;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfoBean;
import com.selnetec.chuangyingdiy.butter.util.AlbumUtil;
import com.selnetec.chuangyingdiy.butter.util.EditUtil;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.activity.CropVideoActivity;
import com.cykjlibrary.util.LoadingDailog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 贴纸推荐界面
 */
public class StickerRecommendActivity extends BaseActivity implements XDownLoadCallBack {
    /**
     * Bound in setContentLayout; both buttons are routed to onViewClicked.
     */
    @BindView(R.id.recommend_return_btn)
    ImageView recommendReturnBtn;
    @BindView(R.id.recommend_download_btn)
    TextView recommendDownloadBtn;
    @BindView(R.id.sticker_recommend_view)
    RecyclerView stickerRecommendView;


    /**
     * Created in initEvent and used only for the statistics request in onRequestData.
     */
    private PosterPresenter presenter;
    /**
     * Starts empty in obtainData and is then replaced by the sticky list in getStickerList, which
     * also sets each entry's download flag.
     */
    private List<StickerInfoBean> stickerInfoBeans;
    private StickerRecommendAdapter recommendAdapter;
    /**
     * Holds the "template_id" extra; when it is non-null, tapping a downloaded sticker finishes
     * with its path instead of opening the album.
     */
    private String showReturn;
    /**
     * Shown before any download starts and dismissed in onFinished, or dismissed at once when
     * nothing is missing.
     */
    private LoadingDailog loadingDailog;
    /**
     * Reused by both modes: a tap clears it and adds one sticker, and the download button clears
     * it and adds every missing sticker.
     */
    private List<StickerInfoBean> downloadList;
    private int currentStickerPosition = 0; //当前单个下载时，下载的贴纸的position
    private boolean singleDownLoad = false;//是否是单个下载
    /**
     * Batch counter: onFinished increments it until it equals totalDownLoadNum, then resets it to
     * zero. Example: 3 missing stickers give totalDownLoadNum 3, and the third onFinished
     * refreshes the grid.
     */
    private int downloadNum = 0;
    private int totalDownLoadNum = 0;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 100;
    /**
     * Set when a downloaded sticker is tapped and read after the album or crop screen returns, so
     * it must keep its value across onActivityResult.
     */
    private String stickerLocalPath;

    /**
     * The list travels as a sticky EventBus event, so it is still delivered when this activity
     * registers later. Request code 3 lets the caller pick up the result. A non-null showReturn makes a
     * tap on a downloaded sticker return its path to the caller.
     */
    public static void jumpRecommendActivity(Activity activity, List<StickerInfoBean> stickerInfoBeans, String showReturn) {
        EventBus.getDefault().postSticky(stickerInfoBeans);
        Intent intent = new Intent(activity, StickerRecommendActivity.class);
        intent.putExtra("template_id", showReturn);
        activity.startActivityForResult(intent, 3);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_sticker_recommend);
        // Binding must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * Being sticky lets register() in obtainData pick up the list posted by jumpRecommendActivity,
     * even though it was posted before this activity existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getStickerList(List<StickerInfoBean> infoBeans) {
        // Keeps the posted list itself, so the flags set below land on the same bean objects that
        // were posted.
        this.stickerInfoBeans = infoBeans;
        //一进来先把贴纸是否已经下载过判断一遍
        for (StickerInfoBean bean : stickerInfoBeans) {
            // Example: thumb ".../abc.png" gives "abc.png", which splits into ["abc", "png"], so
            // the checked name is code + ".png". The file name needs a dot, and only the part
            // after the last dot is used.
            String fileName = bean.getThumb().substring(bean.getThumb().lastIndexOf("/") + 1, bean.getThumb().length());
            String[] split = fileName.split("\\.");
            boolean judgeStickerExits = EditUtil.judgeStickerExits(bean.getCode() + "." + split[split.length - 1], App.stickerDir);
            bean.setDownloadSticker(judgeStickerExits);
        }
    }

    @Override
    protected void obtainData() {
        stickerInfoBeans = new ArrayList<>();
        downloadList = new ArrayList<>();
        // Registering after the empty list is assigned lets the sticky delivery overwrite it, not
        // the other way round.
        EventBus.getDefault().register(this);
        showReturn = getIntent().getStringExtra("template_id");
    }

    @Override
    protected void initEvent() {
        presenter = new PosterPresenter(this);
        // Four stickers per row.
        stickerRecommendView.setLayoutManager(new GridLayoutManager(this, 4));
        recommendAdapter = new StickerRecommendAdapter(R.layout.sticker_recommend_adapter_item, stickerInfoBeans, true);
        stickerRecommendView.setAdapter(recommendAdapter);

        // Handles child-view clicks only; position indexes the adapter's current data.
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<StickerInfoBean> data = adapter.getData();
                StickerInfoBean stickerInfoBean = data.get(position);
                if (stickerInfoBean.isDownloadSticker()) {   //如果贴纸已经下载到本地
                    // Request code 1 with the sticker code matches the statistics case in
                    // onRequestData.
                    requestTask(1, stickerInfoBean.getCode());
                    // The extension is taken from the last dot of the whole thumb string, the same
                    // rule downloadStickers uses to name the file, so the path points at the
                    // downloaded copy. Example: code "s1" with a thumb ending ".png" gives
                    // stickerDir + "s1.png".
                    String[] thumbParts = stickerInfoBean.getThumb().split("\\.");
                    String extension = "." + thumbParts[thumbParts.length - 1];
                    stickerLocalPath = App.stickerDir + stickerInfoBean.getCode() + extension;
                    if (showReturn != null) {  //如果跳转时带有模版id，直接把贴纸路径返回
                        // Reuses the launching intent to carry the result; the caller receives
                        // "stickerLocalPath" for request code 3.
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putString("stickerLocalPath", stickerLocalPath);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                        // Returning here keeps the album branch from running after finish().
                        return;
                    }
                    // The runtime check runs from M upward; older versions open the album directly. A
                    // denied request is answered in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(StickerRecommendActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    REQUEST_PERMISSION_STORAGE);
                        } else {
                            AlbumUtil.openAlbum(StickerRecommendActivity.this);
                        }
                    } else {
                        AlbumUtil.openAlbum(StickerRecommendActivity.this);
                    }
                } else {
                    // Single mode: currentStickerPosition lets onFinished refresh only this cell.
                    loadingDailog = showLoadingDialog2();
                    currentStickerPosition = position;
                    singleDownLoad = true;
                    downloadList.clear();
                    downloadList.add(stickerInfoBean);
                    downloadStickers(downloadList);
                }
            }
        });
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
        switch (requestCode) {
            case 1:
                presenter.getStatistics(App.loginSmsBean.getUserid(), params[0], "2", requestCode, 1);
                break;
        }
    }

    @Override
    public void onSuccess(int statusCode, Object param, int id) {
        super.onSuccess(statusCode, param, id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register() call in obtainData.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.recommend_return_btn, R.id.recommend_download_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recommend_return_btn:
                finish();
                break;
            case R.id.recommend_download_btn:
                // Checks the disk again rather than trusting each bean's flag, using the same
                // file-name rule as getStickerList.
                loadingDailog =showLoadingDialog2();
                List<StickerInfoBean> data = recommendAdapter.getData();
                downloadList.clear();
                for (StickerInfoBean info : data) {
                    String fileName = info.getThumb().substring(info.getThumb().lastIndexOf("/") + 1, info.getThumb().length());
                    String[] split = fileName.split("\\.");
                    boolean judgeStickerExits = EditUtil.judgeStickerExits(info.getCode() + "." + split[split.length - 1], App.stickerDir);
                    if (!judgeStickerExits){
                        downloadList.add(info);
                    }
                }
                // Nothing is missing: a toast says everything is downloaded, and the dialog closes
                // without any download starting.
                if (downloadList.size()==0){
                    Toast.makeText(this, "已全部下载", Toast.LENGTH_SHORT).show();
                    loadingDailog.dismiss();
                    return;
                }
                // totalDownLoadNum must be set before the downloads start, so onFinished compares
                // its count against this batch's size.
                singleDownLoad = false;
                totalDownLoadNum = downloadList.size();
                downloadStickers(downloadList);
                break;
        }
    }

    private void downloadStickers(List<StickerInfoBean> infoBeans) {
        // Starts every request without waiting; onFinished tracks only how many have finished, not
        // which ones.
        for (int i = 0; i < infoBeans.size(); i++) {
            String[] thumbParts = infoBeans.get(i).getThumb().split("\\.");
            String extension = "." + thumbParts[thumbParts.length - 1];
            XutilsHttp.getInstance().downFile(infoBeans.get(i).getThumb(), App.stickerDir + infoBeans.get(i).getCode() + extension, this);
        }
    }

    @Override
    public void onstart() {

    }

    @Override
    public void onFail(String errorTips) {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(File result) {

    }

    @Override
    public void onFinished() {
        // Single mode refreshes the tapped cell and ends at once; batch mode waits until every
        // started download has reported.
        if (singleDownLoad) {
            singleDownLoad = false;
            recommendAdapter.notifyItemChanged(currentStickerPosition);
            loadingDailog.dismiss();
        } else {
            downloadNum++;
            if (downloadNum == totalDownLoadNum) {
                downloadNum = 0;
                recommendAdapter.notifyDataSetChanged();
                loadingDailog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not on requestCode.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // A RESULT_OK with no data does nothing.
                if (data == null) {
                    break;
                }
                // Only the first selected path is used. A name containing png, jpg, jpeg or webp,
                // in any case, goes to the photo editor with the sticker. Anything else is cropped as a video with
                // duration "10".
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                String lowerPath = paths.get(0).toLowerCase(Locale.ROOT);
                boolean photo = lowerPath.contains("png") || lowerPath.contains("jpg") || lowerPath.contains("jpeg") || lowerPath.contains("webp");
                if (photo) {
                    PhotoEditActivity.jumpEdtActivity(this, paths.get(0), null, stickerLocalPath, null);
                } else {
                    Intent intent = new Intent(this, CropVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", paths.get(0));
                    bundle.putString("duration", "10");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10);
                }
                break;
            // A result code of 10 is read as carrying a "path" extra, which goes to the editor
            // together with the sticker path kept from the tap.
            case 10:
                String path = data.getStringExtra("path");
                PhotoEditActivity.jumpEdtActivity(this, null, null, stickerLocalPath, null, path);
                break;
            default:
                break;
        }
    }

    /**
     * 存储权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code opens the album; a denial, an empty result array or
        // any other code shows a toast asking the user to grant storage permission in settings.
        if (requestCode == REQUEST_PERMISSION_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AlbumUtil.openAlbum(StickerRecommendActivity.this);
        } else {
            Toast.makeText(getContext(), "请去设置页面授予存储权限", Toast.LENGTH_SHORT).show();
        }
    }


}
