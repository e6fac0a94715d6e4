/*
 * Supplies the image filter choices in display order, pairing a label and a local preview drawable
 * with an ImageFilterTools filter type.
 */
package com.selnetec.chuangyingdiy.utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.Filter_Effect_Info;
import com.muzhi.mtools.filter.util.ImageFilterTools;

import java.util.ArrayList;

public class FilterUtils {
    /**
     * Builds a new list on each call, so a caller may change it without affecting later calls.
     */
    public static ArrayList<Filter_Effect_Info> getEffectList(){
        ArrayList<Filter_Effect_Info> list = new ArrayList<>();
        //注意当前例子中图片选取的是本地resource
        list.add(new Filter_Effect_Info("原图", R.drawable.filter_normal, ImageFilterTools.FilterType.I_1977));
        // This entry shares I_1977 with the first one, and two later entries share I_NASHVILLE, so
        // a filter type alone does not identify an entry; use its position or label.
        list.add(new Filter_Effect_Info("黑白", R.drawable.a11, ImageFilterTools.FilterType.I_1977));
        list.add(new Filter_Effect_Info("淡雅", R.drawable.a4, ImageFilterTools.FilterType.I_BRANNAN));
        list.add(new Filter_Effect_Info("流年", R.drawable.a3, ImageFilterTools.FilterType.I_AMARO));
        list.add(new Filter_Effect_Info("怡尚", R.drawable.a5, ImageFilterTools.FilterType.I_EARLYBIRD));
        list.add(new Filter_Effect_Info("优格", R.drawable.a6, ImageFilterTools.FilterType.I_HEFE));
        list.add(new Filter_Effect_Info("胶片", R.drawable.a7, ImageFilterTools.FilterType.I_HUDSON));
        list.add(new Filter_Effect_Info("创新", R.drawable.a2, ImageFilterTools.FilterType.I_INKWELL));
        list.add(new Filter_Effect_Info("个性", R.drawable.a9, ImageFilterTools.FilterType.I_LOMO));
        list.add(new Filter_Effect_Info("森系", R.drawable.a12, ImageFilterTools.FilterType.I_NASHVILLE));
        list.add(new Filter_Effect_Info("回忆", R.drawable.a10, ImageFilterTools.FilterType.I_LORDKELVIN));
        list.add(new Filter_Effect_Info("不羁", R.drawable.a8, ImageFilterTools.FilterType.I_NASHVILLE));
        list.add(new Filter_Effect_Info("清新", R.drawable.a13, ImageFilterTools.FilterType.I_SIERRA));
        list.add(new Filter_Effect_Info("绚丽", R.drawable.a15, ImageFilterTools.FilterType.I_TOASTER));
        list.add(new Filter_Effect_Info("摩登", R.drawable.a14, ImageFilterTools.FilterType.I_SUTRO));
        list.add(new Filter_Effect_Info("优雅", R.drawable.a16, ImageFilterTools.FilterType.I_VALENCIA));
        list.add(new Filter_Effect_Info("日系", R.drawable.a17, ImageFilterTools.FilterType.I_WALDEN));
        list.add(new Filter_Effect_Info("新潮", R.drawable.a18, ImageFilterTools.FilterType.I_XPROII));

        // The list comes back in the order of the add calls above, not sorted by label or type.
        return list;
    }
}
