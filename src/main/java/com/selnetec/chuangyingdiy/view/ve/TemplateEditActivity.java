/*
 * Lets the user fill a video template's groups of media and text slots, then renders the result to
 * an MP4 file. obtainData reads the template folder and other extras from the launching Intent,
 * takes the shared TemplateModel from SingletonTemplateModel, builds one TemplateView per asset
 * group in mContainer and wires a horizontal thumbnail list that switches which group is visible.
 * Slots call back through AssetDelegate (pickMedia, editText), and the picker, clip and music
 * screens return through onActivityResult, which writes into the model or into bgmPath and
 * musicStartPoint. done renders on a worker thread, adding watermarks unless the user is a current
 * VIP or hasWatchAd is set; a successful render fires request task 2, whose success opens the
 * preview. Network tasks 1 to 3 are started by number through requestTask, mapped to presenter
 * calls in onRequestData and handled by number in onSuccess.
 */
package com.selnetec.chuangyingdiy.view.ve;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.presenter.iview.IProjectView;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.activity.ChangeMusicForLocalRender;
import com.selnetec.chuangyingdiy.view.activity.LocalVideoPreviewActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.shixing.sxve.ui.AssetDelegate;
import com.shixing.sxve.ui.adapter.GroupThumbAdapter;
import com.shixing.sxve.ui.model.MediaUiModel;
import com.shixing.sxve.ui.model.SingletonTemplateModel;
import com.shixing.sxve.ui.model.TemplateModel;
import com.shixing.sxve.ui.model.TextUiModel;
import com.shixing.sxve.ui.util.GroupThumbDecoration;
import com.shixing.sxve.ui.view.SXProgressDialog;
import com.shixing.sxve.ui.view.TemplateView;
import com.shixing.sxvideoengine.AudioTrack;
import com.shixing.sxvideoengine.SXRenderListener;
import com.shixing.sxvideoengine.SXTemplate;
import com.shixing.sxvideoengine.SXTemplateRender;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateEditActivity extends BaseActivity implements AssetDelegate, View.OnClickListener, IProjectView {

    /**
     * Preference key for the first-visit tutorial flag; obtainData reads it and immediately stores
     * false, so the guide overlay appears automatically only once.
     */
    public static final String FIRST_COURSE = "is_first_course";

    private static final String TAG = "TemplateEditActivity";

    /**
     * Intent extra holding the template folder path; written by start, read in obtainData, and
     * also used to find music.mp3 for the music screen.
     */
    private static final String KEY_FOLDER = "KEY_FOLDER";

    /**
     * Picker request codes; onActivityResult tells results apart by them, so they must stay
     * distinct from REQUEST_MUSIC (10) and REQUEST_CLIP_VIDEO (31) declared further down.
     */
    private static final int REQUEST_SINGLE_MEDIA = 11;
    private static final int REQUEST_MULTI_IMAGE = 12;

    /**
     * Permission request codes; onRequestPermissionsResult maps each back to the picker that was
     * waiting for storage access.
     */
    private static final int REQUEST_PERMISSION_MULTI = 21;
    private static final int REQUEST_PERMISSION_SINGLE = 22;


    /**
     * Parent of every TemplateView, the watermark badges and both tutorial pages; removeWaterLogo
     * searches it by tag.
     */
    private FrameLayout mContainer;

    // data
    private TemplateModel mTemplateModel;
    private String mTemplateFolder;

    /**
     * Order matters here: initThumb must create the adapter before initTemplateModel hands it the
     * model, and the tutorial pages must be inflated before initTemplateModel may call addMask.
     * requestTask(3) is issued early so works_id is known by the time a finished render logs it
     * through task 2.
     */
    @Override
    protected void obtainData() {
        // Pairs with the unregister in onDestroy; disMissDialog receives the posted strings.
        EventBus.getDefault().register(this);
        isFirstCourse = SPUtils.getElem2sp(this, FIRST_COURSE);
        posterPresenter = new PosterPresenter(this);
        instance = this;
        mContainer = findViewById(R.id.edit_view_container);
        iv_mask = findViewById(R.id.iv_mask);
        iv_hint = findViewById(R.id.iv_hint_course);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching, so addMask can add them on top of the template views later.
        view_pre = inflater.inflate(R.layout.view_edit_course, mContainer, false);
        view_next = inflater.inflate(R.layout.view_edit_course_next, mContainer, false);
        // The flag is cleared at once, so even if the editor closes before the guide ends, the
        // next visit starts without it.
        if (isFirstCourse) {
            iv_mask.setVisibility(View.VISIBLE);
            SPUtils.saveElem2sp(TemplateEditActivity.this, false, FIRST_COURSE);
        } else {
            iv_mask.setVisibility(View.GONE);
        }
        Intent args = getIntent();
        mTemplateFolder = args.getStringExtra(KEY_FOLDER);
        title = args.getStringExtra("title");
        // screen_type defaults to 1 and id to 0 when the launcher omits them; id is sent to the
        // edit-data request as a string.
        screen_type = args.getIntExtra("screen_type", 1);
        id = args.getIntExtra("id", 0);
        requestTask(3);
        ArrayList<String> assetPaths = args.getStringArrayListExtra("paths");
        // The model comes from a process-wide singleton rather than the Intent, so whoever
        // launches this activity must have filled it first.
        mTemplateModel = SingletonTemplateModel.getInstance().getModel();
        mTemplateViews = new ArrayList<>();
        initThumb();
        mTextEditLayout = findViewById(R.id.text_edit_layout);
        mDialog = new SXProgressDialog();
        initTemplateModel();
        // Paths from the launcher are applied as replacement files once the views exist; batch
        // import later calls the same method with picked images.
        mTemplateModel.setReplaceFiles(assetPaths);
        relativeLayout = findViewById(R.id.relativeLayout);
    }

    private boolean water;

    /**
     * Builds one full-size TemplateView per group, with group keys running from 1 to groupSize
     * while mTemplateViews is indexed from 0: with groupSize 3, groups 1, 2 and 3 land at list
     * indices 0, 1 and 2. Only the first view starts visible.
     */
    private void initTemplateModel() {
        if (mTemplateModel != null) {
            mGroupThumbAdapter.setTemplateModel(mTemplateModel);
            for (int i = 1; i <= mTemplateModel.groupSize; ++i) {
                TemplateView templateView = new TemplateView(this);
                templateView.setBackgroundResource(R.mipmap.template_bg_text);
                templateView.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
                templateView.setAssetGroup(mTemplateModel.groups.get(i));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mTemplateViews.add(templateView);
                mContainer.addView(templateView, params);

                // judge water
                if (!judgeUserStatus()) {
                    ImageView image = new ImageView(this);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    image.setImageResource(R.mipmap.icon_water_mark);
                    image.setTag("iv_water_logo");
                    image.setOnClickListener(this);
                    lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    mContainer.addView(image, lp);
                }
                // On a first visit this runs once per group; addMask removes the pages before
                // re-adding them, so only one copy ends up on top.
                if (isFirstCourse) addMask();
            }
        }
    }

    /**
     * Puts both tutorial pages over the container, first page shown and second hidden. Removing
     * before adding is required because adding a view that already has a parent throws; this also
     * lets the hint button replay the guide.
     */
    private void addMask() {
        mContainer.removeView(view_pre);
        mContainer.removeView(view_next);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(view_pre, params);
        view_pre.findViewById(R.id.bt_next).setOnClickListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(view_next, lp);
        view_next.findViewById(R.id.bt_ok).setOnClickListener(this);
        view_pre.setVisibility(View.VISIBLE);
        view_next.setVisibility(View.GONE);
        iv_mask.setVisibility(View.VISIBLE);
    }

    /**
     * 判断用户等级
     *
     * @return true vip用户 false 普通用户
     */
    private boolean judgeUserStatus() {
        if (App.loginSmsBean != null) {
            // Compares the current time in seconds with the level deadline, so the deadline is
            // read as Unix seconds; a null bean means not logged in and counts as an ordinary
            // user.
            long time = System.currentTimeMillis() / 1000;
            return time < App.loginSmsBean.getLevel_dateline();
        } else {
            return false;
        }
    }

    /**
     * Selecting a thumbnail scrolls one item past it in the direction of travel so the neighbour
     * stays in view: going from 2 to 4 scrolls to 5, going from 4 to 2 scrolls to 1, and going
     * back to 0 scrolls nowhere because position - 1 would be negative.
     */
    private void initThumb() {
        RecyclerView thumbView = findViewById(R.id.list_thumb);
        thumbView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbView.addItemDecoration(new GroupThumbDecoration());
        mGroupThumbAdapter = new GroupThumbAdapter();
        thumbView.setAdapter(mGroupThumbAdapter);
        mGroupThumbAdapter.setOnItemSelectedListener(new GroupThumbAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                int preSelected = mGroupThumbAdapter.getPreSelectedItem();
                if (preSelected > position) {
                    if (position >= 1) {
                        thumbView.smoothScrollToPosition(position - 1);
                    }
                } else if (preSelected < position) {
                    thumbView.smoothScrollToPosition(position + 1);
                }
                selectGroup(position);
            }
        });
    }

    /**
     * Shows the view at the given list index and hides all others; index 0 holds group 1 as built
     * in initTemplateModel.
     */
    public void selectGroup(int position) {
        for (int i = 0; i < mTemplateViews.size(); ++i) {
            mTemplateViews.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    private SXProgressDialog mDialog;

    /**
     * Has the public void (View) form that Android requires for handlers named in a layout's
     * onClick attribute, as do close, batchImport and music.
     */
    public void done(View view) {
        MobclickAgent.onEvent(this, "VeGenerate");
        render();
    }

    /**
     * The progress dialog is shown on the calling thread; template setup, watermarking and the
     * render then run on a new thread, and the listener callbacks update and dismiss the dialog.
     */
    private void render() {
        mDialog.show(getSupportFragmentManager(), mDialog.getClass().getSimpleName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Replaceable paths are resolved against the external cache dir and committed into
                // a fresh render-usage SXTemplate; the composition size used for watermark
                // placement is read only after this commit.
                String[] replaceableFilePaths = mTemplateModel.getReplaceableFilePaths(getExternalCacheDir().getPath());
                SXTemplate template = new SXTemplate(mTemplateFolder, SXTemplate.TemplateUsage.kForRender);
                template.setReplaceableFilePaths(replaceableFilePaths);
                template.commit();
                // 判断用户级别
                if (judgeUserStatus() || hasWatchAd) {
                    water = false;
                } else {
                    water = true;
                    // 贴图路径
                    String picPathLT = "left_top_water_img.png";
                    String picPathRD = "right_down_water_img.png";
                    // 贴图位置 左上角
                    Point ltPosition = new Point(0, 0);
                    AssetManager assets = getAssets();
                    Bitmap rdBitmap = null;
                    try {
                        rdBitmap = BitmapFactory.decodeStream(assets.open(picPathRD));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 右下角
                    Point rdPosition = new Point(template.mainCompWidth() - rdBitmap.getWidth(), template.mainCompHeight() - rdBitmap.getHeight());
                    // 缩放大小
                    PointF scale = new PointF();
                    scale.x = 1.0f;
                    scale.y = 1.0f;
                    float offsetX = 0.0f;
                    float offsetY = 0.0f;
                    // Watermarks are stamped from files under the app's files dir, not from the
                    // assets used for measuring, so copies must exist there.
                    template.addWatermark(getFilesDir().getAbsolutePath() + "/" + picPathLT, ltPosition, scale, offsetX, offsetY);
                    template.addWatermark(getFilesDir().getAbsolutePath() + "/" + picPathRD, rdPosition, scale, offsetX, offsetY);
                }
                // Kept in a field so onSuccess can pass it to the preview after the export log
                // succeeds.
                outputPath = getOutputPath();
                SXTemplateRender render = new SXTemplateRender(template, null, outputPath);
                render.setBitrateFactor(0.5f);
                // With a chosen track, template music is turned off and the track plays from
                // musicStartPoint, looping, cut to MUSIC_DURATION, the template music length in
                // whole seconds set by music(); without one the renderer's default music is left
                // as is.
                if (bgmPath != null) {
                    AudioTrack track = new AudioTrack(bgmPath);
                    track.setStartTime(musicStartPoint);
                    track.setLoop(true);
                    // 设置音乐裁剪长度
                    track.setDuration(CommonConstants.MUSIC_DURATION);
                    render.setAddDefaultMusic(false);
                    render.addAudioTrack(track);
                }
                render.setRenderListener(new SXRenderListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onUpdate(int progress) {
                        mDialog.setProgress(progress);
                    }

                    @Override
                    public void onFinish(boolean success, String hintMsg) {
                        mDialog.dismiss();
                        if (!success) {
                            Toast.makeText(TemplateEditActivity.this, hintMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            requestTask(2);
                        }
                    }

                    @Override
                    public void onCancel() {
                        mDialog.dismiss();
                    }
                });
                render.start();
            }
        }).start();
    }

    /**
     * Downloads and decodes an image synchronously, so it must run off the main thread; the result
     * is null when connecting or reading throws IOException or the data is not a decodable image,
     * and the stream and connection are closed in finally either way.
     */
    public static Bitmap returnBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;

        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) fileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Names the file by current milliseconds under the app's external video dir, giving a new file
     * for each render.
     */
    private String getOutputPath() {
        File outputFolder = getExternalFilesDir("video");
        return outputFolder + "" + File.separator + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Text-slot editor overlay; the back key and back press close it before the activity itself is
     * left.
     */
    private TextAssetEditLayout mTextEditLayout;
    private GroupThumbAdapter mGroupThumbAdapter;
    private ArrayList<TemplateView> mTemplateViews;

    /**
     * The media slot that asked for a pick, kept across the picker and clip screens so their
     * results go back to the same slot.
     */
    private MediaUiModel mModel;

    @Override
    public void pickMedia(MediaUiModel model) {
        mModel = model;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_SINGLE);
        } else {
            pickSingleMedia();
        }
    }

    /**
     * Allows one JPEG, PNG or MP4; onActivityResult then decides image or video by the file
     * extension.
     */
    private void pickSingleMedia() {
        Matisse.from(TemplateEditActivity.this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.MP4))
                .maxSelectable(1)
                .showSingleMediaType(true)
                .picDetail(false)
                .countable(true)
                .theme(R.style.Matisse_Dracula)
                .forResult(REQUEST_SINGLE_MEDIA);
    }

    @Override
    public void editText(TextUiModel model) {
        // Raises the overlay above its siblings before showing it for the given slot.
        mTextEditLayout.bringToFront();
        mTextEditLayout.setVisibility(View.VISIBLE);
        mTextEditLayout.setupWidth(model);
    }

    public void close(View view) {
        finish();
    }

    public void batchImport(View view) {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_MULTI);
        } else {
            // The analytics event is logged only when permission is already granted, not on the
            // path through the permission prompt.
            MobclickAgent.onEvent(this, "VeBulkUpload");
            pickMultiImage();
        }
    }

    private static final int REQUEST_MUSIC = 10;
    private String bgmPath = null;
    private float musicStartPoint;

    public void music(View view) {
        MobclickAgent.onEvent(this, "VeMusic");
        // Rounds the template music length up to whole seconds, e.g. 12.3 s becomes 13, and stores
        // it in the shared MUSIC_DURATION that render later uses to cut the chosen track; the same
        // value goes to the music screen.
        CommonConstants.MUSIC_DURATION = (int) Math.ceil(getDuration(mTemplateFolder + "/music.mp3"));
        Intent intent = new Intent(TemplateEditActivity.this, ChangeMusicForLocalRender.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVe", true);
        bundle.putString("musicPath", mTemplateFolder + "/music.mp3");
        bundle.putInt("duration", CommonConstants.MUSIC_DURATION);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_MUSIC);
    }

    /**
     * MediaPlayer reports milliseconds, so dividing by 1000 gives seconds, e.g. 12345 ms gives
     * 12.345; an IOException leaves the result at 0. Both players are released in finally.
     */
    private float getDuration(String url) {
        float duration = 0;
        MediaPlayer player = new MediaPlayer();
        MediaMetadataRetriever mMediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            player.setDataSource(url);
            mMediaMetadataRetriever.setDataSource(url);
            player.prepare();
            duration = player.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            player.release();
            try {
                mMediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration / 1000;
    }

    /**
     * The selection limit equals the number of asset slots, so one import cannot pick more images
     * than the template holds.
     */
    private void pickMultiImage() {
        Matisse.from(TemplateEditActivity.this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                .maxSelectable(mTemplateModel.getAssetsSize())
                .showSingleMediaType(true)
                .picDetail(false)
                .countable(true)
                .theme(R.style.Matisse_Dracula)
                .forResult(REQUEST_MULTI_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SINGLE_MEDIA && resultCode == RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            String path = list.get(0);
            String extension = "";
            // The extension is taken after the last dot; a path with no dot leaves it empty.
            int dot = path.lastIndexOf(".");
            if (dot >= 0) {
                extension = path.substring(dot + 1);
            }
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (MimeType.isImage(mimeType)) {
                mModel.setImageAsset(path);
            } else if (MimeType.isVideo(mimeType)) {
                // Videos first go through the clip screen with the slot size and the slot duration
                // divided by the template fps, e.g. 150 at 25 fps gives 6; the result returns
                // under REQUEST_CLIP_VIDEO.
                int iWidth = mModel.size.getWidth();
                int iHeight = mModel.size.getHeight();
                VideoClipActivity.start(this, iWidth, iHeight, mModel.getDuration() / mTemplateModel.fps, path, REQUEST_CLIP_VIDEO);
            } else {
                Log.e(TAG, "unknown mime type: " + path);
            }
        } else if (requestCode == REQUEST_MULTI_IMAGE && resultCode == RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            mTemplateModel.setReplaceFiles(list);
        } else if (requestCode == REQUEST_CLIP_VIDEO && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            // mute defaults to false and the start time to 0 when the clip screen omits them.
            boolean mute = data.getBooleanExtra("mute", false);
            float startTime = data.getFloatExtra("start_time", 0.0f);
            mModel.setVideoPath(path, mute, startTime);
        } else if (requestCode == REQUEST_MUSIC && resultCode == 0x0004) {  // 接收音乐数据  添加音乐数据
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                bgmPath = bundle.getString("bgmPath");
                musicStartPoint = bundle.getInt("startPoint");
            } else {
                bgmPath = null;
                musicStartPoint = 0;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only a granted first result reopens the picker; an empty result array, which an
        // interrupted request yields, or a denial does nothing.
        if (requestCode == REQUEST_PERMISSION_SINGLE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickSingleMedia();
            }
        } else if (requestCode == REQUEST_PERMISSION_MULTI) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickMultiImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the text overlay first; only a second back leaves the screen.
        if (mTextEditLayout.getVisibility() == View.VISIBLE) {
            mTextEditLayout.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The same rule at key level; returning true consumes the key so onBackPressed is not
        // reached for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mTextEditLayout.getVisibility() == View.VISIBLE) {
            mTextEditLayout.hide();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Extra names written here must match those read in obtainData.
     */
    public static void start(Context context, String folder, ArrayList<String> assetPaths, String title, int screen_type, int id) {
        Intent intent = new Intent(context, TemplateEditActivity.class);
        intent.putExtra(KEY_FOLDER, folder);
        intent.putExtra("title", title);
        intent.putExtra("screen_type", screen_type);
        intent.putStringArrayListExtra("paths", assetPaths);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private String outputPath;
    private static final int REQUEST_CLIP_VIDEO = 31;
    @SuppressLint("StaticFieldLeak")
    public static TemplateEditActivity instance;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_template_edit);
    }

    @Override
    protected void initEvent() {
        iv_hint.setOnClickListener(this);
        iv_mask.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        EventBus.getDefault().unregister(this);
    }

    private boolean isFirstCourse;
    private ImageView iv_mask;
    private View view_pre;
    private View view_next;
    private ImageView iv_hint;
    private static final int REMOVE_WATER_AD = 1;
    private static final int EXPORT_VIDEO_AD = 2;
    /**
     * When true, render skips the watermarks just as for VIP users.
     */
    private boolean hasWatchAd = false;
    private PosterPresenter posterPresenter;

    @Override
    public void onClick(View v) {
        // Clicks are routed by view tag, not id, and untagged views are ignored; the badge tag is
        // set in initTemplateModel, and the other cases must match the tags on the hint and
        // tutorial views.
        if (v.getTag() != null) {
            switch (v.getTag().toString()) {
                case "iv_water_logo":
                    // 去水印
                    MobclickAgent.onEvent(this, "VeNoLogo");
                    VipManagerActivity.Companion.start(this, true);
                    break;
                case "hint_course":
                    addMask();
                    break;
                case "bt_next":
                    // bt_next swaps to the second tutorial page, and bt_ok hides that page
                    // together with the mask.
                    view_pre.setVisibility(View.GONE);
                    view_next.setVisibility(View.VISIBLE);
                    break;
                case "bt_ok":
                    view_next.setVisibility(View.GONE);
                    iv_mask.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private RelativeLayout relativeLayout;
    private String title;
    private int id;

    /**
     * Every posted String arrives here on the main thread; only "success" fires task 1 to refresh
     * the user's level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(String msg) {
        if (msg.equals("success")) {
            requestTask(1);
        }
    }

    private int screen_type;
    private String works_id;

    @Override
    public void onSuccess(int task, Object object, int countTask) {
        super.onSuccess(task, object, countTask);
        // Responses with a non-zero error code are ignored for every task.
        RequestResultBean resultBean = (RequestResultBean) object;
        if (resultBean.getError() != 0) return;
        switch (task) {
            case 1:
                // 刷新用户信息
                String json = new Gson().toJson(resultBean.getData());
                LoginSmsBean loginSmsBean = new Gson().fromJson(json, LoginSmsBean.class);
                SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
                App.loginSmsBean = loginSmsBean;
                // 判断用户级别
                if (judgeUserStatus()) {
                    removeWaterLogo();
                }
                break;
            case 2:
                // Task 2 follows a finished render: the export log succeeded, so the preview opens
                // with the output path, title, screen type and the ve flag.
                if (resultBean.getError() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", outputPath);
                    bundle.putString("title", title);
                    bundle.putInt("screen_type", screen_type);
                    bundle.putBoolean("ve", true);
                    LocalVideoPreviewActivity.start(TemplateEditActivity.this, bundle);
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
            case 3:
                // Task 3 supplies works_id for the export log; without workinfo it stays null.
                LocalVideoEditBean localVideoEditBean = (LocalVideoEditBean) resultBean.getData();
                if (localVideoEditBean.getWorkinfo() != null) {
                    works_id = localVideoEditBean.getWorkinfo().getWorks_id();
                }
                break;
        }
    }

    /**
     * 去除水印logo标志
     */
    private void removeWaterLogo() {
        // Each pass removes the first view found with the badge tag, and groupSize passes match
        // the one badge per group added in initTemplateModel.
        for (int i = 1; i <= mTemplateModel.groupSize; i++) {
            View view = mContainer.findViewWithTag("iv_water_logo");
            if (view != null) {
                mContainer.removeView(view);
            }
        }
    }

    @Override
    public void onError(int task, int error, String msg, int countTask) {
        super.onError(task, error, msg, countTask);
    }

    @Override
    public void onRequestData(int task, String... objects) {
        // Maps task numbers to presenter calls that all read the user from App.loginSmsBean, so a
        // logged-in user is assumed; task 2 reports works_id and whether the last render carried a
        // watermark.
        switch (task) {
            case 1:
                posterPresenter.getUserIndexStatus(task, 4,  App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 2:
                int hasWater = water ? 1 : 0;
                posterPresenter.addOptLog(works_id, App.loginSmsBean.getUserid(), hasWater, task, 4);
                break;
            case 3:
                posterPresenter.getLocalVideoEditData(task, 4, String.valueOf(id), App.loginSmsBean.getUserid());
                break;
        }
    }
}
