/*
 * Supplies a grid of color swatches from an array of hex color strings, one cell per entry, with
 * one position marked as selected. getView reuses recycled cells through a tagged holder, paints
 * the swatch, sizes the cell from the screen width and swaps the frame drawable for the selected
 * cell. Callers set the selection and then request a refresh.
 */
package com.selnetec.chuangyingdiy.view.widget.posterViews;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.cykjlibrary.util.DensityUtil;

public class ColorSecletAdapter extends BaseAdapter {
    private Context context;
    private String[] colors;

    /**
     * Selected position; it starts at 0, so the first swatch is framed until setSeclection changes
     * it, and a change shows only on the next getView pass.
     */
    private int selector;

    public ColorSecletAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public void setSeclection(int position) {
        selector = position;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //定义ViewHolder对象
        HolderView holder;
        View v;
        //如果是第一次加载，进入这个view
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.cy_adapter_colorselect, parent, false);
            holder = new HolderView(v);
            //当view被创建的时候将每个控件对应存入ViewHolder
            v.setTag(holder);
        } else {
            //否则从缓存中显示该对象
            v = convertView;
            //利用getTag()方法把ViewHolder对象从缓存中取回
            holder = (HolderView) v.getTag();
        }
        String color = colors[position];
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so every
        // entry in colors must be a valid color string.
        holder.tv.setBackgroundColor(Color.parseColor(color));
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The screen width, less 50dp of grid margins and a further 90px, is split across nine
        // columns. For example, a 1080px-wide screen where dp2px(50) returns 150 gives (1080 - 150
        // - 90) / 9 = 93px.
        int cellHeight = (width - DensityUtil.dp2px(context, 50) - 90) / 9;
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));

        // Both branches set a drawable because cells are recycled, so a reused cell must drop the
        // frame it had for its previous position.
        if (position == selector) {
            holder.colorLay.setBackgroundResource(R.drawable.cy_color_selector);
        } else {
            holder.colorLay.setBackgroundResource(R.drawable.cy_color_selector_nor);
        }
        return v;
    }


    class HolderView {
        @BindView(R.id.colorClick)
        TextView tv;
        @BindView(R.id.colorLay)
        RelativeLayout colorLay;

        public HolderView(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
