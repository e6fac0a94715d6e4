/*
 * Shows one sticker album's name, description, cover and child sticker grid, and lets the user
 * download the album's zip or use it once it is on disk. The album code arrives as a sticky
 * EventBus Bundle posted by jumpAlbumDetailActivity. getAlbumCode then issues request type 1,
 * whose result fills the screen and checks the local zip to decide whether the button downloads or
 * uses the album. Request type 2 fetches the zip URL, XutilsHttp writes the file, and the download
 * callbacks flip the shared download flag. Using the album either returns the code to the caller
 * or opens a picker, and the picked file is routed to photo editing or video cropping.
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

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.adapter.StickerAlbumChildAdapter;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumDetailInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumDownInfo;
import com.selnetec.chuangyingdiy.butter.util.AlbumUtil;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.activity.CropVideoActivity;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class StickerAlbumDetailActivity extends BaseActivity implements XDownLoadCallBack {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult matches on it
     * before opening the picker.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 100;
    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.sticker_album_name_text)
    TextView stickerAlbumNameText;
    @BindView(R.id.sticker_album_down_load)
    ImageView stickerAlbumDownLoad;
    @BindView(R.id.sticker_album_description_text)
    TextView stickerAlbumDescriptionText;
    @BindView(R.id.sticker_album_cover_img)
    ImageView stickerAlbumCoverImg;
    @BindView(R.id.sticker_album_child_stickers_view)
    RecyclerView stickerAlbumChildStickersView;
    private String albumCode;
    private String showReturn;
    private ImageOptions imageOptions;
    private StickerAlbumChildAdapter albumChildAdapter;
    /**
     * True when the album's zip is known to be on disk, and it decides whether the action button
     * downloads or uses the album. showAlbumData's hash check sets it, and so does a successful
     * download.
     */
    private boolean download = false;
    private PosterPresenter presenter;
    private LoadingDailog loadingDailog;

    /**
     * Passes the album code by sticky event rather than Intent extras, so the new activity
     * receives it when it registers with EventBus. A non-null showReturn makes the use button hand
     * the code back as a result instead of opening the picker. The activity is started with
     * request code 4.
     */
    public static void jumpAlbumDetailActivity(Activity activity, String albumCode, String showReturn) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "albumCode");
        bundle.putString("value", albumCode);
        bundle.putString("showReturn", showReturn);
        // A sticky post keeps the Bundle until a subscriber registers, since the activity does not
        // exist yet at this point.
        EventBus.getDefault().postSticky(bundle);
        activity.startActivityForResult(new Intent(activity, StickerAlbumDetailActivity.class), 4);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_sticker_album_detail);
        ButterKnife.bind(this);
    }

    /**
     * Sticky delivery on the main thread means this runs as soon as initEvent registers, with the
     * latest Bundle posted. Bundles with any other "type" value fall through and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getAlbumCode(Bundle bundle) {
        String type = bundle.getString("type");
        switch (type) {
            case "albumCode":
                albumCode = bundle.getString("value");
                showReturn = bundle.getString("showReturn");
                // The album code reaches onRequestData as params[0] for request type 1.
                requestTask(1, albumCode);
                break;
        }
    }

    @Override
    protected void obtainData() {
        initData();
        initStickerList();
    }

    private void initStickerList() {
        stickerAlbumChildStickersView.setLayoutManager(new GridLayoutManager(this, 4));
        albumChildAdapter = new StickerAlbumChildAdapter(R.layout.sticker_album_child_adapter_item,new ArrayList<>());
        stickerAlbumChildStickersView.setAdapter(albumChildAdapter);
    }

    private void initData() {
        imageOptions = new ImageOptions.Builder().setFailureDrawableId(R.drawable.template_default_cover)
                .setLoadingDrawableId(R.drawable.template_default_cover)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setRadius(10).build();
    }


    @Override
    protected void initEvent() {
        // The presenter must exist before register, because registering delivers the sticky Bundle
        // at once and getAlbumCode immediately sends a request through the presenter.
        presenter = new PosterPresenter(this);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this finished activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestData(int requestType, String... params) {
        switch (requestType) {
            case 1:
                presenter.getStickerDetail(App.loginSmsBean.getUserid(),params[0], requestType, 4);
                break;
            case 2:
                presenter.downLoadStickerAlbum(App.loginSmsBean.getUserid(),albumCode, requestType, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int requestType, Object result, int flag) {
        super.onSuccess(requestType, result, flag);
        switch (requestType) {
            case 1:
                RequestResultBean albumDetailInfo = (RequestResultBean) result;
                String json = new Gson().toJson(albumDetailInfo.getData());
                Type type = new TypeToken<StickerAlbumDetailInfo>() {
                }.getType();
                StickerAlbumDetailInfo info = new Gson().fromJson(json, type);
                showAlbumData(info);
                break;
            case 2:
                RequestResultBean resultBean = (RequestResultBean) result;
                Type downInfoType = new TypeToken<StickerAlbumDownInfo>() {
                }.getType();
                String resultJson = new Gson().toJson(resultBean.getData());
                StickerAlbumDownInfo downDataInfo = new Gson().fromJson(resultJson, downInfoType);
                downloadAlbum(downDataInfo);
                break;
        }
    }

    /**
     * Saves the zip as stickerAlbumDir/<code>/<code>.<ext>, which matches the path
     * StickerManageActivity checks when ext is zip. The extension is the text after the last dot,
     * so "files/pack.v2.zip" splits into three parts and gives ".zip". The dialog opened here is
     * closed in onFinished.
     */
    private void downloadAlbum(StickerAlbumDownInfo downDataInfo) {
        if (downDataInfo == null) return;
        loadingDailog = showLoadingDialog2();
        String stickerDirPath = App.stickerAlbumDir + downDataInfo.getCode() + "/";
        File stickerDir = new File(stickerDirPath);
        // mkdir creates only the last level, so stickerAlbumDir itself must already exist.
        if (!stickerDir.exists()) {
            stickerDir.mkdir();
        }
        String[] splitName = downDataInfo.getZipurl().split("\\.");
        String suffix = "." + splitName[splitName.length - 1];
        XutilsHttp.getInstance().downFile(downDataInfo.getZipurl(),
                stickerDirPath + downDataInfo.getCode() + suffix, this);
    }

    /**
     * The zip name is the URL text after the last "/", so "files/pack.zip" gives "pack.zip". The
     * file at stickerAlbumDir/<code>/<name> is checked against the album's hash to set download
     * and choose the use or download icon.
     */
    private void showAlbumData(StickerAlbumDetailInfo info) {
        stickerAlbumNameText.setText(info.getName());
        stickerAlbumDescriptionText.setText(info.getDescription());
        x.image().bind(stickerAlbumCoverImg, info.getRenderimg(), imageOptions);
        albumChildAdapter.setNewData(info.getImages());
        String zipName = info.getZipurl().substring(info.getZipurl().lastIndexOf("/")+1,info.getZipurl().length());
        info.getCode();
        boolean isExist = FileUtil.judgeStickerZipFileExits(App.stickerAlbumDir+
                info.getCode()+"/"+zipName,info.getHash());
        if (isExist) {
            download = true;
            stickerAlbumDownLoad.setImageResource(R.drawable.sticker_album_use_img);
        } else {
            download = false;
            stickerAlbumDownLoad.setImageResource(R.drawable.sticker_album_download_img);
        }
    }


    @OnClick({R.id.return_btn, R.id.sticker_album_down_load})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.sticker_album_down_load:
                if (download) {
                    if (showReturn != null) {
                        // Reuses the launching Intent to carry the result, adding the extras to
                        // it.
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putString("openStickerView", "openStickerView");
                        bundle.putString("sticker_album_id", albumCode);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // From API 23 on, the runtime check runs before the gallery opens.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
                            } else {
                                AlbumUtil.openAlbum(this);
                            }
                        } else {
                            AlbumUtil.openAlbum(this);
                        }
                    }
                } else {
                    requestTask(2);
                }
                break;

        }
    }

    /**
     * Download errors leave download false and the download icon in place, so the user can tap
     * again.
     */
    @Override
    public void onFail(String error) {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(File response) {
        download = true;
        stickerAlbumDownLoad.setImageResource(R.drawable.sticker_album_use_img);
    }

    /**
     * Dismisses the loading dialog once the transfer ends. Only onSuccess marks the album as
     * usable and swaps the icon.
     */
    @Override
    public void onFinished() {
        loadingDailog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                    boolean isImg = false;
                    // Substring match, so "png" anywhere in the path counts, in any case, as do
                    // "jpg", "jpeg" and "webp".
                    String lowerPath = pathList.get(0).toLowerCase(Locale.ROOT);
                    if (lowerPath.contains("png") || lowerPath.contains("jpg") || lowerPath.contains("jpeg") || lowerPath.contains("webp")) {
                        isImg = true;
                    }
                    // For example, "/sdcard/DCIM/clip.mp4" contains none of the substrings and
                    // goes to cropping, while "/sdcard/png_dir/clip.mp4" matches "png" and is
                    // treated as an image.
                    if (isImg) {
                        PhotoEditActivity.jumpEdtActivity(this, pathList.get(0), null, null, albumCode);
                    } else {
                        //视频添加相册贴纸裁剪，并传递给Edt
                        Intent intent = new Intent(this, CropVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("path", pathList.get(0));
                        //裁剪时长
                        bundle.putString("duration", "10");
                        intent.putExtras(bundle);
                        // Started with request code 10 so the crop result comes back into this
                        // method.
                        startActivityForResult(intent, 10);
                    }
                }
                break;
            case 10:
                String newPath = data.getStringExtra("path");
                PhotoEditActivity.jumpEdtActivity(this,null,null,null,albumCode,newPath);
                break;
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AlbumUtil.openAlbum(this);
        } else {
            Toast.makeText(getContext(), "请去设置页面授予存储权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onstart() {

    }
}
