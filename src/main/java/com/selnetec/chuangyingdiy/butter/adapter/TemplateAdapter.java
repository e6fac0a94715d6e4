/*
 * Binds template entries into framed cover images, or into a text button for the one entry whose
 * code marks it as the more-templates slot. For a normal entry the cover comes first from a frame
 * extracted from its video path by PhotoUtils.getFrameBitmap, else from a local photo path, else
 * from the network thumb URL. Glide loads the last two through a GlideCircleFrameTransform with
 * disk caching and the default cover.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.TemplateInfo;
import com.selnetec.chuangyingdiy.butter.util.PhotoUtils;
import com.selnetec.chuangyingdiy.butter.weight.GlideCircleFrameTransform;
import com.selnetec.chuangyingdiy.utils.GlideUtils;

import java.util.List;

/**
 * 模板编辑状态的模板适配器
 */
public class TemplateAdapter extends BaseQuickAdapter<TemplateInfo, BaseViewHolder> {
    private Context context;
    /**
     * Resolved once in the constructor and, with borderWidth 20, passed to
     * GlideCircleFrameTransform for every loaded cover.
     */
    private int borderColor;
    private int borderWidth = 20;


    public TemplateAdapter(int layoutResId, @Nullable List<TemplateInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        borderColor = context.getResources().getColor(R.color.colco_ffdd00);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateInfo item) {
        ImageView coverImg = helper.getView(R.id.template_adapter_item_cover);
        TextView moreTemplateText = helper.getView(R.id.edit_template_more_btn);

        // Case-insensitive match against a fixed code; a null code is treated as a normal
        // template.
        if ((item.getCode() != null) && item.getCode().equalsIgnoreCase("更多模板")) {
            coverImg.setVisibility(View.GONE);
            moreTemplateText.setVisibility(View.VISIBLE);
        } else {
            coverImg.setVisibility(View.VISIBLE);
            moreTemplateText.setVisibility(View.GONE);
            // A video path takes priority: when it is set, the photo path and thumb are ignored,
            // and the extracted frame is set directly on the view without Glide or the frame
            // transform.
            if (item.getVideoPath() == null) {
                String path = "";
                // A local photo path wins over the thumb when both are present.
                if (item.getPhotoPath() != null) {
                    //拿到的是本地图片地址
                    path = item.getPhotoPath();
                } else {
                    //拿到的是网络图片地址
                    path = item.getThumb();
                }
                RequestOptions options = RequestOptions.bitmapTransform(new GlideCircleFrameTransform(context, borderWidth, borderColor))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.template_default_cover)
                        .placeholder(R.drawable.template_default_cover)
                        .dontAnimate();
                GlideUtils.loadOptionThumb(context, path, coverImg, options);
            } else {
                // 模板 视频路径提取成bitmap
                coverImg.setImageBitmap(PhotoUtils.getFrameBitmap(context, item.getVideoPath(), true));
            }
        }
    }
}
