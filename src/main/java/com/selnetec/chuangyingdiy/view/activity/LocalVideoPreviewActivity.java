/*
 * Shows a locally stored video in an embedded player sized by the screen_type extra, and lets the
 * user save it to the shared media folder, share it through the system chooser, or leave.
 * obtainData reads the launch extras (path, fileName, title, ve, screen_type) and depends on the
 * views bound in setContentLayout, while initEvent routes the four clickable views to onClick.
 * Saving and sharing copy the file named by the last segment of path into App.MEDIADIR and ask the
 * media scanner to index it. Leaving by the back arrow, the system back key or the order-list view
 * deletes the cropped video named by fileName on a background executor. Playback is released in
 * both onPause and onDestroy.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.ExecutorsUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.ScannerFileToCamear;
import com.selnetec.chuangyingdiy.utils.UriUtil;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalVideoPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Location of the video to play; the text after its last '/' becomes the file name used in
     * App.MEDIADIR for share and download.
     */
    private String path;

    @BindView(R.id.previewRoot)
    RelativeLayout   previewRoot;
    @BindView(R.id.left_jiantou)
    ImageView        left_jiantou;
    @BindView(R.id.left_jiantou_back)
    ImageView            left_jiantou_back;
    @BindView(R.id.title)
    TextView             titleTxt;
    @BindView(R.id.order_list)
    TextView             orderList;
    @BindView(R.id.previewImage)
    ImageView            previewImage;
    @BindView(R.id.videocontroller1)
    JiaoZiPlayer         jiaoZiPlayer;
    @BindView(R.id.posterTitle)
    EditText             posterTitle;
    @BindView(R.id.downloadTxt)
    TextView             downloadTxt;
    @BindView(R.id.shareTxt)
    TextView             shareTxt;
    /**
     * Base name, without extension, of the cropped video under App.cropVideoDir that is deleted
     * when the user leaves the screen.
     */
    private String fileName;
    private ExecutorService executorService;
    /**
     * Set from the 've' extra; it only picks which analytics event names share and download
     * report.
     */
    private boolean is_ve;

    /**
     * Shape code from the 'screen_type' extra; a missing extra reads as 0, which falls to the
     * square default in setPreImagePrams.
     */
    private int screen_type;

    /**
     * Copies every entry of bundle into the intent, so callers must use the same keys that
     * obtainData reads.
     */
    public static void start(Context context, Bundle bundle){
        Intent intent = new Intent(context, LocalVideoPreviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.cy_activity_posterpreview);
        // Binding must follow setContentView, since ButterKnife looks the annotated views up in
        // the inflated layout, and every later method uses these fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {

        Bundle extras = getIntent().getExtras();
        // With no extras nothing is set up: path stays null, so share and download do nothing and
        // the player is never given a source.
        if (extras != null) {

            executorService = Executors.newSingleThreadExecutor();

            path = extras.getString("path");
            fileName = extras.getString("fileName");

            String title = extras.getString("title");
            if (title != null) {
                titleTxt.setText(title);
            }

            is_ve = extras.getBoolean("ve");

            downloadTxt.setText("下载到相册");
            // Hides the still-image view and shows the player, since this screen only previews
            // video.
            previewImage.setVisibility(View.GONE);
            jiaoZiPlayer.setVisibility(View.VISIBLE);
            screen_type = extras.getInt("screen_type");
            setPreImagePrams(screen_type);
            jiaoZiPlayer.setUp(path,0,"");
            // Glide loads a frame from the same local path into the player's thumbnail view, shown
            // until playback starts.
            Glide.with(getContext()).load(path).into(jiaoZiPlayer.thumbImageView);
        }
    }

    @Override
    protected void initEvent() {

        // Swaps the plain arrow for the back arrow, whose click is handled in onClick.
        left_jiantou.setVisibility(View.GONE);
        left_jiantou_back.setVisibility(View.VISIBLE);

        titleTxt.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.VISIBLE);

        left_jiantou_back.setOnClickListener(this);
        orderList.setOnClickListener(this);
        downloadTxt.setOnClickListener(this);
        shareTxt.setOnClickListener(this);

    }

    /**
     * Changes the player's existing RelativeLayout params in place, so the player must sit in a
     * RelativeLayout or the cast fails. Width is a fraction of PhoneInfoUtils.getDisplayMetrics
     * and height follows by integer arithmetic; if that returns 1080, case 2 gives 918 by 516,
     * case 1 gives 702 by 1248, and the default gives 864 by 864.
     */
    private void setPreImagePrams(int screen_type) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jiaoZiPlayer.getLayoutParams();
        // 1 and 6 are portrait (9:16), 2 and 5 landscape (16:9), the rest square
        switch (screen_type) {

            case 2:
            case 5:
                layoutParams.width = (int) (0.85f * PhoneInfoUtils.getDisplayMetrics(this));
                layoutParams.height = layoutParams.width * 9 / 16;
                break;

            case 1:
            case 6:
                layoutParams.width = (int) (0.65f * PhoneInfoUtils.getDisplayMetrics(this));
                layoutParams.height = layoutParams.width * 16 / 9;
                break;

            default:
                layoutParams.width = (int) (0.8f * PhoneInfoUtils.getDisplayMetrics(this));
                layoutParams.height = layoutParams.width;
                break;

        }

    }

    @Override
    public void onRequestData(int type, String... parameters) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Deletion runs on the shared single-thread executor, so the activity finishes at once
            // without waiting for file I/O.
            case R.id.left_jiantou_back:
                ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.deleteFile(new File(App.cropVideoDir + fileName + ".mp4"));
                    }
                });
                finish();
                break;

            case R.id.shareTxt:
                // The copy into App.MEDIADIR is made only when no file of that name exists yet, so
                // repeated shares reuse the first copy.
                if (path != null) {

                    handleMobEvent(is_ve ? "VeShare" : "LocalShare");
                    try {
                        // The last path segment names the copy, e.g. path '/a/b/clip.mp4' gives
                        // App.MEDIADIR + 'clip.mp4'.
                        String[] split = this.path.split("/");
                        String name = split[split.length - 1];

                        File file = new File(App.MEDIADIR + name);
                        if (!file.exists()) {
                            FileUtil.copyFile(path, App.MEDIADIR + name);
                            //通知系统相册刷新
                            ScannerFileToCamear.scanneFileToCamear(this,new File(App.MEDIADIR+name));
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, UriUtil.getUri(this,new File(App.MEDIADIR+name))));
                        }

                        // The content Uri is resolved once and cached in uri_share; path does not
                        // change after obtainData, so later shares send the Uri of the same file.
                        if (uri_share == null) {
                            uri_share = UriUtil.getMediaContentUri(this, file, UriUtil.VIDEO);
                        }

                        shareVideo(this, uri_share, "");

                    } catch (IOException e) {
                        // A failed copy is only logged, so the chooser does not open and no
                        // message is shown.
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.downloadTxt:
                //同分享的保存路径一致

                handleMobEvent(is_ve ? "VeDownload" : "LocalDownload");
                // The analytics event above is sent even when path is null and nothing is saved.
                if (path != null) {
                    String[] split = this.path.split("/");
                    String name = split[split.length - 1];

                    try {
                        // Unlike share, download copies on every click without checking for an
                        // existing file, after FileUtil.generateFile is called on the target
                        // folder.
                        FileUtil.generateFile(App.MEDIADIR);
                        FileUtil.copyFile(path, App.MEDIADIR + name);
                        //通知系统相册刷新
                        ScannerFileToCamear.scanneFileToCamear(this,new File(App.MEDIADIR+name));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, UriUtil.getUri(this,new File(App.MEDIADIR+name))));

                        ToastUtil.show(R.string.save_sd);
                    } catch (IOException e) {
                        // The exception message becomes the toast text, so the user sees the raw
                        // I/O error.
                        ToastUtil.show(e.getMessage());
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.order_list:

                // Clears the whole unZip folder under the files directory, the same folder
                // LocalVideoPreviewPresenter extracts archives into, plus the cropped video, then
                // returns to MainActivity without waiting.
                ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                    @Override
                    public void run() {

                        //删除 file/unzip/zip  cropVd
                        FileUtil.deleteAllFile(getFilesDir().getPath() + "/unZip");
                        FileUtil.deleteFile(new File(App.cropVideoDir + fileName + ".mp4"));

                    }
                });

                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Reports a named analytics event for this activity; the names are chosen by is_ve in onClick.
     */
    private void handleMobEvent(String event) {
        MobclickAgent.onEvent(this, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("MDL","onDestroy");
        // releaseMusicPlay acts on this player, while the static releaseAllVideos releases
        // playback at class level rather than for this view alone.
        if (jiaoZiPlayer != null) {
            jiaoZiPlayer.releaseMusicPlay();
            JZVideoPlayerStandard.releaseAllVideos();
        }
    }

    /**
     * Builds an ACTION_SEND intent carrying uri as EXTRA_STREAM with type video/mp4 and shows it
     * through the system chooser with the given title.
     */
    public static void shareVideo(Context context, Uri uri, String title) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("video/mp4");
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * Content Uri of the shared copy, null until the first share resolves it and reused
     * afterwards.
     */
    private Uri uri_share;

    @Override
    protected void onPause() {

        super.onPause();
        // Playback is released as soon as the activity pauses, e.g. when the share chooser opens
        // over it; onDestroy repeats the same calls.
        if (jiaoZiPlayer != null) {
            jiaoZiPlayer.releaseMusicPlay();
            JZVideoPlayerStandard.releaseAllVideos();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The system back key gets the same cleanup as the on-screen back arrow before finishing;
        // other keys go straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtil.deleteFile(new File(App.cropVideoDir + fileName + ".mp4"));
                }
            });
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }
}
