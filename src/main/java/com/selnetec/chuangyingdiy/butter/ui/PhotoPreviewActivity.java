/*
 * Shows either a saved video or a bitmap and lets the user share it. A caller starts the screen
 * through JumpPhotoPreviewActivity with a video path, and obtainData plays that path. Without a
 * path, the screen waits for a sticky Bitmap event, which showBitmap stores and displays. A share
 * click sends the bitmap to a popup window, or copies the video into App.MEDIADIR and offers its
 * content Uri through a system chooser. Playback is released when the screen pauses and again when
 * it is destroyed.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.weight.ShareBitmapPopupWindow;
import com.selnetec.chuangyingdiy.utils.UriUtil;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
import com.cykjlibrary.util.FileUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoPreviewActivity extends BaseActivity {

    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.jump_home_page)
    TextView jumpHomePage;
    @BindView(R.id.previewImage)
    ImageView previewImage;
    @BindView(R.id.shareTxt)
    TextView shareTxt;
    @BindView(R.id.photo_preview_layout)
    RelativeLayout photoPreviewLayout;
    @BindView(R.id.previewVideo)
    JiaoZiPlayer previewVideo;
    private String videoPath;
    /**
     * Set only by showBitmap; while it is non-null, the share button uses the popup window instead
     * of the video path.
     */
    private Bitmap shareBitmap;

    /**
     * Created anew on each bitmap share and kept so that onRestart and onKeyDown can dismiss it.
     */
    private ShareBitmapPopupWindow popupWindow;
    @BindView(R.id.butter_preview_tittle_text)
    TextView tittleText;
    /**
     * Resolved on the first video share and reused by later share clicks, so the media lookup runs
     * once per screen.
     */
    private Uri mediaContentUri;
    /**
     * Stores the path under the "videoPath" key that obtainData reads back, so both keys must
     * match; a null path leads obtainData into the bitmap branch.
     */
    public static void JumpPhotoPreviewActivity(Context context, String videoPath) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        context.startActivity(intent);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_photo_preview);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        videoPath = getIntent().getStringExtra("videoPath");
        // The video branch needs a path. The same path feeds the player and is loaded by Glide
        // into the player's thumbnail view.
        if (shareBitmap == null && videoPath != null) {
            previewVideo.setVisibility(View.VISIBLE);
            previewVideo.setUp(videoPath, 0, "");
            Glide.with(getContext()).load(videoPath).into(previewVideo.thumbImageView);
            // Replaces the title with the saved-video text, so the video and bitmap cases show
            // different headings.
            tittleText.setText("视频已保存");
        } else {
            // Without a video path the bitmap arrives as a sticky event
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onRequestData(int flag, String... params) {
    }

    @OnClick({R.id.return_btn, R.id.jump_home_page, R.id.shareTxt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            // MainActivity is started before this screen finishes, so the user lands on the home
            // page rather than on whatever was beneath this screen.
            case R.id.jump_home_page:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.shareTxt:
                if (shareBitmap != null) {
                    popupWindow = new ShareBitmapPopupWindow(this, photoPreviewLayout, shareBitmap);
                    popupWindow.share();
                } else {
                    // The copy keeps only the last path segment. For example,
                    // "/sdcard/DCIM/clip.mp4" gives "clip.mp4" and a target of App.MEDIADIR +
                    // "clip.mp4", so MEDIADIR must end with a separator.
                    String[] split = videoPath.split("/");
                    String targetFileName = split[split.length - 1];
                    File targetFile = new File(App.MEDIADIR + targetFileName);
                    // An existing file with the same name is reused, not overwritten. A failed
                    // copy is logged, the partial file removed and nothing is shared.
                    if (!targetFile.exists()) {
                        try {
                            FileUtil.copyFile(videoPath , App.MEDIADIR + targetFileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                            targetFile.delete();
                            // This break leaves the switch, so no share intent is built for a file
                            // that failed to copy.
                            break;
                        }
                    }

                    if (this.mediaContentUri == null){
                        // The Uri is taken from the copy in MEDIADIR, not from the source path, so
                        // the shared item is the copied file.
                        this.mediaContentUri  = UriUtil.getMediaContentUri(this, targetFile,UriUtil.VIDEO);
                    }
                    Intent shareInt = new Intent();
                    shareInt.setAction(Intent.ACTION_SEND);
                    shareInt.putExtra(Intent.EXTRA_STREAM, mediaContentUri);
                    shareInt.setType("video/mp4");
                    // The chooser gets an empty title, so the system's default chooser heading is
                    // shown.
                    startActivity(Intent.createChooser(shareInt, ""));

                }
                break;
        }
    }



    /**
     * Because the subscription is sticky, a Bitmap posted before registration is still delivered
     * once obtainData registers. The MAIN thread mode lets setImageBitmap touch the view safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showBitmap(Bitmap bitmap) {
        shareBitmap = bitmap;
        previewImage.setImageBitmap(bitmap);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if (popupWindow != null) {
            popupWindow.onDismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (previewVideo != null) {
            previewVideo.releaseMusicPlay();
            JZVideoPlayerStandard.releaseAllVideos();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (previewVideo != null) {
            previewVideo.releaseMusicPlay();
            JZVideoPlayerStandard.releaseAllVideos();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (popupWindow!=null){
            popupWindow.onDismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
