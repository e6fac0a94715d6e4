package com.selnetec.chuangyingdiy.butter.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfoBean;
import com.selnetec.chuangyingdiy.butter.util.EditUtil;
import com.selnetec.chuangyingdiy.view.App;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 编辑页面添加素材 适配器
 */
public class StickerEditAdapter extends BaseQuickAdapter<StickerInfoBean, BaseViewHolder> {
    private boolean showDownload; //判断是否显示下载轮播素材页
    private boolean isSingleRecommend;  //判断是否是单独的推荐页面
    private ImageOptions imageOptions;
    private Context context;

    public StickerEditAdapter(int layoutResId, @Nullable List<StickerInfoBean> data, Context context, boolean isSingleRecommend) {
        super(layoutResId, data);
        this.context = context;
        this.isSingleRecommend = isSingleRecommend;
        // The whole sticker fits inside the cell, and the default cover shows while loading and on
        // failure.
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.template_default_cover)
                .setLoadingDrawableId(R.drawable.template_default_cover)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .build();
    }

    /**
     * Does not redraw; the new value only affects rows bound after this call.
     */
    public void setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerInfoBean item) {
        ImageView stickerImg = helper.getView(R.id.sticker_adapter_item_img);
        x.image().bind(stickerImg, item.getThumb(), imageOptions);

        //不是推荐页面
        if (!isSingleRecommend) {
            //下载标识
            ImageView stickerDownImg = helper.getView(R.id.sticker_adapter_item_down_img);
            // Taps on the download mark go to the child-click listener.
            helper.addOnClickListener(R.id.sticker_adapter_item_down_img);
            if (showDownload) {
                //判断素材是否存在
                String urlStickerImg = item.getThumb().substring(item.getThumb().lastIndexOf("/") + 1, item.getThumb().length());
                // Looks for the sticker code plus the thumb url's extension in App.stickerDir. For
                // example, code "A1" and ".../t.png" check for "A1.png".
                item.setDownloadSticker(EditUtil.judgeStickerExits(item.getCode() + "." + urlStickerImg.substring(urlStickerImg.lastIndexOf(".") + 1), App.stickerDir));
                // The download mark shows only while the sticker file is missing.
                stickerDownImg.setVisibility(item.isDownloadSticker() ? View.GONE : View.VISIBLE);
            } else {
                stickerDownImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (isSingleRecommend) {
            // 如果是推荐页面，只显示10条，否则就是所有的
            return 10;
        } else {
            return super.getItemCount();
        }
    }
}
