/*
 * Holds one filter choice: a title, a GPUImageFilterTools.FilterType, and the ints degree and
 * filterImg. All four are set by the constructor and can be changed through setters. index and
 * selected are not constructor arguments and stay 0 and false until set.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import com.selnetec.chuangyingdiy.butter.util.GPUImageFilterTools;

public class FilterEffect {

    private int degree;
    private int filterImg;
    private int index;
    private String title;
    private GPUImageFilterTools.FilterType type;
    /**
     * A plain flag; nothing in this class keeps only one effect selected.
     */
    private boolean selected;

    /**
     * title and type are stored as given, without null checks.
     */
    public FilterEffect(String title, GPUImageFilterTools.FilterType type, int degree, int filterImg) {
        this.title = title;
        this.type = type;
        this.degree = degree;
        this.filterImg = filterImg;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getFilterImg() {
        return filterImg;
    }

    public void setFilterImg(int filterImg) {
        this.filterImg = filterImg;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }

    public void setType(GPUImageFilterTools.FilterType type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
