/*
 * Shows a fixed palette of hex colours as circle views, one per position, and reports a tap to the
 * listener given to the constructor. The flag chooses the item layout: 0 uses the poster layout
 * and any other value uses the text-edit one. Selection lives only in the views. A tap deselects
 * the circle remembered in circleColorView_previous, selects the tapped circle, notifies the
 * listener and then remembers the tapped circle.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.smart.colorview.normal.CircleColorView;

public class ColorSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private CircleColorView circleColorView_previous;
    /**
     * Hex string of the last tapped colour, compared against the tapped view's tag.
     */
    private String tag;
    private OnItemClickListener onItemClickListener;
    /**
     * Six rows of nine entries, 54 in all. Each entry is passed to Color.parseColor, so every
     * entry must stay a valid "#RRGGBB" string.
     */
    private String[] colors={
        "#000000","#BA4B4B","#A6441E","#B59900","#43A937","#008499","#016CB4","#35218D","#7B2762",
        "#2C3136","#DA5A5A","#CF673E","#D5B603","#5ABC4E","#069FB9","#0B82D1","#543DBA","#96297D",
        "#616A73","#E66D80","#DB7E5A","#E1C62E","#72CB68","#35B8D1","#3593D1","#6956BE","#AE5199",
        "#9B9FA8","#F68E9E","#EBB768","#E6D25F","#86D77D","#5AD2DB","#5AA7DB","#7969C2","#BB69A9",
        "#CDD0D6","#FAC1CA","#F6C57B","#E6E284","#A9F0A2","#8BE0EA","#8BC3EA","#ADA3DE","#D68EC6",
        "#FFFFFF","#FBDAE0","#FFD89E","#F7F39C","#CAFDC5","#B3FCFB","#B3DEFC","#C5BBF4","#ECADDE"
    };
    private int flag;
    public ColorSelectAdapter(Context context,OnItemClickListener onItemClickListener,int flag){
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        this.onItemClickListener=onItemClickListener;
        this.flag=flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(flag==0){
            view=layoutInflater.inflate(R.layout.item_color_select_poster,parent,false);
        }else{
            view=layoutInflater.inflate(R.layout.item_color_select_textedit,parent,false);
        }
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ColorViewHolder colorViewHolder= (ColorViewHolder) holder;
        // Example: position 1 parses "#BA4B4B" into an opaque ARGB int for the circle.
        colorViewHolder.simpleDraweeView.setCircleColor(Color.parseColor(colors[position]));
        //tag方便匹配
        colorViewHolder.simpleDraweeView.setTag(colors[position]);
        colorViewHolder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorSelectAdapter.this.tag=colors[position];
                if(circleColorView_previous!=null){
                    circleColorView_previous.setCircleSelected(false);
                }
                if(colorViewHolder.simpleDraweeView.getTag().equals(tag)){
                    colorViewHolder.simpleDraweeView.setCircleSelected(true);
                }else{
                    colorViewHolder.simpleDraweeView.setCircleSelected(false);
                }
                // The listener receives only the position; it can map that back to
                // colors[position].
                onItemClickListener.onItemClick(v,position);
                circleColorView_previous=colorViewHolder.simpleDraweeView;
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    //viewType==position
    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView pools holders per position and a
        // holder is only ever bound to the same colour.
        return position;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder{
        /**
         * Circle view whose tag holds its hex string and whose selected state marks the chosen
         * colour.
         */
        CircleColorView simpleDraweeView;
        public ColorViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView=itemView.findViewById(R.id.simpleDraweeView);
        }
    }
}
