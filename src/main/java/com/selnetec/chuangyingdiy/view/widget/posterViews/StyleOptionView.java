/*
 * Provides alignment buttons and three seek bars for the font size, line height and letter spacing
 * of one text element: the entry at index in PosterEditActivity.bean's content list. The layout is
 * inflated and its views bound by ButterKnife, and then the bars are seeded from the element's CSS
 * strings. Each click or bar change writes the new value back into that CSS object. It then calls
 * PosterEditActivity.changeTextStyle with a mode number so the element is redrawn.
 */
package com.selnetec.chuangyingdiy.view.widget.posterViews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.view.activity.PosterEditActivity;
import com.cykjlibrary.util.DensityUtil;
import com.zhouyou.view.seekbar.SignSeekBar;

public class StyleOptionView extends LinearLayout implements View.OnClickListener, SignSeekBar.OnProgressChangedListener{
    private Context context;
    /**
     * Position of the edited element in PosterEditActivity.bean.getContent(). It must be a valid
     * index when the view is constructed, since initEvent reads it at once.
     */
    private int index;




    @BindView(R.id.alignLeft)
    public ImageView alignLeft;
    @BindView(R.id.alignCenter)
    public ImageView alignCenter;
    @BindView(R.id.alignRight)
    public ImageView alignRight;
    @BindView(R.id.fontSeekBar)
    public SignSeekBar fontSeekBar;
    @BindView(R.id.lineSeekBar)
    public SignSeekBar lineSeekBar;
    @BindView(R.id.ziSeekBar)
    public SignSeekBar ziSeekBar;
    
    public StyleOptionView(Context context, int index) {
        super(context);
        this.context = context;
        this.index = index;
        // initData must run before initEvent, because the bound views stay null until
        // ButterKnife.bind has run.
        initData();
        initEvent();
    }

    /**
     * The attribute constructors neither inflate nor bind anything, so a view built from XML shows
     * no controls.
     */
    public StyleOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initData() {
        View view = LayoutInflater.from(context).inflate(R.layout.cy_poster_textedit_style, null);
        ButterKnife.bind(this, view);
        addView(view);
    }
    private void initEvent() {
        alignLeft.setOnClickListener(this);
        alignCenter.setOnClickListener(this);
        alignRight.setOnClickListener(this);
        // Font size and line height must be present and may carry a px suffix. Only the text
        // before "px" is parsed, so "32px" and "32" both give 32.
        float fontSize = Float.parseFloat(PosterEditActivity.bean.getContent().get(index).getIn().getCss().getFontSize().contains("px") 
                ?PosterEditActivity.bean.getContent().get(index).getIn().getCss().getFontSize().split("px")[0]
                : PosterEditActivity.bean.getContent().get(index).getIn().getCss().getFontSize()) ;
        float lineheight = Float.parseFloat(PosterEditActivity.bean.getContent().get(index).getIn().getCss().getLineHeight().contains("px")
                ? PosterEditActivity.bean.getContent().get(index).getIn().getCss().getLineHeight().split("px")[0]
                : PosterEditActivity.bean.getContent().get(index).getIn().getCss().getLineHeight());
        // letter spacing may be absent, only parse it when present
        float letter = PosterEditActivity.bean.getContent().get(index).getIn().getCss().getLetterSpacing() == null ? 0
                : Float.parseFloat(PosterEditActivity.bean.getContent().get(index).getIn().getCss().getLetterSpacing().contains("px")
                ? PosterEditActivity.bean.getContent().get(index).getIn().getCss().getLetterSpacing().split("px")[0]: 
                PosterEditActivity.bean.getContent().get(index).getIn().getCss().getLetterSpacing());
        // The bar shows the size divided by screen density, e.g. 32 at density 2 shows 16;
        // onProgressChanged multiplies back.
        fontSeekBar.setProgress(fontSize / DensityUtil.density(context));
        lineSeekBar.setProgress(lineheight);
        // Without a stored letter spacing, the bar keeps its layout default.
        if (PosterEditActivity.bean.getContent().get(index).getIn().getCss().getLetterSpacing() !=null){

            ziSeekBar.setProgress( letter);
        }
        // Listeners are attached only after seeding, so the initial setProgress calls run with no
        // listener registered.
        fontSeekBar.setOnProgressChangedListener(this);
        lineSeekBar.setOnProgressChangedListener(this);
        ziSeekBar.setOnProgressChangedListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alignLeft:
                PosterEditActivity.bean.getContent().get(index).getIn().getCss().setTextAlign("left");
                break;
            case R.id.alignCenter:
                PosterEditActivity.bean.getContent().get(index).getIn().getCss().setTextAlign("center");

                break;
            case R.id.alignRight:
                PosterEditActivity.bean.getContent().get(index).getIn().getCss().setTextAlign("right");

                break;
            default:
                break;
        }
        // Runs after every click, including ids outside the three buttons; mode 1 with value 0
        // redraws the element after the alignment change.
        PosterEditActivity.changeTextStyle(PosterEditActivity.bean.getContent().get(index), 0,1);
    }


    @Override
    public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
        switch (signSeekBar.getId()) {
            case R.id.fontSeekBar:
                // Stores density-scaled pixels without a px suffix, e.g. progress 16 at density 2
                // stores "32". initEvent accepts both forms.
                PosterEditActivity.bean.getContent().get(index).getIn().getCss().setFontSize(Math.round(progress * DensityUtil.density(context))+"");
                PosterEditActivity.changeTextStyle(PosterEditActivity.bean.getContent().get(index), progress / DensityUtil.density(context), 2);
                Log.e("signSeekBar", "onProgressChanged---" + progress + "---" + progressFloat + " --- " + PosterEditActivity.bean.getContent().get(index).getIn().getCss().getFontSize());
                break;
            case R.id.lineSeekBar:
                // Line height is stored and passed unscaled, as the bar's float value.
                PosterEditActivity.bean.getContent().get(index).getIn().getCss().setLineHeight(progressFloat+"");
                PosterEditActivity.changeTextStyle(PosterEditActivity.bean.getContent().get(index), progressFloat, 3);
                Log.e("seekBar", "lineSeekBar:" + progressFloat);
                break;
            case R.id.ziSeekBar:
                PosterEditActivity.bean.getContent().get(index).getIn().getCss().setLetterSpacing(""+progress);
                // progress / 15 is integer division, so 0 to 14 pass 0 and 30 passes 2, while the
                // stored CSS keeps the raw progress.
                PosterEditActivity.changeTextStyle(PosterEditActivity.bean.getContent().get(index), progress / 15, 4);
                Log.e("seekBar", "ziSeekBar:" + progress);
                break;
            default:
                break;
        }
    }

    @Override
    public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

    }

    @Override
    public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

    }
}
