/*
 * Shows a popup with six adjustment tabs, one slider and delete and confirm buttons, and reports
 * slider values to the hosting context. The radio group picks the current adjustment key. Each
 * slider move sends that key and its value to showFilterGroup and records the value in a per-key
 * map. Switching tabs moves the slider to the value recorded for the new key, or to 127 when none
 * is recorded. Confirm hands the map to saveMap before dismissing, while delete only dismisses.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.selnetec.chuangyingdiy.R;

import java.util.HashMap;
import java.util.Map;

public class AdjustmentPopWindow extends PopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * These six strings are the keys stored in the map and passed as the type to showFilterGroup.
     */
    public static final String LIGHTENESS = "LIGHTENESS";
    public static final String CONTRAST = "CONTRAST";
    public static final String SATURATION = "SATURATION";
    public static final String TONE = "TONE";
    public static final String COLOR_TEMPERATURE = "COLOR_TEMPERATURE";
    public static final String HIGHTLIGHT = "Highlight";
    private View mMenuView;
    private RadioGroup adjustmentGroup;
    private ImageView deleteBtn;
    private ImageView confirmBtn;
    private ImageSaturationSeekBar imageSaturationSeekBar;
    /**
     * Starts as LIGHTENESS, so slider moves made before any tab change are sent and recorded under
     * that key.
     */
    private String adjustmentType = LIGHTENESS;
    private setFilterGroup setFilterGroup;
    private saveStatusMap saveStatusMap;
    /**
     * Holds the last progress for each key. A key has no entry until the slider has been moved
     * while its tab was current.
     */
    private Map<String, Integer> map;

    public interface saveStatusMap {
        void saveMap(Map<String, Integer> map);
    }

    public interface setFilterGroup {
        void showFilterGroup(String type, int progress);
    }

    public AdjustmentPopWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_adjustment_filter_layout, null);
        initView();
        this.setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PopDownWindow);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // Not focusable and not outside-touchable, so touches outside the popup don't dismiss it.
        // Only the two buttons close it.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        // Both casts throw ClassCastException unless the context implements setFilterGroup and
        // saveStatusMap, so the popup can only be built from such a host.
        this.setFilterGroup = (AdjustmentPopWindow.setFilterGroup) context;
        this.saveStatusMap = (AdjustmentPopWindow.saveStatusMap) context;
        // Initial capacity 6 matches the six adjustment keys.
        this.map = new HashMap<>(6);
    }

    private void initView() {
        adjustmentGroup = (RadioGroup) mMenuView.findViewById(R.id.dialog_filter_radio_group);
        deleteBtn = (ImageView) mMenuView.findViewById(R.id.dialog_adjustment_filter_delete_btn);
        confirmBtn = (ImageView) mMenuView.findViewById(R.id.dialog_adjustment_filter_confirm_btn);
        deleteBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        adjustmentGroup.setOnCheckedChangeListener(this);
        imageSaturationSeekBar = (ImageSaturationSeekBar) mMenuView.findViewById(R.id.dialog_filter_seekbar);
        // initScroll runs once, after the bar has been laid out. The listener then removes itself
        // so later layout passes don't repeat it.
        imageSaturationSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageSaturationSeekBar.initScroll();
                imageSaturationSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        imageSaturationSeekBar.setOnImageSaturationBarMoveListener(new ImageSaturationSeekBar.OnImageSaturationBarMoveListener() {

            @Override
            public void onProgress(int progress) {
                Log.i("TAG===", "" + progress);
                // The preview callback runs first and the value is recorded after it, so the map
                // always ends with the latest value sent.
                setFilterGroup.showFilterGroup(adjustmentType, progress);
                map.put(adjustmentType, progress);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_adjustment_filter_delete_btn:
                dismiss();
                break;
            case R.id.dialog_adjustment_filter_confirm_btn:
                // The map object itself is passed, not a snapshot.
                saveStatusMap.saveMap(map);
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.dialog_filter_light_btn:
                adjustmentType = LIGHTENESS;
                break;
            case R.id.dialog_filter_dbd_btn:
                adjustmentType = CONTRAST;
                break;
            case R.id.dialog_filter_bhd_btn:
                adjustmentType = SATURATION;
                break;
            case R.id.dialog_filter_sd_btn:
                adjustmentType = TONE;
                break;
            case R.id.dialog_filter_sw_btn:
                adjustmentType = COLOR_TEMPERATURE;
                break;
            case R.id.dialog_filter_gg_btn:
                adjustmentType = HIGHTLIGHT;
                break;
        }
        // If the contrast tab was never moved, get returns null and the slider goes to 127. If it
        // was left at 200, the slider goes back to 200. An unknown checkedId keeps the previous
        // type but still restores that type's value.
        Integer progress = map.get(adjustmentType);
        imageSaturationSeekBar.setProgress(progress == null ? 127 : progress);
    }
}
