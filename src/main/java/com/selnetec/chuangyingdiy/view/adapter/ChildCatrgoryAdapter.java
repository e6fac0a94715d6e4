/*
 * Renders a flat list of category entries whose level decides how each row looks. Level 1 rows
 * show the name in grey, level 2 rows show it in black and are the only clickable ones, and any
 * other level shows a divider view instead of text. The caller picks a selected position with
 * setSelectIndex, which rebinds every row. The selected level-2 row is marked by disabling its
 * layout, and preRelativeLayout remembers that layout so the next selection can enable it again.
 * Taps on level-2 rows go to the listener with the adapter position, so setOnItemClickListener
 * must be called before the first tap.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.HandleChildCategoryBean;

import java.util.List;

public class ChildCatrgoryAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<HandleChildCategoryBean> listBeans;
    private LayoutInflater layoutInflater;
    /**
     * Layout of the currently selected level-2 row, kept disabled; it is enabled again when
     * another level-2 row becomes selected.
     */
    private RelativeLayout preRelativeLayout;
    private int selectIndex;
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    /**
     * Rebinds all rows because both the old and the new selected row must change their enabled
     * state.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public int getSelectIndex(){
        return selectIndex;
    }
    public ChildCatrgoryAdapter(Context context, List<HandleChildCategoryBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=layoutInflater.inflate(R.layout.item_childcategoryadapter,parent,false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChildViewHolder childViewHolder= (ChildViewHolder) holder;
        HandleChildCategoryBean bean=listBeans.get(position);
        // Visibility is set in every branch because a recycled holder may last have shown a row of
        // another level.
        if(bean.getLevel()==1){
            childViewHolder.textView.setVisibility(View.VISIBLE);
            childViewHolder.view.setVisibility(View.GONE);
            childViewHolder.textView.setText(bean.getName());
            childViewHolder.textView.setTextColor(Color.rgb(180,180,181));
        }else if(bean.getLevel()==2){
            childViewHolder.textView.setVisibility(View.VISIBLE);
            childViewHolder.view.setVisibility(View.GONE);
            childViewHolder.textView.setText(bean.getName());
            childViewHolder.textView.setTextColor(Color.rgb(0,0,0));
        }else {
            childViewHolder.textView.setVisibility(View.GONE);
            childViewHolder.view.setVisibility(View.VISIBLE);
        }
        // The listener is attached here and never removed, so a holder later reused for a level-1
        // or divider row keeps it; the clickable reset below is what stops those rows from
        // reacting.
        if(bean.getLevel()==2){
            childViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v,position);
                }
            });
        }
        if(bean.getLevel()==2){
            childViewHolder.relativeLayout.setClickable(true);
        }else {
            childViewHolder.relativeLayout.setClickable(false);
        }
        // Example: with selectIndex 3 and row 3 at level 2, row 3 is disabled and the earlier
        // selected layout is enabled again; if row 3 is a header or divider, it simply stays
        // non-clickable.
        if(position==selectIndex){
            if(bean.getLevel()==2){
                if(preRelativeLayout!=null){
                    preRelativeLayout.setEnabled(true);
                }
                childViewHolder.relativeLayout.setEnabled(false);
                preRelativeLayout=childViewHolder.relativeLayout;
            }else {
                childViewHolder.relativeLayout.setClickable(false);
            }
        }else {
            // Every row other than the selected one is enabled, which also clears a disabled state
            // a recycled holder may still carry.
            childViewHolder.relativeLayout.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }
    class ChildViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private View view;
        private RelativeLayout relativeLayout;
        public ChildViewHolder(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.textView);
            view=itemView.findViewById(R.id.view);
            relativeLayout=itemView.findViewById(R.id.relativeLayout);
        }
    }
}
