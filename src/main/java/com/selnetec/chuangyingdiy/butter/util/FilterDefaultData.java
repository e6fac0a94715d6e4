/*
 * One shared, mutable filter list, built once when the class loads.
 */
package com.selnetec.chuangyingdiy.butter.util;

import com.selnetec.chuangyingdiy.butter.domain.FilterEffect;
import com.selnetec.chuangyingdiy.utils.FilterDefaultDataNoAdjust;

import java.util.List;

/**
 * 图片编辑的滤镜列表（全局一份，改过的强度写回这里）。滤镜与FilterDefaultDataNoAdjust相同，
 * 每项的index为它在列表中的位置。
 */
public class FilterDefaultData {

    public static List<FilterEffect> filters = new FilterDefaultDataNoAdjust().getFilters();

    static {
        // Stamps each filter with its list position, so the filter at position 3 carries index 3.
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).setIndex(i);
        }
    }
}
