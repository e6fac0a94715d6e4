/*
 * Shows a fixed nine-column palette of text colors and applies a tapped color to one content item
 * of the poster being edited. The index constructor builds the grid and its adapter. A tap moves
 * the adapter's selection, stores the color in the entry at index of the static
 * PosterEditActivity.bean content list, and passes that entry to changeTextColor.
 */
package com.selnetec.chuangyingdiy.view.widget.posterViews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.utils.NonScrollGridView;
import com.selnetec.chuangyingdiy.view.activity.PosterEditActivity;
import com.cykjlibrary.util.DensityUtil;

public class ColorSelectView extends LinearLayout implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Position of the edited item in PosterEditActivity.bean's content list; it must be a valid
     * index there by the time a tap arrives.
     */
    private int index;
    /**
     * 54 hex colors laid out as six rows of nine, matching the grid's nine columns.
     */
    private String[] colors = {
            "#000000", "#BA4B4B", "#A6441E", "#B59900", "#43A937", "#008499", "#016CB4", "#35218D", "#7B2762",
            "#2C3136", "#DA5A5A", "#CF673E", "#D5B603", "#5ABC4E", "#069FB9", "#0B82D1", "#543DBA", "#96297D",
            "#616A73", "#E66D80", "#DB7E5A", "#E1C62E", "#72CB68", "#35B8D1", "#3593D1", "#6956BE", "#AE5199",
            "#9B9FA8", "#F68E9E", "#EBB768", "#E6D25F", "#86D77D", "#5AD2DB", "#5AA7DB", "#7969C2", "#BB69A9",
            "#CDD0D6", "#FAC1CA", "#F6C57B", "#E6E284", "#A9F0A2", "#8BE0EA", "#8BC3EA", "#ADA3DE", "#D68EC6",
            "#FFFFFF", "#FBDAE0", "#FFD89E", "#F7F39C", "#CAFDC5", "#B3FCFB", "#B3DEFC", "#C5BBF4", "#ECADDE"
    };
    private ColorSecletAdapter adapter;
    private NonScrollGridView gridView;

    public ColorSelectView(Context context, int index) {
        super(context);
        this.context = context;
        this.index = index;
        initData();
    }

    private void initData() {
        gridView = new NonScrollGridView(context);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The two 25dp side margins are the 50dp that
        // ColorSecletAdapter subtracts when it sizes cells.
        int sideMargin = DensityUtil.dp2px(context, 25);
        int verticalMargin = DensityUtil.dp2px(context, 15);
        layoutParams.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
        gridView.setLayoutParams(layoutParams);
        gridView.setGravity(Gravity.CENTER);//居中显示
        // Nine columns matches the divisor ColorSecletAdapter uses when it computes cell height.
        gridView.setNumColumns(9);
        adapter = new ColorSecletAdapter(context, colors);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        addView(gridView);
    }

    /**
     * Unlike the index constructor, the two layout constructors skip initData, so a view built
     * from XML has no grid, no adapter and an index of 0.
     */
    public ColorSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String color = colors[position];
        // The selection is set before notifyDataSetChanged so the redraw moves the frame to the
        // tapped cell.
        adapter.setSeclection(position);
        adapter.notifyDataSetChanged();
        // The color is written into the shared model first, so the item handed to changeTextColor
        // already carries it.
        PosterEditActivity.bean.getContent().get(index).getIn().getCss().setColor(color);
        new PosterEditActivity().changeTextColor(PosterEditActivity.bean.getContent().get(index));
    }
}
