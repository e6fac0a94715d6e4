/*
 * Edits one text item passed in under the "param" extra: its content, colours, stroke, size,
 * spacing, alignment and font. initEditView builds two views that are kept in step. One is a
 * visible StrokeEditText the user types into. The other is a hidden StrokeAppCompatTextView with
 * the item's fixed width and height, whose drawing cache becomes the saved image. showInputMethod
 * opens the soft keyboard after a delay. The first layout pass that detects the keyboard then
 * places the edit area and a style panel exactly as tall as the keyboard. On confirm, the hidden
 * view is written as a PNG to the item's path and a new LocalTextParam is returned with
 * RESULT_CODE.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnColorSelectPosterCallBack;
import com.selnetec.chuangyingdiy.callback.OnFontSetCallBack;
import com.selnetec.chuangyingdiy.model.bean.LocalTextParam;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.widget.ColorSelectPosterView;
import com.selnetec.chuangyingdiy.view.widget.StrokeAppCompatTextView;
import com.selnetec.chuangyingdiy.view.widget.StrokeEditText;
import com.selnetec.chuangyingdiy.view.widget.posterViews.FontsSelectView;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.ToastUtil;
import com.zhouyou.view.seekbar.SignSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主要用于编辑单个文字的信息：内容、样式、字体和对齐方式
 */
public class TextEditLocalActivity extends BaseActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, OnColorSelectPosterCallBack, OnFontSetCallBack {
    /**
     * Result code passed to setResult in returnResult, so the caller can tell a confirmed edit
     * from a plain finish.
     */
    public static final int RESULT_CODE = 20000;
    /**
     * Tag set on view_style so addStyleView can find it inside linearLayout with findViewWithTag
     * instead of adding it twice.
     */
    public static final String STYLE_TAG = "STYLE";
    /**
     * Tag set on fontsSelectView so addFontView adds it to linearLayout only the first time the
     * font tab is chosen.
     */
    public static final String FONT_TAG = "FONT";
    //字体颜色，描边颜色
    public static final int FONT_COLOR = 0, STROKE_COLOR = 1;
    @BindView(R.id.radioGroup_menu)
    RadioGroup radioGroup_menu;
    @BindView(R.id.imageView_back_text_edit)
    ImageView imageView_back;
    @BindView(R.id.imageView_head_ok)
    ImageView imageView_head_ok;
    //文字编辑试图
    @BindView(R.id.relativeLayout_edit)
    RelativeLayout relativeLayout_edit;
    //这里的是编辑文字的全屏视图
    @BindView(R.id.relativeLayout_all)
    RelativeLayout relativeLayout_all;
    //描边编辑框
    private StrokeEditText strokeEditText;
    /**
     * Hidden copy of the text, sized to the item's width and height, whose drawing cache is turned
     * into the saved bitmap; every style change is applied to it and to strokeEditText together.
     */
    private StrokeAppCompatTextView appCompatTextView;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.imageView_left)
    ImageView imageView_left;
    @BindView(R.id.imageView_center)
    ImageView imageView_center;
    @BindView(R.id.imageView_right)
    ImageView imageView_right;
    //这里是选择修改文字颜色，字体颜色的地方
    private LinearLayout linearLayout;
    /**
     * Style panel inflated once in initEditView; addStyleView and addFontView hide or show it
     * rather than re-inflating it.
     */
    private View view_style;
    //这里试图是选择字体的地方
    private FontsSelectView fontsSelectView;
    /**
     * Chooses whether a picked colour goes to the text fill (first child) or the stroke (any other
     * child), via fontColorSelectPosition.
     */
    private RadioGroup radioGroup_font_color;
    //字间距控件
    private SignSeekBar signSeekBar_letterSpace;
    //行间距控件
    private SignSeekBar signSeekBar_lineSpace;
    //控制描边宽度的控件
    private SignSeekBar signSeekBar_strokeWidth;
    //控制文字尺寸的控件
    private SignSeekBar signSeekBar_textSize;
    //系统默认字体
    @BindView(R.id.relativeLayout_default_font)
    RelativeLayout relativeLayout_default_font;
    //传入的文字参数
    private LocalTextParam localTextParam;
    private InputMethodManager inputManager;//软键盘管理类
    @BindView(R.id.imageView_test)
    ImageView imageView_test;
    //记录屏幕高度
    private int screenHeight;
    /**
     * Tracks whether the keyboard is currently judged open, so onGlobalLayout reacts only to a
     * closed-to-open transition and not to every layout pass.
     */
    private boolean showKeyBoard = false;
    @BindView(R.id.linearLayout_edit)
    ScrollView relativeLayout_editView;
    /**
     * Ensures the edit field and style panel are inserted into the layout only once, on the first
     * keyboard opening; adding the same views again would fail because they would already have a
     * parent.
     */
    private boolean isFirst = true;
    //颜色选择控件
    private ColorSelectPosterView colorSelectPosterView;
    /**
     * Either FONT_COLOR or STROKE_COLOR; read by onColorSelectBack to route the chosen colour. It
     * starts at FONT_COLOR, so colours apply to the text until the stroke button is picked.
     */
    private int fontColorSelectPosition = 0;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_textedit_local);
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {
        // Every listener below uses views created in initEditView (colorSelectPosterView,
        // radioGroup_font_color, the seek bars, strokeEditText, appCompatTextView), so this must
        // run only after obtainData has built them.
        imageView_back.setOnClickListener(this);
        imageView_head_ok.setOnClickListener(this);
        // The global layout listener is how keyboard height is measured; see onGlobalLayout.
        relativeLayout_all.getViewTreeObserver().addOnGlobalLayoutListener(this);
        relativeLayout_default_font.setOnClickListener(this);
        colorSelectPosterView.setOnColorSelectPosterCallBack(this);
        imageView_left.setOnClickListener(this);
        imageView_center.setOnClickListener(this);
        imageView_right.setOnClickListener(this);
        radioGroup_font_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is found by its position among the children rather than by
                // id: position 0 means text colour, any other position means stroke colour.
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        if (i == 0) {
                            fontColorSelectPosition = FONT_COLOR;
                        } else {
                            fontColorSelectPosition = STROKE_COLOR;
                        }
                    }
                }
            }
        });
        radioGroup_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Menu position 0 shows the style panel; any other position swaps in the font
                // list.
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        if (i == 0) {
                            addStyleView();
                        } else {
                            addFontView();
                        }
                    }
                }

            }
        });
        strokeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                strokeEditText.setText(s, TextView.BufferType.EDITABLE);
                // Mirrors typed text into the hidden view so the saved bitmap shows the same
                // content as the editor.
                appCompatTextView.setText(s, TextView.BufferType.EDITABLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        signSeekBar_strokeWidth.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The seek bar value is applied as the stroke width to both views; onClick later
                // multiplies it by scaledDensity to store it in pixels.
                strokeEditText.setmStrokeWidth(progress);
                appCompatTextView.setmStrokeWidth(progress);
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        signSeekBar_textSize.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // setTextSize(float) takes sp, matching the sp value the bar was initialised with
                // in initEditView.
                strokeEditText.setTextSize(progress);
                appCompatTextView.setTextSize(progress);
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        signSeekBar_letterSpace.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // setLetterSpacing exists only from API 21, so older devices only get a toast and
                // the spacing stays unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    strokeEditText.setLetterSpacing(progress);
                    appCompatTextView.setLetterSpacing(progress);
                } else {
                    ToastUtil.show(R.string.not_support);
                }
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        signSeekBar_lineSpace.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The progress is an extra line spacing added in pixels, with the multiplier kept
                // at 1 so the base line height is unchanged.
                strokeEditText.setLineSpacing(progress, 1);
                appCompatTextView.setLineSpacing(progress, 1.0f);
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

    }

    @Override
    protected void obtainData() {
        // Without extras only a toast is shown; with extras but no "param" nothing is built, and
        // the views used by initEvent and onClick stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            localTextParam = (LocalTextParam) bundle.getSerializable("param");
            if (localTextParam != null) {
                // The keyboard service and screen height must be ready before showInputMethod,
                // because the keyboard it opens triggers onGlobalLayout, which uses screenHeight.
                inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                screenHeight = PhoneInfoUtils.getDisplayMetricsHeight(this);
                initEditView();
                showInputMethod();
            }
        } else {
            ToastUtil.show(R.string.no_data);
        }
    }

    /***
     * 主要是初始化编辑试图
     */
    private void initEditView() {
        // Size and stroke width arrive as pixel strings and are converted to sp for setTextSize
        // and the seek bars; Float.parseFloat throws on a null or non-numeric string.
        int textSize = DensityUtil.px2sp(this, Float.parseFloat(localTextParam.getTextSize()));
        int strokeWidth = DensityUtil.px2sp(this, Float.parseFloat(localTextParam.getStrokeWidth()));
        int textAlign = getAlginGravity(localTextParam.getAlgin());
        int textColor = getTextColor(localTextParam.getColor());
        int strokeColor = getTextColor(localTextParam.getStrokeColor());
        float shadow_offset = localTextParam.getShadowoffset();
        float lineSpaceSize = localTextParam.getLineSpace();
        float letterSpaceSize = localTextParam.getLetterSpace();
        // The shadow colour is the alpha as two hex digits plus the text colour after its '#'. For
        // example, colour "#FF0000" with alpha 0.5 gives "#80FF0000", which Color.parseColor reads
        // as ARGB.
        String shadowColor = "#" + alphaToHex(localTextParam.getShadowalpha()) + localTextParam.getColor().split("#")[1];
        String content = localTextParam.getContent();
        LayoutInflater inflater = LayoutInflater.from(this);
        linearLayout = new LinearLayout(this);
        //linearLayout文字样式修改模块
        view_style = inflater.inflate(R.layout.view_style_textedit, null);
        view_style.setTag(STYLE_TAG);
        //文字颜色设置选择
        colorSelectPosterView = view_style.findViewById(R.id.colorSelectPosterView);
        radioGroup_font_color = view_style.findViewById(R.id.radioGroup_fontColor);
        signSeekBar_letterSpace = view_style.findViewById(R.id.letterSpace_seekBar);
        signSeekBar_lineSpace = view_style.findViewById(R.id.lineSpace_seekBar);
        signSeekBar_strokeWidth = view_style.findViewById(R.id.strokeSizeSeekBar);
        signSeekBar_textSize = view_style.findViewById(R.id.textSizeSeekBar);
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        // The colour list scrolls horizontally through the LinearLayoutManager given here.
        colorSelectPosterView.init(this, manager, 1);
        fontsSelectView = new FontsSelectView(this, 0);
        fontsSelectView.setOnFontSetCallBack(this);
        fontsSelectView.setTag(FONT_TAG);
        fontsSelectView.setBackgroundColor(Color.rgb(27, 27, 27));
        //添加文字编辑控件
        strokeEditText = new StrokeEditText(this);
        strokeEditText.setText(content);
        strokeEditText.setBackground(null);
        strokeEditText.setGravity(textAlign);
        strokeEditText.setTextColor(textColor);
        strokeEditText.setStrokeColor(strokeColor);
        strokeEditText.setTextSize(textSize);
        strokeEditText.setmStrokeWidth(strokeWidth);
        // A shadow with radius 3 and equal x and y offsets is added only when the offset is
        // non-zero; otherwise no shadow layer is set.
        if (shadow_offset != 0) {
            strokeEditText.setShadowLayer(3.0f, shadow_offset, shadow_offset, Color.parseColor(shadowColor));
        }
        //判断字体：默认字体、思源字体或下载的字体
        setTextTypeface(strokeEditText, localTextParam.getFontName());
        setImageViewAlgin(localTextParam.getAlgin());
        signSeekBar_textSize.setProgress(textSize);
        signSeekBar_strokeWidth.setProgress(strokeWidth);
        // Both spacing sliders always start at 0, and the saved result takes its spacing from
        // these sliders.
        signSeekBar_lineSpace.setProgress(0);
        signSeekBar_letterSpace.setProgress(0);
        //添加文字编辑
        appCompatTextView = new StrokeAppCompatTextView(this);
        //开启绘图缓存，用于生成文字图片
        appCompatTextView.setDrawingCacheEnabled(true);
        appCompatTextView.setTextColor(textColor);
        appCompatTextView.setGravity(textAlign);
        appCompatTextView.setStrokeColor(strokeColor);
        appCompatTextView.setText(localTextParam.getContent());
        appCompatTextView.setmStrokeWidth(strokeWidth);
        setTextTypeface(appCompatTextView, localTextParam.getFontName());
        if (shadow_offset != 0) {
            appCompatTextView.setShadowLayer(3.0f, shadow_offset, shadow_offset, Color.parseColor(shadowColor));
        }
        //这里需要获取文字区域的宽高
        int widthInt = (int) Float.parseFloat(localTextParam.getWidth());
        int heightInt = (int) Float.parseFloat(localTextParam.getHeight());
        Log.i("MDL", "widthInt:" + widthInt + " heightInt:" + heightInt);
        appCompatTextView.setTextSize(textSize);
        // Width and height are truncated to whole pixels, so "120.7" becomes 120; this box is the
        // size of the saved image.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthInt, heightInt);
        appCompatTextView.setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE keeps the view measured and laid out at the given size, so
        // its drawing cache has real dimensions while it stays off screen.
        appCompatTextView.setVisibility(View.INVISIBLE);
        // Index 0 puts the hidden view under every other child of relativeLayout_all.
        relativeLayout_all.addView(appCompatTextView, 0);
        // Text in the hidden view shrinks uniformly in steps of 1 so the content fits the fixed
        // width × height box. The upper bound is the editor's text size in sp, as set just
        // above.
        appCompatTextView.setAutoSizeTextTypeWithDefaults(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        appCompatTextView.setAutoSizeTextTypeUniformWithConfiguration(1, textSize, 1, TypedValue.COMPLEX_UNIT_SP);

    }

    /**
     * 将浮点型透明度转换为两位16进制
     */
    private String alphaToHex(float alpha) {
        // Maps alpha from 0..1 to 0..255. For example, 0.5 gives round(127.5) = 128, which is
        // "80"; 0.02 gives 5, which is "5" and is padded to "05". For alpha in 0..1 the result is
        // always two digits.
        int value = Math.round(alpha * 255f);
        String hex = Integer.toHexString(value);
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex;
    }

    private void setImageViewAlgin(String algin) {
        // The button for the current alignment is disabled and the other two are enabled; a value
        // other than "left", "center" or "right" leaves all three unchanged.
        switch (algin) {
            case "left":
                imageView_left.setEnabled(false);
                imageView_right.setEnabled(true);
                imageView_center.setEnabled(true);
                break;
            case "center":
                imageView_center.setEnabled(false);
                imageView_left.setEnabled(true);
                imageView_right.setEnabled(true);
                break;
            case "right":
                imageView_right.setEnabled(false);
                imageView_left.setEnabled(true);
                imageView_center.setEnabled(true);
                break;
        }
    }

    private int getAlginGravity(String algin) {
        // Any value other than "center" or "right" falls back to left alignment.
        switch (algin) {
            case "center":
                return Gravity.CENTER;
            case "right":
                return Gravity.RIGHT;
        }
        return Gravity.LEFT;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back_text_edit:
                finish();
                break;
            case R.id.imageView_head_ok:
                // The image is written before the result is returned; a failed write is only
                // logged inside saveBitmapToSD, so the result is still returned.
                Bitmap bitmap = getBitmap();
                saveBitmapToSD(bitmap, localTextParam.getPath());
                // Colour, stroke colour, alignment and font name come from localTextParam, which
                // the colour, alignment and font handlers update, so user edits carry through.
                // Text size is strokeEditText.getTextSize(), which is in pixels, as a string such
                // as "48.0". Stroke width goes back to pixels by scaledDensity: progress 3 at 2.75
                // gives round(8.25) = "8".
                LocalTextParam textParam = new LocalTextParam(localTextParam.getColor(), localTextParam.getStrokeColor(),
                        localTextParam.getPath(), localTextParam.getWidth(), localTextParam.getHeight(), localTextParam.getAlgin(),
                        strokeEditText.getText() + "", strokeEditText.getTextSize() + "",
                        Math.round(signSeekBar_strokeWidth.getProgress() * getResources().getDisplayMetrics().scaledDensity) + "",
                        localTextParam.getFontName(), localTextParam.getShadowoffset(), localTextParam.getShadowalpha(),
                        localTextParam.getShadowcolor(), signSeekBar_lineSpace.getProgress(), signSeekBar_letterSpace.getProgress(),
                        localTextParam.getDefalutTypeface());
                returnResult(textParam);
                break;
            case R.id.imageView_left:
                // Both views get the same gravity so the saved image matches what the editor
                // shows; the alignment name is stored for the result.
                strokeEditText.setGravity(Gravity.LEFT);
                appCompatTextView.setGravity(Gravity.LEFT);
                setImageViewAlgin("left");
                localTextParam.setAlgin("left");
                break;
            case R.id.imageView_center:
                strokeEditText.setGravity(Gravity.CENTER);
                appCompatTextView.setGravity(Gravity.CENTER);
                setImageViewAlgin("center");
                localTextParam.setAlgin("center");
                break;
            case R.id.imageView_right:
                strokeEditText.setGravity(Gravity.RIGHT);
                appCompatTextView.setGravity(Gravity.RIGHT);
                setImageViewAlgin("right");
                localTextParam.setAlgin("right");
                break;
            case R.id.relativeLayout_default_font:
                // Typeface.DEFAULT is set first because setTextTypeface leaves the typeface
                // untouched for "SourceHan" names or when no font file is found; in those cases
                // the views end up with the system default.
                strokeEditText.setTypeface(Typeface.DEFAULT);
                appCompatTextView.setTypeface(Typeface.DEFAULT);
                String defalutTypeface = localTextParam.getDefalutTypeface();
                setTextTypeface(strokeEditText, localTextParam.getDefalutTypeface());
                setTextTypeface(appCompatTextView, localTextParam.getDefalutTypeface());
                localTextParam.setFontName(defalutTypeface);
                break;
        }
    }

    private void returnResult(LocalTextParam textParam) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The same "param" key read in obtainData is used, so callers read the result the same way
        // they pass the input.
        bundle.putSerializable("param", textParam);
        intent.putExtras(bundle);
        setResult(RESULT_CODE, intent);
        finish();
    }

    private Bitmap getBitmap() {
        // The cache is copied into a new bitmap before the cache is destroyed, so the returned
        // bitmap stays valid; destroying the cache makes the next call render the current text
        // again.
        Bitmap bitmap = Bitmap.createBitmap(appCompatTextView.getDrawingCache());
        appCompatTextView.destroyDrawingCache();
        return bitmap;
    }

    public void saveBitmapToSD(Bitmap bitmap, String
            path) {
        if (bitmap == null) {
            return;
        }
        //图片文件路径
        File file = new File(path);
        // Any existing file at the path is replaced. PNG is lossless, so the quality value 100 has
        // no effect on the output.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                // The stream is closed even when compress or flush fails; an IOException from
                // creating, writing or closing is printed and swallowed.
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        // The visible frame shrinks when the soft keyboard is up, so its bottom edge shows where
        // the keyboard starts.
        relativeLayout_all.getWindowVisibleDisplayFrame(rect);
        // 可见区域底部位置
        int useableHeight = rect.bottom;
        //这里弹出键盘的高度点距离顶部的距离
        int softKeyboardHeight = screenHeight - (useableHeight - rect.top);
        // A gap under 200 px between the screen bottom and the visible bottom is treated as no
        // keyboard, so system bars alone do not count as an opening.
        if ((screenHeight - useableHeight) < 200) {
            if (showKeyBoard) {
                showKeyBoard = false;
            }
        } else {
            if (!showKeyBoard) {
                showKeyBoard = true;
                if (isFirst) {
                    relativeLayout_edit.setVisibility(View.VISIBLE);

                    relativeLayout_edit.bringToFront();
                    relativeLayout.setX(0);
                    // The toolbar strip sits 90dp above the keyboard top, and the panel below it
                    // is given the keyboard's exact height, so it covers the space the keyboard
                    // used.
                    relativeLayout.setY(screenHeight - DensityUtil.dp2px(this, 90) - softKeyboardHeight);
                    RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, softKeyboardHeight);
                    panelParams.addRule(RelativeLayout.BELOW, R.id.view_line);
                    linearLayout.setLayoutParams(panelParams);
                    relativeLayout.addView(linearLayout);
                    // The edit area fills what is left above the toolbar: screen height minus
                    // keyboard height minus 90dp.
                    relativeLayout_editView.getLayoutParams().height = screenHeight - softKeyboardHeight - DensityUtil.dp2px(this, 90);
                    //添加文字编辑控件
                    ViewGroup.LayoutParams editTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    ((FrameLayout.LayoutParams) editTextParams).setMargins(20, 10, 10, 20);
                    // Focus is requested before the field is attached, so the keyboard stays aimed
                    // at the edit field once it appears.
                    strokeEditText.requestFocus();
                    strokeEditText.setLayoutParams(editTextParams);
                    relativeLayout_editView.addView(strokeEditText);
                    // The style panel is added here on the first opening; addStyleView later finds
                    // it by STYLE_TAG and only makes it visible.
                    linearLayout.addView(view_style);
                    isFirst = false;
                }
            }
        }
    }

    private void addStyleView() {
        // The font list is hidden, not removed, so switching back and forth keeps both panels in
        // linearLayout.
        if (fontsSelectView != null) {
            fontsSelectView.setVisibility(View.GONE);
        }
        View view = linearLayout.findViewWithTag(STYLE_TAG);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            // Reached only if the style panel is not yet in linearLayout, for example when the tab
            // is picked before the first keyboard opening.
            linearLayout.addView(view_style);
        }
    }

    private void addFontView() {
        if (view_style != null) {
            view_style.setVisibility(View.GONE);
        }
        View view = linearLayout.findViewWithTag(FONT_TAG);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            // The font list is added lazily and fills the panel area, whose height was set to the
            // keyboard height in onGlobalLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayout.addView(fontsSelectView, layoutParams);
        }
    }


    /**
     * 开启键盘
     */
    private void showInputMethod() {
        // After 500 ms the keyboard is toggled on the Timer's background thread, and the task
        // cancels its own Timer so it runs only once. The keyboard appearing is what triggers the
        // panel layout in onGlobalLayout.
        final Timer timer = new Timer();
        //使用timer.schedule方法
        timer.schedule(new TimerTask() {
            public void run() {
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 500);
    }

    @Override
    public void onColorSelectBack(String colorName) {
        // The colour goes to the stroke or the fill according to fontColorSelectPosition, and the
        // matching field of localTextParam is updated so onClick returns it. Color.parseColor
        // throws on a string it cannot read.
        int textColor = Color.parseColor(colorName);
        if (fontColorSelectPosition == STROKE_COLOR) {
            strokeEditText.setStrokeColor(textColor);
            appCompatTextView.setStrokeColor(textColor);
            localTextParam.setStrokeColor(colorName);
        } else {
            strokeEditText.setTextColor(textColor);
            appCompatTextView.setTextColor(textColor);
            localTextParam.setColor(colorName);

        }
    }

    @Override
    public void setFontTypeface(String path, String typefaceName) {
        // Only the font name is stored for the result; the typeface is loaded from the full path
        // the font list supplies and applied to both views.
        localTextParam.setFontName(typefaceName);
        Typeface typeface = Typeface.createFromFile(path);
        strokeEditText.setTypeface(typeface);
        appCompatTextView.setTypeface(typeface);
    }

    @Override
    public void onRequestData(int type, String... values) {
        //这个接口不做响应（拒绝调用）
    }

    private int getTextColor(String colorStr) {
        // Any parse failure, including a null string, gives black instead of an exception.
        int textColor = Color.BLACK;
        try {
            textColor = Color.parseColor(colorStr);
        } catch (Exception e) {
            textColor = Color.BLACK;
        }
        return textColor;

    }

    public void setTextTypeface(TextView textView, String fontName) {
        try {
            // A name containing "SourceHan" leaves the typeface as it is, and "default" selects
            // the system default. Any other name is looked up in App.fontDir as .ttf, then .otf,
            // then .TTF, and the first file found is loaded. If none exists the typeface is
            // unchanged, and a null name throws inside the try, so it is printed and ignored.
            if (fontName.contains("SourceHan")) {
                //这个字体是默认字体不进行任何处理
            } else if (fontName.equals("default")) {
                textView.setTypeface(Typeface.DEFAULT);
            } else {
                String filePath = App.fontDir + fontName + ".ttf";
                File font_file = new File(filePath);
                if (font_file.exists()) {
                    textView.setTypeface(Typeface.createFromFile(filePath));
                } else {
                    filePath = App.fontDir + fontName + ".otf";
                    font_file = new File(filePath);
                    if (font_file.exists()) {
                        textView.setTypeface(Typeface.createFromFile(filePath));
                    } else {
                        filePath = App.fontDir + fontName + ".TTF";
                        font_file = new File(filePath);
                        if (font_file.exists()) {
                            textView.setTypeface(Typeface.createFromFile(filePath));
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
