/*
 * Edits one photo or one video by layering a background, the media itself, and text and image
 * stickers on the IMGView canvas imgFrameBg, then exports the composite. initData reads the intent
 * extras and picks image mode (a MatrixImageView fed by defaultBitmap) or video mode (a
 * GlVideoView driven by mMediaPlayer inside videoFrameLayout). obtainData builds every bottom
 * panel up front, and most panel switches clear photoContainerLayout and add one of them, with
 * defaultView as the home panel. Network results come back through onSuccess keyed by the same tag
 * numbers passed to requestTask, and they fill in template layout, sticker albums and music lists.
 * An image is saved by snapshotting the canvas in an AsyncTask; a video is decoded frame by frame,
 * each frame is filtered and snapshotted with the canvas, and the frames are encoded and then
 * merged with audio.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.adapter.EditColorAdapter;
import com.selnetec.chuangyingdiy.butter.adapter.EditMusicAdapter;
import com.selnetec.chuangyingdiy.butter.adapter.EditTypeFaceAdapter;
import com.selnetec.chuangyingdiy.butter.adapter.StickerViewPagerAdapter;
import com.selnetec.chuangyingdiy.butter.domain.AdjustmentInfo;
import com.selnetec.chuangyingdiy.butter.domain.EditColorInfo;
import com.selnetec.chuangyingdiy.butter.domain.FilterEffect;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumBean;
import com.selnetec.chuangyingdiy.butter.domain.TemplateDetail;
import com.selnetec.chuangyingdiy.butter.domain.TemplateDetailInfo;
import com.selnetec.chuangyingdiy.butter.domain.TemplateInfo;
import com.selnetec.chuangyingdiy.butter.fragment.FiltersFragment;
import com.selnetec.chuangyingdiy.butter.fragment.StickerAlbumFragment;
import com.selnetec.chuangyingdiy.butter.fragment.TemplateFragment;
import com.selnetec.chuangyingdiy.butter.util.EditUtil;
import com.selnetec.chuangyingdiy.butter.util.FilterDefaultData;
import com.selnetec.chuangyingdiy.butter.util.FrameBitmapToVideo;
import com.selnetec.chuangyingdiy.butter.util.GPUImageFilterTools;
import com.selnetec.chuangyingdiy.butter.util.PhotoUtils;
import com.selnetec.chuangyingdiy.butter.util.VideoCodeUtil;
import com.selnetec.chuangyingdiy.butter.util.VideoToFrames;
import com.selnetec.chuangyingdiy.butter.weight.FilterPopWindow;
import com.selnetec.chuangyingdiy.butter.weight.GlVideoView;
import com.selnetec.chuangyingdiy.butter.weight.ImageSaturationSeekBar;
import com.selnetec.chuangyingdiy.butter.weight.MatrixImageView;
import com.selnetec.chuangyingdiy.butter.weight.PhotoEnhance;
import com.selnetec.chuangyingdiy.butter.weight.RevokeController;
import com.selnetec.chuangyingdiy.butter.weight.scale.GestureViewBinder;
import com.selnetec.chuangyingdiy.butter.weight.sticker.IMGStickerImageView;
import com.selnetec.chuangyingdiy.butter.weight.sticker.IMGStickerTextView;
import com.selnetec.chuangyingdiy.butter.weight.sticker.IMGStickerView;
import com.selnetec.chuangyingdiy.butter.weight.sticker.IMGView;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.MusicBean;
import com.selnetec.chuangyingdiy.model.bean.MusicCatrgory;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.DownloadFontsUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.PlayAudioOrVideo;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 图片编辑界面
 */
public class PhotoEditActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, FiltersFragment.changeFilter,
        RevokeController.RevokeBitmap, FilterPopWindow.showNextStep, FilterPopWindow.setFilterProgress,
        PopupWindow.OnDismissListener, IMGView.removeText, IMGView.addText, IMGStickerTextView.setPosition,
        TemplateFragment.setTemplateInfo, IMGStickerImageView.CallBack, SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener, XDownLoadCallBack, ViewPager.OnPageChangeListener,
        VideoToFrames.Callback, FrameBitmapToVideo.ExportCallBack, FilterPopWindow.setMusicProgress, FilterPopWindow.showMusicList {
    /**
     * Intent extra keys. jumpEdtActivity writes them and initData reads them back; all except
     * VIDEO_PATH are always written, possibly as null.
     */
    public static final String IMAGE_PATH = "image_path";
    public static final String TEMPLATE_ID = "template_id";
    public static final String STICKER_LOCAL_PATH = "sticker_local_path";
    public static final String VIDEO_PATH = "video_path";
    public static final String STICKER_ALBUM_ID = "sticker_album_id";
    //亮度
    public static final String LIGHTENESS = "LIGHTENESS";
    //对比度
    public static final String CONTRAST = "CONTRAST";
    //饱和度
    public static final String SATURATION = "SATURATION";
    //色调
    public static final String TONE = "TONE";

    @BindView(R.id.edit_left_revoke_btn)
    ImageView editLeftRevokeBtn;
    @BindView(R.id.edit_next_step_btn)
    TextView editNextStepBtn;
    @BindView(R.id.edit_reset_filter_btn)
    TextView editResetFilterBtn;
    @BindView(R.id.edit_revoke_layout)
    LinearLayout editRevokeLayout;
    @BindView(R.id.edit_right_revoke_btn)
    ImageView editRightRevokeBtn;
    @BindView(R.id.edit_write_edit_close_btn)
    LinearLayout editWriteEditCloseBtn;
    @BindView(R.id.edit_write_edit_text)
    EditText editWriteEditText;
    @BindView(R.id.frament_edit)
    FrameLayout framentEdit;
    /**
     * The editing canvas. It holds the background bitmap, the photo or video layer and all
     * stickers, and its saveBitmap snapshot is what gets written for an image and encoded per
     * frame for a video.
     */
    @BindView(R.id.img_frame_bg)
    IMGView imgFrameBg;
    @BindView(R.id.open_music_btn)
    LinearLayout openMusicBtn;
    /**
     * Host for the bottom tool panels. Checks like indexOfChild(defaultView) == -1 are how the
     * back handling tells whether a sub-panel is open.
     */
    @BindView(R.id.photo_container_layout)
    LinearLayout photoContainerLayout;
    @BindView(R.id.relativeLayout_filter_edit)
    RelativeLayout relativeLayoutFilterEdit;
    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.write_new_edit_layout)
    LinearLayout writeNewEditLayout;

    /**
     * Created in initEvent. Every requestTask call in this class happens after that point, either
     * in initEvent itself or in later callbacks.
     */
    private PosterPresenter presenter;
    /**
     * Home panel, inflated in initFm, with the layout, text, sticker and filter/template tabs.
     * Returning from any sub-panel re-adds it via layoutParams(true).
     */
    private View defaultView;
    private View mTextEditView;
    private TemplateFragment templateFragment;
    private FiltersFragment filtersFragment;
    private FilterPopWindow filterPopWindow;
    private View popupWindowView;
    private View musicView;
    private View stickerView;
    private View adjustmentView;
    private AlertView mAlertView;
    private FilterPopWindow musicPopWindow;
    private View bitmapAdjustmentView;
    private PopupWindowUtils popupWindowUtils;
    private FragmentManager fm;
    /**
     * Current main photo in image mode. Filters in setFilter are applied to it, undo records it in
     * changeMainBitmap, and the layout panel's return button restores it.
     */
    private Bitmap defaultBitmap;
    private String imagePath;
    private String videoPath;
    /**
     * Path of the silent video built from encoded frames. When music is chosen,
     * generateLottieMusic uses it as the video input.
     */
    private String frameVideoPath;
    /**
     * Non-null means a track has been picked. It is the download target in downMusicFile and
     * chooses the ffmpeg branch in onFinishDecode. The close-music button resets it to null.
     */
    private String localMusicPath;
    private String musicUrl;
    private String templateId;
    private String stickerAlbumId;
    private String stickerLocalPath;

    /**
     * Picks which of the four adjustment keys the adjustment seek bar edits. It also serves as the
     * key into map. It changes only in onCheckedChanged(RadioGroup, int).
     */
    private String adjustmentType = LIGHTENESS;
    /**
     * Title of the last applied filter. setFilter hands it to the intensity FilterPopWindow.
     */
    private String filterName = "原图";

    private GPUImage gpuImageVideo;

    /**
     * Child index in imgFrameBg of the text sticker being edited. It is set by showCurrent and
     * showAddText and read by getCurrentText.
     */
    private int currentPosition = 0;
    /**
     * Guards getKBHeight so the open branch and the close branch each run once per keyboard show
     * or hide, not on every layout pass.
     */
    private boolean isOpen = false;
    /**
     * Video rotation in degrees, stepping 0, 90, 180, 270 and back to 0 on each rotate click.
     */
    private int rotate;

    private RecyclerView typefaceRyView;
    private RecyclerView colorRyView;
    private LinearLayout colorLayout;
    private LinearLayout attributeLayout;
    private EditTypeFaceAdapter typeFaceAdapter;
    private EditColorAdapter colorAdapter;
    private ImageSaturationSeekBar imageSaturationSeekBar;
    private RadioGroup adjustmentGroup;
    private LinearLayout adjustmentLayout;
    private LinearLayout stickerLayout;
    private RevokeController revokeController;

    private TextView textView_save, textView_no_save;
    /**
     * Created lazily in onFinishDecode and used to run the ffmpeg merge off the decoder callback.
     */
    private ExecutorService executorThread;
    /**
     * Video mode only. A single thread runs track switches in order, so a new
     * setDataSourceHttpProxy never overlaps the previous one.
     */
    private ExecutorService executorSingleThread;
    private PlayAudioOrVideo playAudioOrVideo;
    private EditMusicAdapter musicAdapter;


    /**
     * Last chosen non-adjustment filter. onDecodeFrame rebuilds a filter from it for every
     * exported frame, and showProgress writes the chosen intensity back into it.
     */
    private FilterEffect filterEffect;
    /**
     * Filter currently on screen. showProgress casts it to GPUImageLookupFilter, and the video
     * adjustments pass it to setStatusFilter so the colour adjustments stack on it.
     */
    private GPUImageFilter gpuImageFilter;
    private PhotoEnhance mPhotoEnhance;
    private GPUImage mGpuImage;
    private MediaScannerConnection mMediaScannerConnection;
    private GlVideoView glSurfaceView;


    private RecyclerView adjustmentColorView;

    /**
     * Committed background bitmap. The background-colour return button puts it back on the canvas,
     * and the confirm button replaces it with imgFrameBg.getBgBitmap().
     */
    private Bitmap imgBgBitmap;

    private GestureViewBinder gestureViewBinder;

    private SaveImageTask mSaveImageTask;
    private String saveFilePath;
    private LoadingDailog loadingDailog;

    private MediaPlayer mMediaPlayer;

    /**
     * Size of the exported video. Template layout and resetFrameBg set it, and doSaveImage passes
     * it to FrameBitmapToVideo. Without either call it keeps the int default 0.
     */
    private int outPutVideoWight;
    private int outPutVideoHeight;
    /**
     * Native video size recorded in onPrepared. Template layout uses it in place of the photo size
     * when imagePath is null.
     */
    private int mOriginalWidth;
    private int mOriginalHeight;

    private FrameLayout videoFrameLayout;
    private File saveVideoFile;
    private File outputVideoFile;
    private MatrixImageView matrixImageView;
    private String saveVideoName;
    private UploadDialog uploadDialog;
    private UploadDialog uploadMusicDialog;


    /**
     * Committed adjustment values. Confirm copies map into it, and delete and reset replay it
     * through adjustmentFilter.
     */
    private AdjustmentInfo adjustmentInfo;
    /**
     * Working adjustment values for the open adjustment panel, keyed by LIGHTENESS, CONTRAST,
     * SATURATION and TONE. setFilter seeds it from adjustmentInfo, and confirm reads it back,
     * taking 127 for any missing key.
     */
    private Map<String, Integer> map;
    private MatrixImageView videoFrameImageView;
    private FrameBitmapToVideo frameBitmapToVideo;
    private MusicCatrgory musicCatrgory;
    private RadioGroup radioGroup_online_music;
    /**
     * Music categories. The list is created when the music button is first pressed and filled by
     * tag 5. Each category's RadioButton id is its index in this list.
     */
    private List<MusicCatrgory.ListBean> musicList;
    private RecyclerView musicRecycleView;

    /**
     * Loading dialog for template requests. It is shown before requestTask(1) and dismissed when
     * the layout finishes or in onError.
     */
    private LoadingDailog dialog;  //自定义加载的loading效果
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;

    /**
     * Count of fonts finished in the current download batch. onFinished compares it with
     * list_font.size().
     */
    private int countNum = 0;
    /**
     * Sticker pages. Index 0 is the local sticker directory and each following entry is one
     * locally complete album, in the same order as the icons in stickerLayout.
     */
    private List<StickerAlbumFragment> albumFragments = new ArrayList<>();
    private HorizontalScrollView horizontalScrollView;
    /**
     * Page last selected in stickerViewPager. onActivityResult refreshes that page after a sticker
     * is added from the mall.
     */
    private int currentPageIndex = 0;
    private ViewPager stickerViewPager;
    private StickerViewPagerAdapter stickerViewPagerAdapter;
    /**
     * Text stickers currently on the canvas. When the keyboard closes and the list is empty, the
     * home panel comes back.
     */
    private List<IMGStickerTextView> stickerTextViewList;
    /**
     * Whether matrixImageView.setScale has already run since the last template layout. The first
     * background colour pick calls it and sets this flag.
     */
    private boolean scale = false;

    /**
     * Launch helper. values needs at least four entries (image, template id, sticker path, album
     * id); a fifth is taken as the video path. Fewer than four throws
     * ArrayIndexOutOfBoundsException. The caller gets the result under request code 100.
     */
    public static void jumpEdtActivity(Activity activity, String... values) {
        Intent intent = new Intent(activity, PhotoEditActivity.class);
        //原始图片
        intent.putExtra(IMAGE_PATH, values[0]);
        //模板ID
        intent.putExtra(TEMPLATE_ID, values[1]);
        //贴纸本地路径
        intent.putExtra(STICKER_LOCAL_PATH, values[2]);
        //贴纸专辑ID
        intent.putExtra(STICKER_ALBUM_ID, values[3]);
        //视频文件路径
        if (values.length > 4) {
            intent.putExtra(VIDEO_PATH, values[4]);
        }
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Binds views and registers with EventBus so clearTemplate receives Bundles on the main
     * thread. onDestroy unregisters.
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_photo_edit);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

    }

    /**
     * Pauses both the video and the music player. onResume restarts both, so playback follows the
     * activity's visibility.
     */
    @Override
    protected void onPause() {
        //在停止后暂停视频播放
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();

        }
        //在停止后暂停音频播放
        if (playAudioOrVideo != null) {
            playAudioOrVideo.pauseMediaPlayer();
        }
        super.onPause();
    }

    /**
     * Calls start even on the first resume. initMediaPlayer has already started the player, and
     * starting a playing MediaPlayer keeps it playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (playAudioOrVideo != null) {
            playAudioOrVideo.startMediaPlayer();
        }
    }

    /**
     * Stops and releases the video player, releases the music player and disconnects the scanner
     * connection doSaveImage may have opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (playAudioOrVideo != null) {
            playAudioOrVideo.release();
        }
        if (mMediaScannerConnection != null) {
            mMediaScannerConnection.disconnect();
        }
    }

    /**
     * Turns a request tag into a presenter call. The same tag comes back in onSuccess or onError,
     * so these numbers must match the cases there.
     */
    @Override
    public void onRequestData(int tag, String... params) {
        switch (tag) {
            case 1:
                presenter.getTemplateDetail(App.loginSmsBean.getUserid(), params[0], tag, 4);
                break;
            case 3:
                presenter.getStatistics(App.loginSmsBean.getUserid(), params[0], "2", tag, 1);
                break;
            case 4: //获取贴纸专辑
                presenter.getMyStickerAlbum(App.loginSmsBean.getUserid(), 4, 4);
                break;
            case 5:
                presenter.getMusicCateGoryData(tag, 4, 16);
                break;
            case 6:
                // Tag 6 expects a numeric category id in params[0]; anything else makes parseInt
                // throw NumberFormatException.
                int categoryId = Integer.parseInt(params[0]);
                presenter.getButterMusicOrderData(tag, 4, categoryId);
                break;
        }
    }

    /**
     * Handles presenter results by tag: 1 lays out a template, 4 rebuilds the sticker album pages,
     * 5 builds the music category tabs, 6 fills the track list.
     */
    @Override
    public void onSuccess(int tag, Object result, int stauts) {
        switch (tag) {
            case 1:
                TemplateDetail templateDetail = (TemplateDetail) result;
                // If some template fonts are missing, layout is postponed. downloadFonts fetches
                // them, and onFinished issues requestTask(1) again once all are counted, so this
                // branch runs a second time with the fonts present.
                list_font = DownloadFontsUtils.getInstance().getNeedFonts(this, templateDetail);        //获取需要下载的字体列表
                if (list_font.size() > 0) {
                    downloadFonts(list_font);
                } else {
                    // Two steps. First the photo or video box is reshaped to the template's aspect
                    // ratio, keeping one side. Then that box is fitted inside a displayW x
                    // displayH area. The fitted size becomes the canvas size and the export size.
                    int templateWidth = templateDetail.getInfo().getWidth();
                    int displayW = PhoneInfoUtils.getDisplayMetrics(getContext());
                    int templateHeight = templateDetail.getInfo().getHeight();
                    // Display height is derived from width in the ratio 502:375. Example: displayW
                    // 1080 gives 1080*502/375 = 1445 after integer division.
                    int displayH = 502 * displayW / 375;
                    // Image mode measures the decoded photo. Video mode uses the size recorded in
                    // onPrepared.
                    int bitmapW = imagePath != null ? PhotoUtils.getBitmap(imagePath).getWidth() : mOriginalWidth;
                    int bitmapH = imagePath != null ? PhotoUtils.getBitmap(imagePath).getHeight() : mOriginalHeight;
                    // Ratios of template size to media size. Example: template 600x800 over a
                    // 1000x1000 photo gives tLW 0.6 and tLH 0.8.
                    float tLW = templateWidth / (bitmapW * 1f);
                    float tLH = templateHeight / (bitmapH * 1f);
                    // When width scales more, the media width is kept and the height follows the
                    // template ratio. Otherwise the height is kept. Example: tLW 0.6 < tLH 0.8
                    // takes the last branch, so bitmapW = 600*1000/800 = 750 and the box is
                    // 750x1000.
                    if (tLW > tLH) {
                        bitmapH = templateHeight * bitmapW / templateWidth;
                    } else if (tLW == tLH) {
                        if (bitmapW >= bitmapH) {
                            bitmapH = templateHeight * bitmapW / templateWidth;

                        } else {
                            bitmapW = templateWidth * bitmapH / templateHeight;

                        }
                    } else {
                        bitmapW = templateWidth * bitmapH / templateHeight;
                    }
                    // Fits the box into the display area, keeping the side that is relatively
                    // larger. Example: box 750x1000 in 1080x1445 gives bLW 0.694 and bLH 0.692, so
                    // displayH = 1080*1000/750 = 1440 and the canvas is 1080x1440.
                    float bLW = bitmapW / (displayW * 1f);
                    float bLH = bitmapH / (displayH * 1f);
                    if (bLW > bLH) {
                        displayH = displayW * bitmapH / bitmapW;
                    } else if (bLW != bLH) {
                        displayW = displayH * bitmapW / bitmapH;
                    }
                    // The exported video has exactly the on-screen canvas size, because each frame
                    // is a snapshot of imgFrameBg.
                    outPutVideoWight = displayW;
                    outPutVideoHeight = displayH;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayW,
                            displayH);
                    params.gravity = Gravity.CENTER;

                    //填充背景
                    TemplateDetail.TemplateInfoBean.PageBg pagebg = templateDetail.getInfo().getPagebg();
                    // The background source is chosen in order: image URL, then colour string,
                    // then the default colour resource.
                    if (pagebg.getBackgroundImage() != null && !"".equalsIgnoreCase(pagebg.getBackgroundImage())) {
                        int finalDisplayW = displayW;
                        int finalDisplayH = displayH;
                        // The background image is fetched and scaled on a plain thread.
                        // imgBgBitmap is assigned there, and only the scaled copy is posted to the
                        // UI thread for display.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                imgBgBitmap = PhotoUtils.returnBitmap(pagebg.getBackgroundImage());
                                Bitmap bitmap = PhotoUtils.getFitXBitmap(imgBgBitmap, finalDisplayW,
                                        finalDisplayH);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgFrameBg.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }).start();
                    } else if (pagebg.getBackgroundColor() != null && !pagebg.getBackgroundColor().equalsIgnoreCase("")) {
                        // Colour backgrounds are drawn into a bitmap the size of the reshaped box
                        // (bitmapW x bitmapH). The view's layout params set its on-screen size.
                        imgBgBitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
                        imgFrameBg.setImageBitmap(PhotoUtils.drawColorToBitmap(Color.parseColor(pagebg.getBackgroundColor()), imgBgBitmap));
                    } else {
                        imgBgBitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
                        imgFrameBg.setImageBitmap(PhotoUtils.drawColorToBitmap(getResources().getColor(R.color.color_807F80), imgBgBitmap));
                    }
                    imgFrameBg.setLayoutParams(params);
                    // Image mode only. The photo layer takes the canvas size and is locked against
                    // gestures, and scale is cleared so the next background colour pick calls
                    // setScale again.
                    if (matrixImageView != null) {
                        matrixImageView.setLayoutParams(params);
                        matrixImageView.lockView(true);
                        scale = false;
                        changeMainBitmap(PhotoUtils.getBitmap(imagePath), false);
                    }
                    // Video mode: the video layer is scaled so the first frame covers the canvas,
                    // then scaled by a further 1.5. Example: canvas 1080x1440, frame 720x1280
                    // gives needW 1.5, needH 1.125, coverScale 1.5 and a scale of 2.25.
                    if (videoPath != null) {
                        Bitmap frameBitmap = PhotoUtils.getFrameBitmap(PhotoEditActivity.this, videoPath, true);
                        float needW = (displayW / (frameBitmap.getWidth() * 1f));
                        float needH = (displayH / (frameBitmap.getHeight() * 1f));
                        // coverScale can be 0 only when displayW or displayH is 0; the else branch
                        // then leaves the layer at scale 1.
                        float coverScale = Math.max(needW, needH);
                        if (coverScale != 0) {
                            videoFrameLayout.setScaleX(coverScale * 1.5f);
                            videoFrameLayout.setScaleY(coverScale * 1.5f);
                        } else {
                            videoFrameLayout.setScaleX(1.0f);
                            videoFrameLayout.setScaleY(1.0f);
                        }
                        // Locks video dragging and clears any previous video filter with a plain
                        // GPUImageFilter.
                        gestureViewBinder.lockView(true);
                        glSurfaceView.setFilter(new GPUImageFilter());
                    }
                    // Each text scene gets the first font in SourceMaterialActivity.butterFonts
                    // whose name matches its fontFamily, ignoring case, or null if none match.
                    // Image scenes marked isReplace are skipped.
                    FontsNewBean.ListBean.FontlistBean font;
                    for (TemplateDetailInfo item : templateDetail.getScenes()) {
                        if (item.getType().equalsIgnoreCase("text")) {
                            font = null;
                            for (FontsNewBean.ListBean.FontlistBean f : SourceMaterialActivity.butterFonts) {
                                if (f.getName().equalsIgnoreCase(item.getStyle().getFontFamily())) {
                                    font = f;
                                    break;
                                }
                            }
                            imgFrameBg.addTemplateText(item, displayW, displayH, templateDetail.getInfo(), font);
                        } else if (item.getType().equalsIgnoreCase("img")) {
                            if (!item.isReplace())
                                imgFrameBg.addTemplateStickerImg(item, displayW, displayH, templateDetail.getInfo());
                        }
                    }
                    // dialog is created wherever requestTask(1) is issued, namely initEvent,
                    // onActivityResult and showTemplateInfo.
                    dialog.dismiss();
                    // Takes the last child added by the loop above and dismisses it, so no sticker
                    // is left selected after the template loads. A template with no text or
                    // sticker scenes leaves no such child.
                    View view = imgFrameBg.getChildAt(imgFrameBg.getChildCount() - 1);
                    if (view instanceof IMGStickerView) {
                        ((IMGStickerView) view).dismiss();
                    }
                    // Unlocks stickers for editing once the template is on screen.
                    imgFrameBg.lockStickers(false);
                }
                break;
            case 4: {
                // Drops the old pages before building new ones. updateSticker has already removed
                // every album icon except the first child.
                albumFragments.clear();
                if (stickerViewPagerAdapter != null)
                    stickerViewPagerAdapter.notifyDataSetChanged();
                StickerAlbumFragment.getInstance("", false);
                StickerAlbumFragment localStickerFragment = StickerAlbumFragment.getInstance(App.stickerDir, false);
                albumFragments.add(localStickerFragment);

                // Only albums whose zip under stickerAlbumDir/<code>/<code>.zip passes the hash
                // check get a page, so a partly downloaded album never shows.
                List<StickerAlbumBean.AlbumBeanInfo> list = (List<StickerAlbumBean.AlbumBeanInfo>) result;
                //移除本地未下载完整的专辑
                for (Iterator<StickerAlbumBean.AlbumBeanInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                    StickerAlbumBean.AlbumBeanInfo album = iterator.next();
                    String zipPath = App.stickerAlbumDir + album.getCode() + "/" + album.getCode() + ".zip";
                    if (!FileUtil.judgeStickerZipFileExits(zipPath, album.getHash()))
                        iterator.remove();
                }

                // Each album icon is 40dp x 20dp, centred in the strip.
                int width = DensityUtil.dp2px(PhotoEditActivity.this, 40);
                int h = DensityUtil.dp2px(PhotoEditActivity.this, 20);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, h);
                params.gravity = Gravity.CENTER;
                // Page to open: 0 (the local page) unless an album code matches stickerAlbumId, in
                // which case its index in the filtered list plus 1. With several matches the last
                // one wins.
                int position = 0;
                // Icons are appended after the strip's existing first child, so each icon's child
                // index equals its page index. The click listener and onPageSelected both depend
                // on this.
                for (StickerAlbumBean.AlbumBeanInfo info : list) {
                    if (stickerAlbumId != null && info.getCode().equalsIgnoreCase(stickerAlbumId)) {
                        position = list.indexOf(info) + 1;
                    }
                    //动态创建贴纸商城顶部图标
                    ImageView imageView = new ImageView(PhotoEditActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    Glide.with(PhotoEditActivity.this).load(info.getEditorimg()).into(imageView);
                    stickerLayout.addView(imageView, params);
                    StickerAlbumFragment sticker = StickerAlbumFragment.getFragmentInstance(info, true);
                    albumFragments.add(sticker);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks the index up at click time rather than capturing the loop
                            // index, so it stays right as long as the icon order matches the
                            // pages.
                            int itemPosition = PhotoEditActivity.this.stickerLayout.indexOfChild(imageView);
                            PhotoEditActivity.this.stickerViewPager.setCurrentItem(itemPosition);
                        }
                    });
                }
                // The manage entry goes after all album icons, so its index is one past the last
                // page and no page selects it.
                LayoutInflater inflater = LayoutInflater.from(PhotoEditActivity.this);
                TextView sticker = (TextView) inflater.inflate(R.layout.photo_edit_sticker_manage_text, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                layoutParams.gravity = Gravity.CENTER;
                stickerLayout.addView(sticker, layoutParams);
                sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StickerManageActivity.jumpStickerManageActivity(PhotoEditActivity.this);
                    }
                });
                // The first response creates the adapter and opens the sticker panel when no
                // template is loaded. Later responses, after updateSticker or a mall result, reuse
                // the adapter with the new list.
                if (stickerViewPagerAdapter != null) {
                    stickerViewPagerAdapter.setList(albumFragments);
                    stickerViewPager.setCurrentItem(position);
                } else {
                    stickerViewPagerAdapter = new StickerViewPagerAdapter(getSupportFragmentManager(), albumFragments);
                    stickerViewPager.setAdapter(stickerViewPagerAdapter);
                    stickerViewPager.setCurrentItem(position);
                    openStickerView();
                }
                break;
            }
            // Builds one RadioButton per music category, hides the music button, shows the music
            // panel and loads the first category's tracks.
            case 5: {
                openMusicBtn.setVisibility(View.GONE);
                musicCatrgory = (MusicCatrgory) result;
                // addAll appends. musicList is recreated on the music button only while
                // musicCatrgory is null, so this runs on a fresh list.
                musicList.addAll(musicCatrgory.getList());
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = 0; i < musicList.size(); i++) {
                    RadioButton tab = (RadioButton) inflater.inflate(
                            R.layout.butter_radio_button_music, null);
                    tab.setText(musicList.get(i).getName());
                    tab.setTag(musicList.get(i).getId());
                    // The id is the list index, which lets the category listener in initMusicData
                    // map checkedId straight back to musicList.
                    tab.setId(i);
                    int height = DensityUtil.dp2px(getContext(), 40);
                    int width = DensityUtil.dp2px(getContext(), 60);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width, height);

                    radioGroup_online_music.addView(tab, params);
                }
                RadioButton tab = (RadioButton) radioGroup_online_music.getChildAt(0);
                tab.setChecked(true);

                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(musicView, layoutParams(false));
                // Explicitly requests the tracks of category 0 for the initially checked tab.
                requestTask(6, String.valueOf(musicList.get(0).getId()));
                break;
            }
            // Replaces the adapter's tracks with those of the selected category.
            case 6:
                MusicBean musicBean = (MusicBean) result;
                musicAdapter.setNewData(musicBean.getList());
                break;
        }
    }

    /**
     * 滚动贴纸专辑标签，使选中项居中
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Centres the selected icon by scrolling its midpoint to the middle of the window:
        // needScrollX = left + width/2 - windowWidth/2. Example: left 400, width 120, window 1080
        // gives -80, which leaves the strip at its start.
        currentPageIndex = position;
        ImageView imageView = (ImageView) stickerLayout.getChildAt(position);
        int left = imageView.getLeft();
        int width = imageView.getMeasuredWidth();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int window_width = outMetrics.widthPixels;
        int needScrollX = left + width / 2 - window_width / 2;
        horizontalScrollView.smoothScrollTo(needScrollX, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Of the download callbacks only onFinished acts; it counts completed fonts for the template's
     * font batch.
     */
    @Override
    public void onSuccess(File file) {

    }

    @Override
    public void onstart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onFinished() {
        // Both finished downloads and fonts rejected by the path check in downloadFonts increment
        // the count, so the batch can complete either way.
        countNum = countNum + 1;
        if (countNum == list_font.size()) {
            countNum = 0;
            // Clearing the list before re-requesting means the next tag 1 result starts from the
            // font list getNeedFonts returns at that time.
            list_font.clear();
            requestTask(1, templateId);
        }
    }

    /* 下载字体任务 */
    class DownFontTask<T> extends AsyncTask<FontsNewBean.ListBean.FontlistBean, Integer, Integer> {
        public DownFontTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * downloadFile only starts an asynchronous request, so the background work here is brief.
         * Its early-failure path posts to the UI thread itself because it runs on this worker.
         */
        @Override
        protected Integer doInBackground(FontsNewBean.ListBean.FontlistBean... params) {
            downloadFile(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }

    //下载字体
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list_font) {
        // The saved name is the font name plus the text after the last dot of the whole URL.
        // Example: a URL ending in a.ttf with font name Hei is saved as fontDir + "Hei.ttf".
        for (int i = 0; i < list_font.size(); i++) {
            String[] urlParts = list_font.get(i).getFonturl().split("\\.");
            String extension = "." + urlParts[urlParts.length - 1];
            String fontPath = App.fontDir + list_font.get(i).getName() + extension;
            // A path that resolves outside fontDir, for example a name containing "../", is not
            // downloaded but still counted via onFinished, so the batch can complete.
            if (!isInsideDir(App.fontDir, fontPath)) {
                onFinished();
                continue;
            }
            XutilsHttp.getInstance().downFile(list_font.get(i).getFonturl(), fontPath, this);
        }
    }

    /**
     * Compares canonical paths so ".." segments and links are resolved first. A separator is
     * appended to the base so a sibling directory does not pass as a prefix: base /a/fonts rejects
     * /a/fonts2/x. An IOException counts as outside.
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
     * Shows the server message and closes the template loading dialog if one was created.
     */
    @Override
    public void onError(int tag, int code, String msg, int status) {
        super.onError(tag, code, msg, status);
        SmartToast.showText(msg);
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Order matters. initData sets the paths that initFm passes to TemplateFragment, initFm
     * inflates defaultView that initRadio searches, and initTextEditView inflates the text panel
     * whose lists initTyView, initColorView and initAttribute configure.
     */
    @Override
    protected void obtainData() {
        initData();
        initFm();
        initRadio();
        initExit();
        initNext();
        initAdjustmentView();
        initRevoke();
        initPopupWindow();
        initTextEditView();     //初始化文字编辑
        initTyView();   //初始化字体列表
        getKBHeight();
        initColorView();    //初始化文字编辑里面的颜色点击
        initAttribute();    //初始化文字属性编辑

        initStickerView();      //初始化贴纸视图
        initBitmapAdjustment();     //初始化图片编辑视图
        initAddSticker();       //添加传递过来的贴纸

        initMusicData();   //初始化音乐编辑视图
    }


    /**
     * Music is only offered in video mode, so every music field stays null for a photo.
     */
    private void initMusicData() {
        if (videoPath == null) return;
        executorSingleThread = Executors.newSingleThreadExecutor();
        openMusicBtn.setOnClickListener(this);
        musicView = LayoutInflater.from(this).inflate(R.layout.butter_music_view_layout, null);
        radioGroup_online_music = musicView.findViewById(R.id.butter_radioGroup_online_music);
        ImageView return_btn = musicView.findViewById(R.id.edit_return_btn);
        ImageView confirm_btn = musicView.findViewById(R.id.edit_confirm_btn);
        TextView name_text = musicView.findViewById(R.id.edit_common_bottom_name_text);

        musicRecycleView = musicView.findViewById(R.id.butter_music_list_view);
        ImageView musicCloseBtn = musicView.findViewById(R.id.butter_close_music_btn);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        musicRecycleView.setLayoutManager(layoutManager);

        name_text.setText("音乐");
        return_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        musicCloseBtn.setOnClickListener(this);

        musicAdapter = new EditMusicAdapter(R.layout.edit_music_adapter_item_layout, null, this);
        musicRecycleView.setAdapter(musicAdapter);
        // Picking a track mutes the video's own sound, records where the track will be stored
        // (musicDir plus the URL's last segment) and the URL, then starts looped playback from 0
        // on the single thread. Failures are only logged.
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mMediaPlayer.setVolume(0f, 0f);
                MusicBean.ListBean musicBean = (MusicBean.ListBean) adapter.getData().get(position);
                // Example: a URL whose last segment is song.mp3 gives musicDir + "song.mp3", the
                // file initNext checks before saving.
                String[] values = musicBean.getUrl().split("/");
                String value = values[values.length - 1];
                localMusicPath = App.musicDir + value;
                musicUrl = musicBean.getUrl();
                musicAdapter.setMusicId(musicBean.getId());
                executorSingleThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        //设置播放的网络链接
                        try {
                            playAudioOrVideo.setDataSourceHttpProxy(musicBean.getUrl(), musicBean.getFilename());
                            //从播放器中的开始播放
                            playAudioOrVideo.seekMediaPlayer(0);
                            playAudioOrVideo.setMusicLoop();     //循环播放
                        } catch (Exception e) {
                            Log.i("KFC", "错误:" + e.getClass().getName());
                        }
                    }
                });
            }
        });
        // Opens the trim window. Track length in seconds becomes milliseconds, and the part beyond
        // the video's length is passed on. Example: a 30 s track over a 12000 ms video gives 30000
        // - 12000 = 18000.
        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                photoContainerLayout.removeAllViews();
                MusicBean.ListBean musicBean = (MusicBean.ListBean) adapter.getData().get(position);
                int duration = musicBean.getDuration() * 1000;
                int videoDuration = mMediaPlayer.getDuration();
                int musicBeyondVideo = duration - videoDuration;

                musicPopWindow = new FilterPopWindow(PhotoEditActivity.this,
                        playAudioOrVideo.getCurrentPosition(), musicBean.getFilename(), false, musicBeyondVideo);
                musicPopWindow.showAtLocation((View) findViewById(R.id.edit_reset_filter_btn), Gravity.BOTTOM, 0, 0);
                musicPopWindow.setSetMusicProgress(PhotoEditActivity.this);
                musicPopWindow.setShowMusicList(PhotoEditActivity.this);
                musicPopWindow.initView();
            }
        });
        //音乐切换分类
        radioGroup_online_music.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Matches checkedId against list indices, which works because case 5 gave each tab
                // its index as id.
                for (int i = 0; i < musicList.size(); i++) {
                    if (i == checkedId) {
                        String categoryId = String.valueOf(musicList.get(i).getId());
                        requestTask(6, categoryId);
                    }
                }
            }
        });

    }

    /**
     * Shows the sticker panel right away only when no template is loaded; with a template the home
     * panel stays.
     */
    private void openStickerView() {
        if (templateId == null) {
            photoContainerLayout.removeAllViews();
            photoContainerLayout.addView(stickerView, layoutParams(false));
        }
    }

    /**
     * Adds the sticker passed in the launch intent to the canvas.
     */
    private void initAddSticker() {
        imgFrameBg.addStickerImg(stickerLocalPath);
    }

    private void initStickerView() {
        stickerView = LayoutInflater.from(this).inflate(R.layout.sticker_view_layout, null);
        stickerLayout = (LinearLayout) stickerView.findViewById(R.id.sticker_switch_radio_group);
        ImageView return_btn = (ImageView) stickerView.findViewById(R.id.edit_return_btn);
        ImageView confirm_btn = (ImageView) stickerView.findViewById(R.id.edit_confirm_btn);
        TextView name_text = (TextView) stickerView.findViewById(R.id.edit_common_bottom_name_text);
        ImageView default_btn = (ImageView) stickerView.findViewById(R.id.sticker_default_data_btn);
        LinearLayout openMallLayout = stickerView.findViewById(R.id.sticker_open_mall_layout);
        stickerViewPager = (ViewPager) stickerView.findViewById(R.id.sticker_view_pager_view);
        horizontalScrollView = (HorizontalScrollView) stickerView.findViewById(R.id.sticker_horizontal_scroll_view);

        name_text.setText("贴纸");

        return_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        openMallLayout.setOnClickListener(this);
        default_btn.setOnClickListener(this);
        stickerViewPager.setOnPageChangeListener(this);
    }

    /**
     * Sticker-only entry (no template, but an album or a sticker path) has no template size, so
     * the canvas is screen width by screen height minus 165dp, filled with the default colour.
     */
    private void setImgDefaultBg() {
        if (templateId == null && (stickerAlbumId != null || stickerLocalPath != null)) {
            int displayW = PhoneInfoUtils.getDisplayMetrics(getContext());
            // Example: a 2340 px tall screen at density 3 gives 2340 - 495 = 1845 px.
            int displayH = PhoneInfoUtils.getDisplayMetricsHeight(getContext()) - DensityUtil.dp2px(this, 165);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayW,
                    displayH);
            imgFrameBg.setLayoutParams(params);
            imgBgBitmap = Bitmap.createBitmap(displayW, displayH, Bitmap.Config.ARGB_8888);
            imgFrameBg.setImageBitmap(PhotoUtils.drawColorToBitmap(getResources().getColor(R.color.color_807F80), imgBgBitmap));
        }
    }

    /**
     * The bitmap adjustment panel has two states: the tool row (flip, rotate, background) and the
     * colour list. bitmap_pagebg_btn switches to the colour list, and edit_return_btn or
     * edit_confirm_btn switches back.
     */
    private void initBitmapAdjustment() {
        bitmapAdjustmentView = LayoutInflater.from(this).inflate(R.layout.bitmap_adjustment_layout, null);
        adjustmentLayout = (LinearLayout) bitmapAdjustmentView.findViewById(R.id.bitmap_adjustment_layout);
        TextView flip_btn = (TextView) bitmapAdjustmentView.findViewById(R.id.bitmap_flip_btn);
        TextView rotate_btn = (TextView) bitmapAdjustmentView.findViewById(R.id.bitmap_rotate_btn);
        TextView bgC_btn = (TextView) bitmapAdjustmentView.findViewById(R.id.bitmap_pagebg_btn);
        ImageView return_btn = (ImageView) bitmapAdjustmentView.findViewById(R.id.edit_return_btn);
        ImageView confirm_btn = (ImageView) bitmapAdjustmentView.findViewById(R.id.edit_confirm_btn);
        adjustmentColorView = bitmapAdjustmentView.findViewById(R.id.bitmap_bg_color_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adjustmentColorView.setLayoutManager(layoutManager);

        flip_btn.setOnClickListener(this);
        rotate_btn.setOnClickListener(this);
        bgC_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        colorAdapter = new EditColorAdapter(R.layout.edit_color_adapter_item_layout, this);
        adjustmentColorView.setAdapter(colorAdapter);
        // A colour pick only previews. Confirm keeps it through getBgBitmap, and return puts
        // imgBgBitmap back.
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The first pick after a template layout calls setScale on the photo layer once.
                if (!scale && matrixImageView != null) {
                    matrixImageView.setScale();
                    scale = true;
                }
                ViewGroup.LayoutParams layoutParams = imgFrameBg.getLayoutParams();
                int width = layoutParams.width;
                int height = layoutParams.height;
                // A width of -1 is MATCH_PARENT, which has no pixel size; then, or with no
                // background yet, the size comes from the framentEdit container.
                if (imgBgBitmap == null || width == -1) {
                    width = PhotoEditActivity.this.framentEdit.getWidth();
                    height = PhotoEditActivity.this.framentEdit.getHeight();
                }
                EditColorInfo info = (EditColorInfo) adapter.getData().get(position);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                imgFrameBg.setImageBitmap(PhotoUtils.drawColorToBitmap(info.getColorId(), bitmap));
                colorAdapter.setPosition(position);
            }
        });

        // Flip is handled only for a photo, so the button is hidden in video mode.
        if (imagePath == null && videoPath != null) {
            flip_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launch extras and builds the media layer: image mode when there is a photo and no
     * video, video mode otherwise.
     */
    private void initData() {
        imagePath = getIntent().getStringExtra(IMAGE_PATH);
        templateId = getIntent().getStringExtra(TEMPLATE_ID);
        stickerAlbumId = getIntent().getStringExtra(STICKER_ALBUM_ID);
        stickerLocalPath = getIntent().getStringExtra(STICKER_LOCAL_PATH);
        videoPath = getIntent().getStringExtra(VIDEO_PATH);
        editResetFilterBtn.setOnClickListener(this);
        if (imagePath != null && videoPath == null) {
            setImgDefaultBg();
            // setImgDefaultBg runs first so the canvas already has its size. changeMainBitmap then
            // adds matrixImageView to imgFrameBg.
            matrixImageView = new MatrixImageView(this);
            matrixImageView.lockView(true);
            changeMainBitmap(PhotoUtils.getBitmap(imagePath), false);
            // PhotoEnhance gets its own decode of the photo for the colour adjustments, and
            // GPUImage is used for filters.
            mPhotoEnhance = new PhotoEnhance(PhotoUtils.getBitmap(imagePath));
            mGpuImage = new GPUImage(this);
        } else {
            openMusicBtn.setVisibility(View.VISIBLE);
            // initMediaPlayer may have released the player and called finish(); the null check
            // stops video setup in that case.
            initMediaPlayer();
            if (mMediaPlayer == null) return;
            // The GL view starts at the video's native pixel size. Template layout later scales
            // videoFrameLayout to fit the canvas.
            glSurfaceView = new GlVideoView(this, mMediaPlayer);
            glSurfaceView.setSourceSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
            glSurfaceView.setKeepScreenOn(true);
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(mMediaPlayer.getVideoWidth(),
                    mMediaPlayer.getVideoHeight());
            videoParams.gravity = Gravity.CENTER;
            glSurfaceView.setLayoutParams(videoParams);
            videoFrameLayout = new FrameLayout(this);
            videoFrameLayout.setLayoutParams(videoParams);
            videoFrameLayout.addView(glSurfaceView);

            // The binder lets the user drag and scale videoFrameLayout inside imgFrameBg. It stays
            // locked until the layout panel unlocks it.
            gestureViewBinder = GestureViewBinder.bind(this, imgFrameBg, videoFrameLayout);
            gestureViewBinder.setFullGroup(false);

            imgFrameBg.addView(videoFrameLayout);
            gestureViewBinder.lockView(true);
            // Sticker-only video entry: canvas width is the screen width and the height keeps the
            // video's aspect. Example: a 1920x1080 video on a 1080 px screen gives 1080*1080/1920
            // = 607.
            if (templateId == null && (stickerAlbumId != null || stickerLocalPath != null)) {
                int displayW = PhoneInfoUtils.getDisplayMetrics(getContext());
                int displayH = mMediaPlayer.getVideoHeight() * displayW / mMediaPlayer.getVideoWidth();
                resetFrameBg(displayW, displayH);
            }
        }
    }

    /**
     * Reuses an existing player or creates one, then prepares synchronously and starts looping
     * playback.
     */
    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        try {
            mMediaPlayer.setDataSource(videoPath);
            mMediaPlayer.setLooping(true);
            // The listener records the native size for template layout and restarts playback after
            // any seek completes.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    mMediaPlayer = mediaPlayer;
                    //记录视频原始宽高
                    mOriginalWidth = mMediaPlayer.getVideoWidth();
                    mOriginalHeight = mMediaPlayer.getVideoHeight();
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            mMediaPlayer.start();
                        }
                    });
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A video that can't be opened closes the editor; initData and initEvent stop there.
            mMediaPlayer.release();
            mMediaPlayer = null;
            SmartToast.showText("视频无法播放");
            finish();
        }
    }

    /**
     * The orientation and alignment groups share the listener of the text tab group; their ids are
     * distinct, so one switch serves all three. The seek bars and check boxes go to this
     * activity's own handlers, keyed by view id.
     */
    private void initAttribute() {
        RadioGroup orientation = (RadioGroup) mTextEditView.findViewById(R.id.write_attribute_radio_group_orientation);
        RadioGroup locate = (RadioGroup) mTextEditView.findViewById(R.id.write_attribute_radio_group_locate);
        SeekBar alpha = (SeekBar) mTextEditView.findViewById(R.id.write_attribute_alpha_seek_bar);
        SeekBar letterSpacing = (SeekBar) mTextEditView.findViewById(R.id.write_attribute_letterSpacing_seek_bar);
        SeekBar fontSpacing = (SeekBar) mTextEditView.findViewById(R.id.write_attribute_fontSpacing_seek_bar);
        CheckBox shadow = (CheckBox) mTextEditView.findViewById(R.id.write_attribute_shadow_check_box);
        CheckBox bold = (CheckBox) mTextEditView.findViewById(R.id.write_attribute_bold_check_box);

        orientation.setOnCheckedChangeListener(new wordGroupCheckedChangeListener());
        locate.setOnCheckedChangeListener(new wordGroupCheckedChangeListener());
        alpha.setOnSeekBarChangeListener(this);
        letterSpacing.setOnSeekBarChangeListener(this);
        fontSpacing.setOnSeekBarChangeListener(this);
        shadow.setOnCheckedChangeListener(this);
        bold.setOnCheckedChangeListener(this);
    }

    private void initColorView() {
        // A separate adapter from the background colour list; picks here colour only the current
        // text sticker.
        EditColorAdapter textColorAdapter = new EditColorAdapter(R.layout.edit_color_adapter_item_layout, this);
        colorRyView.setAdapter(textColorAdapter);
        textColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EditColorInfo info = (EditColorInfo) adapter.getData().get(position);
                getCurrentText().setTextColor(info.getColorId());
                textColorAdapter.setPosition(position);
            }
        });
    }

    private void initTyView() {
        typeFaceAdapter = new EditTypeFaceAdapter(R.layout.edit_type_face_adapter_itme, this, SourceMaterialActivity.butterFonts);
        typefaceRyView.setAdapter(typeFaceAdapter);
        // A font that is not on the device asks for confirmation and then downloads. A downloaded
        // font is loaded from fontDir and applied to the current text sticker.
        typeFaceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //获取点击对象
                FontsNewBean.ListBean.FontlistBean fontlistBean = (FontsNewBean.ListBean.FontlistBean) adapter.getData().get(position);
                if (!fontlistBean.isDownloadFont()) {
                    mAlertView = new AlertView("未下载字体", "本地未检测到对应字体，是否下载字体", "取消", new String[]{"确定"}, null, PhotoEditActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position -1 is handled as the cancel button; any other button starts
                            // the download.
                            if (position == -1) {
                                mAlertView.dismiss();
                            } else {
                                //创建下载进度框
                                uploadDialog = new UploadDialog(PhotoEditActivity.this, R.style.customDialog, R.layout.dialpg_uploadfile, 1, 1, "正在下载");
                                uploadDialog.customShow(true);
                                // The progress dialog is created before the task because
                                // downloadFile's callbacks update and dismiss uploadDialog.
                                new DownFontTask<>().execute(fontlistBean);
                            }
                        }
                    }).setCancelable(true).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {

                        }
                    });
                    mAlertView.show();
                } else {
                    // The typeface file is looked up by font name plus the part after the last
                    // dot in the URL's last segment. Example: "abc.ttf" gives fontDir + "Hei.ttf".
                    String fontName = fontlistBean.getFonturl().substring(fontlistBean.getFonturl().lastIndexOf("/") + 1, fontlistBean.getFonturl().length());
                    String[] nameParts = fontName.split("\\.");
                    String localFontName = fontlistBean.getName() + "." + nameParts[nameParts.length - 1];
                    String typeFacePath = App.fontDir + localFontName;
                    getCurrentText().setTypeFace(Typeface.createFromFile(typeFacePath));
                }
            }
        });
    }

    /**
     * Builds the text panel: typeface grid, colour list, attribute controls and the add, keyboard
     * and confirm buttons. The TextWatcher copies every edit of the input line into the current
     * text sticker.
     */
    private void initTextEditView() {
        // 加载切换文字键盘编辑界面
        mTextEditView = LayoutInflater.from(this).inflate(R.layout.write_container_water_mark_edit_layout, null);
        RadioGroup words = (RadioGroup) mTextEditView.findViewById(R.id.edit_pop_words_setting_group);
        Button add_btn = (Button) mTextEditView.findViewById(R.id.edit_pop_setting_add_btn);
        Button open_keyboard_btn = (Button) mTextEditView.findViewById(R.id.edit_pop_open_keyboard_btn);
        ImageView confirm_btn = (ImageView) mTextEditView.findViewById(R.id.edit_pop_confirm_btn);

        // 获取相关数据
        colorLayout = mTextEditView.findViewById(R.id.edit_pop_setting_color_recycle_layout);
        colorRyView = mTextEditView.findViewById(R.id.edit_pop_setting_color_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRyView.setLayoutManager(layoutManager);
        attributeLayout = mTextEditView.findViewById(R.id.edit_write_attribute_layout);
        typefaceRyView = mTextEditView.findViewById(R.id.edit_pop_setting_typeface_recycle_view);
        // Typefaces are laid out in a grid five columns wide.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        typefaceRyView.setLayoutManager(gridLayoutManager);


        add_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        open_keyboard_btn.setOnClickListener(this);

        stickerTextViewList = new ArrayList<>();

        editWriteEditCloseBtn.setOnClickListener(this);
        editWriteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires when the keyboard button fills the input line with setText, writing
                // the same text back to the sticker.
                getCurrentText().setText(s.toString());
            }
        });
        words.setOnCheckedChangeListener(new wordGroupCheckedChangeListener());
        // Checking the typeface tab runs the listener once, so the panel opens with only the
        // typeface grid visible.
        words.check(R.id.edit_pop_setting_typeface_btn);
    }

    private void initAdjustmentView() {
        // map needs a fresh entry per key; setFilter seeds all four when the adjustment panel
        // opens.
        map = new HashMap<>(6);
        adjustmentInfo = new AdjustmentInfo();
        adjustmentView = LayoutInflater.from(this).inflate(R.layout.container_photo_adjustment_layout, null);
        adjustmentGroup = (RadioGroup) adjustmentView.findViewById(R.id.dialog_filter_radio_group);
        ImageView delete_btn = (ImageView) adjustmentView.findViewById(R.id.dialog_adjustment_filter_delete_btn);
        ImageView confirm_btn = (ImageView) adjustmentView.findViewById(R.id.dialog_adjustment_filter_confirm_btn);
        delete_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        adjustmentGroup.setOnCheckedChangeListener(this);
        imageSaturationSeekBar = (ImageSaturationSeekBar) adjustmentView.findViewById(R.id.dialog_filter_seekbar);
        // initScroll needs the seek bar's measured size, so it runs on the first layout pass and
        // the listener then removes itself so it runs only once.
        imageSaturationSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageSaturationSeekBar.initScroll();
                imageSaturationSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Each move stores the progress under the current key and applies it at once, so the
        // preview follows the finger; nothing is committed until confirm.
        imageSaturationSeekBar.setOnImageSaturationBarMoveListener(new ImageSaturationSeekBar.OnImageSaturationBarMoveListener() {
            @Override
            public void onProgress(int progress) {
                map.put(adjustmentType, progress);
                adjustmentFilter(progress, adjustmentType);
            }
        });
    }

    /**
     * Applies one adjustment to whichever media is present. PhotoEnhance redraws the photo,
     * passing handleImage 1, 2, 0 or 4 for brightness, contrast, saturation and tone. The GL view
     * sets the value and rebuilds slot 0 to 3 on top of gpuImageFilter. A null type does nothing.
     */
    private void adjustmentFilter(int progress, String adjustmentType) {
        if (adjustmentType == null) return;
        switch (adjustmentType) {
            case LIGHTENESS:
                if (imagePath != null) {
                    mPhotoEnhance.setBrightness(progress);
                    Bitmap bitmap = mPhotoEnhance.handleImage(1);
                    matrixImageView.setImageBitmap(bitmap);
                }
                if (videoPath != null) {
                    //修改状态不清除其他效果
                    glSurfaceView.setBrightNum(progress);
                    glSurfaceView.setStatusFilter(0, gpuImageFilter);
                }
                break;
            case CONTRAST:
                if (imagePath != null) {
                    mPhotoEnhance.setContrast(progress);
                    Bitmap bitmap = mPhotoEnhance.handleImage(2);
                    matrixImageView.setImageBitmap(bitmap);
                }
                if (videoPath != null) {
                    //修改状态不清除其他效果
                    glSurfaceView.setContrastNum(progress);
                    glSurfaceView.setStatusFilter(1, gpuImageFilter);
                }
                break;
            case SATURATION:
                if (imagePath != null) {
                    mPhotoEnhance.setSaturation(progress);
                    Bitmap bitmap = mPhotoEnhance.handleImage(0);
                    matrixImageView.setImageBitmap(bitmap);
                }
                if (videoPath != null) {
                    //修改状态不清除其他效果
                    glSurfaceView.setSaturationNum(progress);
                    glSurfaceView.setStatusFilter(2, gpuImageFilter);
                }
                break;
            case TONE:
                if (imagePath != null) {
                    mPhotoEnhance.setToneNum(progress);
                    Bitmap bitmap = mPhotoEnhance.handleImage(4);
                    matrixImageView.setImageBitmap(bitmap);
                }
                if (videoPath != null) {
                    //修改状态不清除其他效果
                    glSurfaceView.setToneNum(progress);
                    glSurfaceView.setStatusFilter(3, gpuImageFilter);
                }
                break;
        }
    }

    private void initNext() {
        editNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止后暂停视频
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                }
                //在停止后暂停音频播放
                if (playAudioOrVideo != null) {
                    playAudioOrVideo.pauseMediaPlayer();
                }
                // Records an analytics event named PicSave on every save click.
                MobclickAgent.onEvent(PhotoEditActivity.this, "PicSave");
                // With a chosen track that is not yet on disk, the track is downloaded first and
                // downMusicFile's success callback calls doSaveImage; otherwise saving starts at
                // once.
                if (videoPath != null && localMusicPath != null) {
                    File file = new File(localMusicPath);
                    if (!file.exists()) {   //如果文件不存在就先下载音乐文件
                        uploadMusicDialog = new UploadDialog(PhotoEditActivity.this, R.style.customDialog, R.layout.dialpg_uploadfile, 1, 1, "正在下载音乐");
                        uploadMusicDialog.customShow(true);
                        downMusicFile();
                    } else {
                        //保存图片
                        doSaveImage();
                    }
                } else {
                    //保存图片
                    doSaveImage();
                }
            }
        });
    }

    /**
     * Starts the export. A still-running image save task is cancelled so only the latest one
     * reports. A photo is snapshotted and written in the background. A video goes through decode,
     * filter, snapshot and encode, and finishes in onFinishDecode.
     */
    protected void doSaveImage() {
        if (mSaveImageTask != null) {
            mSaveImageTask.cancel(true);
        }
        //单图片保存
        if (imagePath != null) {
            // Takes the target path from PhotoUtils.genEditFile. SaveImageTask returns false if
            // the path is empty.
            File saveFile = PhotoUtils.genEditFile();
            saveFilePath = saveFile.getAbsolutePath();
            loadingDailog = showLoadingDialog2();
            mSaveImageTask = new SaveImageTask();
            // The canvas snapshot is taken here on the UI thread; only the file write runs in the
            // background.
            mSaveImageTask.execute(imgFrameBg.saveBitmap());
        } else if (videoPath != null) {
            // Opens the scanner connection now so scanFile can register the finished file.
            mMediaScannerConnection = new MediaScannerConnection(this, null);
            mMediaScannerConnection.connect();
            // Both files share one timestamp name. Example: a name of 12345 gives 12345.mp4 for
            // the frame video and 12345output.mp4 for the final result.
            saveVideoName = System.currentTimeMillis() + "";
            String name = App.cropVideoDir + saveVideoName + "output.mp4";
            outputVideoFile = new File(name);
            //框架图路径
            frameVideoPath = App.cropVideoDir + saveVideoName + ".mp4";
            saveVideoFile = new File(frameVideoPath);
            //创建单帧转视频实例
            frameBitmapToVideo = new FrameBitmapToVideo(PhotoEditActivity.this,
                    outPutVideoWight, outPutVideoHeight, videoPath);
            //设置回调监听
            frameBitmapToVideo.setExportCallBack(PhotoEditActivity.this);
            //开始生成mp4
            frameBitmapToVideo.generateToMp4(saveVideoFile);

            //创建视频帧滤镜处理
            gpuImageVideo = new GPUImage(this);
            //创建等待动效
            loadingDailog = showMessageLoadingDialog2("视频合成中...");
            // An image view laid over the GL view with the same layout params. onDecodeFrame puts
            // each filtered frame into it so the canvas snapshot contains that frame; closeDialog
            // hides it again.
            videoFrameImageView = new MatrixImageView(this);
            videoFrameImageView.setLayoutParams(glSurfaceView.getLayoutParams());
            videoFrameImageView.setImageBitmap(PhotoUtils.getFrameBitmap(this, videoPath, true));
            videoFrameLayout.addView(videoFrameImageView);

            // Decoded frames are stored under a cyframe directory in external storage.
            String videoFrameDir = Environment.getExternalStorageDirectory() + "/cyframe";
            VideoToFrames videoToFrames = new VideoToFrames();
            videoToFrames.setCallback(this);
            // Decode errors are only printed here; the decoder reports failure through
            // onDecodeFailure.
            try {
                //设置帧保存目录
                videoToFrames.setSaveFrames(videoFrameDir);
                videoToFrames.decode(videoPath);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    //解码结束回调
    @Override
    public void onFinishDecode() {
        //编码结束
        frameBitmapToVideo.drainEncoder(true);
        //释放编码器资源
        frameBitmapToVideo.releaseEncoder();
        // The encoder is flushed and released first so the frame video is complete before anything
        // reads it. Without a track, VideoCodeUtil.combineTwoVideos builds the output from the
        // source video and the frame video. With a track, ffmpeg runs on executorThread.
        if (localMusicPath == null) {
            //合并声音
            VideoCodeUtil.combineTwoVideos(videoPath, 0, saveVideoFile.getAbsolutePath(), outputVideoFile);
            closeDialog();
            if (outputVideoFile.exists()) {
                // This local hides the videoPath field; it holds the output file's absolute path.
                final String videoPath = outputVideoFile.getAbsolutePath();
                if (videoPath == null || "".equalsIgnoreCase(videoPath)) {
                    SmartToast.showText("合成失败");
                } else {
                    scanFile(videoPath);
                    PhotoPreviewActivity.JumpPhotoPreviewActivity(PhotoEditActivity.this, videoPath);
                }
            }
        } else {
            if (executorThread == null) executorThread = Executors.newSingleThreadExecutor();
            executorThread.execute(new Runnable() {
                @Override
                public void run() {
                    // Start time is cut to whole seconds by integer division, while the duration
                    // keeps fractions. Example: getStartTime 12500 gives 12, and a 15300 ms video
                    // gives 15.3.
                    generateLottieMusic(PhotoEditActivity.this.frameVideoPath, outputVideoFile.getAbsolutePath(), playAudioOrVideo.getStartTime() / 1000, mMediaPlayer.getDuration() / 1000f);
                }
            });
        }
    }

    //解码单帧回调
    @Override
    public void onDecodeFrame(Bitmap bitmap) {
        //添加单帧，不刷新
        frameBitmapToVideo.drainEncoder(false);
        //这里可自行添加滤镜或显示贴图，贴图可在背景View上直接添加
        gpuImageVideo.setImage(bitmap);
        //渲染每帧滤镜，这里运行需要点时间
        GPUImageFilter filter = GPUImageFilterTools.getFilter(this, filterEffect);
        // A filter is built from filterEffect for every frame and applied through gpuImageVideo, a
        // GPUImage separate from the preview one.
        gpuImageVideo.setFilter(filter);

        // Pending encoder output was drained before this point. The filtered frame goes into the
        // overlay, and the whole canvas, stickers included, is snapshotted and encoded as one
        // frame.
        videoFrameImageView.setImageBitmap(PhotoUtils.getGpuImageBitmap(gpuImageVideo));
        Bitmap frameBitmap = imgFrameBg.saveBitmap();
        //生成帧数据
        frameBitmapToVideo.generateFrame(frameBitmap);
    }

    //解码失败
    @Override
    public void onDecodeFailure() {
        // A decode failure or an export failure closes the progress dialog and removes the
        // overlay.
        closeDialog();
    }

    @Override
    public void onExportFailure() {
        closeDialog();
    }

    /**
     * Called from decoder, encoder and ffmpeg callbacks, so the view work is posted to the UI
     * thread.
     */
    private void closeDialog() {
        PhotoEditActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoFrameImageView.setVisibility(View.GONE);
                loadingDailog.dismiss();
            }
        });
    }


    /**
     * Writes the canvas bitmap to saveFilePath. On success it updates the album, posts a fresh
     * canvas snapshot as a sticky EventBus event and opens the preview screen with a null path.
     */
    private final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Bitmap... params) {
            if (TextUtils.isEmpty(saveFilePath)) {
                return false;
            }
            return PhotoUtils.saveBitmap(params[0], saveFilePath);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A failed write leaves the user on the editor with a toast; nothing is posted.
            if (!result) {
                loadingDailog.dismiss();
                SmartToast.showText("图片保存失败");
                return;
            }
            PhotoUtils.albumUpdate(PhotoEditActivity.this, saveFilePath);
            loadingDailog.dismiss();
            // Sticky posting keeps the bitmap available to a subscriber that registers after the
            // preview activity starts.
            EventBus.getDefault().postSticky(imgFrameBg.saveBitmap());
            PhotoPreviewActivity.JumpPhotoPreviewActivity(PhotoEditActivity.this, null);
        }
    }

    /**
     * Moves the music player to the start the user chose in the trim window.
     */
    @Override
    public void showMusicProgress(int progress) {
        //控制播放音乐
        playAudioOrVideo.seekMediaPlayer(progress);
    }

    /**
     * Adds the music panel back; the track child click cleared photoContainerLayout before opening
     * the trim window.
     */
    @Override
    public void showMusicList() {
        //音乐列表
        photoContainerLayout.addView(musicView, layoutParams(false));
    }


    /**
     * Shared by the text tab group, the orientation group and the alignment group. Tab ids toggle
     * which of the typeface grid, colour list and attribute section is visible; alignment ids act
     * on the current text sticker.
     */
    private class wordGroupCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.edit_pop_setting_typeface_btn:
                    colorLayout.setVisibility(View.GONE);
                    attributeLayout.setVisibility(View.GONE);
                    typefaceRyView.setVisibility(View.VISIBLE);
                    break;
                case R.id.edit_pop_setting_color_btn:
                    colorLayout.setVisibility(View.VISIBLE);
                    attributeLayout.setVisibility(View.GONE);
                    typefaceRyView.setVisibility(View.GONE);
                    break;
                case R.id.edit_pop_setting_write_btn:
                    colorLayout.setVisibility(View.GONE);
                    attributeLayout.setVisibility(View.VISIBLE);
                    typefaceRyView.setVisibility(View.GONE);
                    break;
                case R.id.write_attribute_radio_group_orientation_vertical:
                    SmartToast.showText("功能开发中");
                    break;
                case R.id.write_attribute_radio_group_orientation_transverse:
                    SmartToast.showText("功能开发中");
                    break;
                case R.id.write_attribute_locate_left_btn:
                    getCurrentText().setTextLeft();
                    break;
                case R.id.write_attribute_locate_center_btn:
                    getCurrentText().setTextCenter();
                    break;
                case R.id.write_attribute_locate_right_btn:
                    getCurrentText().setTextRight();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The child at currentPosition must be an IMGStickerTextView for the cast to succeed. With
     * exactly one child on the canvas the index falls back to 0.
     */
    private IMGStickerTextView getCurrentText() {
        if (imgFrameBg.getChildCount() == 1) {
            currentPosition = 0;
        }
        return (IMGStickerTextView) imgFrameBg.getChildAt(currentPosition);
    }

    /**
     * Shows the exit confirmation from the bottom. onDismiss resets the window alpha to 1 when it
     * closes.
     */
    private void openPopupWindow() {
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        popupWindowUtils.showPopupWindowFromBotton(relativeLayoutFilterEdit, 0, 0);
    }

    /**
     * The two popup buttons go to onClick: the no-save button only closes the popup, and the save
     * button finishes the activity.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filter_exit, null);
        textView_save = (TextView) popupWindowView.findViewById(R.id.button_save_popupWindow);
        textView_no_save = (TextView) popupWindowView.findViewById(R.id.button_no_save_popupWindow);
        textView_no_save.setOnClickListener(this);
        textView_save.setOnClickListener(this);
    }

    /**
     * Back arrow: if a sub-panel is open, it relocks the media layer, unlocks stickers and returns
     * to the home panel; on the home panel it asks about leaving. onKeyDown repeats this logic.
     */
    private void initExit() {
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoContainerLayout.indexOfChild(defaultView) == -1) {
                    if (imagePath != null) {
                        matrixImageView.lockView(true);
                    } else {
                        gestureViewBinder.lockView(true);
                    }
                    imgFrameBg.lockStickers(false);
                    photoContainerLayout.removeAllViews();
                    photoContainerLayout.addView(defaultView, layoutParams(true));
                } else {
                    openPopupWindow();

                }
            }
        });
    }

    private void initRadio() {
        RadioGroup group = (RadioGroup) defaultView.findViewById(R.id.edit_picture_group);
        Button bitmap_btn = (Button) defaultView.findViewById(R.id.radio_layout_btn);
        Button text_btn = (Button) defaultView.findViewById(R.id.radio_text_btn);
        Button sticker_btn = (Button) defaultView.findViewById(R.id.radio_sticker_btn);
        bitmap_btn.setOnClickListener(this);
        text_btn.setOnClickListener(this);
        sticker_btn.setOnClickListener(this);
        // The filter and template tabs share edit_tab_frame_layout. The filter fragment is added
        // on first use and afterwards only shown or hidden.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction ft = fm.beginTransaction();
                if (checkedId == R.id.radio_filter_btn) {
                    if (!filtersFragment.isAdded()) {
                        ft.hide(templateFragment).add(R.id.edit_tab_frame_layout, filtersFragment);
                    } else {
                        ft.hide(templateFragment).show(filtersFragment);
                    }
                    imgFrameBg.clearStatus();
                } else if (checkedId == R.id.radio_template_btn) {
                    if (!templateFragment.isAdded()) {
                        ft.hide(filtersFragment).add(R.id.edit_tab_frame_layout, templateFragment);
                    } else {
                        ft.hide(filtersFragment).show(templateFragment);
                    }
                }
                ft.commit();
            }
        });
        // Checking the template tab runs the listener once at startup and shows the template
        // fragment.
        group.check(R.id.radio_template_btn);
    }

    /**
     * Puts the home panel in place and adds the template fragment, which receives the photo,
     * template and video paths read by initData.
     */
    private void initFm() {
        defaultView = LayoutInflater.from(this).inflate(R.layout.container_photo_default_layout, null);
        photoContainerLayout.removeAllViews();
        photoContainerLayout.addView(defaultView, layoutParams(true));
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        filtersFragment = FiltersFragment.newInstance();
        templateFragment = TemplateFragment.newInstance(imagePath, templateId, videoPath);
        ft.add(R.id.edit_tab_frame_layout, templateFragment);
        ft.commit();
    }

    /**
     * Undo and redo for the main photo, shown in edit_revoke_layout. changeMainBitmap feeds it
     * each changed bitmap when changeSize is true.
     */
    private void initRevoke() {
        revokeController = new RevokeController(this, findViewById(R.id.edit_revoke_layout));
    }

    /**
     * All panels fill the width and sit at the bottom. Passing true, used when returning to the
     * home panel, also shows the music button again in video mode.
     */
    private LinearLayout.LayoutParams layoutParams(boolean showingDefault) {
        if (videoPath != null && showingDefault)
            openMusicBtn.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    /**
     * Returns early if initMediaPlayer has already finished the activity. A template loads with a
     * loading dialog; the user's sticker albums are always requested.
     */
    @Override
    protected void initEvent() {
        if (isFinishing()) return;
        presenter = new PosterPresenter(this);
        if (templateId != null) {
            dialog = showLoadingDialog2();  //自定义加载的loading效果
            requestTask(1, templateId);
        }
        requestTask(4);     //获取用户贴纸
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10002 comes from SourceMaterialActivity, started by the mall button and by the
        // more-templates entry. 10003 with RESULT_OK only reloads the sticker albums.
        switch (requestCode) {
            case 10002:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String stickerLocalPath = extras.getString("sticker_path");
                        String openSticker = extras.getString("open_sticker_view");
                        // Both fields are overwritten with whatever the extras hold, null
                        // included. A sticker path is handled first, then the open-sticker flag,
                        // then a template id.
                        stickerAlbumId = extras.getString("sticker_album_id");
                        templateId = extras.getString("template_id");
                        if (stickerLocalPath != null) {
                            //添加选中的贴纸并刷新当前专辑
                            imgFrameBg.addStickerImg(stickerLocalPath);
                            // Refreshes the page that was showing, which is where the new
                            // sticker's album is expected.
                            albumFragments.get(currentPageIndex).updateData();
                        } else if (openSticker != null) {   //直接打开编辑贴纸
                            updateSticker();
                        } else if (templateId != null) {  //模板更换
                            imgFrameBg.clearAllViews();
                            dialog = showLoadingDialog2();  //自定义加载的loading效果
                            requestTask(1, templateId);            //展示模版封面并请求添加素材列表
                            templateFragment.notificationTemplate(templateId);
                        }
                    }
                }
                break;
            case 10003:
                if (resultCode == RESULT_OK) {
                    updateSticker();
                }
                break;
        }
    }

    /**
     * Keeps only the strip's first child, the local sticker icon, before re-requesting tag 4, so
     * the rebuilt icons line up with the rebuilt pages again.
     */
    private void updateSticker() {
        View choice = stickerLayout.getChildAt(0);
        stickerLayout.removeAllViews();
        stickerLayout.addView(choice);
        requestTask(4);
    }

    /**
     * Image mode only: a null bitmap or no photo path does nothing, and the same bitmap instance
     * is ignored. changeSize true records old and new bitmaps for undo and shows the undo bar. The
     * photo layer is added to the canvas only once.
     */
    public void changeMainBitmap(Bitmap newBit, boolean changeSize) {
        if (newBit == null || imagePath == null) {
            return;
        }
        if (defaultBitmap == null || defaultBitmap != newBit) {
            if (changeSize) {
                editRevokeLayout.setVisibility(View.VISIBLE);
                revokeController.switchMainBit(defaultBitmap, newBit);
            }
            defaultBitmap = newBit;
            if (mPhotoEnhance != null)
                mPhotoEnhance.setBitmap(defaultBitmap);
            matrixImageView.setImageBitmap(defaultBitmap);
            // The photo layer may already be a child, for example after resetFrame; adding it
            // twice would throw, so the method returns here.
            if (imgFrameBg.indexOfChild(matrixImageView) != -1)
                return;
            imgFrameBg.addView(matrixImageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adds a new text sticker with placeholder text.
            case R.id.edit_pop_setting_add_btn:
                imgFrameBg.addStickerText(new TemplateDetailInfo("点击修改"));
                break;
            // Leaves the text panel for the home panel.
            case R.id.edit_pop_confirm_btn:
                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(defaultView, layoutParams(true));
                imgFrameBg.clearStatus();
                break;
            // Opens the input line over the keyboard, filled with the current sticker's text and
            // with the cursor at the end.
            case R.id.edit_pop_open_keyboard_btn:
                photoContainerLayout.removeAllViews();
                writeNewEditLayout.setVisibility(View.VISIBLE);
                EditUtil.showInput(editWriteEditText, this);
                String contentStr = getCurrentText().getTextView().getText().toString();
                // For a style whose writing mode is vertical-lr, newlines are removed before the
                // text goes into the input line.
                if (getCurrentText().getTemplateDetailInfo().getStyle() != null && getCurrentText().getTemplateDetailInfo().getStyle().getWritingMode().equalsIgnoreCase("vertical-lr"))
                    contentStr = getCurrentText().getTextView().getText().toString().replace("\n", "");
                editWriteEditText.setText(contentStr);
                editWriteEditText.setSelection(editWriteEditText.getText().toString().length());
                break;
            // Commits the working adjustment values, using 127 for any key never touched, and
            // shows the reset button only if EditUtil.isChange reports a change.
            case R.id.dialog_adjustment_filter_confirm_btn:
                editNextStepBtn.setVisibility(View.VISIBLE);
                adjustmentInfo.setLightness(map.get(LIGHTENESS) == null ? 127 : map.get(LIGHTENESS));
                adjustmentInfo.setContrast(map.get(CONTRAST) == null ? 127 : map.get(CONTRAST));
                adjustmentInfo.setSaturation(map.get(SATURATION) == null ? 127 : map.get(SATURATION));
                adjustmentInfo.setTone(map.get(TONE) == null ? 127 : map.get(TONE));
                editResetFilterBtn.setVisibility(EditUtil.isChange(adjustmentInfo));
                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(defaultView, layoutParams(true));
                break;
            // Cancels the session: each committed value is replayed through adjustmentFilter to
            // undo the live preview, and the seek bar returns to the committed value of the
            // current type.
            case R.id.dialog_adjustment_filter_delete_btn:
                editNextStepBtn.setVisibility(View.VISIBLE);
                adjustmentFilter(adjustmentInfo.getLightness(), LIGHTENESS);
                adjustmentFilter(adjustmentInfo.getContrast(), CONTRAST);
                adjustmentFilter(adjustmentInfo.getSaturation(), SATURATION);
                adjustmentFilter(adjustmentInfo.getTone(), TONE);
                imageSaturationSeekBar.setProgress(EditUtil.getAdjustmentNumbet(adjustmentType, adjustmentInfo));
                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(defaultView, layoutParams(true));
                break;
            // Opens the layout panel. Stickers are locked so gestures reach the media: the photo
            // layer in image mode, the video layer in video mode.
            case R.id.radio_layout_btn:
                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(bitmapAdjustmentView, layoutParams(false));
                imgFrameBg.clearStatus();
                imgFrameBg.lockStickers(true);
                if (imagePath != null) {
                    matrixImageView.lockView(false);
                } else {
                    if (videoPath != null)
                        gestureViewBinder.lockView(false);
                }
                break;
            case R.id.bitmap_flip_btn:
                if (imagePath != null) {
                    matrixImageView.clickMirror();
                }
                break;
            case R.id.bitmap_rotate_btn:
                if (imagePath != null) {
                    matrixImageView.clickRotation();
                } else if (videoPath != null) {   //模拟旋转视频
                    // Cycles 0 -> 90 -> 180 -> 270 -> 0; the GL view rotates its output by this
                    // angle.
                    if (rotate < 270) {
                        rotate += 90;
                    } else
                        rotate = 0;
                    glSurfaceView.setVideoRotation(rotate);
                }
                break;
            // Switches the layout panel from the tool row to the background colour list.
            case R.id.bitmap_pagebg_btn:
                adjustmentLayout.setVisibility(View.GONE);
                adjustmentColorView.setVisibility(View.VISIBLE);
                break;
            // Shared by the sticker, music and layout panels. Inside the colour list it only
            // restores the committed background and stays in the panel. Leaving the layout panel
            // restores defaultBitmap on the photo layer and relocks it. Every path then returns to
            // the home panel.
            case R.id.edit_return_btn:
                if (photoContainerLayout.indexOfChild(bitmapAdjustmentView) == 0) {
                    if (adjustmentColorView.isShown()) {
                        adjustmentLayout.setVisibility(View.VISIBLE);
                        adjustmentColorView.setVisibility(View.GONE);
                        imgFrameBg.setImageBitmap(imgBgBitmap);
                        break;
                    }
                    if (imagePath != null) {
                        matrixImageView.setImageBitmap(defaultBitmap);
                        matrixImageView.lockView(true);
                    } else {
                        gestureViewBinder.lockView(true);
                    }
                    imgFrameBg.lockStickers(false);
                }
                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(defaultView, layoutParams(true));
                imgFrameBg.clearStatus();
                break;
            case R.id.radio_text_btn:
                imgFrameBg.addStickerText(new TemplateDetailInfo("点击修改"));
                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(mTextEditView, layoutParams(false));
                break;
            case R.id.radio_sticker_btn:
                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(stickerView, layoutParams(false));
                break;
            case R.id.edit_write_edit_close_btn:
                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(mTextEditView, layoutParams(false));
                writeNewEditLayout.setVisibility(View.GONE);
                EditUtil.hideInput(this);
                break;
            // Inside the colour list it keeps the previewed background and stays in the panel.
            // Leaving the layout panel in image mode snapshots the transformed photo layer as the
            // new main bitmap, without an undo entry, and relocks it.
            case R.id.edit_confirm_btn:
                if (photoContainerLayout.indexOfChild(bitmapAdjustmentView) == 0) {
                    if (adjustmentColorView.isShown()) {
                        adjustmentLayout.setVisibility(View.VISIBLE);
                        adjustmentColorView.setVisibility(View.GONE);
                        imgBgBitmap = imgFrameBg.getBgBitmap();
                        break;
                    }
                    if (imagePath != null) {
                        changeMainBitmap(PhotoUtils.getViewBitmap(matrixImageView), false);
                        matrixImageView.lockView(true);
                    } else {
                        gestureViewBinder.lockView(true);
                    }
                    imgFrameBg.lockStickers(false);
                }
                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(defaultView, layoutParams(true));
                imgFrameBg.clearStatus();
                break;
            // Removes filters from photo and video. The colour adjustments are reset to 127 only
            // if the adjustment seek bar has been laid out, that is, the adjustment panel has been
            // opened at least once.
            case R.id.edit_reset_filter_btn:
                editResetFilterBtn.setVisibility(View.GONE);
                filtersFragment.updateList();
                if (imagePath != null) {
                    mGpuImage.setFilter(new GPUImageFilter());
                    matrixImageView.setImageBitmap(PhotoUtils.getGpuImageBitmap(mGpuImage));
                }
                if (videoPath != null) {
                    glSurfaceView.setFilter(new GPUImageFilter());
                    gpuImageFilter = new GPUImageFilter();
                }

                if (imageSaturationSeekBar.getMeasuredWidth() != 0) {
                    adjustmentInfo.setLightness(127);
                    adjustmentInfo.setSaturation(127);
                    adjustmentInfo.setContrast(127);
                    adjustmentInfo.setTone(127);
                    adjustmentFilter(adjustmentInfo.getLightness(), LIGHTENESS);
                    adjustmentFilter(adjustmentInfo.getContrast(), CONTRAST);
                    adjustmentFilter(adjustmentInfo.getSaturation(), SATURATION);
                    adjustmentFilter(adjustmentInfo.getTone(), TONE);
                    imageSaturationSeekBar.setProgress(127.0f);
                }
                break;
            // Creates the music player on first use. The first open fetches categories with tag 5,
            // whose handler shows the panel; later opens show the panel at once.
            case R.id.open_music_btn:
                if (playAudioOrVideo == null) {
                    playAudioOrVideo = new PlayAudioOrVideo(getContext());
                }
                if (musicCatrgory == null) {
                    musicList = new ArrayList<>();
                    requestTask(5);
                } else {
                    openMusicBtn.setVisibility(View.GONE);
                    photoContainerLayout.removeAllViews();
                    photoContainerLayout.addView(musicView, layoutParams(false));
                }
                break;
            // Stops the track, restores the video's own sound and clears localMusicPath, so saving
            // takes the no-music branch again.
            case R.id.butter_close_music_btn:   //关闭已选择的音乐
                playAudioOrVideo.closeMusic();
                mMediaPlayer.setVolume(1.0f, 1.0f);
                localMusicPath = null;
                musicAdapter.setMusicId(0);
                break;
            // Opens the material screen; its answer arrives in onActivityResult under 10002.
            case R.id.sticker_open_mall_layout:
                Intent intent = new Intent(this, SourceMaterialActivity.class);
                intent.putExtra("is_pic", "is_pic");
                intent.putExtra("template_id", TEMPLATE_ID);
                startActivityForResult(intent, 10002);
                break;
            //关闭退出提示框
            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;
            //直接退出页面
            case R.id.button_save_popupWindow:
                // Ends the editor and returns RESULT_OK to the screen that launched it.
                setResult(RESULT_OK);
                finish();

                break;
            // Jumps to page 0, the local sticker page.
            case R.id.sticker_default_data_btn:
                stickerViewPager.setCurrentItem(0);
                break;
        }
    }


    /**
     * Handles the adjustment type tabs. After switching, the seek bar shows that type's working
     * value, or 127 if none has been stored yet.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.dialog_filter_light_btn:
                adjustmentType = LIGHTENESS;
                break;
            case R.id.dialog_filter_dbd_btn:
                adjustmentType = CONTRAST;
                break;
            case R.id.dialog_filter_bhd_btn:
                adjustmentType = SATURATION;
                break;
            case R.id.dialog_filter_sd_btn:
                adjustmentType = TONE;
                break;
        }
        Integer value = map.get(adjustmentType);
        imageSaturationSeekBar.setProgress(value != null ? value : 127.0f);
    }

    /**
     * Called by the filter list. MORE shows a notice. ADJUSTMENT opens the colour adjustment
     * panel. Any other effect becomes the current filter on both media and may open the intensity
     * popup.
     */
    @Override
    public void setFilter(FilterEffect effect) {
        if (effect.getType().equals(GPUImageFilterTools.FilterType.MORE)) {
            SmartToast.showText("功能开发中");
            return;
        }
        if (effect.getType().equals(GPUImageFilterTools.FilterType.ADJUSTMENT)) {
            // PhotoEnhance gets the currently filtered photo, so colour adjustments build on the
            // chosen filter.
            if (mPhotoEnhance != null)
                mPhotoEnhance.setBitmap(PhotoUtils.getGpuImageBitmap(mGpuImage));
            editResetFilterBtn.setVisibility(View.GONE);
            editNextStepBtn.setVisibility(View.GONE);
            photoContainerLayout.removeAllViews();
            photoContainerLayout.addView(adjustmentView, layoutParams(false));
            // Seeds the working values from the committed ones, so confirm without any change
            // keeps them.
            map.put(LIGHTENESS, adjustmentInfo.getLightness());
            map.put(CONTRAST, adjustmentInfo.getContrast());
            map.put(SATURATION, adjustmentInfo.getSaturation());
            map.put(TONE, adjustmentInfo.getTone());
            return;
        }
        filterEffect = effect;
        filterName = effect.getTitle();
        // The filter is always applied to defaultBitmap, so choosing a second filter replaces the
        // first rather than stacking on it.
        gpuImageFilter = GPUImageFilterTools.getFilter(this, effect);
        if (imagePath != null) {
            mGpuImage.setImage(defaultBitmap);
            mGpuImage.setFilter(gpuImageFilter);
            matrixImageView.setImageBitmap(PhotoUtils.getGpuImageBitmap(mGpuImage));
        }
        if (videoPath != null) {
            //修改状态不清除其他效果
            glSurfaceView.setFilter(gpuImageFilter);
        }
        // The reset button shows for any effect other than NORMAL, except when the intensity popup
        // opens below, which hides it again.
        if (effect.getType().equals(GPUImageFilterTools.FilterType.NORMAL)) {
            editResetFilterBtn.setVisibility(View.GONE);
        } else {
            editResetFilterBtn.setVisibility(View.VISIBLE);
        }
        if (effect.isSelected()) {
            editResetFilterBtn.setVisibility(View.GONE);
            editNextStepBtn.setVisibility(View.GONE);
            // The popup starts at the effect's stored degree, reports moves through showProgress
            // and restores the buttons through showNext.
            filterPopWindow = new FilterPopWindow(PhotoEditActivity.this, effect.getDegree(), filterName, true, 100);
            filterPopWindow.showAtLocation((View) findViewById(R.id.edit_reset_filter_btn), Gravity.BOTTOM, 0, 0);
            filterPopWindow.setSetFilterProgress(this);
            filterPopWindow.setShowNextStep(this);
            filterPopWindow.initView();
        }
    }

    /**
     * Undo and redo from RevokeController go through changeMainBitmap, and the refreshable flag
     * becomes its changeSize flag.
     */
    @Override
    public void changeBitmap(Bitmap bitmap, boolean refreshable) {
        changeMainBitmap(bitmap, refreshable);
    }

    @Override
    public void showProgress(int progress, boolean saveProgress) {
        // The intensity popup only works for lookup filters, because gpuImageFilter is cast to
        // GPUImageLookupFilter here. Progress 0-100 maps to intensity 0-1; example: 75 gives 0.75.
        GPUImageLookupFilter lookupFilter = (GPUImageLookupFilter) gpuImageFilter;
        lookupFilter.setIntensity(range(progress, 0f, 1f));
        if (imagePath != null) {
            mGpuImage.setFilter(lookupFilter);
            matrixImageView.setImageBitmap(PhotoUtils.getGpuImageBitmap(mGpuImage));
        } else {
            glSurfaceView.setFilter(lookupFilter);
        }
        // On release the degree is stored both in filterEffect and in FilterDefaultData.filters at
        // the effect's index, so the list keeps it.
        if (saveProgress) {
            filterEffect.setDegree(progress);
            FilterDefaultData.filters.set(filterEffect.getIndex(), filterEffect);
        }
    }

    /**
     * Linear map from a percentage onto start..end. Example: range(40, 0, 1) is 0.4 and range(50,
     * 10, 20) is 15.
     */
    protected float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * Called when the intensity popup closes; shows the save and reset buttons it hid.
     */
    @Override
    public void showNext() {
        editNextStepBtn.setVisibility(View.VISIBLE);
        editResetFilterBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Dismiss listener of the exit popup; puts the window alpha back to 1.
     */
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    /**
     * A template entry with code 更多模板 opens the material screen instead. Otherwise the canvas is
     * cleared and either a real template (no photo and no video path) is requested or the plain
     * frame is rebuilt.
     */
    @Override
    public void showTemplateInfo(TemplateInfo info) {
        if (info.getCode() != null && info.getCode().equalsIgnoreCase("更多模板")) {
            Intent intent = new Intent(this, SourceMaterialActivity.class);
            intent.putExtra("template_id", TEMPLATE_ID);
            startActivityForResult(intent, 10002);
            return;
        }
        imgFrameBg.clearAllViews();
        if (info.getPhotoPath() == null && info.getVideoPath() == null) {
            templateId = info.getCode();
            dialog = showLoadingDialog2();  //自定义加载的loading效果
            requestTask(1, templateId);
            // Text stickers are gone after clearAllViews, so the list is emptied and the
            // background colour selection is cleared with -1.
            stickerTextViewList.clear();
            colorAdapter.setPosition(-1);

        } else {
            resetFrame();
        }
    }

    /**
     * EventBus delivers this on the main thread. The Bundle must carry a "type" string, since a
     * switch on a null String throws; "stickerUrl" adds the sticker named by "value", and
     * "clearTemplate" clears and resets the canvas.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearTemplate(Bundle bundle) {
        String key = bundle.getString("type");
        switch (key) {
            case "stickerUrl":
                imgFrameBg.addStickerImg(bundle.getString("value"));
                break;
            case "clearTemplate":
                imgFrameBg.clearAllViews();
                resetFrame();
                break;
        }
    }

    /**
     * Sizes the canvas, fills it with the default colour and makes that the committed background;
     * in video mode the export size follows. The params are returned so callers can give a layer
     * the same size.
     */
    private FrameLayout.LayoutParams resetFrameBg(int displayW, int displayH) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayW,
                displayH);
        params.gravity = Gravity.CENTER;
        imgFrameBg.setLayoutParams(params);
        Bitmap bitmap = Bitmap.createBitmap(displayW, displayH, Bitmap.Config.ARGB_8888);
        imgBgBitmap = PhotoUtils.drawColorToBitmap(getResourceColor(R.color.color_807F80), bitmap);
        imgFrameBg.setImageBitmap(imgBgBitmap);
        if (videoPath != null) {
            outPutVideoWight = displayW;
            outPutVideoHeight = displayH;
        }
        return params;
    }


    /**
     * Rebuilds a template-free frame. In image mode the canvas takes the container size and the
     * photo is re-added. In video mode the canvas takes the GL view's current size and the video
     * layer's scale goes back to 1.
     */
    private void resetFrame() {
        if (imagePath != null) {
            matrixImageView.setLayoutParams(resetFrameBg(framentEdit.getWidth(), framentEdit.getHeight()));
            changeMainBitmap(PhotoUtils.getBitmap(imagePath), false);
        } else if (videoPath != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            videoFrameLayout.setLayoutParams(params);
            int width = glSurfaceView.getWidth();
            int height = glSurfaceView.getHeight();
            videoFrameLayout.setLayoutParams(resetFrameBg(width, height));
            videoFrameLayout.setScaleX(1.0f);
            videoFrameLayout.setScaleY(1.0f);
        }
    }

    /**
     * Tapping an image sticker opens the sticker panel.
     */
    @Override
    public void showImg(IMGStickerImageView imgStickerImageView) {
        photoContainerLayout.removeAllViews();
        photoContainerLayout.addView(stickerView, layoutParams(false));
    }

    /**
     * Watches layouts to detect the soft keyboard. Its height is the root view's height minus the
     * visible frame's height, minus the status bar height. Example: root 2340, visible 1400 and
     * status bar 80 give 2340 - 1400 - 80 = 860.
     */
    public void getKBHeight() {
        final Context context = getApplicationContext();
        final View decorView = getWindow().getDecorView();
        relativeLayoutFilterEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int statusBarHeight;

            @Override
            public void onGlobalLayout() {
                Rect localRect = new Rect();
                // 获取当前视窗上可见部分信息，长宽等
                relativeLayoutFilterEdit.getWindowVisibleDisplayFrame(localRect);
                //getRootView() 得到当前可见区域的视图
                int hiddenHeight = decorView.getRootView().getHeight() - (localRect.bottom - localRect.top);
                // statusBarHeight is set to 0 first; when the reflection lookup below succeeds it
                // overwrites this value.
                if (hiddenHeight > 100) {
                    statusBarHeight = 0;
                }
                //尝试获取状态栏高度
                try {
                    //根据资源ID获取响应的尺寸值
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    // Reads the status bar dimension id through reflection on
                    // com.android.internal.R$dimen; if that fails the exception is printed and the
                    // previous statusBarHeight is used.
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int statusBarResId = Integer.parseInt(field.get(obj).toString());
                    statusBarHeight = context.getResources().getDimensionPixelSize(statusBarResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int keyboardHeight = hiddenHeight - statusBarHeight;

                Log.e("键盘", "keyboard height(单位像素) = " + keyboardHeight);
                // On opening, the input line is lifted by the keyboard height through its bottom
                // margin so it sits above the keyboard; isOpen keeps this to once per opening.
                if (keyboardHeight > 0 && !isOpen) {
                    isOpen = true;
                    //增加底部距离以后，解决键盘弹出时编辑文字置于键盘底部上面问题
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) writeNewEditLayout.getLayoutParams();
                    layoutParams.bottomMargin = keyboardHeight;
                    writeNewEditLayout.setLayoutParams(layoutParams);
                }
                // Only an exact 0 counts as closed. Then the text panel comes back, the input line
                // is hidden, and the home panel is shown instead if no text stickers remain.
                if (keyboardHeight == 0 && isOpen) {
                    isOpen = false;
                    //键盘收起
                    photoContainerLayout.removeAllViews();
                    photoContainerLayout.addView(mTextEditView);
                    writeNewEditLayout.setVisibility(View.GONE);
                    EditUtil.hideInput(PhotoEditActivity.this);
                    //如果当前页面存在文字编辑界面 则显示已有界面反之则显示初始状态的页面
                    if (stickerTextViewList.size() == 0)    //全部删除文字后恢复初始状态
                    {
                        photoContainerLayout.removeAllViews();
                        photoContainerLayout.addView(defaultView);
                    }
                }
            }

        });
    }

    //SeekBar Listener
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags apply, so setting a seek bar in code does not change the sticker.
        if (fromUser) {
            switch (seekBar.getId()) {
                //字间隔
                case R.id.write_attribute_letterSpacing_seek_bar:
                    getCurrentText().setTextLetterSpacing(progress);
                    break;
                //行间距
                case R.id.write_attribute_fontSpacing_seek_bar:
                    getCurrentText().setFontSpacing(progress);
                    break;
                //透明度
                case R.id.write_attribute_alpha_seek_bar:
                    // The bar runs the other way from alpha: progress 0 gives alpha 255, and 55
                    // gives 200.
                    getCurrentText().setTextAlpha(255 - progress);
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Bold applies or removes bold on the current text; shadow uses 10, 10, 10 when checked and
     * all zeros when unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.write_attribute_bold_check_box:
                getCurrentText().setTextBold(isChecked);
                break;
            case R.id.write_attribute_shadow_check_box:
                if (isChecked) {
                    getCurrentText().setShadow(10, 10, 10);
                } else {
                    getCurrentText().setShadow(0, 0, 0);
                }
                break;
        }

    }

    @Override
    public void showCurrent(IMGStickerTextView imgStickerTextView) {
        // Records which canvas child is being edited and opens the text panel unless it is already
        // shown.
        currentPosition = imgFrameBg.indexOfChild(imgStickerTextView);
        if (mTextEditView.isShown()) return;
        photoContainerLayout.removeAllViews();
        photoContainerLayout.addView(mTextEditView, layoutParams(false));
    }

    /**
     * A newly added text sticker becomes the current one and is tracked for the keyboard-close
     * check.
     */
    @Override
    public void showAddText(IMGStickerTextView imgStickerTextView) {
        currentPosition = imgFrameBg.indexOfChild(imgStickerTextView);
        stickerTextViewList.add(imgStickerTextView);
    }

    @Override
    public void showRemoveText(IMGStickerView imgStickerTextView) {
        // Only text stickers are tracked, so image stickers are skipped. Any removal returns to
        // the home panel and hides the keyboard if the input line is up.
        if (imgStickerTextView instanceof IMGStickerTextView)
            stickerTextViewList.remove(imgStickerTextView);
        photoContainerLayout.removeAllViews();
        photoContainerLayout.addView(defaultView, layoutParams(true));
        if (writeNewEditLayout.isShown())
            EditUtil.hideInput(PhotoEditActivity.this);
    }

    /**
     * Downloads one font into fontDir under its name plus the extension from the URL's last
     * segment. It runs on DownFontTask's worker, which is why the early failure posts its UI work
     * with runOnUiThread.
     */
    private void downloadFile(final FontsNewBean.ListBean.FontlistBean fontlistBean) {       //下载字体
        String fontName = fontlistBean.getFonturl().substring(fontlistBean.getFonturl().lastIndexOf("/") + 1, fontlistBean.getFonturl().length());
        String[] nameParts = fontName.split("\\.");
        String extension = "." + nameParts[nameParts.length - 1];
        String localFontName = fontlistBean.getName() + extension;
        // A target that resolves outside fontDir ends the download attempt with a failure toast
        // and closes the progress dialog.
        if (!isInsideDir(App.fontDir, App.fontDir + localFontName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SmartToast.showText("下载字体失败，请检查网络和SD卡");
                    uploadDialog.dismiss();
                }
            });
            return;
        }
        RequestParams params = new RequestParams(fontlistBean.getFonturl());
        params.setSaveFilePath(App.fontDir + localFontName);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percent done as an int. Example: 300 of 1200 bytes gives 25.
                int progress = (int) ((float) current / total * 100);
                uploadDialog.setMessage(progress);
            }

            @Override
            public void onSuccess(File result) {
                uploadDialog.dismiss();
                SmartToast.showText("下载字体成功");
                // Refreshing the grid lets the item show as downloaded; the new typeface is
                // applied straight to the current text sticker.
                typeFaceAdapter.notifyDataSetChanged();
                getCurrentText().setTypeFace(Typeface.createFromFile(result.getPath()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                SmartToast.showText("下载字体失败，请检查网络和SD卡");
                uploadDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onWaiting() {

            }
        });
    }

    /**
     * Fetches the chosen track to localMusicPath and starts the export when it succeeds. On error
     * the dialog closes and nothing is saved; onFinished also dismisses it.
     */
    private void downMusicFile() {
        RequestParams params = new RequestParams(musicUrl);
        params.setSaveFilePath(localMusicPath);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                int progress = (int) ((float) current / total * 100);
                uploadMusicDialog.setMessage(progress);
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onSuccess(File result) {
                uploadMusicDialog.dismiss();
                doSaveImage();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                uploadMusicDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                uploadMusicDialog.dismiss();
            }
        });
    }


    /**
     * Builds one ffmpeg command: overwrite the output, input 0 is the track and input 1 the frame
     * video. Audio is trimmed from startTime seconds with timestamps reset, mapped with input 1's
     * video, cut to duration seconds, and encoded as H.264/AAC yuv420p baseline with faststart.
     * The second argument to execCmd is the duration in microseconds.
     */
    public void generateLottieMusic(String input, final String output, int startTime, final float duration) {
        //音频编码使用aac
        String cmd = "-y -i " + localMusicPath + " -i " + input + " " +

                "-filter_complex [0:a]atrim=" + startTime + ",asetpts=PTS-STARTPTS[a] " +
                "-map [a] -map 1:v -t " + duration + " " +

                "-c:v libx264 -c:a aac -pix_fmt yuv420p " +
                "-profile:v baseline -preset fast -crf 18 -movflags +faststart " + output;
        // Example: a 15.3 s video passes 15300000 as the length for progress. On success the file
        // is scanned, the overlay and dialog close and the preview opens.
        EpEditor.execCmd(cmd, (long) (duration * 1000000), new OnEditorListener() {
            @Override
            public void onSuccess() {
                scanFile(output);
                closeDialog();
                PhotoPreviewActivity.JumpPhotoPreviewActivity(PhotoEditActivity.this, output);
            }

            @Override
            public void onFailure() {
                closeDialog();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * Registers the finished video with the media store through the connection doSaveImage opened;
     * with no connection nothing is scanned.
     */
    private void scanFile(String output) {
        Log.i("TAG===", output);
        if (mMediaScannerConnection != null)
            mMediaScannerConnection.scanFile(output, "video/mp4");
    }

    /**
     * Back key priority: close the filter popup, else close the music popup and reshow the music
     * list, else leave a sub-panel for the home panel, else ask about exiting. Back is consumed in
     * every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (filterPopWindow != null && filterPopWindow.isShowing()) {
                filterPopWindow.dismiss();
                return true;
            }
            if (musicPopWindow != null && musicPopWindow.isShowing()) {
                musicPopWindow.dismiss();
                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(musicView, layoutParams(false));
                return true;
            }
            // Same steps as the back arrow in initExit: relock the media layer, unlock stickers
            // and show the home panel.
            if (photoContainerLayout.indexOfChild(defaultView) == -1) {
                if (imagePath != null) {
                    matrixImageView.lockView(true);
                } else {
                    gestureViewBinder.lockView(true);
                }
                imgFrameBg.lockStickers(false);
                photoContainerLayout.removeAllViews();
                photoContainerLayout.addView(defaultView, layoutParams(true));
            } else
                openPopupWindow();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
