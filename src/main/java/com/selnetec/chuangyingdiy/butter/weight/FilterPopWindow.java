/*
 * A popup with one SeekBar and return and confirm buttons that works in one of two modes chosen by
 * isFilter: filter strength or music progress. In filter mode each bar change goes to showProgress
 * with saveProgress false and is kept in lastProgress. In music mode each change goes to
 * showMusicProgress. The constructor only stores settings, so the caller must set the callbacks
 * its mode needs and then call initView before showing. Each button fires that mode's closing
 * callbacks and then dismisses.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;

public class FilterPopWindow extends PopupWindow implements View.OnClickListener {
    private View mMenuView;
    private setFilterProgress setFilterProgress;
    private showNextStep showNextStep;
    private setMusicProgress setMusicProgress;
    private showMusicList showMusicList;
    /**
     * The value the bar opens at, which return reports back in filter mode.
     */
    private int startProgress;
    private String filterName;
    private boolean isFilter;
    private int maxProgress;
    private ImageView deleteBtn;
    private ImageView confirmBtn;
    private TextView tittleText;
    private SeekBar filterBar;
    /**
     * Updated only in filter mode. After initView it equals startProgress, because setProgress
     * reports any change from the initial 0, and a start of 0 leaves it at 0 anyway.
     */
    private int lastProgress = 0;

    public interface showNextStep {
        void showNext();
    }

    public interface setFilterProgress {
        void showProgress(int progress, boolean saveProgress);
    }

    public interface setMusicProgress {
        void showMusicProgress(int progress);
    }

    public interface showMusicList {
        void showMusicList();
    }

    /**
     * @param isFilter 用来判断是否设置滤镜弹出的窗口
     */
    public FilterPopWindow(Context context, int startProgress, String filterName, boolean isFilter, int maxProgress) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.filter_pop_window_layout, null);
        this.setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PopDownWindow);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        // No views are touched here. They are looked up and wired only in initView.
        this.startProgress = startProgress;
        this.filterName = filterName;
        this.isFilter = isFilter;
        this.maxProgress = maxProgress;
    }

    /**
     * Filter mode needs setFilterProgress and showNextStep, and music mode needs setMusicProgress
     * and showMusicList. A callback left unset throws NullPointerException when its mode calls it.
     */
    public void setSetFilterProgress(FilterPopWindow.setFilterProgress setFilterProgress) {
        this.setFilterProgress = setFilterProgress;
    }

    public void setShowNextStep(FilterPopWindow.showNextStep showNextStep) {
        this.showNextStep = showNextStep;
    }

    public void setSetMusicProgress(FilterPopWindow.setMusicProgress setMusicProgress) {
        this.setMusicProgress = setMusicProgress;
    }

    public void setShowMusicList(FilterPopWindow.showMusicList showMusicList) {
        this.showMusicList = showMusicList;
    }

    public void initView() {
        deleteBtn = (ImageView) mMenuView.findViewById(R.id.edit_return_btn);
        confirmBtn = (ImageView) mMenuView.findViewById(R.id.edit_confirm_btn);
        tittleText = (TextView) mMenuView.findViewById(R.id.crop_music_text);
        // INVISIBLE rather than GONE keeps the title's space, so the layout doesn't shift between
        // modes.
        tittleText.setVisibility(isFilter ? View.INVISIBLE : View.VISIBLE);
        TextView textView = (TextView) mMenuView.findViewById(R.id.edit_common_bottom_name_text);
        textView.setText(filterName);
        deleteBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        filterBar = (SeekBar) mMenuView.findViewById(R.id.filter_pop_seek_bar);
        filterBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so the programmatic setProgress in initView is reported the
                // same way as a drag.
                if (isFilter) {
                    setFilterProgress.showProgress(progress, false);
                    lastProgress = progress;
                } else {
                    setMusicProgress.showMusicProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The max is set before the progress so that a start progress above the SeekBar default of 100 is
        // not clamped. setProgress can fire onProgressChanged, so the callbacks must already be
        // set.
        filterBar.setMax(maxProgress);
        filterBar.setProgress(startProgress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_return_btn:
                // Return sends the start progress back with saveProgress true, while confirm sends the
                // last value the bar reported.
                if (isFilter) {
                    // In both button paths showNext is called before the final showProgress.
                    showNextStep.showNext();
                    setFilterProgress.showProgress(startProgress, true);
                } else {
                    showMusicList.showMusicList();
                }
                dismiss();
                break;
            case R.id.edit_confirm_btn:
                if (isFilter) {
                    showNextStep.showNext();
                    setFilterProgress.showProgress(lastProgress, true);
                } else {
                    showMusicList.showMusicList();
                }
                dismiss();
                break;
        }
    }
}
