/*
 * Text sticker view whose content is a TextView, filled from template data (text, font file,
 * alignment, color, size, opacity and line spacing) and then changed through small setters that
 * each redraw the view. All template text passes through getTemplateText, which turns HTML into
 * plain text and, for vertical-lr writing mode, puts each character on its own line. The stored
 * templateDetailInfo decides how later setText(String) calls convert their text. Taps go to the
 * host context through the setPosition callback, which only the position constructor sets.
 */
package com.selnetec.chuangyingdiy.butter.weight.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.TemplateDetailInfo;
import com.selnetec.chuangyingdiy.butter.util.EditUtil;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.utils.htmlspanner.HtmlSpanner;
import com.selnetec.chuangyingdiy.view.App;
import com.cykjlibrary.util.DensityUtil;

import java.io.File;

public class IMGStickerTextView extends IMGStickerView {
    // 初始字体大小
    private static final float TEXT_SIZE_SP = 10;
    // 边框填充宽度
    private static final int PADDING = 20;
    // 初始字体大小（像素）
    private static float mBaseTextSize = -1;
    // TextView
    private TextView mTextView;
    /**
     * Set by either template setter; getTemplateText reads it to choose how text is converted.
     */
    private TemplateDetailInfo templateDetailInfo;

    private int position =0;

    private setPosition setPosition;

    public TextView getTextView() {
        return mTextView;
    }

    public int getPosition() {
        return position;
    }

    public IMGStickerTextView(Context context, int position) {
        this(context, null, 0);
        this.position = position;
        // The context must implement setPosition or this cast throws ClassCastException; the other
        // constructors leave the callback null.
        this.setPosition = (com.selnetec.chuangyingdiy.butter.weight.sticker.IMGStickerTextView.setPosition) context;
    }

    public IMGStickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IMGStickerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onInitialize(Context context) {
        // Computed before the base initialization so the value is ready when the content view is
        // built.
        if (mBaseTextSize <= 0) {
            mBaseTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, context.getResources().getDisplayMetrics());
        }
        super.onInitialize(context);
    }

    @Override
    public View onCreateContentView(Context context) {
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseTextSize);
        mTextView.setPadding(PADDING, PADDING, PADDING, PADDING);
        mTextView.setTextColor(Color.WHITE);
        return mTextView;
    }

    public void setText(TemplateDetailInfo templateDetailInfo) {
        this.templateDetailInfo = templateDetailInfo;
        mTextView.setText(templateDetailInfo.getContent());
        mTextView.setGravity(Gravity.CENTER);
        // Replaces the white set at creation with the white color resource; this path shows the
        // content as-is, without getTemplateText.
        mTextView.setTextColor(getResources().getColor(R.color.white));

    }

    public void setTemplateInfo(TemplateDetailInfo templateDetailInfo, FontsNewBean.ListBean.FontlistBean font, float textSize){
       this.templateDetailInfo = templateDetailInfo;
        // The template is stored before this check, so a null argument still clears any earlier
        // template.
        if(this.templateDetailInfo == null || mTextView == null){
            return;
        }
        mTextView.setText(getTemplateText(templateDetailInfo.getContent()));
        String fontFileName = "";
        if(font != null){
            // Keeps only the part after the last '/', for example ".../fonts/a.ttf" gives "a.ttf".
            fontFileName=font.getFonturl().substring(font.getFonturl().lastIndexOf("/")+1, font.getFonturl().length());
        }
        String[] nameParts = fontFileName.split("\\.");
        // Takes the text after the last dot, so "x.otf" gives ".otf". With no font, fontFileName is empty,
        // extension is "." and filePath stays "".
        String extension = "."+nameParts[nameParts.length-1];

        String filePath=font== null ? "" : font.getName()+extension;
        // The font is looked up under its display name plus the URL's extension, not the URL's own
        // file name.
        if(EditUtil.judgeFontExits(filePath,new File(App.fontDir))){
            filePath = App.fontDir+font.getName()+extension;
            mTextView.setTypeface(Typeface.createFromFile(filePath));
        }else{
            Toast.makeText(getContext(), "\u6ca1\u6709\u8be5\u5b57\u4f53", Toast.LENGTH_SHORT).show();
        }

        TemplateDetailInfo.TemplateLayoutInfo templateLayoutInfo = templateDetailInfo.getStyle();
        mTextView.setGravity(EditUtil.getTextAlign(templateLayoutInfo.getTextAlign()));
        mTextView.setTextColor(Color.parseColor(templateDetailInfo.getStyle().getColor()));

        // 传入的字号为像素值，转换为 sp
        int size = DensityUtil.px2sp(getContext(), textSize);
        mTextView.setTextSize(size);
        // Must follow the parseColor call above, since withAlpha keeps the current RGB; opacity 55
        // gives alpha 200, and 0 gives fully opaque.
        mTextView.setTextColor(mTextView.getTextColors().withAlpha(255-templateLayoutInfo.getOpacity()));
        // setFontSpacing adds the template line height as extra pixels between lines.
        setFontSpacing((float) templateLayoutInfo.getLineHeight());

    }

    public void setTextRotation(int rotation){
        setRotation(rotation);
    }

    public TemplateDetailInfo getTemplateDetailInfo(){
        return this.templateDetailInfo;
    }

    @Override
    public void onContentTap() {
        // Throws NullPointerException if the view was built with a constructor that does not set
        // the callback.
        setPosition.showCurrent(this);
    }

    /**
     * 设置字体
     */
    public void setTypeFace(Typeface typeFace) {
        mTextView.setTypeface(typeFace);
        mTextView.postInvalidate();
    }

    /**
     * 设置文字
     *
     * @param text
     */
    public void setText(String text) {
        // Uses the stored template, so with vertical-lr active the new text is stacked one
        // character per line too.
        mTextView.setText(getTemplateText(text));
        mTextView.postInvalidate();
    }

    public String getTemplateText(String content){
        // Without a template the text is returned unchanged, with no HTML parsing.
        if(templateDetailInfo == null){
           return content;
        }
        String result = content;
        // Any non-empty writing mode makes the text go through the HTML parser, whatever its
        // value.
        if(templateDetailInfo.getStyle() != null && !TextUtils.isEmpty(templateDetailInfo.getStyle().getWritingMode())){
            result = new HtmlSpanner().fromHtml(content).toString();
            // 竖排：每个字符后换行
            if(templateDetailInfo.getStyle().getWritingMode().equalsIgnoreCase("vertical-lr")){
                StringBuilder stringBuilder = new StringBuilder();
                // For "ab" this builds "a\nb\n", ending with a line break after the last
                // character.
                for(int i=0; i<result.length(); i++){
                    stringBuilder.append(result.substring(i, i+1));
                    stringBuilder.append("\n");
                }
                result = stringBuilder.toString();
            }

        }else if(content.contains("br") || content.contains("&")){
            result = new HtmlSpanner().fromHtml(content).toString();
        }
        return result;
    }

    /**
     * 设置字体颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        mTextView.setTextColor(color);
        mTextView.postInvalidate();
    }

    /**
     * 设置居中对齐
     */
    public void setTextCenter() {
        mTextView.setGravity(Gravity.CENTER);
        mTextView.postInvalidate();
    }

    /**
     * 设置左对齐
     */
    public void setTextLeft() {
        mTextView.setGravity(Gravity.LEFT);
        mTextView.postInvalidate();
    }

    /**
     * 设置右对齐
     */
    public void setTextRight() {
        mTextView.setGravity(Gravity.RIGHT);
        mTextView.postInvalidate();
    }

    /**
     * 设置黑体字
     */
    public void setTextBold(boolean bold) {
        mTextView.getPaint().setFakeBoldText(bold);
        mTextView.postInvalidate();
    }

    /**
     * 设置阴影
     */
    public void setShadow(float radius, float dx, float dy) {
        // The shadow takes the text color current at call time, so later color changes do not
        // recolor it.
        mTextView.setShadowLayer(radius, dx, dy, mTextView.getCurrentTextColor());
        mTextView.postInvalidate();
    }

    public void setTextAlpha(int alpha) {
        // withAlpha keeps the RGB of the current colors and replaces only alpha, 0 to 255.
        mTextView.setTextColor(mTextView.getTextColors().withAlpha(alpha));
        mTextView.postInvalidate();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setTextLetterSpacing(float letterSpacing) {
        // TextView letter spacing is in ems, so an input of 5 gives 0.5 em.
        mTextView.setLetterSpacing(letterSpacing/10);
        mTextView.postInvalidate();
    }

    public void setFontSpacing(float fontSpacing) {
        // The first value is added in pixels and the multiplier 1 keeps the font's normal line
        // height.
        mTextView.setLineSpacing(fontSpacing,1);
        mTextView.postInvalidate();
    }

    /**
     * Implemented by the host context to learn which text sticker the user tapped.
     */
    public interface setPosition {

            void showCurrent(IMGStickerTextView imgStickerTextView);

    }
}
