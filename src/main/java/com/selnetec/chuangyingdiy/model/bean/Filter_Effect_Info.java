/*
 * Bundles a display name, an int icon id and an ImageFilterTools.FilterType, all given to the
 * constructor and changeable later through setters. The constructor takes name first and type
 * last, the reverse of the field order, so callers must follow the parameter order rather than the
 * fields.
 */
package com.selnetec.chuangyingdiy.model.bean;

import com.muzhi.mtools.filter.util.ImageFilterTools;

public class Filter_Effect_Info {

    private ImageFilterTools.FilterType type;
    private int iconId;
    private String name;

    public Filter_Effect_Info(String name, int iconId, ImageFilterTools.FilterType type) {
        this.name = name;
        this.iconId = iconId;
        this.type = type;
    }

    public ImageFilterTools.FilterType getType() {
        return type;
    }

    public void setType(ImageFilterTools.FilterType type) {
        this.type = type;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
