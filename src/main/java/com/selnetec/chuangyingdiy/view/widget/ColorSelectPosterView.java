/*
 * Shows a fixed palette of colors as a scrolling grid and reports the picked color as a hex
 * string. The constructors build nothing, so one of the init overloads must be called to create
 * the RecyclerView, attach a ColorSelectAdapter that sends clicks back to this view, and add it as
 * a child. onItemClick maps the clicked position into the colors array and passes the string to
 * the callback from setOnColorSelectPosterCallBack, which must be set before the first click.
 */
package com.selnetec.chuangyingdiy.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.selnetec.chuangyingdiy.callback.OnColorSelectPosterCallBack;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.view.adapter.ColorSelectAdapter;

/**
 * 颜色选择器
 */
public class ColorSelectPosterView extends LinearLayout implements OnItemClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private OnColorSelectPosterCallBack onColorSelectPosterCallBack;
    /**
     * 54 hex strings in adapter position order, so a click at position 0 yields "#000000".
     */
    private String[] colors = new String[]{"#000000",
            "#BA4B4B",
            "#A6441E",
            "#B59900",
            "#43A937",
            "#008499",
            "#016CB4",
            "#35218D",
            "#7B2762",
            "#2C3136",
            "#DA5A5A",
            "#CF673E",
            "#D5B603",
            "#5ABC4E",
            "#069FB9",
            "#0B82D1",
            "#543DBA",
            "#96297D",
            "#616A73",
            "#E66D80",
            "#DB7E5A",
            "#E1C62E",
            "#72CB68",
            "#35B8D1",
            "#3593D1",
            "#6956BE",
            "#AE5199",
            "#9B9FA8",
            "#F68E9E",
            "#EBB768",
            "#E6D25F",
            "#86D77D",
            "#5AD2DB",
            "#5AA7DB",
            "#7969C2",
            "#BB69A9",
            "#CDD0D6",
            "#FAC1CA",
            "#F6C57B",
            "#E6E284",
            "#A9F0A2",
            "#8BE0EA",
            "#8BC3EA",
            "#ADA3DE",
            "#D68EC6",
            "#FFFFFF",
            "#FBDAE0",
            "#FFD89E",
            "#F7F39C",
            "#CAFDC5",
            "#B3FCFB",
            "#B3DEFC",
            "#C5BBF4",
            "#ECADDE"};


    public ColorSelectPosterView(Context context) {
        super(context);
    }

    public ColorSelectPosterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSelectPosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After LinearLayout's own pass, every child is measured again with the same specs this
        // view received.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnColorSelectPosterCallBack(OnColorSelectPosterCallBack onColorSelectPosterCallBack) {
        this.onColorSelectPosterCallBack = onColorSelectPosterCallBack;
    }

    /**
     * Builds a full-size dark panel holding a vertical grid of five columns, and gives the adapter
     * 0 as its last argument.
     */
    public void init(Context context) {
        setBackgroundColor(Color.rgb(20, 20, 20));
        recyclerView = new RecyclerView(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new ColorSelectAdapter(context, this, 0));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, layoutParams);
    }

    /**
     * In this variant the caller supplies the layout manager and the row size passed to the
     * adapter; the grid wraps its content height and no background is set.
     */
    public void init(Context context, RecyclerView.LayoutManager layoutManager, int rowSize) {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ColorSelectAdapter(context, this, rowSize));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(recyclerView, layoutParams);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the array directly, so it must fall within 0..53.
        onColorSelectPosterCallBack.onColorSelectBack(colors[position]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps on the panel's gaps from reaching views beneath it.
        return true;
    }
}
