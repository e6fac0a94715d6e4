/*
 * Binds template entries into a list whose cover images all share one fixed width, with each
 * height scaled from the template's own width and height so the picture keeps its aspect ratio.
 * The constructor fixes the width and the image-loading options once. convert then sizes the cover
 * and loads the photo path, or failing that the thumbnail, through xUtils. It also shows or hides
 * the corner button depending on the manage flag chosen at construction.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.TemplateInfo;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TemplateChildAdapter extends BaseQuickAdapter<TemplateInfo, BaseViewHolder> {
    private Context context;
    private int defaultWidth;
    private ImageOptions imageOptions;
    /**
     * When true, the corner button shows each item's selected state; when false it is hidden for
     * every item.
     */
    private boolean isManage = false;

    public TemplateChildAdapter(int layoutResId, @Nullable List<TemplateInfo> data, Context context, boolean isManage) {
        super(layoutResId, data);
        this.context = context;
        this.isManage = isManage;

        // 每个条目的固定显示宽度
        defaultWidth = DensityUtil.dip2px(129f);

        // One set of options is shared by every bound row: the default cover serves as both
        // loading and failure image, both are cropped to fill, and the corners are rounded.
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.template_default_cover)
                .setLoadingDrawableId(R.drawable.template_default_cover)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(10)
                .build();


    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateInfo item) {
        ImageView cover = helper.getView(R.id.template_child_adapter_item_cover);
        ImageView down = helper.getView(R.id.template_child_adapter_down);
        RelativeLayout.LayoutParams coverlayoutParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        // 加载图片之前先算出 ImageView 的大小
        coverlayoutParams.width = defaultWidth;
        //ImageView 的宽高比为整个图片的宽高比，所以 显示的宽度 / 原图的宽度 = ImageView的显示高度 / 原图的高度
        coverlayoutParams.height = (item.getHeight() * defaultWidth) / item.getWidth();
        cover.setLayoutParams(coverlayoutParams);

        // A local photo path, when present, wins over the thumbnail.
        String path =item.getPhotoPath() != null?item.getPhotoPath():item.getThumb();
        x.image().bind(cover,path,imageOptions);
        // Clicks on the corner button are reported through the adapter's child-click listener, not
        // handled here.
        helper.addOnClickListener(R.id.template_child_adapter_down);
        if (isManage) {
            down.setImageResource(item.isSelected() ? R.drawable.template_manage_selected : R.drawable.template_manage_default);
        } else {
            down.setVisibility(View.GONE);
        }
    }
}
