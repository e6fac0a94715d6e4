/*
 * Holds every setting for drawing one block of text: colours, content, sizes, alignment, font,
 * shadow and spacing. Sizes, colours and alignment are kept as strings, while shadow and spacing
 * values are floats. The only constructor takes all sixteen values in a fixed order, and each
 * field has a getter and setter for later changes. Nothing is parsed or checked.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;

public class LocalTextParam implements Serializable {
    private String color="";//文字颜色
    private String strokeColor="";//描边颜色
    private String path="";
    private String width="";//文字宽度
    private String height="";//文字高度
    private String algin="";//对齐方式
    private String content="";//文字内容
    /**
     * textSize and strokeWidth hold numbers as text, such as "12" and "0", so a reader has to
     * parse them before use.
     */
    private String textSize="12";//文字大小
    private String strokeWidth="0";//描边大小
    private String  fontName;//字体名称

    /**
     * 阴影偏移角度
     */
    private float shadowoffset;
    /**
     * 阴影透明度
     */
    private float shadowalpha;
    /**
     * 阴影透明颜色
     */
    private String shadowcolor;

    /**
     * 行间距
     */
    private float lineSpace;

    /**
     * 字间间距
     */
    private float letterSpace;
    /**
     * 暂存字体名称
     */
    private String defalutTypeface;


    /**
     * There is no no-argument constructor, so every instance starts here. Each argument replaces
     * the field's initial value, so a null argument leaves that field null. Many neighbouring
     * parameters are Strings, so swapping two of them, such as width and height, still compiles
     * without complaint.
     */
    public LocalTextParam(String color, String strokeColor, String path,
                          String width, String height, String algin, String content,
                          String textSize, String strokeWidth, String fontName,
                          float shadowoffset, float shadowalpha, String Shadowcolor,
                          float lineSpace, float letterSpace,String defalutTypeface) {
        this.color = color;
        this.strokeColor = strokeColor;
        this.path = path;
        this.width = width;
        this.height = height;
        this.algin = algin;
        this.content = content;
        this.textSize = textSize;
        this.strokeWidth = strokeWidth;
        this.fontName = fontName;
        this.shadowoffset = shadowoffset;
        this.shadowalpha = shadowalpha;
        // The capitalised parameter Shadowcolor feeds the lowercase shadowcolor field.
        this.shadowcolor = Shadowcolor;
        this.lineSpace = lineSpace;
        this.letterSpace = letterSpace;
        this.defalutTypeface = defalutTypeface;
    }

    /**
     * Each getter and setter below reads or writes a single field; the shadow and spacing ones
     * take floats directly, so no conversion happens.
     */
    public float getShadowoffset() {
        return shadowoffset;
    }

    public void setShadowoffset(float shadowoffset) {
        this.shadowoffset = shadowoffset;
    }

    public float getShadowalpha() {
        return shadowalpha;
    }

    public void setShadowalpha(float shadowalpha) {
        this.shadowalpha = shadowalpha;
    }

    public String getShadowcolor() {
        return shadowcolor;
    }

    public void setShadowcolor(String shadowcolor) {
        this.shadowcolor = shadowcolor;
    }

    public String getColor() {
        return color;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public String getPath() {
        return path;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getAlgin() {
        return algin;
    }

    public String getContent() {
        return content;
    }

    public String getTextSize() {
        return textSize;
    }

    public String getStrokeWidth() {
        return strokeWidth;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setAlgin(String algin) {
        this.algin = algin;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public void setStrokeWidth(String strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public float getLetterSpace() {
        return letterSpace;
    }

    public void setLetterSpace(float letterSpace) {
        this.letterSpace = letterSpace;
    }

    public float getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
    }

    /**
     * defalutTypeface is kept apart from fontName, so setting one leaves the other unchanged.
     */
    public String getDefalutTypeface() {
        return defalutTypeface;
    }

    public void setDefalutTypeface(String defalutTypeface) {
        this.defalutTypeface = defalutTypeface;
    }
}
