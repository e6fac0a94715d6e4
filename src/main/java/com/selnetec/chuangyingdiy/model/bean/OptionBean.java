/*
 * Describes one pending operation: an int type, a String payload in bean, three position indices,
 * a cursor and an optional back URL. The four constructors fill progressively more of these. Any
 * field a constructor skips keeps its default, 0 for the ints and null for the strings. Setters
 * can change every field later.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class OptionBean {
    /**
     * type=0:主界面的元素操作;type=1:页面的操作;type=2:设置空白的背景元素;type=5:预览界面跳转到swf文件编辑
     */
    private int type;
    /**
     * No constructor sets it, so it stays null unless setBackUrl is called.
     */
    private String backUrl = null;
    private int position;
    private int position_fragmentPage;
    private int position_elements;


    /**
     * The explicit 0 matches the int default; only the six-argument constructor or setCursor
     * changes it.
     */
    private int cursor = 0;
    private String bean;

    public OptionBean() {
    }

    public OptionBean(int type, String bean) {
        this.type = type;
        this.bean = bean;
    }

    /**
     * Sets only position, e.g. new OptionBean(1, s, 4) gives position 4 while
     * position_fragmentPage and position_elements stay 0.
     */
    public OptionBean(int type, String bean, int position) {
        this.type = type;
        this.bean = bean;
        this.position = position;
    }

    public OptionBean(int type, String bean, int position, int position_fragmentPage, int position_elements, int cursor) {
        this.type = type;
        this.bean = bean;
        this.position = position;
        this.position_fragmentPage = position_fragmentPage;
        this.position_elements = position_elements;
        this.cursor = cursor;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition_fragmentPage() {
        return position_fragmentPage;
    }

    public void setPosition_fragmentPage(int position_fragmentPage) {
        this.position_fragmentPage = position_fragmentPage;
    }

    public int getPosition_elements() {
        return position_elements;
    }

    public void setPosition_elements(int position_elements) {
        this.position_elements = position_elements;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }
}
