/*
 * Shows template entries as square tiles, each with a name and a cover image loaded by xUtils. The
 * tiles are sized so that about 3.3 of them span the screen width. The tile size is computed once
 * in the constructor and applied on every bind. A tile click is passed, with its bound position,
 * to the listener given to the constructor.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.TemplateBean;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.cykjlibrary.util.DensityUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TemplateIndexAdapter extends RecyclerView.Adapter {
    private List<TemplateBean.ListBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private int width;
    private int screenWidth;
    /**
     * One option set shared by every tile. It crops with CENTER_CROP, rounds corners with radius
     * 10, and shows the default cover both while loading and when loading fails.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder().setCrop(true).setFailureDrawableId(R.mipmap.template_default_cover)
            .setLoadingDrawableId(R.mipmap.template_default_cover).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setRadius(10).build();


    public TemplateIndexAdapter(List<TemplateBean.ListBean> list, Context context, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Called on each click without a null check, so a non-null listener is required.
        this.onItemClickListener = onItemClickListener;
        screenWidth = PhoneInfoUtils.getDisplayMetrics(context);
        // Example: a 1080 px wide screen at density 3 gives (1080 - 240) / 3.3 = 254.5, which the
        // int cast truncates to 254 px.
        width = (int) ((screenWidth - DensityUtil.dp2px(context, 80)) / 3.3f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_template_recycleview, parent, false);
        return new TemplateIndexHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TemplateIndexHolder templateHolder = (TemplateIndexHolder) holder;
        // Both dimensions are set to the precomputed size on every bind, so each tile is square
        // whatever the layout file declares.
        templateHolder.constraintLayout.getLayoutParams().width = width;
        templateHolder.constraintLayout.getLayoutParams().height = width;
        templateHolder.textView.setText(list.get(position).getName());
        x.image().bind(templateHolder.imageView, list.get(position).getImage(), imageOptions);
        // The listener captures the bound position, so a click reports the index the tile had when
        // it was last bound.
        templateHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class TemplateIndexHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;
        private ConstraintLayout constraintLayout;

        public TemplateIndexHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView_title);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_icon);
            constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.constrainLayout_item);
        }
    }
}
