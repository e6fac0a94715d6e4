/*
 * Renders a ranked list of hot search words, one row per string, with the rank number shown as the
 * position plus one. onBindViewHolder gives the first three rows a flag icon and their own number
 * backgrounds, and hides the flag on all later rows. Each row's click is forwarded with its
 * position to an optional OnItemClickListener.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;

import java.util.List;

public class SearchHotAdapter extends RecyclerView.Adapter {




    private Context context;
    /**
     * Kept by reference, so changes the caller makes to this list only appear after the caller
     * notifies the adapter.
     */
    private List<String> list;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * May stay null. The row click handler checks it on each click, so a listener set after
     * binding still takes effect.
     */
    private OnItemClickListener onItemClickListener;

    public SearchHotAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_hot, parent, false);
        return new HotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HotViewHolder hotViewHolder = (HotViewHolder) holder;
        // Every branch sets the flag visibility and the number background itself because holders
        // are recycled. Otherwise a row at position 5 that reuses the holder from position 0 would
        // keep the visible flag and the first-rank background.
        if (position == 0) {
            hotViewHolder.iv_flag.setImageResource(R.mipmap.icon_hot_search);
            hotViewHolder.tv_num.setText(String.valueOf(position + 1));
            hotViewHolder.tv_hotWord.setText(list.get(position));
            hotViewHolder.iv_num_bg.setImageResource(R.mipmap.icon_hot_bg);
            hotViewHolder.iv_flag.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            hotViewHolder.iv_flag.setImageResource(R.mipmap.icon_hot_search);
            hotViewHolder.tv_num.setText(String.valueOf(position + 1));
            hotViewHolder.tv_hotWord.setText(list.get(position));
            hotViewHolder.iv_num_bg.setImageResource(R.mipmap.icon_hot_fc7000);
            hotViewHolder.iv_flag.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            // The third rank uses a different flag icon from ranks one and two, and its own
            // background colour.
            hotViewHolder.iv_flag.setImageResource(R.mipmap.icon_new_search);
            hotViewHolder.tv_num.setText(String.valueOf(position + 1));
            hotViewHolder.tv_hotWord.setText(list.get(position));
            hotViewHolder.iv_num_bg.setImageResource(R.mipmap.icon_hot_ffca29);
            hotViewHolder.iv_flag.setVisibility(View.VISIBLE);
        } else {
            // Rows from rank four on share one grey background and no flag. The flag image is left
            // untouched because the view is hidden.
            hotViewHolder.tv_num.setText(String.valueOf(position + 1));
            hotViewHolder.tv_hotWord.setText(list.get(position));
            hotViewHolder.iv_num_bg.setImageResource(R.mipmap.icon_hot_d9d9d9);
            hotViewHolder.iv_flag.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind. It captures the bound position, so a
        // click reports the index the row had when it was last bound.
        hotViewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(view,position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HotViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_all;
        public ImageView iv_flag;
        public TextView tv_num;
        public TextView tv_hotWord;
        public ImageView iv_num_bg;

        public HotViewHolder(View itemView) {
            super(itemView);
            ll_all = itemView.findViewById(R.id.ll_all);
            iv_flag = itemView.findViewById(R.id.iv_flag);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_hotWord = itemView.findViewById(R.id.tv_hotWord);
            iv_num_bg = itemView.findViewById(R.id.iv_num_bg);
        }
    }

}
