/*
 * Lists filter effects as round icons with names and highlights one of them. selectItem holds the
 * highlighted index; onBindViewHolder paints that icon's border yellow and the rest dark grey. A
 * click on an icon moves the highlight by refreshing the old and the new row, then tells the
 * registered OnItemClickListener which position was chosen.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.Filter_Effect_Info;
import com.selnetec.chuangyingdiy.view.widget.CircleImageView;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<Filter_Effect_Info> list;
    /**
     * Index of the highlighted filter; it starts at 0, so the first item is highlighted before any
     * click.
     */
    private int selectItem = 0;
    private Bitmap bitmap;
    private OnItemClickListener onItemClickListener;

    public FilterAdapter(Context context, List<Filter_Effect_Info> list, Bitmap bitmap) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.bitmap = bitmap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_filter, null);
        return new CircleHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CircleHolder circleHolder = (CircleHolder) holder;

        circleHolder.circleImageView.setImageResource(list.get(position).getIconId());
        circleHolder.textView.setText(list.get(position).getName());
        // The yellow border also gets width 3; the grey branch changes only the colour.
        if (position == selectItem) {
            Log.i("KFC", "position:" + position);
            circleHolder.circleImageView.setBorderColor(Color.YELLOW);
            circleHolder.circleImageView.setBorderWidth(3);
        } else {
            circleHolder.circleImageView.setBorderColor(Color.rgb(24, 24, 24));
        }

        /**
         * 点击更改边框值
         */
        circleHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Refreshing the old index before changing it and the new one after makes both
                // rows rebind, one losing and one gaining the yellow border.
                notifyItemChanged(selectItem);
                selectItem = position;
                notifyItemChanged(selectItem);

                // setOnItemClickListener must have run before the first click, as the field is
                // used with no null check; position is the value captured at bind time.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CircleHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        TextView textView;

        public CircleHolder(View view) {
            super(view);
            circleImageView = (CircleImageView) view.findViewById(R.id.circleImageView);
            textView = (TextView) view.findViewById(R.id.textView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
