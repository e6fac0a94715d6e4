/*
 * Lays out one poster page for editing and saves it. The first page of the shared static workBean
 * is rescaled from its 720x1280 template space into a 9:16 canvas fitted to the screen. Its
 * background, its text, image and SVG elements (each wrapped in a DragScaleViewPoster) and its
 * watermark are then stacked into that canvas. Tapping an element calls back here and is
 * remembered through currentId and textView or imageView, so the keyboard and the content, font,
 * color and style panels edit that element and write each change to both the view and its
 * ContentBean. Saving is a chain: images to upload are compressed, request 4 fetches OSS
 * credentials, UploadImagesThread uploads them, and request 1 posts the serialized work, while the
 * preview path first runs request 2 to check VIP status and, for a non-VIP user, request 3 to show
 * the VIP offer.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnBackCompressFileListener;
import com.selnetec.chuangyingdiy.callback.OnColorSelectPosterCallBack;
import com.selnetec.chuangyingdiy.callback.OnDragScaleViewPosterCallBack;
import com.selnetec.chuangyingdiy.callback.OnFontSetCallBack;
import com.selnetec.chuangyingdiy.callback.OnStyleSelectPosterCallBack;
import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.PosterResult;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.model.bean.VipRechargeModelBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.ButtonFastClickUtils;
import com.selnetec.chuangyingdiy.utils.CustomGridView;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.htmlspanner.HtmlSpanner;
import com.selnetec.chuangyingdiy.utils.upload.CompressImageFileAysnctask;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.VipRechargeAdapter;
import com.selnetec.chuangyingdiy.view.widget.ColorSelectPosterView;
import com.selnetec.chuangyingdiy.view.widget.DragScaleViewPoster;
import com.selnetec.chuangyingdiy.view.widget.StyleSelectPosterView;
import com.selnetec.chuangyingdiy.view.widget.posterViews.FontsSelectView;
import com.selnetec.chuangyingdiy.view.widget.posterViews.TextViewStyle;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.pixplicity.sharp.Sharp;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

public class PosterEditNewActivity extends BaseActivity implements View.OnClickListener, OnDragScaleViewPosterCallBack, ViewTreeObserver.OnGlobalLayoutListener, OnStyleSelectPosterCallBack, OnColorSelectPosterCallBack, PopupWindow.OnDismissListener, OnFontSetCallBack, OnBackCompressFileListener, XUploadFilesCallback {

    /**
     * Views bound by ButterKnife in setContentLayout; they stay null until that bind has run.
     */
    @BindView(R.id.imageView_back_head)
    ImageView imageView_back_head;
    @BindView(R.id.textView_over)
    TextView textView_over;
    @BindView(R.id.textView_complete)
    TextView textView_complete;
    @BindView(R.id.head_title_poster)
    RelativeLayout relativeLayout_head;
    @BindView(R.id.constrainLayout_poster)
    RelativeLayout relativeLayout_poster;
    @BindView(R.id.textView_content)
    TextView textView_content;
    @BindView(R.id.textView_poster_color)
    TextView textView_poster_color;
    @BindView(R.id.textView_poster_font)
    TextView textView_poster_font;
    @BindView(R.id.textView_poster_style)
    TextView textView_poster_style;
    @BindView(R.id.relativeLayout_menu)
    RelativeLayout relativeLayout_menu;
    /**
     * Whether onGlobalLayout last saw the keyboard open, so its open and close handling runs once
     * per change rather than on every layout pass.
     */
    private boolean showKeyBoard = false;
    /**
     * Screen height in pixels and the canvas size in pixels, both set in initPosterLay and reused
     * by the ratio, keyboard and panel sizing code.
     */
    private int screenHeight, frameLayoutLayWidth, frameLayoutLayHeight;
    private LayoutInflater layoutInflater;
    private View view_editText;
    private FrameLayout frameLayoutLay;
    private View popupWindowView;
    private TextView textView_no_save, textView_save, textView_cancle, textView_clear;
    private InputMethodManager inputManager;
    private EditText editText_content;
    private FontsSelectView fontsSelectView;
    private ColorSelectPosterView colorSelectView;
    private StyleSelectPosterView styleSelectPosterView;
    /**
     * option holds the last menu action, one of the *_OPTION constants; locationY is the screen y
     * of the last tapped text element, used to lift the canvas above the keyboard.
     */
    private int option, locationY;
    /**
     * How far the canvas was moved up when the keyboard opened; recoverView puts it back at
     * sourceY rather than adding this value back.
     */
    private int liftDistance;
    private PosterEditNewActivityPresenter posterEditNewActivityPresenter;
    /**
     * The text element being edited; the editor watcher and the font, color and style callbacks
     * all write into it, and it is set only by a tap on a text element.
     */
    private AppCompatTextView textView;
    /**
     * Id of the selected element in the form "<work id>_<index>" given by initContentId; every
     * change is written to the bean found by this id.
     */
    private String currentId = null;
    /**
     * Beans whose images are uploaded before saving; the upload callbacks index this list by
     * position and overwrite each src with the returned URL.
     */
    private List<WorkBean.WorkListBean.ContentBean> list_needSave;
    /**
     * Canvas pixels per template pixel on each axis, computed by initPosterData.
     */
    private float widthRatio, heightRatio;
    /**
     * Number of uploads that succeeded in the current batch; onFinished saves only when it equals
     * list_needSave's size, and errors reset it to 0.
     */
    private int finishNum;
    /**
     * Compressed files from backCompressFile, in the same order as list_needSave, handed to the
     * upload thread.
     */
    private List<File> list_file = new ArrayList<>();
    private LoadingDailog loadingDailog;
    private UploadDialog uploadDialog;
    private UploadImagesThread uploadThread = null;
    private ImageView imageView;
    private PopupWindowUtils popupWindowUtils;
    private Button button_charge_vip;
    private CustomGridView customGridView_vip;
    private List<VipRechargeModelBean.ListBean> list_vipRecharge;
    private List<VipRechargeModelBean.CouponListBean> list_coupons;
    private VipRechargeAdapter vipRechargeAdapter;
    private WorkBean.WorkListBean bean;
    private NiceSpinner niceSpinner;
    private ArrayAdapter arrayAdapter;
    private View open_vip;
    private VipRechargeModelBean vipRechargeModelBean;
    /**
     * Sent with the save request: 1 when saving from the exit popup, 2 when finishing for preview;
     * onSuccess tag 1 branches on it.
     */
    private int is_draft;
    private PosterPresenter posterPresenter;
    /**
     * The canvas's resting y: the 20dp top margin plus 45dp.
     */
    private float sourceY;

    /**
     * Menu actions passed to handleOption and stored in option; they are compared only with each
     * other.
     */
    public static int CONTENT_OPTION = 1, FONT_OPTION = 2, COLOR_OPTION = 3, STYLE_OPTION = 4, COMPLETE_OPTION = 5, SHRINGK_OPTION = 0;

    @Override
    protected void setContentLayout() {
        // The layout must be set before ButterKnife binds, since bind looks the fields up in the
        // inflated views.
        setContentView(R.layout.activity_postereditnew);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Only the first page of the shared work is edited.
        bean = workBean.getWorkListBeans().get(0);
        initSystemApi();
        initTitle();
        initPosterMenu();
        // initPosterLay sizes the canvas, initPosterData derives the ratios from that size and
        // initContentId needs the ratios, so these three must run in this order.
        initPosterLay();
        initPosterData();
        // Rescales every element's geometry in place and assigns ids before the presenter and the
        // element decoders read the bean.
        initContentId();
        posterEditNewActivityPresenter = new PosterEditNewActivityPresenter(this, bean);
        // The background is added first so it lies under everything; the watermark is added after
        // the elements, so it draws above them.
        initBackground();
        initElements();
        initWatermark();
        // initPopupWindow inflates customGridView_vip, which initVipAdapter uses, so it must come
        // first.
        initPopupWindow();
        initVipAdapter();
        posterPresenter = new PosterPresenter(this);
    }

    /**
     * The adapter is given the same list that onSuccess tag 3 later fills, so filling it and
     * notifying is enough to show the plans.
     */
    private void initVipAdapter() {
        list_vipRecharge = new ArrayList<>();
        list_coupons = new ArrayList<>();
        vipRechargeAdapter = new VipRechargeAdapter(this, list_vipRecharge);
        customGridView_vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped plan and redraws the grid so the highlight moves to it.
                vipRechargeAdapter.setClickTemp(position);
                vipRechargeAdapter.notifyDataSetChanged();
            }
        });
        customGridView_vip.setAdapter(vipRechargeAdapter);
    }

    /**
     * Inflates two bottom popups once: the exit popup with save, discard and cancel buttons, and
     * the VIP offer with its plan grid, coupon spinner and buy button; openPopuWindow and
     * onSuccess tag 3 show them.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        popupWindowView = layoutInflater.inflate(R.layout.popupwindow_video_edit, null);
        textView_save = popupWindowView.findViewById(R.id.button_save_popupWindow);
        textView_no_save = popupWindowView.findViewById(R.id.button_no_save_popupWindow);
        textView_cancle = popupWindowView.findViewById(R.id.button_cancel_popupWindow);
        textView_cancle.setOnClickListener(this);
        textView_no_save.setOnClickListener(this);
        textView_save.setOnClickListener(this);
        // Inflated without a parent; it is attached only when handed to the popup in onSuccess tag
        // 3.
        open_vip = layoutInflater.inflate(R.layout.open_vip_layout_activity, null);
        button_charge_vip = open_vip.findViewById(R.id.button_immediately_create_vip);
        customGridView_vip = open_vip.findViewById(R.id.customGridView_vip);
        niceSpinner = open_vip.findViewById(R.id.nice_spinner_vip);
        button_charge_vip.setOnClickListener(this);
    }

    private void initSystemApi() {
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initEvent() {
        // Uses this activity as the single click listener; onClick dispatches on view id.
        imageView_back_head.setOnClickListener(this);
        textView_over.setOnClickListener(this);
        textView_complete.setOnClickListener(this);
        // Each layout pass of the poster root calls onGlobalLayout, which is how keyboard opening
        // and closing is detected.
        relativeLayout_poster.getViewTreeObserver().addOnGlobalLayoutListener(this);
        textView_content.setOnClickListener(this);
        textView_poster_style.setOnClickListener(this);
        textView_poster_color.setOnClickListener(this);
        textView_poster_font.setOnClickListener(this);
        textView_cancle.setOnClickListener(this);
        textView_no_save.setOnClickListener(this);
        textView_save.setOnClickListener(this);
    }

    private void initTitle() {
        // Dark header with the back icon and the preview action shown.
        relativeLayout_head.setBackgroundColor(Color.rgb(24, 24, 24));
        imageView_back_head.setVisibility(View.VISIBLE);
        imageView_back_head.setImageResource(R.mipmap.icon_back);
        textView_over.setVisibility(View.VISIBLE);
        textView_over.setText("预览");
        textView_over.setTextColor(Color.WHITE);
    }

    /**
     * Builds the four editing panels tagged "content", "font", "color" and "style" but attaches
     * none of them; the add* methods attach each on first use and hideViewByTag finds them by
     * these tags.
     */
    private void initPosterMenu() {

        layoutInflater = LayoutInflater.from(this);
        // The parent is passed only to resolve layout params; false keeps the view detached.
        view_editText = layoutInflater.inflate(R.layout.poster_menu_content, relativeLayout_poster, false);
        view_editText.setTag("content");
        view_editText.setVisibility(View.GONE);
        editText_content = view_editText.findViewById(R.id.editText_content);
        textView_clear = view_editText.findViewById(R.id.textView_clear);
        // Clearing the editor also clears the selected element, since the watcher below copies the
        // empty text into it.
        textView_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText_content.setText("");
            }
        });

        // Each edit is mirrored live into the selected text view; the bean is updated only later,
        // by changeTextById.
        editText_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes into whichever element the last text tap selected.
                textView.setText(s);
            }
        });

        fontsSelectView = new FontsSelectView(this, 0);
        fontsSelectView.setTag("font");
        fontsSelectView.setOnFontSetCallBack(this);
        fontsSelectView.setVisibility(View.GONE);
        colorSelectView = new ColorSelectPosterView(this);
        colorSelectView.init(this);
        colorSelectView.setTag("color");
        colorSelectView.setOnColorSelectPosterCallBack(this);
        colorSelectView.setVisibility(View.GONE);
        styleSelectPosterView = new StyleSelectPosterView(this);
        styleSelectPosterView.setTag("style");
        styleSelectPosterView.setOnStyleSelectPosterCallBack(this);
        styleSelectPosterView.setVisibility(View.GONE);
    }

    /**
     * Adds an empty FrameLayout as the poster canvas, as tall as the screen allows after two 45dp
     * bars and two 20dp gaps minus the status bar, and 9:16 wide.
     */
    private void initPosterLay() {

        frameLayoutLay = new FrameLayout(this);
        screenHeight = PhoneInfoUtils.getDisplayMetricsHeight(this);
        int statusHeight = PhoneInfoUtils.getStatusHeight(this);
        // Example: screen 2340, status bar 60, density 3 (45dp = 135, 20dp = 60) gives 2340 - 270
        // - 120 - 60 = 1890 high and (int)(1890 * 0.5625) = 1063 wide.
        frameLayoutLayHeight = screenHeight - DensityUtil.dp2px(this, 45) * 2 - DensityUtil.dp2px(this, 20) * 2-statusHeight;
        // 9:16 poster canvas
        frameLayoutLayWidth = (int) (frameLayoutLayHeight * 0.5625);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameLayoutLayWidth, frameLayoutLayHeight);
        layoutParams.topMargin = DensityUtil.dp2px(this, 20);
        // The bottom margin keeps a 45dp bar plus a 20dp gap free below the canvas.
        layoutParams.bottomMargin = DensityUtil.dp2px(this, 45) + DensityUtil.dp2px(this, 20);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.head_title_poster);
        relativeLayout_poster.addView(frameLayoutLay, layoutParams);
        // recoverView puts the canvas back at this y after it was lifted for the keyboard.
        sourceY = layoutParams.topMargin + DensityUtil.dp2px(this,45);
    }

    // Template coordinates are given for a 720x1280 canvas
    private void initPosterData() {
        // Example: a 1063x1890 canvas gives widthRatio 1063 / 720 ≈ 1.476 and heightRatio 1890 /
        // 1280 ≈ 1.477.
        widthRatio = frameLayoutLayWidth * 1.0f / 720;
        heightRatio = frameLayoutLayHeight * 1.0f / 1280;
    }

    /**
     * Converts each element's outer css width, height, left and top from template to canvas pixels
     * in place, storing them back as strings, and gives each element the id "<work id>_<index>".
     * Example: left "100px" with widthRatio 1.5 becomes "150.0".
     */
    private void initContentId() {
        List<WorkBean.WorkListBean.ContentBean> content = bean.getContent();
        for (int i = 0; i < content.size(); i++) {
            WorkBean.WorkListBean.ContentBean contentBean = content.get(i);
            String width = contentBean.getOut().getCss().getWidth();
            String height = contentBean.getOut().getCss().getHeight();
            String left = contentBean.getOut().getCss().getLeft();
            String top = contentBean.getOut().getCss().getTop();
            // A "px" suffix is dropped; any value that is not a number after that makes parseFloat
            // throw NumberFormatException.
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

            this.bean.getContent().get(i).getOut().getCss().setWidth("" + Float.parseFloat(width) * widthRatio);
            this.bean.getContent().get(i).getOut().getCss().setHeight("" + Float.parseFloat(height) * heightRatio);
            this.bean.getContent().get(i).getOut().getCss().setLeft("" + Float.parseFloat(left) * widthRatio);
            this.bean.getContent().get(i).getOut().getCss().setTop("" + Float.parseFloat(top) * heightRatio);
            // findContentBeanById, the view tags and currentId all rely on these ids.
            contentBean.setId(this.bean.getId() + "_" + i);
        }
    }

    /**
     * Fills the canvas with the page background: an http(s) image when a URL is set, otherwise the
     * page colour, or white when the colour has no "#".
     */
    private void initBackground() {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        WorkBean.WorkListBean.PagebgBean pagebg = bean.getPagebg();
        String url = pagebg.getBackgroundImage();
        if (url != null && !url.equals("")) {
            // The "http" prefix also matches "https"; a URL with any other scheme loads nothing
            // and sets no colour either.
            if (url.startsWith("http") || url.startsWith("https")) {
                // When is_static is 0 the image is loaded with no disk cache; otherwise asBitmap
                // decodes it as a single still bitmap.
                if (workBean.getWorkinfo().getIs_static() == 0) {
                    Glide.with(this).load(Uri.parse(url)).apply(RequestOptions.skipMemoryCacheOf(false).diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
                } else {
                    Glide.with(this).asBitmap().load(Uri.parse(url)).into(imageView);
                }
            }
        } else {
            // Color.parseColor throws IllegalArgumentException on a malformed "#" value.
            String backgroundColor = pagebg.getBackgroundColor();
            if (backgroundColor.contains("#")) {
                int color = Color.parseColor(backgroundColor);
                imageView.setBackgroundColor(color);
            } else {
                imageView.setBackgroundColor(Color.WHITE);
            }
        }
        // Added first, so every later child draws above it.
        frameLayoutLay.addView(imageView);
        imageView.setEnabled(false);
    }

    /**
     * Places the watermark image at its template rectangle scaled to the canvas. Example: 100x50
     * at (600, 1200) with both ratios 1.5 becomes 150x75 at (900, 1800).
     */
    private void initWatermark() {
        ImageView imageView = new ImageView(this);
        WorkBean.WorkListBean.WaterMark watermark = bean.getWatermark();
        int width = (int) (watermark.getWidth() * widthRatio);
        int height = (int) (watermark.getHeight() * heightRatio);
        int left = (int) (watermark.getLeft() * widthRatio);
        int top = (int) (watermark.getTop() * heightRatio);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // In a FrameLayout with no gravity only the left and top margins position the child; the
        // size comes from the layout params.
        layoutParams.setMargins(left, top, width + left, height + top);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(Uri.parse(watermark.getUrl())).into(imageView);
        // The tag keeps the "1000_" prefix shared with the element views.
        imageView.setTag("1000_mark");
        frameLayoutLay.addView(imageView);
    }

    /**
     * Adds a view for each element by type: "2" or "2.0" text, "4" or "4.0" image, "h" SVG; any
     * other type is skipped, though its bean stays in the work.
     */
    private void initElements() {
        List<WorkBean.WorkListBean.ContentBean> content = bean.getContent();
        for (int i = 0; i < content.size(); i++) {
            WorkBean.WorkListBean.ContentBean contentBean = content.get(i);
            // A missing editable flag is defaulted to "0" before any view reads the bean.
            if (contentBean.getEditable() == null) {
                contentBean.setEditable("0");
            }
            switch (contentBean.getType()) {
                case "2.0":
                case "2":
                    decodeText(contentBean);
                    break;
                case "4":
                case "4.0":
                    decodeImage(contentBean);
                    break;
                case "h":
                    decodeSvg(contentBean);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a text element: normalizes its colour, makes an AppCompatTextView with weight,
     * alignment, typeface, size and spacing from the css, and wraps it in a DragScaleViewPoster
     * placed at the scaled box. The RestrictedApi suppression covers the AppCompatTextView
     * auto-size calls.
     */
    @SuppressLint("RestrictedApi")
    private void decodeText(WorkBean.WorkListBean.ContentBean contentBean) {
        // Geometry was already scaled by initContentId; ceil rounds each edge up, so 150.2 becomes
        // 151.
        final int width = (int) Math.ceil(Double.parseDouble(contentBean.getOut().getCss().getWidth()));
        final int height = (int) Math.ceil(Double.parseDouble(contentBean.getOut().getCss().getHeight()));
        final int left = (int) Math.ceil(Double.parseDouble(contentBean.getOut().getCss().getLeft()));
        final int top = (int) Math.ceil(Double.parseDouble(contentBean.getOut().getCss().getTop()));
        String textColor = contentBean.getIn().getCss().getColor();
        // Colours are stored back in one of two forms: "#rrggbb"-style hex, or a bare "r, g, b[,
        // a]" list.
        if (textColor.startsWith("#")) {
            // Short hex is expanded by doubling each digit: "#f80" becomes "#ff8800". A
            // four-character value is the longest expanded.
            if (textColor.length() <= 4) {
                String newColor = "#";
                for (int j = 1; j < textColor.length(); j++) {
                    char c = textColor.charAt(j);
                    newColor += String.valueOf(c) + String.valueOf(c);
                }
                textColor = newColor;
            }
            contentBean.getIn().getCss().setColor(textColor);
        } else if (textColor.startsWith("rgba(")) {
            String newColor = textColor.substring("rgba(".length(), textColor.length());
            newColor = newColor.substring(0, newColor.length() - 1);
            contentBean.getIn().getCss().setColor(newColor);
        } else if (textColor.startsWith("rgb")) {
            String newColor = textColor.substring("rgb(".length(), textColor.length());
            newColor = newColor.substring(0, newColor.length() - 1);
            contentBean.getIn().getCss().setColor(newColor);
            contentBean.getOut().getCss().setTop("" + top);
            contentBean.getOut().getCss().setLeft("" + left);
            contentBean.getOut().getCss().setWidth("" + width);
            contentBean.getOut().getCss().setHeight("" + height);
        }
        AppCompatTextView textView = new AppCompatTextView(this);
        HtmlSpanner htmlSpanner = new HtmlSpanner();
        // The HTML is flattened to plain text, so inline spans are not shown.
        textView.setText(htmlSpanner.fromHtml(contentBean.getContent()).toString());
        TextViewStyle.textBold(textView, contentBean.getIn().getCss().getFontWeight());
        TextViewStyle.setTextViewAlign(textView, contentBean.getIn().getCss().getTextAlign());
        try {
            if (contentBean.getIn().getCss().getColor().startsWith("#")) {
                textView.setTextColor(Color.parseColor(contentBean.getIn().getCss().getColor()));
            } else {
                // Three parts give an opaque colour. Four parts use the fourth value, a css alpha
                // from 0 to 1, scaled to 0..255. Any other count leaves the default colour. Fewer than three parts, or
                // any parse error, falls back to white.
                String[] split = contentBean.getIn().getCss().getColor().split(",");
                int r = (int) Float.parseFloat(split[0].trim());
                int g = (int) Float.parseFloat(split[1].trim());
                int b = (int) Float.parseFloat(split[2].trim());
                if (split.length == 3) {
                    textView.setTextColor(Color.rgb(r, g, b));
                } else if (split.length == 4) {
                    // Example: alpha 0.5 gives (int)(127.5) = 127.
                    textView.setTextColor(Color.argb((int) (Float.parseFloat(split[3].trim()) * 255), r, g, b));
                }
            }
        } catch (Exception e) {
            // Fewer than three parts makes split[2] throw, which lands here as well.
            e.printStackTrace();
            textView.setTextColor(Color.rgb(255, 255, 255));
        }

        DragScaleViewPoster dragScaleViewPoster = new DragScaleViewPoster(this);
        try {
            // Only "#" backgrounds are applied; others leave the box with no background.
            if (contentBean.getIn().getCss().getBackgroundColor() != null) {
                if (contentBean.getIn().getCss().getBackgroundColor().startsWith("#")) {
                    char[] chars = contentBean.getIn().getCss().getBackgroundColor().toCharArray();
                    if (chars.length == 7) {
                        dragScaleViewPoster.setBackgroundColor(Color.parseColor(contentBean.getIn().getCss().getBackgroundColor()));
                    } else {
                        // Any other length is read as three-digit shorthand, so "#f80" gives
                        // "#ff8800"; a value shorter than four characters throws and falls back to
                        // black.
                        dragScaleViewPoster.setBackgroundColor(Color.parseColor("#" + chars[1] + chars[1] + chars[2] + chars[2] + chars[3] + chars[3]));
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            dragScaleViewPoster.setBackgroundColor(Color.parseColor("#000000"));

        }

        // Only a leading "<div>" is cut from the stored content; the view already got its text
        // above, so this affects editing and saving.
        if (contentBean.getContent().startsWith("<div>")) {
            contentBean.setContent(contentBean.getContent().substring("<div>".length(), contentBean.getContent().length()));
        }
        // The presenter resolves the css font family and applies it to the view.
        posterEditNewActivityPresenter.setTextTypeface(textView, contentBean.getIn().getCss().getFontFamily());
        // A "24px" size becomes 24; any other text that is not a number makes parseFloat throw.
        String fontcss = contentBean.getIn().getCss().getFontSize();
        if (fontcss.contains("px")) {
            fontcss = fontcss.split("px")[0];
        }

        float fontSize = Float.parseFloat(fontcss);
        // Template px are turned into sp and scaled by heightRatio. Example: 36px at density 3 is
        // 12sp, times 1.477 ≈ 17.7sp.
        textView.setTextSize(DensityUtil.px2sp(this, fontSize) * heightRatio);
        // Uniform auto-size from 2 px up to the size just set, in 1 px steps, so text shrinks to
        // fit its box but never grows past the template size.
        textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        textView.setAutoSizeTextTypeUniformWithConfiguration(2, (int) textView.getTextSize(), 1, TypedValue.COMPLEX_UNIT_PX);
        // Line height is applied as extra spacing in canvas pixels with a multiplier of 1.
        if (contentBean.getIn().getCss().getLineHeight() != null) {
            String lineHeight = contentBean.getIn().getCss().getLineHeight();
            if (lineHeight.contains("px")) {
                lineHeight = lineHeight.replace("px", "");
            }
            float spaceLine = Float.parseFloat(lineHeight);
            textView.setLineSpacing(spaceLine * heightRatio, 1.0f);
        }

        // Needs API 21; a parse failure is logged and the default spacing stays.
        if (contentBean.getIn().getCss().getLetterSpacing() != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    float letterSpacing = Float.parseFloat(contentBean.getIn().getCss().getLetterSpacing().contains("px") ? contentBean.getIn().getCss().getLetterSpacing().split("px")[0] : contentBean.getIn().getCss().getLetterSpacing());
                    // Example: "3px" becomes 3 / 15 = 0.2, which px2dp then converts before it is
                    // used as the spacing.
                    letterSpacing = letterSpacing / 15;
                    textView.setLetterSpacing(DensityUtil.px2dp(this, letterSpacing));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The wrapper is positioned by its left and top margins inside the canvas, and the text is
        // added inside it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMargins(left, top, left + width, top + height);
        dragScaleViewPoster.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        textParams.setMargins(0, 0, left + width, top + height);
        textView.setLayoutParams(textParams);
        dragScaleViewPoster.addView(textView);
        // Passing this activity makes taps on the element come back through
        // onDragScaleViewTextViewListening.
        dragScaleViewPoster.setBean(contentBean, this);
        dragScaleViewPoster.setTag("1000_" + contentBean.getId());
        // A view already carrying the same tag is removed first, so decoding the same bean twice
        // leaves one view, now topmost.
        View view = frameLayoutLay.findViewWithTag(dragScaleViewPoster.getTag());
        if (view == null) {
            frameLayoutLay.addView(dragScaleViewPoster);
        } else {
            frameLayoutLay.removeView(view);
            frameLayoutLay.addView(dragScaleViewPoster);
        }
    }

    /**
     * Builds an image element at the scaled box, truncating the geometry to int. With a border
     * radius it uses a Fresco SimpleDraweeView with rounded corners; otherwise Glide loads the src
     * center-cropped into a plain ImageView.
     */
    public void decodeImage(final WorkBean.WorkListBean.ContentBean contentBean) {
        int width = (int) (Float.parseFloat(contentBean.getOut().getCss().getWidth()));
        int height = (int) (Float.parseFloat(contentBean.getOut().getCss().getHeight()));
        int left = (int) (Float.parseFloat(contentBean.getOut().getCss().getLeft()));
        int top = (int) (Float.parseFloat(contentBean.getOut().getCss().getTop()));

        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        DragScaleViewPoster dragScaleViewPoster = new DragScaleViewPoster(this);
        // Example: "10px" with widthRatio 1.5 gives a 15 px corner radius; a radius that is not a
        // number after dropping "px" throws.
        if (contentBean.getIn().getCss().getBorderRadius() != null) {
            SimpleDraweeView imageView = new SimpleDraweeView(this);
            RoundingParams roundingParams = new RoundingParams();
            String borderRadius = contentBean.getIn().getCss().getBorderRadius();
            if (borderRadius.contains("px")) {
                borderRadius = borderRadius.replace("px", "");
            }
            float radius = Float.parseFloat(borderRadius);
            roundingParams.setCornersRadius(radius * widthRatio);
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            GenericDraweeHierarchy hierarchy = builder.build();
            hierarchy.setRoundingParams(roundingParams);
            imageView.setImageURI(contentBean.getSrc());
            imageView.setHierarchy(hierarchy);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            dragScaleViewPoster.addView(imageView);
        } else {
            ImageView imageView = new ImageView(this);
            RequestOptions options = RequestOptions.centerCropTransform();
            Glide.with(this).load(contentBean.getSrc()).apply(options).into(imageView);
            imageView.setLayoutParams(fillParams);
            dragScaleViewPoster.addView(imageView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMargins(left, top, left + width, top + height);
        dragScaleViewPoster.setLayoutParams(layoutParams);
        // Clickable so the wrapper receives the tap that selects the image.
        dragScaleViewPoster.setClickable(true);
        dragScaleViewPoster.setTag("1000_" + contentBean.getId());
        dragScaleViewPoster.setBean(contentBean, this);
        // Replaces any earlier view with the same tag, as in decodeText.
        View view = frameLayoutLay.findViewWithTag(dragScaleViewPoster.getTag());
        if (view == null) {
            frameLayoutLay.addView(dragScaleViewPoster);
        } else {
            frameLayoutLay.removeView(view);
            frameLayoutLay.addView(dragScaleViewPoster);
        }
    }

    /**
     * Builds an SVG element rendered by Sharp from the stored svgDom. Width and height are read
     * from the inner css and scaled here, while left and top come from the outer css that
     * initContentId already scaled; the resulting integers are written back to the outer css.
     */
    public void decodeSvg(WorkBean.WorkListBean.ContentBean contentBean) {
        // Example: inner width 200 with widthRatio 1.5 gives 300.
        int width = (int) (Float.parseFloat(contentBean.getIn().getCss().getWidth()) * widthRatio);
        int height = (int) (Float.parseFloat(contentBean.getIn().getCss().getHeight()) * heightRatio);
        int left = (int) (Float.parseFloat(contentBean.getOut().getCss().getLeft()));
        int top = (int) (Float.parseFloat(contentBean.getOut().getCss().getTop()));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMargins(left, top, left + width, top + height);
        contentBean.getOut().getCss().setTop("" + top);
        contentBean.getOut().getCss().setLeft("" + left);
        contentBean.getOut().getCss().setWidth("" + width);
        contentBean.getOut().getCss().setHeight("" + height);
        DragScaleViewPoster dragScaleViewPoster = new DragScaleViewPoster(this);
        ImageView imageView = new ImageView(this);
        dragScaleViewPoster.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Sharp.loadString(contentBean.getSvgDom()).into(imageView);
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fillParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(fillParams);
        dragScaleViewPoster.setClickable(true);
        dragScaleViewPoster.addView(imageView);
        dragScaleViewPoster.setBean(contentBean, this);
        dragScaleViewPoster.setTag("1000_" + contentBean.getId());
        // Replaces any earlier view with the same tag, as in decodeText.
        View view = frameLayoutLay.findViewWithTag(dragScaleViewPoster.getTag());
        if (view == null) {
            frameLayoutLay.addView(dragScaleViewPoster);
        } else {
            frameLayoutLay.removeView(view);
            frameLayoutLay.addView(dragScaleViewPoster);
        }
    }

    /**
     * Handles the popup buttons, the header actions and the four menu tabs by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;
            // Discards edits: the shared workBean is cleared and the screen closes without saving.
            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                workBean = null;
                finish();
                break;
            // Saving a draft needs a login, otherwise the login screen opens with flag "other".
            // Logged in, the images are uploaded first and request 1 then saves with is_draft 1.
            case R.id.button_save_popupWindow:
                // isFastClick returning true lets the click through, as the else branch of the
                // preview case shows.
                if (ButtonFastClickUtils.isFastClick()) {
                    popupWindowUtils.dismissPopupWindow();
                    if (App.loginSmsBean == null) {
                        intent.setClass(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    } else {
                        is_draft = 1;
                        list_needSave = posterEditNewActivityPresenter.getNeedSaveScene(bean);
                        uploadImgToServer(list_needSave);
                    }
                }
                break;
            // The buy button works only when logged in; it opens the VIP manager and logs an
            // analytics event.
            case R.id.button_immediately_create_vip:
                if (App.loginSmsBean != null) {
                    popupWindowUtils.dismissPopupWindow();
                    intent.setClass(this, VipManagerActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(this,"PosterToVip");
                }
                break;
            case R.id.imageView_back_head:
                openPopuWindow();
                break;
            // Finish for preview: is_draft is set to 2 before the fast-click check.
            case R.id.textView_over:
                is_draft = 2;
                if (ButtonFastClickUtils.isFastClick()) {
                    MobclickAgent.onEvent(this,"posterTemplateFinish");
                    if (App.loginSmsBean == null) {
                        intent.setClass(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    } else {
                        // A VIP template first checks the user's status through request 2;
                        // otherwise images are uploaded and the work saved straight away.
                        // vip_template must parse as a number.
                        if (Float.parseFloat(workBean.getWorkinfo().getVip_template()) == 1) {
                            requestTask(2);
                        } else {
                            list_needSave = posterEditNewActivityPresenter.getNeedSaveScene(bean);
                            uploadImgToServer(list_needSave);
                        }
                    }
                } else {
                    ToastUtil.show("请勿快速点击");
                }
                break;
            // The chosen tab is disabled and the rest enabled, which marks it as selected.
            case R.id.textView_content:
                option = CONTENT_OPTION;
                handleOption(CONTENT_OPTION);
                textView_content.setEnabled(false);
                textView_poster_style.setEnabled(true);
                textView_poster_color.setEnabled(true);
                textView_poster_font.setEnabled(true);
                break;
            case R.id.textView_poster_font:
                option = FONT_OPTION;
                handleOption(FONT_OPTION);
                textView_content.setEnabled(true);
                textView_poster_style.setEnabled(true);
                textView_poster_color.setEnabled(true);
                textView_poster_font.setEnabled(false);
                break;
            case R.id.textView_poster_color:
                option = COLOR_OPTION;
                handleOption(COLOR_OPTION);
                textView_content.setEnabled(true);
                textView_poster_style.setEnabled(true);
                textView_poster_color.setEnabled(false);
                textView_poster_font.setEnabled(true);
                break;
            case R.id.textView_poster_style:
                option = STYLE_OPTION;
                handleOption(STYLE_OPTION);
                textView_content.setEnabled(true);
                textView_poster_style.setEnabled(false);
                textView_poster_color.setEnabled(true);
                textView_poster_font.setEnabled(true);
                break;
            // Closes the keyboard and every panel and commits the current text.
            case R.id.textView_complete:
                handleOption(COMPLETE_OPTION);
                break;
        }
    }

    /**
     * Shows the exit popup from the bottom; onDismiss resets the window alpha to 1 when it closes.
     */
    private void openPopuWindow() {
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        popupWindowUtils.showPopupWindowFromBotton(relativeLayout_poster, 0, 0);
    }

    /**
     * Called when a text element is tapped, with the element's view, id and screen y.
     */
    @Override
    public void onDragScaleViewTextViewListening(AppCompatTextView textView, String id, int y) {

        // The previous element's panels are closed and its text committed while currentId still
        // names it, before it is replaced.
        if (currentId != null) {
            hideAllView();
        }
        option = CONTENT_OPTION;
        this.currentId = id;
        this.locationY = y;
        // textView is set before the editor text below, so the watcher copies the loaded text into
        // the new element and not the previous one.
        this.textView = textView;
        showInputMethod();
        if (editText_content != null) {
            HtmlSpanner spanner = new HtmlSpanner();
            WorkBean.WorkListBean.ContentBean bean = posterEditNewActivityPresenter.findContentBeanById(id);
            // Opening the keyboard triggers onGlobalLayout, which shows this editor under the
            // lifted menu bar.
            editText_content.setText(spanner.fromHtml(bean.getContent()));
        }
    }

    /**
     * Called when an image element is tapped: the previous selection is committed, then the
     * presenter opens the gallery and the result arrives in onActivityResult.
     */
    @Override
    public void onDragScaleViewImageViewListening(ImageView imageView, String id) {
        if (currentId != null) {
            hideAllView();
        }
        currentId = id;
        this.imageView = imageView;
        posterEditNewActivityPresenter.skipToGalltry();
    }

    /**
     * toggleSoftInput flips the current state, so this opens the keyboard only when it is closed.
     */
    private void showInputMethod() {
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Failures are logged and otherwise ignored.
     */
    private void hideInputMethod() {
        try {
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(relativeLayout_poster.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log.i("MDL", "msg:" + e.getLocalizedMessage());
        }
    }

    /**
     * Detects the keyboard from the visible window frame and moves the menu bar and canvas to
     * match.
     */
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        relativeLayout_poster.getWindowVisibleDisplayFrame(rect);

        // A gap under 200 px counts as closed. Example: screen 2340 with visible bottom 1400 gives
        // 940, so the keyboard is open.
        int keyHeight = screenHeight - rect.bottom;
        if (keyHeight < 200) {
            if (showKeyBoard) {
                // On closing, the editor is hidden and the layout restored only when the content
                // or complete action was last chosen.
                if (option == CONTENT_OPTION || option == COMPLETE_OPTION) {
                    hideViewByTag("content");
                    recoverView();
                }
                showKeyBoard = false;
            }
        } else {
            if (!showKeyBoard) {
                // The keyboard height is recomputed from the visible frame's height, so the area
                // above the frame's top is included.
                keyHeight = screenHeight - (rect.bottom - rect.top);
                relativeLayout_menu.bringToFront();
                relativeLayout_menu.setX(0);
                // The canvas is lifted only when no panel is already open. liftDistance is how far the
                // tapped element's y lies below the top of the menu bar. For example, locationY
                // 1500 with the menu at 1300 moves the canvas up by 200 px.
                if (fontsSelectView.getVisibility() == View.GONE && colorSelectView.getVisibility() == View.GONE && styleSelectPosterView.getVisibility() == View.GONE && view_editText.getVisibility() == View.GONE) {
                    // currentY is the menu bar's new top, 80dp above the keyboard. Example: screen
                    // 2340, keyboard 800, density 3 gives 2340 - 240 - 800 = 1300.
                    int currentY = screenHeight - DensityUtil.dp2px(this, 40) * 2 - keyHeight;
                    liftDistance = locationY - currentY;
                    if (liftDistance > 0) {
                        float y = frameLayoutLay.getY();
                        frameLayoutLay.setY(y - liftDistance);
                    }
                }
                // The menu bar sits just above the keyboard, and the editor added below it then
                // fills the space in between.
                relativeLayout_menu.setY(screenHeight - DensityUtil.dp2px(this, 40) * 2 - keyHeight);
                hideViewByTag("font");
                hideViewByTag("color");
                hideViewByTag("style");
                // Whichever panel was open, the keyboard opening always switches to the text
                // editor.
                addEditText();
                showKeyBoard = true;
            }
        }
    }

    /**
     * Each panel option hides the keyboard and the other panels before showing its own; the
     * content option opens the keyboard and editor; complete closes everything.
     */
    private void handleOption(int optionId) {
        if (optionId == FONT_OPTION) {
            hideInputMethod();
            hideViewByTag("content");
            hideViewByTag("color");
            hideViewByTag("style");
            addFontSelectView();
        } else if (optionId == STYLE_OPTION) {
            hideInputMethod();
            hideViewByTag("content");
            hideViewByTag("font");
            hideViewByTag("color");
            addStyleSelectView();
        } else if (optionId == COLOR_OPTION) {
            hideInputMethod();
            hideViewByTag("content");
            hideViewByTag("font");
            hideViewByTag("style");
            addColorSelectView();
        } else if (optionId == CONTENT_OPTION) {
            showInputMethod();
            hideViewByTag("font");
            hideViewByTag("color");
            hideViewByTag("style");
            addEditText();
        } else if (optionId == COMPLETE_OPTION) {
            hideAllView();
        }
    }

    /**
     * Copies the editor text into the bean of a text element; other element types are left
     * unchanged.
     */
    private void changeTextById(String currentId) {
        WorkBean.WorkListBean.ContentBean contentBean = posterEditNewActivityPresenter.findContentBeanById(currentId);
        if (!"2".equals(contentBean.getType()) && !"2.0".equals(contentBean.getType())) {
            return;
        }
        String content = editText_content.getText().toString();
        // Line breaks become "<br>" so the stored content keeps them as HTML.
        if (content.contains("\n")) {
            content = content.replaceAll("\n", "<br>");
        }
        contentBean.setContent(content);
        // The current size, possibly shrunk by auto-size, is stored back in template units.
        // Example: 36 px / 1.477 ≈ 24.4.
        if (textView != null) {
            contentBean.getIn().getCss().setFontSize(textView.getTextSize() / heightRatio + "");
        }
    }

    /**
     * On first use the style panel is attached just below the menu bar and given the current
     * element's bean and the ratios.
     */
    private void addStyleSelectView() {
        View view = relativeLayout_poster.findViewWithTag("style");
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            relativeLayout_poster.addView(styleSelectPosterView, params);
            styleSelectPosterView.setY(relativeLayout_menu.getY() + DensityUtil.dp2px(this, 40));
            styleSelectPosterView.setVisibility(View.VISIBLE);
            // setContentBean runs only on this first attach; later calls just make the panel
            // visible again.
            WorkBean.WorkListBean.ContentBean contentBean = posterEditNewActivityPresenter.findContentBeanById(currentId);
            styleSelectPosterView.setContentBean(contentBean, heightRatio, widthRatio);
        }
    }

    /**
     * On first use the colour panel is attached below the menu bar and sized to reach the screen
     * bottom.
     */
    private void addColorSelectView() {
        View view = relativeLayout_poster.findViewWithTag("color");
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            // Example: screen 2340, menu bar at 1300, 40dp = 120, status bar 60 gives 2340 - 1300
            // - 120 - 60 = 860 px.
            int panelHeight = (int) (screenHeight - relativeLayout_menu.getY() - DensityUtil.dp2px(this, 40) - PhoneInfoUtils.getStatusHeight(this));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
            relativeLayout_poster.addView(colorSelectView, params);
            colorSelectView.setY(relativeLayout_menu.getY() + DensityUtil.dp2px(this, 40));
            colorSelectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On first use the font panel is attached below the menu bar and sized like the colour panel.
     */
    private void addFontSelectView() {
        View view = relativeLayout_poster.findViewWithTag("font");
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            int panelHeight = (int) (screenHeight - relativeLayout_menu.getY() - DensityUtil.dp2px(this, 40) - PhoneInfoUtils.getStatusHeight(this));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
            relativeLayout_poster.addView(fontsSelectView, params);
            fontsSelectView.setY(relativeLayout_menu.getY() + DensityUtil.dp2px(this, 40));
            fontsSelectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the menu bar below the screen, returns the canvas to its resting y and commits the
     * edited text.
     */
    private void recoverView() {
        relativeLayout_menu.setY(screenHeight + DensityUtil.dp2px(this, 40));
        frameLayoutLay.setY(sourceY);
        changeTextById(currentId);
    }

    /**
     * Shows the text editor below the menu bar. On first use it is attached and its container
     * focused; afterwards the field itself is focused with the caret at the end.
     */
    private void addEditText() {
        View view = relativeLayout_poster.findViewWithTag("content");
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            editText_content.setFocusableInTouchMode(true);
            editText_content.requestFocus();
            editText_content.setSelection(editText_content.getText().length());
        } else {
            relativeLayout_poster.addView(view_editText);
            view_editText.setY(relativeLayout_menu.getY() + DensityUtil.dp2px(this, 40));
            view_editText.setFocusableInTouchMode(true);
            view_editText.requestFocus();
            view_editText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Searches only the poster root, so a panel not yet attached is skipped; element tags start
     * with "1000_" and never match these four names.
     */
    private void hideViewByTag(String tag) {
        View view = relativeLayout_poster.findViewWithTag(tag);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the keyboard and all panels, restores the layout, resets the tabs to the content tab
     * selected and commits the text.
     */
    private void hideAllView() {
        hideInputMethod();
        hideViewByTag("content");
        hideViewByTag("font");
        hideViewByTag("color");
        hideViewByTag("style");
        recoverView();
        textView_poster_font.setEnabled(true);
        textView_poster_color.setEnabled(true);
        textView_poster_style.setEnabled(true);
        textView_content.setEnabled(false);
        changeTextById(currentId);
    }

    /**
     * Back first closes an open editor or panel; with none open it shows the exit popup, and when
     * the popup is already up it dismisses it and passes the key on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (view_editText.getVisibility() == View.VISIBLE || colorSelectView.getVisibility() == View.VISIBLE || styleSelectPosterView.getVisibility() == View.VISIBLE || fontsSelectView.getVisibility() == View.VISIBLE) {
                hideAllView();
                return true;
            } else {
                if (!popupWindowUtils.isShow()) {
                    openPopuWindow();
                    return true;
                } else {
                    popupWindowUtils.dismissPopupWindow();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the style panel's alignment: 0 is left, 1 is center, any other value right, to the
     * view and to the bean's text-align.
     */
    @Override
    public void backAlginStyle(int gravity) {
        if (gravity == 0) {
            textView.setGravity(Gravity.LEFT);
            changeTextStyleById(currentId, Gravity.LEFT);
        } else if (gravity == 1) {
            textView.setGravity(Gravity.CENTER);
            changeTextStyleById(currentId, Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.RIGHT);
            changeTextStyleById(currentId, Gravity.RIGHT);
        }
    }

    @Override
    public void backTextSize(float textsize) {
        // Auto-size ignores setTextSize, so the size picked here replaces it.
        textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        // setTextSize takes sp here; the bean stores the resulting pixel size divided by
        // heightRatio.
        textView.setTextSize(textsize);
        posterEditNewActivityPresenter.findContentBeanById(currentId).getIn().getCss().setFontSize(textView.getTextSize() / heightRatio + "");
    }

    @Override
    public void backLetterSpace(float letterSpace) {
        // Only the view is changed; the bean's letter spacing is left as it was.
        textView.setLetterSpacing(letterSpace);
    }

    /**
     * The view gets the spacing scaled by heightRatio; the bean stores the unscaled value, so it
     * stays in template units.
     */
    @Override
    public void backLineSpace(float lineSpaceExtra, float lineSpaceAddition) {
        textView.setLineSpacing(lineSpaceExtra * heightRatio, 1.0f);
        posterEditNewActivityPresenter.findContentBeanById(currentId).getIn().getCss().setLineHeight(lineSpaceExtra + "");
    }

    /**
     * The colour must be a form Color.parseColor accepts, and it is stored in the bean as given.
     */
    @Override
    public void onColorSelectBack(String color) {
        textView.setTextColor(Color.parseColor(color));
        changeColorById(color);
    }

    private void changeColorById(String color) {
        WorkBean.WorkListBean.ContentBean contentBean = posterEditNewActivityPresenter.findContentBeanById(currentId);
        contentBean.getIn().getCss().setColor(color);
    }

    /**
     * Writes "left", "center" or "right" into the bean, but only when the found bean's id matches
     * the one asked for.
     */
    private void changeTextStyleById(String id, int gravity) {
        WorkBean.WorkListBean.ContentBean contentBean = posterEditNewActivityPresenter.findContentBeanById(id);
        if (contentBean.getId().equals(id)) {
            if (gravity == Gravity.CENTER) {
                contentBean.getIn().getCss().setTextAlign("center");
            } else if (gravity == Gravity.LEFT) {
                contentBean.getIn().getCss().setTextAlign("left");
            } else {
                contentBean.getIn().getCss().setTextAlign("right");
            }
        }
    }

    /**
     * Handles the gallery and crop results, branching on resultCode rather than requestCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // A gallery pick: the first path in "select_result" is sent with the element's bean to
            // the crop screen.
            case RESULT_OK:
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    String filePath = list.get(0);
                    WorkBean.WorkListBean.ContentBean contentBean = posterEditNewActivityPresenter.findContentBeanById(currentId);
                    posterEditNewActivityPresenter.skilToCropActivity(contentBean, filePath);
                }
                break;
            // Result code 3 carries the cropped image in "path"; it is shown in the tapped image
            // view and stored as the element's src.
            case 3:
                if (data != null) {
                    String newPath = data.getStringExtra("path");
                    imageView.setImageURI(Uri.parse(newPath));
                    changeImageUrlById(currentId, newPath);
                }
                break;
            default:
                break;
        }
    }

    private void changeImageUrlById(String currentId, String newPath) {
        WorkBean.WorkListBean.ContentBean contentBean = posterEditNewActivityPresenter.findContentBeanById(currentId);
        contentBean.setSrc(newPath);
    }

    /**
     * Restores full window opacity whenever a popup closes.
     */
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    /**
     * Loads the chosen font file into the selected text view and stores the font name in its bean.
     */
    @Override
    public void setFontTypeface(String path, String name) {
        try {
            Typeface typeface = Typeface.createFromFile(path);
            textView.setTypeface(typeface);
            WorkBean.WorkListBean.ContentBean contentBean = posterEditNewActivityPresenter.findContentBeanById(currentId);
            contentBean.getIn().getCss().setFontFamily(name);
        } catch (Exception e) {
            // A font file that cannot be loaded is logged, and neither the view nor the bean
            // changes.
            Log.i("MDL", "name:" + name + "msg:" + e.getMessage());
        }
    }

    /**
     * With images to upload, their src paths are compressed off the main thread and the chain
     * continues in backCompressFile; with none, request 1 saves the work at once.
     */
    private void uploadImgToServer(List<WorkBean.WorkListBean.ContentBean> list_needSave) {
        int size = list_needSave.size();
        if (size > 0) {
            List<File> files = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                WorkBean.WorkListBean.ContentBean bean = list_needSave.get(i);
                // Each src must be a local file path at this point.
                files.add(new File(bean.getSrc()));
            }
            loadingDailog = showLoadingDialog2();
            new CompressImageFileAysnctask(files, this, this).execute();
        } else {
            requestTask(1);
        }
    }

    /**
     * After compression the loading dialog closes, the files are kept for upload and request 4
     * fetches the OSS credentials.
     */
    @Override
    public void backCompressFile(List<File> list) {
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(list);
        requestTask(4);
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> object) {

    }

    /**
     * This runs once per uploaded file; position indexes list_needSave, so the upload order must match
     * the order in which uploadImgToServer built its file list. The local path in src is replaced
     * by the returned URL before the work is serialized.
     */
    @Override
    public void onSuccess(String result, int position) {
        UploadImgBean uploadImgBean = new Gson().fromJson(result, UploadImgBean.class);
        list_needSave.get(position).setSrc(uploadImgBean.getData().getUrl());
        // A finished file shows 100 percent before the counter moves on.
        uploadDialog.setMessage(100);
        finishNum++;
    }

    @Override
    public void onCancelled(String object, int position) {

    }

    /**
     * A failed upload resets the counter and closes the dialog, so onFinished will not save; the
     * toast depends on whether any network is present.
     */
    @Override
    public void onError(String errorMsg, int position) {
        finishNum = 0;
        uploadDialog.dismiss();
        if (NetWorkUtils.getAPNType(this) == 0) {
            ToastUtil.show("当前没有网络");
        } else {
            ToastUtil.show(R.string.upload_poster_failure);
        }
    }

    @Override
    public void progress(long total, long current, int position) {
        // The percentage is the bytes sent over the file length, and the counter shown is the
        // number of finished uploads plus one.
        uploadDialog.setMessage((int) ((current * 1.0) / (total * 1.0) * 100));
        // Example: 512 of 2048 bytes shows 25; a total of 0 gives NaN or infinity, which the int
        // cast turns into 0 or Integer.MAX_VALUE.
        uploadDialog.setCurrentImage(finishNum + 1);
    }

    /**
     * The work is saved only when every file in the batch succeeded; the counter is then reset for
     * the next batch.
     */
    @Override
    public void onFinished(int successCount) {
        if (finishNum == list_needSave.size()) {
            uploadDialog.dismiss();
            requestTask(1);
            finishNum = 0;
        }
    }

    /**
     * Clears the tags of the canvas's direct children that are ImageViews before the base
     * teardown.
     */
    @Override
    protected void onDestroy() {
        int count = frameLayoutLay.getChildCount();
        for (int i = 0; i < count; i++) {
            if (frameLayoutLay.getChildAt(i) instanceof ImageView) {
                frameLayoutLay.getChildAt(i).setTag(null);
            }
        }
        super.onDestroy();
    }

    /**
     * Starts a request by tag: 1 saves the work, 2 fetches the user's status, 3 fetches VIP plans
     * with coupons, 4 fetches OSS upload credentials.
     */
    @Override
    public void onRequestData(int tag, String... args) {
        HashMap<String, String> params = new HashMap<>();
        switch (tag) {
            case 1:
                // Skipped once the shared workBean has been cleared; the presenter converts the
                // work with the same ratios used to scale it.
                if (PosterEditNewActivity.workBean != null) {
                    WorkBean bean = posterEditNewActivityPresenter.getWorkBean(PosterEditNewActivity.workBean, widthRatio, heightRatio);
                    Gson gson = new Gson();
                    String work = gson.toJson(bean);
                    params.put("is_draft", "" + is_draft);
                    params.put("work", work);
                    posterPresenter.savePoster(tag, 4, App.loginSmsBean.getUserid(), params);
                }
                break;
            case 2:
                // Requests 2, 3 and 4 read App.loginSmsBean, so they run only on paths that
                // already checked the login.
                posterPresenter.getUserIndexStatus(tag, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 3:
                posterPresenter.getVipWithCoupon(tag, 4, App.loginSmsBean.getUserid());
                break;
            case 4:
                posterPresenter.getOssKey(tag, 4);
                break;
            default:
                break;
        }
    }

    /**
     * Handles each finished request by tag; the result is always cast to RequestResultBean.
     */
    @Override
    public void onSuccess(int tag, Object object, int resultType) {
        super.onSuccess(tag, object, resultType);
        RequestResultBean requestResultBean = (RequestResultBean) object;
        Intent intent = new Intent();
        switch (tag) {
            case 1:
                if (is_draft == 2) {
                    if (requestResultBean.getError() == 0) {
                        PosterResult posterResult = (PosterResult) requestResultBean.getData();
                        // On preview the server's work id is stored on the shared workBean before
                        // the preview screen opens.
                        workBean.getWorkinfo().setId(posterResult.getWorkinfo().getId());
                        intent.setClass(this, PosterPreviewActivity.class);
                        intent.putExtra("data", posterResult);
                        startActivity(intent);
                        EventBus.getDefault().post("update");
                    } else {
                        ToastUtil.show(requestResultBean.getMsg());
                    }
                } else if (requestResultBean.getError() == 0) {
                    SmartToast.showText("保存成功");
                    EventBus.getDefault().post("update");
                    // After a draft save the shared work is cleared and the screen closes.
                    workBean = null;
                    finish();
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;
            case 2:
                if (requestResultBean.getError() == 0) {
                    Gson gson = new Gson();
                    // The data is serialized and read back through Gson to get a LoginSmsBean,
                    // which is saved and then reloaded as the app-wide login.
                    LoginSmsBean bean = gson.fromJson(gson.toJson(requestResultBean.getData()), LoginSmsBean.class);
                    SPUtils.saveObj2SP(getContext(), bean, "userBean");
                    App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                    EventBus.getDefault().post("updateUserStatus");
                    // VIP or SVIP users go on to upload and save; others are shown the VIP offer
                    // through request 3.
                    if (App.loginSmsBean.getVip_status() == 1 || App.loginSmsBean.getSvip_status() == 1) {
                        // this.bean is the edited page; the local bean above is the login data.
                        list_needSave = posterEditNewActivityPresenter.getNeedSaveScene(this.bean);
                        uploadImgToServer(list_needSave);
                    } else {
                        requestTask(3);
                    }
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;
            case 3:
                // Fills the lists shared with the plan grid, builds the coupon spinner from the
                // coupons and shows the VIP popup from the bottom.
                vipRechargeModelBean = (VipRechargeModelBean) requestResultBean.getData();
                list_vipRecharge.clear();
                list_vipRecharge.addAll(vipRechargeModelBean.getList());
                vipRechargeAdapter.notifyDataSetChanged();
                list_coupons.clear();
                list_coupons.addAll(vipRechargeModelBean.getCouponList());
                arrayAdapter = new ArrayAdapter(popupWindowView.getContext(), R.layout.item_nicespinner, posterEditNewActivityPresenter.getData(list_coupons));
                niceSpinner.setAdapter(arrayAdapter);
                popupWindowUtils.setContext(this);
                popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
                popupWindowUtils.makePopupWindowFromBottom(open_vip);
                popupWindowUtils.showPopupWindowFromBotton(relativeLayout_poster, 0, 0);
                break;
            case 4:
                if (requestResultBean.getError() == 0) {
                    // A dialog counting list_file is shown and a thread uploads the files with
                    // these credentials, reporting through onSuccess, progress, onError and
                    // onFinished.
                    OssModelBean bean = (OssModelBean) requestResultBean.getData();
                    uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "正在上传");
                    uploadDialog.show();
                    uploadThread = new UploadImagesThread(list_file, this, bean);
                    uploadThread.start();
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Errors are left to the base activity's handling.
     */
    @Override
    public void onError(int tag, int errorNo, String strMsg, int resultType) {
        super.onError(tag, errorNo, strMsg, resultType);
    }
}
