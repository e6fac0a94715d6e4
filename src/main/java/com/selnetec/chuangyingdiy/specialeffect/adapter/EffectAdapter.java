/*
 * Shows effect templates as fixed-size thumbnail cells in a RecyclerView. The constructor works
 * out one cell size and prepares shared image options. onBindViewHolder gives each thumbnail that
 * size, loads its image through xUtils, shows or hides the VIP badge and passes clicks with the
 * item position to the listener. The adapter keeps the caller's list reference, so the owner edits
 * that list and then calls a notify method.
 */
package com.selnetec.chuangyingdiy.specialeffect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.specialeffect.model.IndexEffectModleBean;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class EffectAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Same list object the caller passed in, so getItemCount and binding always read its current
     * contents.
     */
    private List<IndexEffectModleBean.ListBean> list;
    /**
     * Cell width is the display metric × 9 / 12 / 2 with integer division, e.g. 1080 gives 405.
     * Height is (width − 40) × 16 / 9, so 405 gives 648.
     */
    private int width;
    private int height;
    private ImageOptions.Builder imageOptions;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){

        this.onItemClickListener=listener;
    }

    public EffectAdapter(Context context, List<IndexEffectModleBean.ListBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        //设置宽度
        width = PhoneInfoUtils.getDisplayMetrics(context) * 9 / 12 / 2;
        //设置高度
        height = (width - 40) * 16 / 9;
        // The builder is shared by every bind and build() is called each time. It shows a
        // placeholder while loading, rounds corners by 10 and center-crops the image.
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.template_default_cover)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setCrop(false)
                .setRadius(10)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_adapter_effect_index, parent, false);
        return new ViewHolderEffect(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderEffect viewHolderEffect = (ViewHolderEffect) holder;
        ViewGroup.LayoutParams layoutParams = viewHolderEffect.iv_thumb.getLayoutParams();
        // Every cell gets the same constructor-computed size, whatever the item.
        layoutParams.width = width;
        layoutParams.height = height;
        IndexEffectModleBean.ListBean bean = list.get(position);
        x.image().bind(viewHolderEffect.iv_thumb, bean.getThumb(), imageOptions.build());
        viewHolderEffect.iv_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null)
                {
                    // Reports the bound adapter position, which the fragment uses as an index into
                    // its own list.
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });

        // Both branches set visibility because a recycled holder may still show an earlier item's
        // badge.
        if (bean.getVip_template() == 1) {
            viewHolderEffect.iv_vip_flag.setVisibility(View.VISIBLE);
        } else {
            viewHolderEffect.iv_vip_flag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolderEffect extends RecyclerView.ViewHolder {

        ImageView iv_thumb;
        ImageView iv_vip_flag;

        public ViewHolderEffect(View itemView) {
            super(itemView);
            iv_thumb = itemView.findViewById(R.id.iv_thumb);
            iv_vip_flag = itemView.findViewById(R.id.iv_vip_flag);
        }
    }
}
