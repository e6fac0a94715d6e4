/*
 * Lists filter effects in a plain RecyclerView with a circular thumbnail, a title and a check mark
 * on the selected one. Each bind writes the row position into the FilterEffect as its index and
 * stores the effect as the row view's tag. The click handler, set once per view holder, reads that
 * tag and passes the effect to the registered onClickListener. update records the selected
 * position and rebinds all rows, which also resets each effect's selected flag to match. The mark
 * appears only when the selected position is above the pos threshold.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.FilterEffect;
import com.selnetec.chuangyingdiy.butter.weight.GlideCircleTransform;
import com.selnetec.chuangyingdiy.utils.GlideUtils;

import java.util.List;

public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.ViewHolder> {
    private List<FilterEffect> filterEffects;
    private Context context;
    /**
     * Row position of the chosen filter; it starts at 0.
     */
    private int selected;               //选中的类型
    /**
     * Threshold: a selection shows only if it is greater than this value. With the default of 1,
     * positions 0 and 1 never show the mark.
     */
    private int pos;                    //选中后，修改背景的条件
    private onClickListener clickListener;


    public FiltersAdapter(List<FilterEffect> filterEffects, Context context) {
        this.filterEffects = filterEffects;
        this.context = context;
        pos = 1;
    }

    public FiltersAdapter(List<FilterEffect> filterEffects, Context context, int pos) {
        this.filterEffects = filterEffects;
        this.context = context;
        this.pos = pos;
    }

    public void setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void update(int selected) {
        this.selected = selected;
        // Full rebind so the old mark is hidden and every effect's selected flag is rewritten.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filter_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Attached once per holder instead of per bind; reading the tag means it always reports
        // the effect last bound to this view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.getFilter((FilterEffect) v.getTag());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FilterEffect effect = filterEffects.get(position);
        // The index is overwritten on each bind with the current adapter position, so it follows
        // the list's order.
        effect.setIndex(position);
        holder.filterName.setText(effect.getTitle());
        holder.itemView.setTag(effect);

        RequestOptions options = RequestOptions.bitmapTransform(new GlideCircleTransform(context));
        GlideUtils.loadOptionThumb(context, effect.getFilterImg(), holder.filterImg, options);
        // Example: with pos 1, selected 3 marks only row 3, while selected 1 marks no row.
        // Unselected rows have their flag cleared, so after a full rebind at most one effect is
        // flagged.
        if (selected > pos && selected == position) {
            holder.selectedImg.setVisibility(View.VISIBLE);
            effect.setSelected(true);
        } else {
            holder.selectedImg.setVisibility(View.GONE);
            effect.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return filterEffects != null ? filterEffects.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView filterImg, selectedImg;
        private TextView filterName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            filterImg = (ImageView) itemView.findViewById(R.id.item_filter_img);
            filterName = (TextView) itemView.findViewById(R.id.item_filter_name_text);
            selectedImg = (ImageView) itemView.findViewById(R.id.item_filter_img_selected_img);
        }
    }

    public interface onClickListener {
        void getFilter(FilterEffect effect);
    }
}
