/*
 * Shows the images of one sticker album through xUtils, preferring each item's preview URL and
 * falling back to its full URL. Images are scaled center-inside so the whole sticker stays
 * visible, while the placeholder is center-cropped.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumDetailInfo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 资料 子列表使用适配器
 */
public class StickerAlbumChildAdapter extends BaseQuickAdapter<StickerAlbumDetailInfo.ImagesInfo, BaseViewHolder> {
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.template_default_cover)
            .setLoadingDrawableId(R.drawable.template_default_cover)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
            .build();

    public StickerAlbumChildAdapter(int layoutResId, @Nullable List<StickerAlbumDetailInfo.ImagesInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerAlbumDetailInfo.ImagesInfo item) {
        ImageView coverImg = helper.getView(R.id.sticker_album_child_adapter_item_img_cover);

        String url;
        // A null or empty preview both fall back to getUrl; for example, preview "" with url
        // "x.png" loads "x.png".
        if ((item.getPreview() != null) && (!item.getPreview().equals(""))) {
            url = item.getPreview();
        } else {
            url = item.getUrl();
        }
        x.image().bind(coverImg, url, imageOptions);
    }
}
