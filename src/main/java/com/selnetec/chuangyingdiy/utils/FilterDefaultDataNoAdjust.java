/*
 * Builds a fixed, ordered list of GPUImage filter presets, each with a display label, a filter
 * type, the value 100 and a preview drawable. The constructor fills the list, and callers read it
 * through getFilters or the public field. removePos deletes entries by index, so positions shift
 * after each removal.
 */
package com.selnetec.chuangyingdiy.utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.FilterEffect;
import com.selnetec.chuangyingdiy.butter.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 无调节的滤镜的数据
 */
public class FilterDefaultDataNoAdjust {
    /**
     * Public and mutable: getFilters returns this same list, so removals and outside changes are
     * seen by everyone holding it.
     */
    public List<FilterEffect> filters = new ArrayList<>();


    public FilterDefaultDataNoAdjust(){
        initFilter();
    }

    private void initFilter() {
        // Clearing first means a repeated call rebuilds the list instead of appending a second
        // copy of every preset.
        filters.clear();
        // Index 0 is the unfiltered NORMAL preset; positions follow the order of these calls, so
        // inserting a line here moves the index of every later preset.
        filters.add(new FilterEffect("原图", GPUImageFilterTools.FilterType.NORMAL, 100, R.drawable.filter_normal_img));
        filters.add(new FilterEffect("清新", GPUImageFilterTools.FilterType.BY_86, 100, R.drawable.filter_by_86_img));
        filters.add(new FilterEffect("闲暇", GPUImageFilterTools.FilterType.BY_16, 100, R.drawable.filter_by_16_img));
        filters.add(new FilterEffect("周末", GPUImageFilterTools.FilterType.BY_21, 100, R.drawable.filter_by_21_img));
        filters.add(new FilterEffect("中性", GPUImageFilterTools.FilterType.BY_0, 100, R.drawable.filter_by_0_img));
        filters.add(new FilterEffect("Chic风", GPUImageFilterTools.FilterType.BY_1, 100, R.drawable.filter_by_1_img));
        filters.add(new FilterEffect("冷胶片", GPUImageFilterTools.FilterType.BY_2, 100, R.drawable.filter_by_2_img));
        filters.add(new FilterEffect("假期", GPUImageFilterTools.FilterType.BY_3, 100, R.drawable.filter_by_3_img));
        filters.add(new FilterEffect("罗马", GPUImageFilterTools.FilterType.BY_4, 100, R.drawable.filter_by_4_img));
        filters.add(new FilterEffect("情书", GPUImageFilterTools.FilterType.BY_5, 100, R.drawable.filter_by_5_img));
        filters.add(new FilterEffect("灰色", GPUImageFilterTools.FilterType.BY_6, 100, R.drawable.filter_by_6_img));
        filters.add(new FilterEffect("质感", GPUImageFilterTools.FilterType.BY_7, 100, R.drawable.filter_by_7_img));
        filters.add(new FilterEffect("夏天", GPUImageFilterTools.FilterType.BY_8, 100, R.drawable.filter_by_8_img));
        filters.add(new FilterEffect("通勤", GPUImageFilterTools.FilterType.BY_9, 100, R.drawable.filter_by_9_img));
        filters.add(new FilterEffect("北欧", GPUImageFilterTools.FilterType.BY_10, 100, R.drawable.filter_by_10_img));
        filters.add(new FilterEffect("轻少女", GPUImageFilterTools.FilterType.BY_11, 100, R.drawable.filter_by_11_img));
        filters.add(new FilterEffect("出行", GPUImageFilterTools.FilterType.BY_13, 100, R.drawable.filter_by_13_img));
        filters.add(new FilterEffect("港风", GPUImageFilterTools.FilterType.BY_15, 100, R.drawable.filter_by_15_img));
        filters.add(new FilterEffect("黑白", GPUImageFilterTools.FilterType.BY_17, 100, R.drawable.filter_by_17_img));
        filters.add(new FilterEffect("硬朗", GPUImageFilterTools.FilterType.BY_18, 100, R.drawable.filter_by_18_img));
        filters.add(new FilterEffect("回忆", GPUImageFilterTools.FilterType.BY_20, 100, R.drawable.filter_by_20_img));
    }

    /**
     * Removes by index with ArrayList rules: later entries move down one place, and an index
     * outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public void removePos(int position) {
        filters.remove(position);
    }

    public List<FilterEffect> getFilters() {
        return filters;
    }
}
