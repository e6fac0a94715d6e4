/*
 * Builds the GPUImage filter for a chosen FilterEffect. A null effect or a NORMAL type gets a
 * plain GPUImageFilter. Each supported BY_ type gets a GPUImageLookupFilter: its lookup bitmap is
 * decoded from a drawable resource, and its intensity comes from the effect's degree percentage.
 * The private range helper maps that degree onto the filter's 0–1 intensity scale. The nested
 * FilterType enum lists the types callers can ask for. Every call decodes a new lookup bitmap, so
 * each returned filter holds its own copy.
 */
package com.selnetec.chuangyingdiy.butter.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.FilterEffect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * 利用发现type ，获取对应的bitmap参数
 *
 *
 */
public class GPUImageFilterTools {
    public static GPUImageFilter getFilter(Context context, FilterEffect filterEffect) {
        // A null effect yields a plain GPUImageFilter, which draws the image unchanged, so callers
        // always receive a filter they can apply.
        if(filterEffect == null){
            return new GPUImageFilter();
        }
        FilterType type = filterEffect.getType();
        // getType() must be non-null here, because equals is called on it. NORMAL returns the
        // pass-through filter before any lookup bitmap is decoded.
        if(type.equals(FilterType.NORMAL)){
            return new GPUImageFilter();
        }

        GPUImageLookupFilter mFilter = new GPUImageLookupFilter();
        // The degree is a percentage that range turns into the lookup intensity: a degree of 75
        // gives (1.0 - 0) * 75 / 100 + 0 = 0.75, a degree of 0 gives 0, and 100 gives 1.0.
        mFilter.setIntensity(range(filterEffect.getDegree(), 0, 1.0f));

        // Each case decodes its lookup table from a drawable resource. MORE, ADJUSTMENT and BY_12
        // have no case, so they reach default and throw IllegalStateException, and callers must
        // keep those types away from this method.
        switch (type) {
            case BY_0:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_zx));//蒸汽
                break;
            case BY_1:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_cf));//唇粉
                break;
            case BY_2:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_ljp));//蓝靛品
                break;
            case BY_3:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_jq));//静谧
                break;
            case BY_4:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_lm));//落幕
                break;
            case BY_5:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_qs));//清爽
                break;
            case BY_6:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_hs));//黄果
                break;
            case BY_7:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_zg));//入秋
                break;
            case BY_8:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_xt));//幸甜
                break;
            case BY_9:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_tq));//甜橙
                break;
            case BY_10:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_bo));//波鸥
                break;
            case BY_11:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_qsn));//轻水蓝
                break;

            case BY_13:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_cx));//丛雪
                break;

            case BY_15:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_gf));//光粉
                break;
            case BY_16:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_xx));//喜笑
                break;
            case BY_17:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_hb));//红饱
                break;
            case BY_18:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_yl));//雨林
                break;
            case BY_20:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ilter_hy));//荷叶
                break;
            case BY_21:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_zm));//棕墨
                break;
            case BY_86:
                mFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_qx));//青橙
                break;
            default:
                throw new IllegalStateException("No filter of that type!");
        }

        return mFilter;

    }

    /**
     * Linear map from a 0–100 percentage onto start..end. The input is not clamped, so 150 would
     * give 1.5 with the 0..1 range used in getFilter.
     */
    private static float range(final int percentage, final float start, final float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * The switch in getFilter matches values by constant, not by position, so reordering them
     * changes nothing there. A new value needs its own case in that switch, or getFilter will
     * throw for it.
     */
    public enum FilterType {
        //特效
        MORE, ADJUSTMENT, NORMAL   //美化 调整 原片
        , BY_0  //蒸汽
        , BY_1//唇粉
        , BY_2    //蓝靛品
        , BY_3    //静谧
        , BY_4   //落幕
        , BY_5    //清爽
        , BY_6   //黄果
        , BY_7    //入秋
        , BY_8    //幸甜
        , BY_9  //甜橙
        , BY_10   //波鸥
        , BY_11   //轻水暮
        , BY_12,   //暖色
        BY_13   //丛雪
        , BY_15   //光粉
        , BY_16  //喜悦
        , BY_17  //红饱
        , BY_18   //雨林
        , BY_20  //荷叶
        , BY_21   //棕墨
        , BY_86   //青橙

    }


}
