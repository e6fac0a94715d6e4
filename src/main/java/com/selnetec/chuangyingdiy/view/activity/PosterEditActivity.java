/*
 * Hosts the poster editor. It takes the first page of the inherited work data and scales its 720
 * by 1280 design coordinates to a canvas sized from the screen. Each layer is drawn as a
 * DragScaleView inside the static frameLay, and a watermark is added too. Taps on layers arrive as
 * PosterEventBean events and swap the bottom bars for text or image tools, while gallery, crop and
 * filter screens report back through onActivityResult. Every edit appends a JSON snapshot of the
 * static bean to optionRecode, and the back and forward buttons replay those snapshots through
 * comparObj. Saving copies the bean, scales it back to design units in preSaveData, uploads local
 * images and sends the work through PosterPresenter; previewing a VIP template first checks the
 * user's VIP status.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.FontsData;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.PosterEventBean;
import com.selnetec.chuangyingdiy.model.bean.PosterResult;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.VipRechargeModelBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean.WorkListBean.ContentBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.ButtonFastClickUtils;
import com.selnetec.chuangyingdiy.utils.CustomGridView;
import com.selnetec.chuangyingdiy.utils.MyUploadTask;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.htmlspanner.HtmlSpanner;
import com.selnetec.chuangyingdiy.utils.posterimage.CustomRootFrameLayout;
import com.selnetec.chuangyingdiy.utils.posterimage.DragScaleView;
import com.selnetec.chuangyingdiy.utils.posterimage.MyScrollView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.VipRechargeAdapter;
import com.selnetec.chuangyingdiy.view.widget.posterViews.ColorSelectView;
import com.selnetec.chuangyingdiy.view.widget.posterViews.FontsSelectView;
import com.selnetec.chuangyingdiy.view.widget.posterViews.StyleOptionView;
import com.selnetec.chuangyingdiy.view.widget.posterViews.TextViewStyle;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.ToastUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;
import com.pixplicity.sharp.Sharp;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;

/**
 * Handles its own buttons and the popup buttons through onClick, and restores the window alpha
 * through onDismiss. Much of the state is static (bean, frameLay, ratios, history list, cursor),
 * so the static helpers further down can reach the current layer without an instance. That state
 * lives past this screen, which is why onDestroy clears optionRecode.
 */
public class PosterEditActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.posterEditBack)
    public ImageView posterEditBack;
    /**
     * Canvas-to-design ratios set in fenBianLv. Design x values and widths are multiplied by
     * wbili, y values and heights by hbili. With an 864 by 1536 canvas both ratios are 1.2, and
     * preSaveData divides by them to get back to design units.
     */
    public static float wbili;
    public static float hbili;
    @BindView(R.id.preViewTxt)
    public TextView preViewTxt;
    @BindView(R.id.backRecode)
    ImageView backRecode;
    @BindView(R.id.footLay)
    LinearLayout footLay;
    @BindView(R.id.goRecode)
    ImageView goRecode;
    @BindView(R.id.posterEditLayout)
    LinearLayout posterEditLayout;
    //记录最近一次操作是回退(0)还是前进(1)
    private int history = 0;
    /**
     * Values stored in optionType that tell onActivityResult which action opened the gallery or
     * crop screen. CROP_RESULT and FILTER_RESULT are also used as request codes and are compared
     * against resultCode there. CHANGE_TEXT, ADD_TEXT and CHANGE_SVG only record the last action.
     */
    private static final int BG_IMAGE = 0;
    private static final int ADD_IMAGE = 1;
    private static final int CHANGE_IMAGE = 2;
    private static final int CROP_RESULT = 3;
    private static final int FILTER_RESULT = 4;
    private static final int CHANGE_TEXT = 5;
    private static final int ADD_TEXT = 6;
    private static final int CHANGE_SVG = 7;
    private static final int CUT_IMAGE = 8;
    private static Context context;
    /**
     * The page being edited. obtainData takes it from workBean's first page, and comparObj
     * replaces it wholesale on undo or redo, so references to its content must not be kept across
     * those calls. After initData its css values are in canvas pixels.
     */
    public static WorkBean.WorkListBean bean;
    ImageOptions imageOptions = new ImageOptions.Builder().setCrop(false).setImageScaleType(ImageView.ScaleType.FIT_XY).build();
    /**
     * Canvas that holds the watermark plus one DragScaleView per drawn layer. Each layer view is
     * tagged "1000_" plus the content id, and the decode methods use that tag to replace an
     * existing view.
     */
    public static CustomRootFrameLayout frameLay;
    /**
     * Undo history of JSON snapshots of bean, oldest first. Before the first edit the unchanged
     * page is stored, so there is always a state to return to. cursor counts how many steps back
     * from the newest snapshot the display currently is.
     */
    public static ArrayList<String> optionRecode = new ArrayList<>();
    // 当前操作的对象信息 action
    public static int currentObjIndex = 0;
    /**
     * Index into optionRecode of the snapshot last restored or added. The keyboard handler also
     * uses it as a child index of frameLay.
     */
    public static int currentIndex = 0;
    //操作对象的指针
    public static int cursor = 0;
    /**
     * Holds the last action mode, one of the constants above. onActivityResult branches on it, so
     * it must be set before the gallery or crop screen is opened.
     */
    private int optionType = 0;
    private boolean isFirst = true;
    /**
     * Gate for the keyboard listener added in changeText. It stays true until the first time a
     * keyboard height is measured, then turns false so later layout passes are ignored.
     */
    private boolean isInputShow = true;
    /**
     * Shared layout params of frameLay. setFramwLayoutPosition fills them, and the panel methods
     * reset height to totalHeight through them before reapplying.
     */
    public static LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private int width1;
    private int height1;
    private float phoneDensity;
    /**
     * Canvas height computed once in setFramwLayoutPosition; switching panels restores the canvas
     * to this height.
     */
    private int totalHeight;
    private int optionHeight;
    //内容选项面板
    @BindView(R.id.optionContentLayout)
    public LinearLayout optionContentLayout;
    //操作选项面板
    @BindView(R.id.optionLayout)
    public LinearLayout optionLayout;
    LinearLayout textEditLayout;
    private TextView textEditBtn;
    private TextView textFountBtn;
    private TextView textColorBtn;
    private TextView textStyleBtn;
    private EditText editText;
    private InputMethodManager imm;
    private int uploadIndex = 1;
    View mChildOfContent;
    /**
     * Keyboard height in pixels, measured by the listener in changeText and read by the handler to
     * compute its scroll.
     */
    int keybordHeidht;
    boolean isSuccess;
    public static int canvasTop;
    public static int canvasLeft;
    private PosterPresenter mPosterPresenter;
    private View popupWindowView;
    private PopupWindowUtils popupWindowUtils;
    private View open_vip;
    private Button button_charge_vip;
    private CustomGridView customGridView_vip;
    private VipRechargeAdapter vipRechargeAdapter;
    private TextView textView_save;
    private TextView textView_no_save;
    private TextView textView_cancle;
    private List<VipRechargeModelBean.ListBean> list_vipRecharge;
    private List<VipRechargeModelBean.CouponListBean> list_coupons;
    private VipRechargeModelBean vipRechargeModelBean;
    private NiceSpinner niceSpinner;
    /**
     * Stays 0 until a save starts. 1 means save and leave; 2 means save and then open the preview.
     * onRequestData sends the value to the server, and onSuccess branches on it.
     */
    private int saveType = 0;
    private ArrayAdapter arrayAdapter;
    private boolean flag_test = true;
    /**
     * Read by the back button and the back key to choose between opening and dismissing the save
     * popup.
     */
    private boolean isShow = false;

    //键盘弹出后，把当前操作的图层滚动到键盘上方
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled, and it is sent by the keyboard listener after it stores
            // keybordHeidht. If there is no child at currentIndex the call ends. The scroll is
            // posted so that it runs after the layout change the keyboard causes. For example,
            // childTop 400 and a keyboard of 800 give scrollTo(0, -1200).
            if (msg.what == 1) {
                footLay.getHeight();
                if (frameLay.getChildAt(currentIndex) == null) {
                    return;
                }
                int childTop = frameLay.getChildAt(currentIndex).getTop();
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, -childTop - keybordHeidht);
                    }
                });
            }
        }
    };

    /**
     * Builds a listener that pads contentView's bottom by the part of the display below the
     * visible window frame. For example, display height 1920 and visible bottom 1100 give a
     * padding of 820; when that gap is zero the padding is removed. Padding is only changed when
     * it differs, because setPadding inside a layout callback triggers another layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View dview,
                                                                            final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                dview.getWindowVisibleDisplayFrame(r);
                int statusBarHeight = dview.getContext().getResources().getDisplayMetrics().heightPixels - r.bottom;
                if (statusBarHeight != 0) {
                    if (contentView.getPaddingBottom() != statusBarHeight)
                        contentView.setPadding(0, 0, 0, statusBarHeight);
                } else {
                    if (contentView.getPaddingBottom() != 0)
                        contentView.setPadding(0, 0, 0, 0);
                }
            }
        };
    }

    /**
     * The resize mode shrinks the window when the keyboard opens rather than panning it. frameLay
     * and the static context are assigned here, so every method that uses them must run after this
     * one.
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_detail);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        frameLay = (CustomRootFrameLayout) findViewById(R.id.frameLay);
        context = PosterEditActivity.this;
    }

    /**
     * The call order matters. setBackgrount fills width1 and height1, fenBianLv turns them into
     * wbili and hbili, and initData, setWatermark and initLay all multiply by those ratios.
     * initPopupWindow must run before initEvent, which attaches listeners to the popup buttons. An
     * IOException from setBackgrount skips every later step.
     */
    @Override
    protected void obtainData() {
        mPosterPresenter = new PosterPresenter(this);
        // Only the first page of the work is edited; when saving, onRequestData replaces the page
        // list with this single page.
        bean = workBean.getWorkListBeans().get(0);
        try {
            setFramwLayoutPosition();
            setBackgrount();
            fenBianLv();
            initData();
            setWatermark();
            initLay();
            initPopupWindow();
            initVipAdapter();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates two popups without showing them: the save / don't save / cancel sheet, and the VIP
     * purchase sheet with its package grid and coupon spinner. Only the VIP button gets its
     * listener here; the sheet buttons are wired in initEvent.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        popupWindowView = layoutInflater.inflate(R.layout.popupwindow_video_edit, null);
        textView_save = popupWindowView.findViewById(R.id.button_save_popupWindow);
        textView_no_save = popupWindowView.findViewById(R.id.button_no_save_popupWindow);
        textView_cancle = popupWindowView.findViewById(R.id.button_cancel_popupWindow);
        open_vip = layoutInflater.inflate(R.layout.open_vip_layout_activity, null);
        button_charge_vip = open_vip.findViewById(R.id.button_immediately_create_vip);
        customGridView_vip = (CustomGridView) open_vip.findViewById(R.id.customGridView_vip);
        niceSpinner = (NiceSpinner) open_vip.findViewById(R.id.nice_spinner);
        button_charge_vip.setOnClickListener(this);
    }

    /**
     * Registers for PosterEventBean and String events, which onDestroy unregisters. It then shows
     * the default tool bar.
     */
    @Override
    protected void initEvent() {
        EventBus.getDefault().register(this);
        posterEditBack.setOnClickListener(this);
        preViewTxt.setOnClickListener(this);
        backRecode.setOnClickListener(this);
        goRecode.setOnClickListener(this);
        textView_cancle.setOnClickListener(this);
        textView_no_save.setOnClickListener(this);
        textView_save.setOnClickListener(this);
        defauleAdd();
    }

    protected void initImmersionBar() {

    }

    /**
     * 设置底图跟控件布局
     */
    public void setFramwLayoutPosition() {
        //设置作品根布局宽高,这里需要考虑不同分辨率手机的高度
        params.height = DensityUtil.getPhoneHeight(this) - DensityUtil.statusBarHeight(getResources()) - DensityUtil.dp2px(this, 47) - DensityUtil.dp2px(this, 47) - DensityUtil.dp2px(this, 10);//减去上下两个布局的高度，加上空偏移量10
        // The width is 0.5625 of the height, the same proportion as 720 is of 1280. The height is
        // the screen minus the status bar, two 47dp bars and 10dp. With a 1920 px screen, a 72 px
        // status bar and density 3, that is 1920 - 72 - 141 - 141 - 30 = 1536, so the width is
        // 864.
        params.width = (int) (params.height * 0.5625);
        //设置当前作品居中显示
        int left = (DensityUtil.getPhoneWidth(this) - params.width) / 2;
        // Centres the canvas horizontally. For example, a 1080 px screen minus 864 leaves 216,
        // which gives a left margin of 108. Only the left margin is set.
        params.setMargins(left, 0, 0, 0);
        totalHeight = params.height;
        frameLay.setLayoutParams(params);
        //提供缩放居中的坐标
        canvasTop = DensityUtil.dp2px(this, 47) + DensityUtil.dp2px(this, 5);
        // canvasTop is the top bar plus 5dp, for example 141 + 15 = 156 at density 3. Both values
        // are static and are only stored by this class.
        canvasLeft = left;
    }

    /**
     * 设置底图
     *
     * @throws IOException
     */
    public void setBackgrount() throws IOException {
        //设置底图为图片
        if (!bean.getPagebg().getBackgroundImage().equals("")) {
            // A non-empty background image is either a URL or a local file path. A URL is loaded
            // asynchronously by Glide, so that background appears after this method returns; a
            // local path is loaded directly. An empty image string means a colour is used instead.
            if (bean.getPagebg().getBackgroundImage().startsWith("http:") || bean.getPagebg().getBackgroundImage().startsWith("https:")) {
                Glide.with(this).asBitmap().load(bean.getPagebg().getBackgroundImage()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        int height = frameLay.getHeight();
                        float newWidth = 720;
                        float newHeight = 1280;
                        // 计算缩放比例(直接写成固定像素，因为不同手机适配会有所不同)
                        Matrix matrix = new Matrix();
                        // The bitmap is stretched to exactly 720 by 1280 whatever its source size;
                        // for example, 1080 by 1920 scales by 2/3 both ways. The result is kept in
                        // the image field.
                        matrix.postScale(newWidth / w, newHeight / h);// 长和宽放大缩小的比例
                        image = Bitmap.createBitmap(resource, 0, 0, w, h, matrix, true);
                        Drawable drawable = new BitmapDrawable(image);
                        frameLay.setBackground(drawable);

                    }
                });
            } else {
                // createFromPath returns null for an unreadable file, which leaves the canvas
                // without a background.
                Drawable drawable = Drawable.createFromPath(bean.getPagebg().getBackgroundImage());
                frameLay.setBackground(drawable);
            }
        } else {

            // Colours without '#' (such as rgb() strings) fall back to white; Color.parseColor
            // throws on a malformed '#' value.
            if (bean.getPagebg().getBackgroundColor().contains("#")) {
                frameLay.setBackgroundColor(Color.parseColor(bean.getPagebg().getBackgroundColor()));
            } else {
                frameLay.setBackgroundColor(Color.WHITE);
            }
        }
        // These local params only serve to compute width1 and height1 for fenBianLv, using the
        // same formula as setFramwLayoutPosition.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.height = DensityUtil.getPhoneHeight(this) - DensityUtil.statusBarHeight(getResources()) - DensityUtil.dp2px(this, 47) - DensityUtil.dp2px(this, 47) - DensityUtil.dp2px(this, 10);//减去上下两个布局的高度，加上空偏移量10
        params.width = (int) (params.height * 0.5625);
        width1 = params.width;
        height1 = params.height;
    }

    /**
     * Places the watermark from its design box scaled by wbili and hbili, so fenBianLv must
     * already have run. The tag "1000_mark" keeps it apart from layer tags. obtainData adds it
     * before the layers, but comparObj adds it after them, so its child position differs between
     * the two paths.
     */
    private void setWatermark() {
        //--------------添加水印---------------------
        SimpleDraweeView markImage = new SimpleDraweeView(this);
        WorkBean.WorkListBean.WaterMark mark = bean.getWatermark();
        // Example: a design box of 200 by 60 with both ratios at 1.2 becomes 240 by 72 pixels.
        int markWidth = (int) (bean.getWatermark().getWidth()  * wbili);
        int markHeight = (int) (bean.getWatermark().getHeight() *  hbili);
        int left = (int) (bean.getWatermark().getLeft() * wbili);
        int top = (int) (bean.getWatermark().getTop() * hbili);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(markWidth, markHeight);
        params.setMargins(left, top, left + markWidth, top + markHeight);
        markImage.setLayoutParams(params);
        markImage.setScaleType(ImageView.ScaleType.FIT_XY);
        markImage.setImageURI(Uri.parse(mark.getUrl()));
        markImage.setTag("1000" + "_mark");
        frameLay.addView(markImage);
    }

    /**
     * Receives events from the layer views. Type "4" is an image layer, "2" a text layer, "delete"
     * hides a layer, "show" re-enables the undo icon and "-1" is ignored. event.getId() is the
     * layer's index in bean's content, and it is stored as currentObjIndex for the tool panels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(PosterEventBean event) {
        if (event.getType().equals("4")) {
            if (event.getOption().equals("click")) {
                // If a content panel (editor, font, colour or style) is open, the default bar is
                // restored first; showImageOption then replaces it with the image bar.
                if (optionContentLayout.getChildCount() > 0) {
                    defauleAdd();
                }
                try {
                    // Hiding the keyboard throws when nothing has focus; the catch lets the event
                    // still reach showImageOption.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showImageOption(event.getId());
            } else if (event.getOption().equals("delClick")) {
                //do nothing
            }
            // 2 is CHANGE_IMAGE, so the next gallery result replaces this layer's image.
            optionType = 2;
            currentObjIndex = event.getId();
        } else if (event.getType().equals("2")) {
            if (event.getOption().equals("click")) {
                showTextOption(event.getId());
            } else if (event.getOption().equals("delClick")) {
                // delClick on a text layer opens the text editor panel directly and highlights the
                // edit button.
                changeText();
                setTextOptionClickStyle(R.id.textEditBtn);
            }
            currentObjIndex = event.getId();
        } else if (!event.getType().equals("-1")) {
            //删除当前图层：这里不移除而是隐藏起来
            if (event.getType().equals("delete")) {
                // The view is hidden rather than removed, so the child positions of the other
                // layers stay the same.
                frameLay.findViewWithTag("1000" + "_" + bean.getContent().get(event.getId()).getId()).setVisibility(View.GONE);
                Log.e("zty", event.getId() + " ----");
                //--把删除对象置空，导出数据时会跳过它
                bean.getContent().set(event.getId(), new WorkBean.WorkListBean.ContentBean());
                showDefaultToolOption();
            } else if (event.getType().equals("show")) {
                backRecode.setImageResource(R.mipmap.poster_icon_cancel_left1);
            }
        }
    }

    //以下方法主要用作屏幕放大后，坐标需要进行一个多对应
    private void initData() {
        // Converts each layer's outer box from design units to canvas pixels, once and in place;
        // for example, left "300px" with wbili 1.2 becomes "360.0". Snapshots, comparObj and the
        // decode methods then treat these values as already scaled, and preSaveData undoes the
        // scaling before saving. Running it twice on the same bean would scale twice.
        List<WorkBean.WorkListBean.ContentBean> contentBeans = bean.getContent();
        for (int i = 0; i < contentBeans.size(); i++) {
            WorkBean.WorkListBean.ContentBean contentBean = contentBeans.get(i);
            String width = contentBean.getOut().getCss().getWidth();
            String height = contentBean.getOut().getCss().getHeight();
            String left = contentBean.getOut().getCss().getLeft();
            String top = contentBean.getOut().getCss().getTop();
            if (width.contains("px")) {
                width = width.replaceAll("px", "");
            }
            if (height.contains("px")) {
                height = height.replaceAll("px", "");
            }
            if (left.contains("px")) {
                left = left.replaceAll("px", "");
            }
            if (top.contains("px")) {
                top = top.replaceAll("px", "");
            }
            bean.getContent().get(i).getOut().getCss().setWidth(Float.parseFloat(width) * wbili + "");
            bean.getContent().get(i).getOut().getCss().setHeight(Float.parseFloat(height) * hbili + "");
            bean.getContent().get(i).getOut().getCss().setLeft(Float.parseFloat(left) * wbili + "");
            bean.getContent().get(i).getOut().getCss().setTop(Float.parseFloat(top) * hbili + "");
            if (contentBean.getType().equals("2")) {
                if (bean.getContent().get(i).getIn().getCss().getLetterSpacing() != null) {
                    // For text layers, letter spacing given in px is reset to 0, while a plain
                    // number is scaled by hbili, so "2" becomes "2.4".
                    String newSpec = (contentBean.getIn().getCss().getLetterSpacing().contains("px") ? 0f : Float.parseFloat(contentBean.getIn().getCss().getLetterSpacing()) * hbili) + "";
                    bean.getContent().get(i).getIn().getCss().setLetterSpacing(newSpec);
                }
            }
            // Ids become the work id, an underscore and the index, for example "57_3"; the decode
            // methods build view tags from these ids.
            contentBean.setId(workBean.getWorkinfo().getId() + "_" + i);
        }

    }

    /**
     * Draws each layer by type: "4" and "4.0" as images, "2" and "2.0" as text, and "h" as SVG;
     * other types get no view. The content position is passed on to DragScaleView.initData. The
     * downloaded font list is first loaded into App.fontsData.
     */
    public void initLay() {
        List<WorkBean.WorkListBean.ContentBean> contentBeans = bean.getContent();
        App.fontsData = (FontsData) SPUtils.getObjFromSp(PosterEditActivity.this, "downloadFonts");
        for (int i = 0; i < contentBeans.size(); i++) {
            WorkBean.WorkListBean.ContentBean contentBean = contentBeans.get(i);
            // A missing editable flag defaults to "0".
            if (contentBean.getEditable() == null) {
                contentBean.setEditable("0");
            }

            //判断类型
            switch (contentBean.getType()) {
                case "4.0":
                    decodeImage(contentBean, i);
                    break;
                case "2.0":
                    decodeText(this, contentBean, i);
                    break;
                case "4":
                    decodeImage(contentBean, i);
                    break;
                case "2":
                    decodeText(this, contentBean, i);
                    break;
                case "h": //svg
                    decodeSvg(contentBean, i);
                    break;
            }
        }
    }

    /**
     * 把设计的比例尺按照设置的规则转换成自己手机屏幕的比例尺
     */
    public void fenBianLv() {
        // The ratios are canvas size over design size, for example 864/720 = 1.2 and 1536/1280 =
        // 1.2. Because the canvas width is 0.5625 of its height, as 720 is of 1280, the two ratios
        // match up to integer rounding. phoneDensity is only stored.
        DisplayMetrics dm1 = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm1);
        phoneDensity = dm1.density;
        wbili = width1 / 720f;
        hbili = height1 / 1280f;
    }

    @Override
    public void onRequestData(int flag, String... params) {
        // Flag 1 saves the work, flag 2 refreshes the user's status for the VIP check, and flag 3
        // loads VIP packages and coupons; onSuccess handles the same three flags.
        switch (flag) {
            case 1:
                ArrayList<WorkBean.WorkListBean> beanList = new ArrayList<>();
                WorkBean.WorkListBean listBean = new WorkBean.WorkListBean();
                // The Gson round trip makes a deep copy, so preSaveData can turn sizes back into
                // design units without touching the live bean the canvas is drawn from.
                String beanJson = new Gson().toJson(PosterEditActivity.bean);
                listBean = new Gson().fromJson(beanJson, WorkBean.WorkListBean.class);
                preSaveData(listBean);
                beanList.add(listBean);
                // The work's page list is replaced by this single copied page before the work is
                // serialised.
                workBean.setWorkListBeans(beanList);
                String preWorkJson = new Gson().toJson(workBean);
                mPosterPresenter.savePoster(flag, 1, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(),
                        App.loginSmsBean.getUserid(), saveType, preWorkJson);
                break;
            case 2:
                mPosterPresenter.getUserIndexStatus(flag, 4, App.loginSmsBean.getAppkey(),
                        App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 3:
                mPosterPresenter.getVipWithCoupon(flag, 4, App.loginSmsBean.getUserid());
                break;
        }
    }

    @Override
    public void onSuccess(int flag, Object obj, int extra) {
        super.onSuccess(flag, obj, extra);
        // Every result arrives as a RequestResultBean, and flag selects which request it answers.
        RequestResultBean resultBeanData = (RequestResultBean) obj;
        switch (flag) {
            case 1:
                Log.e("ZTY", "posterEdit:" + new Gson().toJson(resultBeanData));
                // Errors 2 and 200 clear the stored login and open the login screen; the save is
                // not retried.
                if (resultBeanData.getError() == 2 || resultBeanData.getError() == 200) {
                    ToastUtil.show(resultBeanData.getMsg());
                    SPUtils.clearSp(PosterEditActivity.this, "userBean");
                    Intent intent = new Intent(PosterEditActivity.this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                    return;
                }
                if (saveType == 2) {
                    if (resultBeanData.getData() instanceof PosterResult) {
                        PosterResult posterResult = (PosterResult) resultBeanData.getData();
                        // The returned work id is copied into workBean, which onRequestData
                        // serialises on the next save.
                        workBean.getWorkinfo().setId(posterResult.getWorkinfo().getId());
                        Intent intent = new Intent(PosterEditActivity.this, PosterPreviewActivity.class);
                        intent.putExtra("data", posterResult);
                        startActivity(intent);
                        EventBus.getDefault().post("update");
                    } else {
                        SmartToast.showText("网络异常");
                    }
                } else if (saveType == 1) {
                    SmartToast.showText("保存成功");
                    EventBus.getDefault().post("update");
                    workBean = null;
                    finish();
                }
                break;
            case 2:
                if (resultBeanData.getError() == 0) {
                    LoginSmsBean userBean = new Gson().fromJson(new Gson().toJson(resultBeanData.getData()), LoginSmsBean.class);
                    //保存用户数据到sharepreference
                    SPUtils.saveObj2SP(PosterEditActivity.this.getContext(), userBean, "userBean");
                    //拿到用户封装的对象
                    App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                    EventBus.getDefault().post("updateUserStatus");
                    // level_dateline is in seconds, hence the multiplication by 1000 before
                    // comparing with currentTimeMillis. A level other than 1 with a future expiry
                    // passes the check, and the upload and save continue. Otherwise the VIP offers
                    // are fetched with flag 3.
                    if (Float.parseFloat(userBean.getLevel()) != 1 && userBean.getLevel_dateline() * 1000L > System.currentTimeMillis()) {
                        getNeedSaveScene();
                        upImageToServer();
                    } else {
                        requestTask(3);
                    }
                } else {
                    ToastUtil.show(resultBeanData.getMsg());
                }
                break;
            case 3:
                // Refills the package grid and coupon spinner from the response, then shows the
                // VIP sheet from the bottom. The adapter holds the same list objects, so they are
                // cleared and refilled rather than replaced.
                vipRechargeModelBean = (VipRechargeModelBean) resultBeanData.getData();
                list_vipRecharge.clear();
                list_vipRecharge.addAll(vipRechargeModelBean.getList());
                vipRechargeAdapter.notifyDataSetChanged();
                list_coupons.clear();
                list_coupons.addAll(vipRechargeModelBean.getCouponList());
                arrayAdapter = new ArrayAdapter(popupWindowView.getContext(), R.layout.item_nicespinner, getData(list_coupons));
                niceSpinner.setAdapter(arrayAdapter);
                popupWindowUtils.makePopupWindowFromBottom(open_vip);
                popupWindowUtils.showPopupWindowFromBotton(posterEditLayout, 0, 0);
                break;
        }
    }

    /**
     * Maps each coupon to its explanation string, in order, for the spinner; an empty list gives
     * an empty spinner.
     */
    private List<String> getData(List<VipRechargeModelBean.CouponListBean> list) {
        List<String> mArr = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            mArr.add(list.get(i).getExplain());
        }
        return mArr;
    }

    @Override
    public void onError(int flag, int error, String msg, int extra) {
        super.onError(flag, error, msg, extra);
        if (flag == 1) {
            SmartToast.showText("网络异常");
        }
    }

    /**
     * If nothing has focus, getCurrentFocus() returns null and the call throws; the catch then
     * re-shows the text tool bar for the current layer.
     */
    public void hidKeyBord() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showTextOption(currentObjIndex);
        }
    }

    /**
     * 页面上各种点击事件的处理
     */
    @Override
    public void onClick(View v) {
        // The ids come from the activity layout, the two popups and the bars inflated by
        // defauleAdd, showTextOption, showImageOption and changeText, all of which register this
        // activity as their listener.
        switch (v.getId()) {
            case R.id.addImage:
                // optionType is set before leaving for the gallery, because onActivityResult reads
                // it to decide what the picked image becomes.
                optionType = ADD_IMAGE;
                skipToGallery();
                break;
            case R.id.backRecode:
                //回退操作
                history = 0;
                try {
                    // Undo moves cursor one step back unless it already points at the oldest
                    // snapshot. With 3 snapshots and cursor 0, cursor becomes 1 and snapshot 3 - 1
                    // - 1 = 1 is restored. With cursor 2 nothing older exists, so the click is
                    // ignored.
                    if (cursor < optionRecode.size() - 1) {
                        //指针往前移一下
                        cursor++;
                    } else {
                        return;
                    }
                    int index = optionRecode.size() - cursor - 1;
                    if (index > -1) {
                        String fanhuiJson = optionRecode.get(index);
                        currentIndex = index;
                        comparObj(fanhuiJson, index);
                        // The icons switch once cursor + 1 reaches the list size, that is, when
                        // the oldest snapshot is showing.
                        if (cursor + 1 < optionRecode.size()) {
                            goRecode.setImageResource(R.mipmap.poster_icon_cancel_right1);
                        } else {
                            backRecode.setImageResource(R.mipmap.poster_icon_cancel_left);
                            goRecode.setImageResource(R.mipmap.poster_icon_cancel_right1);
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.button_immediately_create_vip:
                if (App.loginSmsBean != null) {
                    popupWindowUtils.dismissPopupWindow();
                    Intent intent_vip_create = new Intent();
                    intent_vip_create.setClass(PosterEditActivity.this, VipManagerActivity.class);
                    startActivity(intent_vip_create);
                }
                break;
            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                // Leaving without saving discards the undo history and the work.
                optionRecode.clear();
                workBean = null;
                finish();
                break;
            case R.id.button_save_popupWindow:
                // isFastClick gates repeated taps; the save path runs only when it returns true.
                if (ButtonFastClickUtils.isFastClick()) {
                    optionRecode.clear();
                    popupWindowUtils.dismissPopupWindow();
                    if (App.loginSmsBean != null) {
                        // saveType 1 means save and leave; without a login the user is sent to the
                        // login screen instead.
                        saveType = 1;
                        // Local images are gathered and uploaded first; when there are none, the
                        // save request goes out directly.
                        getNeedSaveScene();
                        upImageToServer();
                    } else {
                        skipToLoginActivity();
                    }
                }
                break;
            case R.id.changeBg:
                optionType = BG_IMAGE;
                skipToGallery();
                break;
            case R.id.changeTxt:
                try {
                    optionType = ADD_TEXT;
                    addText();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // Done in the text editor turns the editor text back into stored HTML, redraws the
            // layer and hides the keyboard. It then restores the default bar and immediately
            // replaces it with the text bar, so the text tools stay visible while the editor panel
            // is removed.
            case R.id.complite:
                //文字修改界面下的完成按钮操作
                optionType = CHANGE_TEXT;
                WorkBean.WorkListBean.ContentBean contentBean = bean.getContent().get(currentObjIndex);
                String text = editText.getText().toString();
                String html = decodeHtml(text);
                contentBean.setContent(html);
                decodeText(PosterEditActivity.this, contentBean, currentObjIndex);
                hidKeyBord();
                //修改完成，默认显示工具面板
                showDefaultToolOption();
                showTextOption(currentObjIndex);
                break;
            case R.id.editChangeImage:
                optionType = CHANGE_IMAGE;
                skipToGallery();
                break;
            case R.id.editCutImage:
                //返回页面，修改编辑模式为裁剪
                optionType = CUT_IMAGE;
                ContentBean cutBean = bean.getContent().get(currentObjIndex);
                Intent cutIntent = new Intent();
                cutIntent.setClass(this, PosterCropImageActivity.class);
                cutIntent.putExtra("path", cutBean.getSrc());
                // screenSize is the shape class that bili computes for the layer's current box;
                // for example, 360 by 240 gives 2, wider than tall.
                cutIntent.putExtra("screenSize", bili(Float.parseFloat(cutBean.getOut().getCss().getWidth()), Float.parseFloat(cutBean.getOut().getCss().getHeight())));
                cutIntent.putExtra("width", Float.parseFloat(cutBean.getOut().getCss().getWidth()));
                cutIntent.putExtra("height", Float.parseFloat(cutBean.getOut().getCss().getHeight()));
                cutIntent.putExtra("sort", "NO_CHANGE");
                cutIntent.putExtra("type", "crop");
                startActivityForResult(cutIntent, CROP_RESULT);
                break;
            case R.id.editFilterImage:
                ContentBean filterBean = bean.getContent().get(currentObjIndex);
                Intent filterIntent = new Intent(PosterEditActivity.this, ImageFilterActivity.class);
                filterIntent.putExtra("path", filterBean.getSrc());
                filterIntent.putExtra("type", "change");
                // onActivityResult handles a FILTER_RESULT result by reading its "path" extra into
                // this layer's source.
                startActivityForResult(filterIntent, FILTER_RESULT);
                break;
            case R.id.goRecode:
                //前进操作
                history = 1;
                try {
                    // Redo is only possible after an undo, that is, when cursor > 0. With 3
                    // snapshots and cursor 1, snapshot 3 - 1 = 2, the newest, is restored and
                    // cursor becomes 0.
                    if (cursor > 0) {
                        int index = optionRecode.size() - cursor;
                        currentIndex = index;
                        cursor--;
                        String fanhuiJson = optionRecode.get(index);
                        comparObj(fanhuiJson, index);
                        if (cursor <= 0) {
                            goRecode.setImageResource(R.mipmap.poster_icon_cancel_right);
                            backRecode.setImageResource(R.mipmap.poster_icon_cancel_left1);
                        } else {
                            backRecode.setImageResource(R.mipmap.poster_icon_cancel_left1);
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.posterEditBack:
                // The same tap toggles the save sheet, based on isShow.
                if (isShow) {
                    popupWindowUtils.dismissPopupWindow();
                } else {
                    openPopuWindow();
                }
                break;
            case R.id.preViewTxt:
                if (ButtonFastClickUtils.isFastClick()) {
                    MobclickAgent.onEvent(this, "posterTemplateFinish");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (App.loginSmsBean != null) {
                        saveType = 2;
                        // Templates whose vip_template flag is 1 first refresh the user status
                        // (flag 2), and that response continues to the upload only for an active
                        // VIP. Other templates upload straight away. saveType 2 makes onSuccess
                        // open the preview.
                        if (Float.parseFloat(workBean.getWorkinfo().getVip_template()) == 1) {
                            requestTask(2);
                        } else {
                            getNeedSaveScene();
                            upImageToServer();
                        }
                    } else {
                        skipToLoginActivity();
                    }
                }
                break;
            // Each text tool button highlights itself and fills optionContentLayout with the
            // matching panel for the layer at currentObjIndex.
            case R.id.textEditBtn:
                //文字编辑
                optionType = CHANGE_TEXT;
                setTextOptionClickStyle(R.id.textEditBtn);
                changeText();
                break;
            case R.id.textFountBtn:
                //字体过滤
                setTextOptionClickStyle(R.id.textFountBtn);
                changeFont();
                break;
            case R.id.textColorBtn:
                //字体颜色
                setTextOptionClickStyle(R.id.textColorBtn);
                changeColor();
                break;
            case R.id.textStyleBtn:
                //字体排列方式
                setTextOptionClickStyle(R.id.textStyleBtn);
                setStyle();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same "other" flag extra that onSuccess uses when a login has expired.
     */
    private void skipToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("flag", "other");
        startActivity(intent);
    }

    /**
     * 比较对象
     */
    private void comparObj(String fanhuiJson, int index) throws IOException {
        // Restores a snapshot: bean is replaced by the parsed copy, every view is removed and the
        // page is redrawn from it. Snapshot values are already in canvas pixels, so nothing is
        // rescaled. The parse-and-format steps only normalise the strings, so "360" becomes
        // "360.0" and font size "28px" becomes "28".
        Gson gson = new Gson();
        WorkBean.WorkListBean fanhui = gson.fromJson(fanhuiJson, new TypeToken<WorkBean.WorkListBean>() {
        }.getType());
        this.bean = fanhui;
        frameLay.removeAllViews();
        setBackgrount();
        for (int i = 0; i < bean.getContent().size(); i++) {
            WorkBean.WorkListBean.ContentBean contentBean1 = bean.getContent().get(i);
            contentBean1.getOut().getCss().setWidth(Float.parseFloat(contentBean1.getOut().getCss().getWidth()) + "");
            contentBean1.getOut().getCss().setHeight(Float.parseFloat(contentBean1.getOut().getCss().getHeight()) + "");
            contentBean1.getOut().getCss().setLeft(Float.parseFloat(contentBean1.getOut().getCss().getLeft()) + "");
            contentBean1.getOut().getCss().setTop(Float.parseFloat(contentBean1.getOut().getCss().getTop()) + "");
            if (contentBean1.getType().equals("2")) {
                if (contentBean1.getIn().getCss().getLetterSpacing() != null) {
                    contentBean1.getIn().getCss().setLetterSpacing((contentBean1.getIn().getCss().getLetterSpacing().contains("px") ? 0f : Float.parseFloat(contentBean1.getIn().getCss().getLetterSpacing())) + "");
                }
                if (contentBean1.getIn().getCss().getFontSize() != null) {
                    contentBean1.getIn().getCss().setFontSize((int) Float.parseFloat(contentBean1.getIn().getCss().getFontSize().contains("px") ? contentBean1.getIn().getCss().getFontSize().split("px")[0] : contentBean1.getIn().getCss().getFontSize()) + "");
                }
            }
            // When stepping back (history 0) and the frame already holds more children than the
            // snapshot has layers, the newest child is hidden.
            if (history == 0 && bean.getContent().size() < frameLay.getChildCount()) {
                frameLay.getChildAt(frameLay.getChildCount() - 1).setVisibility(View.GONE);
            }

            // Only the exact types "4", "2" and "h" are redrawn here, and optionType is set to the
            // matching change mode for each.
            if (contentBean1.getType().equals("4")) {
                optionType = CHANGE_IMAGE;
                decodeImage(contentBean1, i);
            } else if (bean.getContent().get(i).getType().equals("2")) {
                optionType = CHANGE_TEXT;
                decodeText(this, contentBean1, i);
            } else if (bean.getContent().get(i).getType().equals("h")) {
                optionType = CHANGE_SVG;
                decodeSvg(contentBean1, i);
            }
        }
        // Here the watermark is added after the layers, so it sits above them.
        setWatermark();

    }

    /**
     * Shows the save sheet from the bottom. This activity is registered as the dismiss listener,
     * so onDismiss restores the window alpha.
     */
    private void openPopuWindow() {
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        popupWindowUtils.showPopupWindowFromBotton(posterEditLayout, 0, 0);
    }

    /**
     * The adapter keeps these two lists, and onSuccess refills them in place. Tapping a package
     * marks it as selected in the adapter and redraws the grid.
     */
    private void initVipAdapter() {
        list_vipRecharge = new ArrayList<>();
        list_coupons = new ArrayList<>();
        vipRechargeAdapter = new VipRechargeAdapter(PosterEditActivity.this, list_vipRecharge);
        customGridView_vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vipRechargeAdapter.setClickTemp(position);
                vipRechargeAdapter.notifyDataSetChanged();
            }
        });
        customGridView_vip.setAdapter(vipRechargeAdapter);
    }

    /**
     * 设置文字操作的状态
     */
    private void setTextOptionClickStyle(int id) {
        // Exactly one of the four text buttons gets the highlighted icon and highlight colour;
        // passing -1 resets all four.
        switch (id) {
            case R.id.textEditBtn:
                setTextOptionStyle(R.drawable.poster_text_edit1, R.color.colco_ffdd00, textEditBtn);
                setTextOptionStyle(R.drawable.poster_text_fount, R.color.colco_999999, textFountBtn);
                setTextOptionStyle(R.drawable.poster_text_color, R.color.colco_999999, textColorBtn);
                setTextOptionStyle(R.drawable.poster_text_style, R.color.colco_999999, textStyleBtn);
                break;
            case R.id.textFountBtn:
                setTextOptionStyle(R.drawable.poster_text_edit, R.color.colco_999999, textEditBtn);
                setTextOptionStyle(R.drawable.poster_text_fount1, R.color.colco_ffdd00, textFountBtn);
                setTextOptionStyle(R.drawable.poster_text_color, R.color.colco_999999, textColorBtn);
                setTextOptionStyle(R.drawable.poster_text_style, R.color.colco_999999, textStyleBtn);
                break;
            case R.id.textColorBtn:
                setTextOptionStyle(R.drawable.poster_text_edit, R.color.colco_999999, textEditBtn);
                setTextOptionStyle(R.drawable.poster_text_fount, R.color.colco_999999, textFountBtn);
                setTextOptionStyle(R.drawable.poster_text_color1, R.color.colco_ffdd00, textColorBtn);
                setTextOptionStyle(R.drawable.poster_text_style, R.color.colco_999999, textStyleBtn);
                break;
            case R.id.textStyleBtn:
                setTextOptionStyle(R.drawable.poster_text_edit, R.color.colco_999999, textEditBtn);
                setTextOptionStyle(R.drawable.poster_text_fount, R.color.colco_999999, textFountBtn);
                setTextOptionStyle(R.drawable.poster_text_color, R.color.colco_999999, textColorBtn);
                setTextOptionStyle(R.drawable.poster_text_style1, R.color.colco_ffdd00, textStyleBtn);
                break;
            case -1:
                //全部恢复为未选中状态
                setTextOptionStyle(R.drawable.poster_text_edit, R.color.colco_999999, textEditBtn);
                setTextOptionStyle(R.drawable.poster_text_fount, R.color.colco_999999, textFountBtn);
                setTextOptionStyle(R.drawable.poster_text_color, R.color.colco_999999, textColorBtn);
                setTextOptionStyle(R.drawable.poster_text_style, R.color.colco_999999, textStyleBtn);
                break;
            default:
                break;
        }
    }

    /**
     * setCompoundDrawables needs bounds, so they are set to the drawable's minimum size before it
     * is placed above the text.
     */
    private void setTextOptionStyle(int drawableRes, int colorRes, TextView view) {
        Drawable editDrawable = getResources().getDrawable(drawableRes);
        editDrawable.setBounds(0, 0, editDrawable.getMinimumWidth(), editDrawable.getMinimumHeight());
        view.setCompoundDrawables(null, editDrawable, null, null);
        view.setTextColor(getResources().getColor(colorRes));
    }


    /**
     * 0 while the default add bar is shown and 1 while a layer's text or image bar is shown;
     * onKeyDown uses it so that back first returns to the default bar.
     */
    private int showDefaultPanel = 0;

    /**
     * 选择文字修改后的默认操作栏
     */
    private void showTextOption(int index) {
        // Replaces the bottom bar with the four text tools for the layer at index and clears all
        // highlights. textEditLayout keeps its click handler but loses its children.
        currentObjIndex = index;
        showDefaultPanel = 1;
        View textChange = LayoutInflater.from(this).inflate(R.layout.cy_poster_textedit, null);
        optionLayout.removeAllViews();
        optionLayout.addView(textChange);
        textEditLayout = textChange.findViewById(R.id.textEditLayout);
        this.textEditBtn = textChange.findViewById(R.id.textEditBtn);
        this.textFountBtn = textChange.findViewById(R.id.textFountBtn);
        this.textColorBtn = textChange.findViewById(R.id.textColorBtn);
        textStyleBtn = textChange.findViewById(R.id.textStyleBtn);
        textEditLayout.setOnClickListener(this);
        this.textEditBtn.setOnClickListener(this);
        this.textFountBtn.setOnClickListener(this);
        this.textColorBtn.setOnClickListener(this);
        textStyleBtn.setOnClickListener(this);
        setTextOptionClickStyle(-1);
        textEditLayout.removeAllViews();
    }

    /**
     * 选择图片修改后的默认操作栏
     */
    private void showImageOption(int index) {
        // Restores the canvas height and clears any open content panel before showing the replace,
        // crop and filter buttons for the layer at index.
        currentObjIndex = index;
        showDefaultPanel = 1;
        params.height = totalHeight;
        frameLay.setLayoutParams(params);
        optionContentLayout.removeAllViews();
        View imageChange = LayoutInflater.from(this).inflate(R.layout.cy_poster_imageedit, null);
        optionLayout.removeAllViews();
        optionLayout.addView(imageChange);
        TextView editChangeImage = (TextView) imageChange.findViewById(R.id.editChangeImage);
        TextView editCutImage = (TextView) imageChange.findViewById(R.id.editCutImage);
        TextView editFilterImage = (TextView) imageChange.findViewById(R.id.editFilterImage);
        editChangeImage.setOnClickListener(this);
        editCutImage.setOnClickListener(this);
        editFilterImage.setOnClickListener(this);
    }

    /**
     * 点击空白位置或者完成按钮后操作栏会恢复为默认的添加面板
     */
    private void showDefaultToolOption() {
        // Resets the panel state to 0, restores the canvas height, shows the add bar and closes
        // any content panel.
        showDefaultPanel = 0;
        params.height = totalHeight;
        frameLay.setLayoutParams(params);
        defauleAdd();
        optionContentLayout.removeAllViews();
    }

    /**
     * Opens the 47dp editor panel under the canvas, scrolls to the bottom and adds a layout
     * listener that measures the keyboard.
     */
    private void changeText() {
        params.height = totalHeight;
        View mEditView = LayoutInflater.from(this).inflate(R.layout.cy_poster_text_change, null);
        editText = (EditText) mEditView.findViewById(R.id.editText);
        TextView complite = (TextView) mEditView.findViewById(R.id.complite);
        complite.setOnClickListener(this);
        // HtmlSpanner renders the stored HTML as styled text with the cursor at its end; the Done
        // button converts it back through decodeHtml.
        editText.setText(new HtmlSpanner().fromHtml(bean.getContent().get(currentObjIndex).getContent()));
        editText.setSelection(editText.getText().toString().length());
        editText.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 47f));
        params.gravity = Gravity.BOTTOM;
        optionContentLayout.removeAllViews();
        optionContentLayout.addView(mEditView, params);
        optionHeight = params.height;
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        setLayoutPosition();
        View decorView = getWindow().getDecorView();
        posterEditLayout.getViewTreeObserver().
                addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            private int statusBarHeight;

                            @Override
                            public void onGlobalLayout() {
                                Log.e("键盘","键盘");
                                // Each call to changeText adds another listener, and isInputShow
                                // makes all of them stop reacting after the first keyboard
                                // detection.
                                if (isInputShow) {
                                    Rect r = new Rect();
                                    posterEditLayout.getWindowVisibleDisplayFrame(r);
                                    //获取屏幕的高度
                                    int screenHeight = decorView.getRootView().getHeight();
                                    //屏幕高度与可视高度之差
                                    int heightDiff = screenHeight - (r.bottom - r.top);

                                    // Example: a root height of 1920 with a visible frame from 0
                                    // to 1000 gives heightDiff 920.
                                    if (heightDiff > 100) {
                                        statusBarHeight = 0;
                                    }
                                    //获取状态栏高度
                                    try {
                                        // The status bar height is read through reflection on the
                                        // platform's internal dimen class. If that fails, the
                                        // value stays at its last setting (0 at first), and the
                                        // whole difference counts as keyboard.
                                        Class<?> c = Class.forName("com.android.internal.R$dimen");
                                        Object obj = c.newInstance();
                                        Field field = c.getField("status_bar_height");
                                        int x = Integer.parseInt(field.get(obj).toString());
                                        statusBarHeight = context.getResources().getDimensionPixelSize(x);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // 真实键盘高度 = 屏幕高度 - 可视高度 - 状态栏高度
                                    int realKeyboardMHeight = heightDiff - statusBarHeight;
                                    // With a 72 px status bar, 920 - 72 = 848, which is above the
                                    // 120 threshold, so the keyboard counts as shown and its
                                    // height is handed to the handler for scrolling.
                                    boolean keyboardShown = realKeyboardMHeight > 120;
                                    if (keyboardShown) { //键盘显示
                                        Log.i("MDL", "realKeyboardHeight:" + realKeyboardMHeight);
                                        keybordHeidht = realKeyboardMHeight;
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                        Log.e("键盘", "keyboard height(单位像素) = " + realKeyboardMHeight);
                                        isInputShow = false;
                                    }
                                }
                            }
                        }

                );
    }

    private void setLayoutPosition() {
    }

    /**
     * Fetches the input manager into imm on first use (onDestroy clears it) and does nothing when
     * no view has focus.
     */
    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (this.imm == null) {
            this.imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        }
        if ((localView != null) && (this.imm != null)) {
            this.imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The panel is 1.2 times 181dp tall, so 543 px at density 3 becomes 651. The panel receives
     * the current layer index as it is at this moment.
     */
    private void changeFont() {
        params.height = totalHeight;
        int currentObjIndex = PosterEditActivity.currentObjIndex;
        FontsSelectView fontsSelectView = new FontsSelectView(PosterEditActivity.this, currentObjIndex);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (1.2 * DensityUtil.dp2px(this, 181f)));
        fontsSelectView.setLayoutParams(layoutParams);
        optionHeight = layoutParams.height;
        layoutParams.gravity = Gravity.BOTTOM;
        optionContentLayout.removeAllViews();
        optionContentLayout.addView(fontsSelectView, layoutParams);
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Same layout as changeFont, holding a colour picker for the current layer.
     */
    private void changeColor() {
        params.height = totalHeight;
        int currentObjIndex = PosterEditActivity.currentObjIndex;
        ColorSelectView colorSelectView = new ColorSelectView(PosterEditActivity.this, currentObjIndex);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (1.2 * DensityUtil.dp2px(this, 181f)));
        colorSelectView.setLayoutParams(layoutParams);
        optionHeight = layoutParams.height;
        layoutParams.gravity = Gravity.BOTTOM;
        optionContentLayout.removeAllViews();
        optionContentLayout.addView(colorSelectView, layoutParams);
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Same layout as changeFont, holding the alignment and spacing options for the current layer.
     */
    private void setStyle() {
        params.height = totalHeight;
        int currentObjIndex = PosterEditActivity.currentObjIndex;
        StyleOptionView styleOptionView = new StyleOptionView(PosterEditActivity.this, currentObjIndex);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (1.2 * DensityUtil.dp2px(this, 181f)));
        styleOptionView.setLayoutParams(layoutParams);
        optionHeight = layoutParams.height;
        layoutParams.gravity = Gravity.BOTTOM;
        optionContentLayout.removeAllViews();
        optionContentLayout.addView(styleOptionView, layoutParams);
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Builds the default 47dp bar with the change background, add text and add image buttons,
     * replacing whatever bar was showing.
     */
    private void defauleAdd() {
        View mEditView = LayoutInflater.from(this).inflate(R.layout.cy_poster_edit_main, null);
        TextView changeBg = (TextView) mEditView.findViewById(R.id.changeBg);
        TextView changeTxt = (TextView) mEditView.findViewById(R.id.changeTxt);
        TextView addImage = (TextView) mEditView.findViewById(R.id.addImage);
        changeBg.setOnClickListener(this);
        changeTxt.setOnClickListener(this);
        addImage.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 47f));
        params.gravity = Gravity.BOTTOM;
        optionLayout.removeAllViews();
        optionLayout.addView(mEditView, params);
    }


    /**
     * Collects the files to upload into lists: key -1 for a local background, and the content
     * index for each local image layer. URLs and an empty background are skipped. Empty slots left
     * by deletions (null type) are removed in the same pass, with i-- so the next entry is not
     * skipped, so the keys match positions in the compacted list.
     */
    private void getNeedSaveScene() {
        List<ContentBean> beans = bean.getContent();
        lists = new HashMap<>();
        if (!bean.getPagebg().getBackgroundImage().startsWith("http://") && !bean.getPagebg().getBackgroundImage().startsWith("https://") && !bean.getPagebg().getBackgroundImage().equals("")) {
            lists.put(-1, bean.getPagebg().getBackgroundImage());
        }
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getType() != null) {
                if (beans.get(i).getType().equals("4") && !beans.get(i).getSrc().startsWith("http://") && !beans.get(i).getSrc().startsWith("https://")) {
                    float cssWidth = Float.parseFloat(beans.get(i).getOut().getCss().getWidth());
                    float cssHeight = Float.parseFloat(beans.get(i).getOut().getCss().getHeight());
                    Bitmap bitmap = BitmapFactory.decodeFile(beans.get(i).getSrc());
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // Local images whose pixel size differs from the layer's box are rewritten at
                    // the box size; for example, a 1080 by 720 photo in a 360 by 240 box is saved
                    // as 360 by 240.
                    if (cssWidth != w || cssHeight != h) {
                        saveBitmapToSD(beans.get(i).getSrc(), cssWidth, cssHeight);
                    }
                    lists.put(i, beans.get(i).getSrc());
                }
            } else {
                bean.getContent().remove(i);
                i--;
            }
        }
    }

    //上传场景资源图片到服务器
    private void upImageToServer() {
        // When there are files to upload, a progress dialog and MyUploadTask handle them; when
        // there are none, the save request (flag 1) is sent directly.
        if (lists.size() != 0) {
            uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, uploadIndex, lists.size(), "正在上传");
            new MyUploadTask<>(PosterEditActivity.this, this, uploadDialog, lists, 3).execute();
            uploadDialog.customShow(true);
        } else {
            requestTask(1);
        }
    }

    /**
     * lists is the upload map filled by getNeedSaveScene. It is null until the first save attempt,
     * so upImageToServer must always follow that call.
     */
    UploadDialog uploadDialog;
    HashMap<Integer, String> lists = null;
    /**
     * The last network background, scaled to 720 by 1280.
     */
    Bitmap image;

    //打开相册选择单张图片
    private void skipToGallery() {
        // Single-image selection (mode 0) with a camera entry and three columns. onActivityResult
        // reads the chosen path from the "select_result" extra under RESULT_OK.
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig selectConfig = new MediaSelectConfig();
        selectConfig.setShowCamera(true);
        selectConfig.setImageSpanCount(3);
        selectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(selectConfig);
        imageSelector.startImageAction(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> resultPath = new ArrayList<>();
        String path = null;
        // This switch branches on resultCode. RESULT_OK is a gallery pick, while result codes
        // equal to CROP_RESULT or FILTER_RESULT carry a "path" extra from the crop or filter
        // screen. Any other code, a cancel included, does nothing.
        switch (resultCode) {
            case RESULT_OK:
                //从相册选择返回
                resultPath = data.getStringArrayListExtra("select_result");
                int type = 0;
                float width = 0;
                float height = 0;
                Intent intent = new Intent();
                // Every gallery pick goes through the crop screen. Width, height and the shape
                // class from bili tell it the target: the full 720 by 1280 page for a background,
                // the picture's own size for a new image, or the layer's box for a replacement.
                if (optionType == BG_IMAGE) {
                    intent.putExtra("type", "bg");
                    width = 720;
                    height = 1280;
                    type = bili(width, height);
                } else {
                    if (optionType == ADD_IMAGE) {
                        intent.putExtra("type", "add");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        Bitmap bmp = BitmapFactory.decodeFile(resultPath.get(0));
                        width = bmp.getWidth();
                        height = bmp.getHeight();
                        type = bili(width, height);
                    } else {
                        if (optionType == CHANGE_IMAGE) {
                            width = Float.parseFloat(bean.getContent().get(currentObjIndex).getOut().getCss().getWidth());
                            height = Float.parseFloat(bean.getContent().get(currentObjIndex).getOut().getCss().getHeight());
                            intent.putExtra("type", "change");
                            type = bili(width, height);
                        } else {
                            if (optionType == CUT_IMAGE) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                Bitmap bmp = BitmapFactory.decodeFile(resultPath.get(0), options);
                                width = bmp.getWidth();
                                height = bmp.getHeight();
                                intent.putExtra("type", "crop");
                                type = bili(width, height);
                            }
                        }
                    }
                }
                intent.setClass(this, PosterCropImageActivity.class);
                intent.putExtra("path", resultPath.get(0));
                intent.putExtra("screenSize", type);
                intent.putExtra("width", width);
                intent.putExtra("height", height);
                Log.i("MDL", "width:" + width + " height:" + height);
                intent.putExtra("sort", "NO_CHANGE");
                startActivityForResult(intent, CROP_RESULT);
                break;
            // For replace and cut, the cropped file's pixel size becomes the layer's new box; for
            // add, it becomes the new image's size. If the history is empty, the baseline is
            // stored first, and then addRecode snapshots the edit.
            case CROP_RESULT: //裁剪图片返回的结果
                path = data.getStringExtra("path");
                Bitmap image1 = BitmapFactory.decodeFile(path);
                int width1 = image1.getWidth();
                int height1 = image1.getHeight();
                try {
                    if (optionType == BG_IMAGE) {
                        if (optionRecode.size() == 0) {
                            optionRecode.add(new Gson().toJson(bean));
                        }
                        //设置新背景图片
                        bean.getPagebg().setBackgroundImage(path);
                        //重置背景图片
                        setBackgrount();
                        //将更改过的bean存储到集合里面
                        addRecode();
                        backRecode.setImageResource(R.mipmap.poster_icon_cancel_left1);
                    } else if (optionType == ADD_IMAGE) {
                        addImg(path, width1, height1);
                    } else if (optionType == CHANGE_IMAGE || optionType == CUT_IMAGE) {
                        if (optionRecode.size() == 0) {
                            optionRecode.add(new Gson().toJson(bean));
                        }
                        bean.getContent().get(currentObjIndex).getOut().getCss().setWidth(width1 + "");
                        bean.getContent().get(currentObjIndex).getOut().getCss().setHeight(height1 + "");
                        bean.getContent().get(currentObjIndex).getIn().getCss().setWidth(width1 + "");
                        bean.getContent().get(currentObjIndex).getIn().getCss().setHeight(height1 + "");
                        bean.getContent().get(currentObjIndex).setSrc(path);
                        //图片重置
                        decodeImage(bean.getContent().get(currentObjIndex), currentObjIndex);
                        addRecode();
                        backRecode.setImageResource(R.mipmap.poster_icon_cancel_left1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case FILTER_RESULT:
                Bundle extras = data.getExtras();
                String filteredPath = extras.getString("path");
                WorkBean.WorkListBean.ContentBean contentBean = bean.getContent().get(currentObjIndex);
                // A filtered image keeps the layer's box; only the source changes and the view is
                // redrawn.
                contentBean.setSrc(filteredPath);
                decodeImage(contentBean, currentObjIndex);
                break;
            default:
                break;
        }
    }

    //计算裁剪比例
    public int bili(float w, float h) {
        // Classifies the shape after dividing out a common divisor: 3 for square, 2 for wider than
        // tall, 1 for taller than wide. For example, 720 by 1280 has divisor 80, giving 9 by 16
        // and so 1. Dividing both sides by the same number never changes which is larger, so 0 is
        // returned only when neither comparison holds.
        int type;
        float a = getMaxDivide_ab(w, h);
        float ww = w / a;
        float hh = h / a;
        if (ww == hh) {
            type = 3;
        } else {
            if (ww > hh) {
                type = 2;
            } else {
                if (ww < hh) {
                    type = 1;
                } else {
                    type = 0;
                }
            }
        }
        return type;
    }


    /**
     * 添加文字组件
     */
    public void addText() throws IOException {
        // Stores the untouched page as the undo baseline when no snapshot exists yet, so the first
        // undo can return to it.
        if (optionRecode.size() == 0) optionRecode.add(new Gson().toJson(bean));
        List<WorkBean.WorkListBean.ContentBean> contentBeans = bean.getContent();
        ContentBean c = new ContentBean();
        c.setType("2");
        c.setId(contentBeans.size() + "");
        c.setStatus("0");
        c.setEditable("1");
        c.setContent("双击文本修改");
        // This id replaces the one set a few lines above, so the view tag becomes "1000_1000_"
        // followed by the previous content count.
        c.setId("1000" + "_" + bean.getContent().size());

        ContentBean.OutBean outBean = new ContentBean.OutBean();
        ContentBean.OutBean.CssBeanX css = new ContentBean.OutBean.CssBeanX();
        // The box values are canvas pixels set directly, not scaled by wbili or hbili.
        css.setLeft("404");
        css.setTop("303");
        css.setWidth("271");
        css.setHeight("55");
        outBean.setCss(css);
        c.setOut(outBean);

        ContentBean.InBean.CssBean cssBean = new ContentBean.InBean.CssBean();
        cssBean.setColor("#000000");
        cssBean.setFontSize("28");
        cssBean.setLineHeight("1");
        cssBean.setWidth("271");
        cssBean.setHeight("80");
        cssBean.setLetterSpacing("0");
        cssBean.setTextAlign("center");
        cssBean.setFontWeight("normal");
        cssBean.setFontFamily("normal");
        ContentBean.InBean m = new ContentBean.InBean();
        m.setCss(cssBean);
        c.setIn(m);
        // The layer is appended last and then snapshotted; currentIndex then points one past the
        // newest snapshot.
        bean.getContent().add(bean.getContent().size(), c);
        addRecode();
        currentIndex = optionRecode.size();

        // The index passed is frameLay's child count minus one, the position of the current last
        // child.
        decodeText(this, c, frameLay.getChildCount()-1);
        backRecode.setImageResource(R.mipmap.poster_icon_cancel_left1);
    }

    /**
     * @param path
     * @param w
     * @param h
     * @throws IOException 添加图片组件
     */
    public void addImg(String path, int w, int h) throws IOException {
        // Same scheme as addText but for an image: the box uses the cropped picture's pixel size
        // at the same fixed canvas position.
        if (optionRecode.size() == 0) optionRecode.add(new Gson().toJson(bean));
        List<ContentBean> contentBeans = bean.getContent();
        ContentBean c = new ContentBean();
        c.setType("4");
        c.setId(contentBeans.size() + "");
        c.setStatus("0");
        c.setEditable("1");
        c.setContent("");
        c.setSrc(path);
        c.setId("1000" + "_" + bean.getContent().size());
        ContentBean.OutBean outBean = new ContentBean.OutBean();
        ContentBean.OutBean.CssBeanX css = new ContentBean.OutBean.CssBeanX();
        css.setLeft("404");
        css.setTop("303");
        css.setWidth(w + "");
        css.setHeight(h + "");
        outBean.setCss(css);
        c.setOut(outBean);

        ContentBean.InBean.CssBean cssBean = new ContentBean.InBean.CssBean();
        cssBean.setColor("#000000");
        cssBean.setFontSize("28px");
        cssBean.setWidth(w + "");
        cssBean.setHeight(h + "");
        cssBean.setLetterSpacing("0px");
        cssBean.setTextAlign("center");
        ContentBean.InBean m = new ContentBean.InBean();
        m.setCss(cssBean);
        c.setIn(m);
        bean.getContent().add(bean.getContent().size(), c);
        addRecode();
        currentIndex = optionRecode.size();

        decodeImage(c, frameLay.getChildCount() - 1);
        backRecode.setImageResource(R.mipmap.poster_icon_cancel_left1);
    }

    /**
     * A new edit drops the snapshots after the shown one, then appends the current state.
     */
    private void addRecode() {
        recordEdit();
        goRecode.setImageResource(R.mipmap.poster_icon_cancel_right);
    }

    /**
     * The snapshot part of addRecode, which the layers' own edits (DragScaleView) use too.
     */
    public static void recordEdit() {
        // Example: 5 snapshots with cursor 2 (two undos) lose their 2 newest entries, leaving 3.
        // cursor then resets to 0 and the current bean is appended as the 4th. The size guard
        // always keeps at least one snapshot.
        while (cursor > 0 && optionRecode.size() > 1) {
            optionRecode.remove(optionRecode.size() - 1);
            cursor--;
        }
        cursor = 0;
        optionRecode.add(new Gson().toJson(bean));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void decodeText(Context context, ContentBean contentBean1, int index) {
        // Builds a text layer as a TextView inside a DragScaleView, positioned from the outer box
        // that is already in canvas pixels. Values are truncated to ints, so "360.9" gives 360.
        int width = (int) Float.parseFloat(contentBean1.getOut().getCss().getWidth());
        int height = (int) Float.parseFloat(contentBean1.getOut().getCss().getHeight());
        int left = (int) Float.parseFloat(contentBean1.getOut().getCss().getLeft());
        int top = (int) Float.parseFloat(contentBean1.getOut().getCss().getTop());

        //修复这里#ffffff类型颜色无法呈现问题（通过命令解析16进制颜色为6位教正常，4位无效。故自己补全）
        String colorTemp = contentBean1.getIn().getCss().getColor();
        // Short hex colours are expanded by doubling each digit, so "#f0a" becomes "#ff00aa",
        // because parseColor accepts only the six- or eight-digit forms.
        if (colorTemp.startsWith("#")) {
            if (colorTemp.length() <= 4) {
                //解析成六位数的字符串
                String temp = "#";
                for (int i = 1; i < colorTemp.length(); i++) {
                    char c = colorTemp.charAt(i);
                    temp += String.valueOf(c) + String.valueOf(c);
                }
                colorTemp = temp;
            }
            contentBean1.getIn().getCss().setColor(colorTemp);
        } else if (colorTemp.startsWith("rgba(")) {
            // rgba(...) and rgb(...) values are stored as their inner comma list, so "rgba(0, 0,
            // 0, 0.5)" becomes "0, 0, 0, 0.5", which the colour step below splits.
            String substring = colorTemp.substring("rgba(".length(), colorTemp.length());
            String linshi = substring.substring(0, substring.length() - 1);
            contentBean1.getIn().getCss().setColor(linshi);
        } else if (colorTemp.startsWith("rgb")) {
            String substring = colorTemp.substring("rgb(".length(), colorTemp.length());
            String linshi = substring.substring(0, substring.length() - 1);
            contentBean1.getIn().getCss().setColor(linshi);
            // For rgb colours the box is also written back as truncated ints.
            contentBean1.getOut().getCss().setTop(top + "");
            contentBean1.getOut().getCss().setLeft(left + "");
            contentBean1.getOut().getCss().setWidth(width + "");
            contentBean1.getOut().getCss().setHeight(height + "");
        }

        TextView textView = new TextView(context);
        DragScaleView dragScaleView = new DragScaleView(context);
        textView.setText(new HtmlSpanner().fromHtml(contentBean1.getContent()));
        TextViewStyle.textBold(textView, contentBean1.getIn().getCss().getFontWeight());
        TextViewStyle.setTextViewAlign(textView, contentBean1.getIn().getCss().getTextAlign());
        //-------------自带文字颜色的设置-----
        try {
            // Three parts give an opaque colour, and four parts add an alpha scaled from the 0–1
            // range to 0–255, so 0.5 gives 127. Any parse failure makes the text white.
            if (contentBean1.getIn().getCss().getColor().startsWith("#")) {
                textView.setTextColor(Color.parseColor(contentBean1.getIn().getCss().getColor()));
            } else {
                String[] split = contentBean1.getIn().getCss().getColor().split(",");
                int red = (int) Float.parseFloat(split[0].trim());
                int green = (int) Float.parseFloat(split[1].trim());
                int blue = (int) Float.parseFloat(split[2].trim());
                if (split.length == 3) {
                    textView.setTextColor(Color.rgb(red, green, blue));
                } else if (split.length == 4) {
                    int alpha = (int) (Float.parseFloat(split[3].trim()) * 255);
                    textView.setTextColor(Color.argb(alpha, red, green, blue));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            textView.setTextColor(Color.rgb(255, 255, 255));
        }

        //-------------背景颜色的设置------------------
        try {
            // A seven-character hex background is used as it is; other lengths are treated as the
            // short form and expanded from their first three digits. A failure gives a black
            // background.
            if (contentBean1.getIn().getCss().getBackgroundColor() != null && contentBean1.getIn().getCss().getBackgroundColor().startsWith("#")) {
                char[] chars = contentBean1.getIn().getCss().getBackgroundColor().toCharArray();
                if (chars.length == 7) {
                    dragScaleView.setBackgroundColor(Color.parseColor(contentBean1.getIn().getCss().getBackgroundColor()));
                } else {
                    dragScaleView.setBackgroundColor(Color.parseColor("#" + chars[1] + chars[1] + chars[2] + chars[2] + chars[3] + chars[3]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dragScaleView.setBackgroundColor(Color.parseColor("#000000"));
        }


        // The leading "<div>" is dropped from the stored content after the text has already been
        // set, so only later renders see the shorter string.
        if (contentBean1.getContent().startsWith("<div>")) {
            String substring = contentBean1.getContent().substring(5, contentBean1.getContent().length());
            contentBean1.setContent(substring);
        }
        //-------------字体样式的设置--------------
        setTextTypeface(textView, contentBean1.getIn().getCss().getFontFamily());
        //-------------字体大小的设置----------------
        String fontSize = contentBean1.getIn().getCss().getFontSize().contains("px") ? contentBean1.getIn().getCss().getFontSize().split("px")[0] : contentBean1.getIn().getCss().getFontSize();
        // The font size is in design pixels: "28px" times hbili 1.2 gives 33.6 px, which is
        // converted to sp for setTextSize.
        textView.setTextSize(DensityUtil.px2sp(context, Float.parseFloat(fontSize) * hbili));
        //-------------字体行距的设置------------------
        if (contentBean1.getIn().getCss().getLineHeight() != null) {
            String lineHeight1 = contentBean1.getIn().getCss().getLineHeight().contains("px") ? contentBean1.getIn().getCss().getLineHeight().split("px")[0] : contentBean1.getIn().getCss().getLineHeight();
            // The line height value is passed as extra spacing in pixels, with a multiplier of 1.
            textView.setLineSpacing(Float.parseFloat(lineHeight1), 1);
        }
        //-------------字体间距的设置--------------------------
        try {
            // setLetterSpacing needs API 21. The stored value is divided by 15 and converted from
            // px to dp, so 30 becomes px2dp(2).
            if (contentBean1.getIn().getCss().getLetterSpacing() != null && Build.VERSION.SDK_INT >= 21) {
                String letterSpacing = contentBean1.getIn().getCss().getLetterSpacing().contains("px") ? contentBean1.getIn().getCss().getLetterSpacing().split("px")[0] : contentBean1.getIn().getCss().getLetterSpacing();
                textView.setLetterSpacing(DensityUtil.px2dp(context, (Float.parseFloat(letterSpacing)) / 15f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layer view is 20 px larger than the box in each direction.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width + 20, height + 20);


        params1.setMargins(left, top, left + width, top + height);

        dragScaleView.setLayoutParams(params1);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params2.setMargins(0, 0, left + width, top + height);
        textView.setLayoutParams(params2);
        setTextTypeface(textView, contentBean1.getIn().getCss().getFontFamily());
        if (contentBean1.getOut().getCss().getOpacity() != null) {
            dragScaleView.setAlpha(Float.parseFloat(contentBean1.getOut().getCss().getOpacity()));
        }
        dragScaleView.addView(textView);
        dragScaleView.initData(contentBean1, index);
        dragScaleView.setTag("1000" + "_" + contentBean1.getId());
        // Any view already tagged for this layer is removed and the new one appended, which also
        // moves the layer above the others.
        View viewByTag = frameLay.findViewWithTag(dragScaleView.getTag());
        if (viewByTag != null) {
            frameLay.removeView(viewByTag);
            frameLay.addView(dragScaleView);
        } else {
            frameLay.addView(dragScaleView);
        }
    }

    /**
     * 设置字体类型
     *
     * @param textView
     */
    private void setTextTypeface(TextView textView, String fontFamily) {

        // Families containing "SourceHan" keep the default typeface. Other families are looked up
        // in App.fontDir as .ttf, then .otf, then .TTF, and the first file that exists wins. If
        // none matches, the typeface is left unchanged.
        if (!fontFamily.contains("SourceHan")) {
            String font = App.fontDir + fontFamily + ".ttf";
            File file = new File(font);
            if (file.exists()) {
                Typeface typeface = Typeface.createFromFile(font);
                textView.setTypeface(typeface);
                return;
            }
            font = App.fontDir + fontFamily + ".otf";
            file = new File(font);
            if (file.exists()) {
                Typeface typeface = Typeface.createFromFile(font);
                textView.setTypeface(typeface);
                return;
            }
            font = App.fontDir + fontFamily + ".TTF";
            file = new File(font);
            if (file.exists()) {
                Typeface typeface = Typeface.createFromFile(font);
                textView.setTypeface(typeface);
                return;
            }
        }
    }


    /**
     * This turns the editor's text back into the HTML form stored in content. For example,
     * "<div>x</div>" becomes "</br>x", "a\nb" becomes "a<br>b", and "&nbsp;" becomes a space. The
     * order of the replacements matters, because each one works on the output of the previous one.
     */
    private String decodeHtml(String s) {
        return s.replace("</div>", "")
                .replace("<div>", "<div></div>")
                .replace("<div><div>", "")
                .replace("<div></div>", "</br>")
                .replace("\n", "<br>")
                .replace("&nbsp;", " ");
    }

    public void changeTextColor(ContentBean bean) {
        // Applies the layer's stored colour to the first child of the frame child at
        // currentObjIndex; the colour must be in a form that parseColor accepts.
        TextView text = (TextView) ((DragScaleView) frameLay.getChildAt(currentObjIndex)).getChildAt(0);
        text.setTextColor(Color.parseColor(bean.getIn().getCss().getColor()));
        text.postInvalidate();
    }

    /**
     * Reads the static frameLay and currentObjIndex, so it works without an activity reference but
     * only after a text layer has been selected. It returns early when fontName has no path in
     * fontsData. A listed but missing file falls back to the default typeface with the style
     * derived from the weight.
     */
    public static void changeTextFont(ContentBean bean, String fontName, FontsData fontsData) {
        TextView text = (TextView) ((DragScaleView) frameLay.getChildAt(currentObjIndex)).getChildAt(0);
        int style = TextViewStyle.setTextStyle(bean.getIn().getCss().getFontWeight());
        //传入的字体没有对应的文件路径时直接返回
        String fontPath = fontsData.getFonts().get(fontName);
        if (fontPath == null) {
            return;
        }
        File file = new File(fontPath);
        try {
            if (file.exists()) {
                text.setTypeface(Typeface.createFromFile(fontPath), style);
            } else {
                text.setTypeface(null, style);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SmartToast.showText("部分字体为设置成功");
        }
        text.postInvalidate();
    }

    /**
     * Only requests a redraw of the frame child at currentObjIndex + 1.
     */
    public static void changeImage(ContentBean bean) {
        DragScaleView dragScaleView = (DragScaleView) frameLay.getChildAt(currentObjIndex + 1);
        dragScaleView.postInvalidate();
    }

    @TargetApi(21)
    public static void changeTextStyle(ContentBean bean, float value, int style) {
        TextView text = (TextView) ((DragScaleView) frameLay.getChildAt(currentObjIndex)).getChildAt(0);
        switch (style) {
            case 1:
                TextViewStyle.setTextViewAlign(text, bean.getIn().getCss().getTextAlign());
                break;
            case 2:
                text.setTextSize(value);
                break;
            case 3:
                text.setLineSpacing(Float.parseFloat(bean.getIn().getCss().getLineHeight()), value);
                break;
            case 4:
                text.setLetterSpacing(value);
                break;
            default:
                break;
        }
        text.postInvalidate();
    }

    /**
     * 渲染图片组件
     *
     * @param contentBean1 传入的数据
     */
    public void decodeImage(ContentBean contentBean1, int index) {
        // Builds an image layer from the outer box, which is in canvas pixels.
        int width = (int) Float.parseFloat(contentBean1.getOut().getCss().getWidth());
        int height = (int) Float.parseFloat(contentBean1.getOut().getCss().getHeight());
        int left = (int) Float.parseFloat(contentBean1.getOut().getCss().getLeft());
        int top = (int) Float.parseFloat(contentBean1.getOut().getCss().getTop());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        DragScaleView dragScaleView = new DragScaleView(this);
        // With a border radius, Fresco shows the picture stretched to fit, with corners scaled by
        // wbili, so radius 10 at 1.2 gives 12. Otherwise Glide loads it into a plain ImageView
        // that keeps its proportions inside the box.
        if (contentBean1.getIn().getCss().getBorderRadius() != null) {
            SimpleDraweeView draweeView = new SimpleDraweeView(this);
            RoundingParams roundingParams = new RoundingParams();
            //设置图形圆角
            roundingParams.setCornersRadius(Float.parseFloat(contentBean1.getIn().getCss().getBorderRadius()) * wbili);
            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .build();
            hierarchy.setRoundingParams(roundingParams);
            draweeView.setImageURI(contentBean1.getSrc());
            draweeView.setHierarchy(hierarchy);
            draweeView.setScaleType(ImageView.ScaleType.FIT_XY);
            dragScaleView.addView(draweeView);
        } else {
            ImageView imageView = new ImageView(this);
            Glide.with(this).asBitmap().load(contentBean1.getSrc()).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(params);
            dragScaleView.addView(imageView);
        }
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, height);
        params1.setMargins(left, top, left + width, top + height);
        dragScaleView.setLayoutParams(params1);
        //设置透明度
        if (contentBean1.getOut().getCss().getOpacity() != null) {
            dragScaleView.setAlpha(Float.parseFloat(contentBean1.getOut().getCss().getOpacity()));
        }
        dragScaleView.setClickable(true);
        // Uses the same tag scheme as decodeText, so redrawing a layer replaces its old view and
        // brings it to the front.
        dragScaleView.setTag("1000" + "_" + contentBean1.getId());
        dragScaleView.initData(contentBean1, index);
        View viewByTag = frameLay.findViewWithTag(dragScaleView.getTag());
        if (viewByTag == null) {
            frameLay.addView(dragScaleView);
        } else {
            frameLay.removeView(viewByTag);
            frameLay.addView(dragScaleView);
        }
    }

    public void decodeSvg(ContentBean contentBean1, int index) {
        // Unlike the other layers, the size comes from the inner box times the ratios, while the
        // position is the already scaled outer box. The result is written back to the outer box as
        // ints, so an inner box of 100 by 50 at 1.2 gives 120 by 60.
        int width = (int) (Float.parseFloat(contentBean1.getIn().getCss().getWidth()) * wbili);
        int height = (int) (Float.parseFloat(contentBean1.getIn().getCss().getHeight()) *  hbili);
        int left = (int) Float.parseFloat(contentBean1.getOut().getCss().getLeft());
        int top = (int) Float.parseFloat(contentBean1.getOut().getCss().getTop());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(left, top, left + width, top + height);
        contentBean1.getOut().getCss().setTop(top + "");
        contentBean1.getOut().getCss().setLeft(left + "");
        contentBean1.getOut().getCss().setWidth(width + "");
        contentBean1.getOut().getCss().setHeight(height + "");
        DragScaleView dragScaleView = new DragScaleView(this);
        ImageView imageView = new ImageView(this);
        dragScaleView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Sharp parses the stored SVG markup and draws it into the ImageView.
        Sharp.loadString(contentBean1.getSvgDom()).into(imageView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        dragScaleView.setClickable(true);
        dragScaleView.addView(imageView);
        dragScaleView.initData(contentBean1, index);
        dragScaleView.setTag("1000" + "_" + contentBean1.getId());
        if (contentBean1.getOut().getCss().getOpacity() != null) {
            dragScaleView.setAlpha(Float.parseFloat(contentBean1.getOut().getCss().getOpacity()));
        }
        //---设置svg背景色
        try {
            // The fill colour is cut from the markup between 'fill="' and '" fill-rule', and
            // "none" keeps the background clear. Opacity 0.5 becomes setAlpha(50) on the 0–255
            // background. A parse failure leaves no background.
            String color = contentBean1.getSvgDom().substring(contentBean1.getSvgDom().indexOf("fill=\"") + 6, contentBean1.getSvgDom().indexOf("\" fill-rule"));
            if (!color.equals("none")) {
                imageView.setBackgroundColor(Color.parseColor(color));
                if (contentBean1.getOut().getCss().getOpacity() != null) {
                    //占整个图标非透明度百分比
                    int alpha = (int) (Float.parseFloat(contentBean1.getOut().getCss().getOpacity()) * 100);
                    imageView.getBackground().setAlpha(alpha);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        View viewByTag = frameLay.findViewWithTag(dragScaleView.getTag());
        if (viewByTag == null) {
            frameLay.addView(dragScaleView);
        } else {
            frameLay.removeView(viewByTag);
            frameLay.addView(dragScaleView);
        }

    }


    /**
     * Scales to exactly newWidth by newHeight with filtering; for example, 1080 by 720 to 360 by
     * 240 scales by 1/3 each way.
     */
    public static Bitmap zoomImg(Bitmap bm, float newWidth, float newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale(newWidth / width, newHeight / height);// 长和宽放大缩小的比例
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

    }

    //-------------------压缩保存到本地-----------------------

    private void saveBitmapToSD(String path, float width, float height) {
        // The file is decoded before it is deleted, because the same path is rewritten. The scaled
        // image is then written to that path as JPEG at quality 76.
        Bitmap mBitmap = BitmapFactory.decodeFile(path);
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        try {
            int quality = 80;
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            Bitmap bitmap = zoomImg(mBitmap, width, height);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality - 4, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //取两个数的最大公因数
    public float getMaxDivide_ab(float a, float b) {
        // Equal inputs return themselves. Otherwise the larger value goes to a, and every i from 2
        // up to but not including the smaller value is tried, keeping the last one that divides
        // both, or 1 if none does. For example, 1280 and 720 give 80.
        if (a == b) {
            return a;
        }
        if (!(a > b)) {
            float temp = a;
            a = b;
            b = temp;
        }
        int commonDivisor = 1;
        for (int i = 2; i < b; i++) {
            if (0 == (a % i) && 0 == b % i) {
                // 由于要最大公因数，所以这里话不能break，要找到所有因数，找出个最大数
                commonDivisor = i;
                continue;
            }
        }
        return commonDivisor;
    }

    /**
     * 保存前还原数据
     *
     * @param bean
     */
    public void preSaveData(WorkBean.WorkListBean bean) {
        // Reverses initData on the copy being saved. Positions and sizes are divided by the
        // ratios, so left 432 at 1.2 becomes 360, and the inner box takes the outer box's new
        // size. Empty slots (null type) are skipped.
        for (int i = 0; i < bean.getContent().size(); i++) {
            if (bean.getContent().get(i).getType() != null) {
                bean.getContent().get(i).getOut().getCss().setTop(Float.parseFloat(bean.getContent().get(i).getOut().getCss().getTop()) / hbili + "");
                bean.getContent().get(i).getOut().getCss().setLeft(Float.parseFloat(bean.getContent().get(i).getOut().getCss().getLeft()) / wbili + "");
                bean.getContent().get(i).getOut().getCss().setWidth(Float.parseFloat(bean.getContent().get(i).getOut().getCss().getWidth()) / wbili + "");
                bean.getContent().get(i).getOut().getCss().setHeight(Float.parseFloat(bean.getContent().get(i).getOut().getCss().getHeight()) / hbili + "");
                //-------------------------inBean--------------------------------
                bean.getContent().get(i).getIn().getCss().setWidth(Float.parseFloat(bean.getContent().get(i).getOut().getCss().getWidth()) + "");
                bean.getContent().get(i).getIn().getCss().setHeight(Float.parseFloat(bean.getContent().get(i).getOut().getCss().getHeight()) + "");
                if (bean.getContent().get(i).getType().equals("2")) {
                    // For text, newlines become "</br>" and spaces "&nbsp;". The parameter shadows
                    // the static bean, so the contains checks read the live static bean while the
                    // replacements write to the copy. When called from onRequestData, both hold
                    // the same text.
                    bean.getContent().get(i).setContent(PosterEditActivity.bean.getContent().get(i).getContent().contains("\n") ? bean.getContent().get(i).getContent().replace("\n", "</br>") : bean.getContent().get(i).getContent());
                    bean.getContent().get(i).setContent(PosterEditActivity.bean.getContent().get(i).getContent().contains(" ") ? bean.getContent().get(i).getContent().replace(" ", "&nbsp;") : bean.getContent().get(i).getContent());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // optionRecode is static and would outlive this screen, so it is cleared here along with
        // the bus registration.
        super.onDestroy();
        Log.i("MDL", "onDestroy");
        EventBus.getDefault().unregister(this);
        optionRecode.clear();
        imm = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the default bar, back opens the save sheet; if the sheet is already showing, it is
        // dismissed and the default handling continues. On a layer's bar, back returns to the
        // default bar instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showDefaultPanel == 0) {
                //默认面板下
                if (!isShow) {
                    openPopuWindow();
                    return true;
                } else {
                    popupWindowUtils.dismissPopupWindow();
                }
            } else if (showDefaultPanel == 1) {
                showDefaultToolOption();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDismiss() {
        //弹窗关闭后恢复窗口透明度
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Resets the window to fully opaque once the popup closes.
        attributes.alpha = 1f;
        getWindow().setAttributes(attributes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChargeResult(String result) {
        // Every String posted on the default bus reaches this method, including "update" and
        // "updateUserStatus" posted by this class, and each one dismisses the popup. "success"
        // refreshes the user status, which uploads and saves again when the account now counts as
        // VIP, and reloads the offers. "failure" only reloads the offers.
        popupWindowUtils.dismissPopupWindow();
        if (result.equals("success")) {
            requestTask(2);
            requestTask(3);
        } else if (result.equals("failure")) {
            requestTask(3);
        }
    }
}
