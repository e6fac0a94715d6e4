/*
 * Builds a text-style panel with an alignment radio group and three seek bars for text size,
 * letter spacing and line spacing, then passes the user's changes to a callback. setContentBean
 * fills the bars from a content bean's CSS strings and stores the height ratio. onProgressChanged
 * later uses that ratio to scale text size. One listener serves all three bars, and the callback
 * has to be set before any change arrives.
 */
package com.selnetec.chuangyingdiy.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnStyleSelectPosterCallBack;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.cykjlibrary.util.DensityUtil;
import com.zhouyou.view.seekbar.SignSeekBar;

public class StyleSelectPosterView extends LinearLayout implements SignSeekBar.OnProgressChangedListener {

    private View view;
    private RadioGroup radioGroup;
    private SignSeekBar signSeekBar_textSize;
    private SignSeekBar signSeekBar_line_space;
    private SignSeekBar signSeekBar_letter_space;
    private Context context;
    private WorkBean.WorkListBean.ContentBean contentBean;
    private OnStyleSelectPosterCallBack onStyleSelectPosterCallBack;

    /**
     * Set by setContentBean and used only to scale text-size progress. It stays 0 until
     * setContentBean runs, so a text-size change made before that reports 0.
     */
    private float heightRatio;

    public void setOnStyleSelectPosterCallBack(OnStyleSelectPosterCallBack onStyleSelectPosterCallBack) {
        this.onStyleSelectPosterCallBack = onStyleSelectPosterCallBack;
    }

    public StyleSelectPosterView(Context context) {
        super(context);
        init(context);
    }

    public StyleSelectPosterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StyleSelectPosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout with no parent, then adds it filling this view. Listeners are wired only
     * after all four child views have been looked up.
     */
    private void init(Context context) {
        this.context = context;

        view = LayoutInflater.from(context).inflate(R.layout.style_select_layout, null);
        radioGroup = view.findViewById(R.id.radioGroup_algin);
        signSeekBar_textSize = view.findViewById(R.id.lineSeekBar);
        signSeekBar_letter_space = view.findViewById(R.id.lineSeekBar_letter_space);
        signSeekBar_line_space = view.findViewById(R.id.lineSeekBar_line_space);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
        initEvent();
    }

    /**
     * A null CSS value leaves its bar unchanged. A value such as "24px" is split at "px", giving
     * "24", and a plain number is parsed as it is. A non-numeric string makes Float.parseFloat
     * throw NumberFormatException.
     */
    public void setContentBean(WorkBean.WorkListBean.ContentBean contentBean, float heightRatio, float widthRatio) {
        this.heightRatio = heightRatio;
        this.contentBean = contentBean;
        if (contentBean.getIn().getCss().getFontSize() != null) {
            float fontSize = Float.parseFloat(contentBean.getIn().getCss().getFontSize().contains("px")
                    ? contentBean.getIn().getCss().getFontSize().split("px")[0]
                    : contentBean.getIn().getCss().getFontSize());
            // The CSS font size is in px, but the bar shows sp. Line height and letter spacing,
            // further down, go to their bars as raw px numbers.
            fontSize = DensityUtil.px2sp(context, fontSize);
            signSeekBar_textSize.setProgress(fontSize);
        }
        if (contentBean.getIn().getCss().getLineHeight() != null) {
            float height = Float.parseFloat(contentBean.getIn().getCss().getLineHeight().contains("px")
                    ? contentBean.getIn().getCss().getLineHeight().split("px")[0]
                    : contentBean.getIn().getCss().getLineHeight());
            signSeekBar_line_space.setProgress(height);
        }
        if (contentBean.getIn().getCss().getLetterSpacing() != null) {
            float space = Float.parseFloat(contentBean.getIn().getCss().getLetterSpacing().contains("px")
                    ? contentBean.getIn().getCss().getLetterSpacing().split("px")[0]
                    : contentBean.getIn().getCss().getLetterSpacing());
            signSeekBar_letter_space.setProgress(space);
        }
    }

    private void initEvent() {

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Expects the group's first three children to be RadioButtons, and the index j (0
                // to 2) is the alignment reported. The checked button is disabled so it can't be
                // chosen again, and the other two are re-enabled.
                for (int j = 0; j < 3; j++) {
                    RadioButton button = (RadioButton) radioGroup.getChildAt(j);
                    if (button.getId() == checkedId) {
                        button.setEnabled(false);
                        onStyleSelectPosterCallBack.backAlginStyle(j);
                    } else {
                        button.setEnabled(true);
                    }
                }
            }
        });
        signSeekBar_letter_space.setOnProgressChangedListener(this);
        signSeekBar_line_space.setOnProgressChangedListener(this);
        signSeekBar_textSize.setOnProgressChangedListener(this);
    }

    @Override
    public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
        // Dispatches on the seek bar's id because this one listener serves all three bars. Text
        // size is scaled, so progress 20 with heightRatio 1.5 reports 30. Letter space is sent as
        // the raw int. Line space sends the same value for both arguments. fromUser is not
        // checked.
        switch (signSeekBar.getId()) {
            case R.id.lineSeekBar:
                onStyleSelectPosterCallBack.backTextSize(progress * heightRatio);
                break;
            case R.id.lineSeekBar_letter_space:
                onStyleSelectPosterCallBack.backLetterSpace(progress);
                break;
            case R.id.lineSeekBar_line_space:
                float lineSpace = progress;
                onStyleSelectPosterCallBack.backLineSpace(lineSpace, lineSpace);
                break;
        }
    }

    /**
     * Left empty, since only continuous progress changes are forwarded.
     */
    @Override
    public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

    }

    @Override
    public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

    }


    /**
     * Returning true consumes every touch that reaches this view, so taps on empty parts of the
     * panel don't fall through to the views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
