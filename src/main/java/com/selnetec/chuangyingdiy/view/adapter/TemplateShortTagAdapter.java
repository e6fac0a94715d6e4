/*
 * Shows short tags as square tiles in a RecyclerView, each with a rounded thumbnail loaded through
 * xUtils and a name. Taps on the thumbnail pass the bound position to the listener.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.TemplateShortTagBean;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.cykjlibrary.util.DensityUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TemplateShortTagAdapter extends RecyclerView.Adapter {
    private List<TemplateShortTagBean.ListBean> list;
    private LayoutInflater layoutInflater;
    private int width;
    /**
     * The one options object is shared by all tiles: center-cropped, corners rounded by 10, and
     * the default cover used while loading and on failure.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.template_default_cover)
            .setLoadingDrawableId(R.mipmap.template_default_cover)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setRadius(10)
            .build();
    private OnItemClickListener onItemClickListener;

    public TemplateShortTagAdapter(List<TemplateShortTagBean.ListBean> list, Context context) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);

        // Side length of each tile. For example, with a metric of 1080 and dp2px(80) = 240, this
        // gives (1080-240)/3.5 = 240 pixels, so three and a half tiles fit across.
        width = (int) ((PhoneInfoUtils.getDisplayMetrics(context) - DensityUtil.dp2px(context, 80)) / 3.5F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_template_short_tag, parent, false);
        return new ShortTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShortTagViewHolder viewHolder = (ShortTagViewHolder) holder;
        TemplateShortTagBean.ListBean listBean = list.get(position);
        x.image().bind(viewHolder.iv_thumb, listBean.getThumb(), imageOptions);
        // Setting both sides to the same value keeps the tile square whatever the XML layout sets.
        viewHolder.rl.getLayoutParams().width = width;
        viewHolder.rl.getLayoutParams().height = width;
        viewHolder.tv_name.setText(listBean.getName());
        // The position is captured when the holder is bound, so the listener gets the index as it
        // was at that bind.
        viewHolder.iv_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no fallback here.
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ShortTagViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_thumb;
        public TextView tv_name;
        public RelativeLayout rl;

        public ShortTagViewHolder(View view) {
            super(view);
            iv_thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
        }
    }
}
