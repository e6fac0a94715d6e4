/*
 * Shows sticker albums as a cover image and a name, loading covers through xUtils with one shared
 * set of image options. The options give the default cover while loading and on failure,
 * center-crop scaling for both placeholder and image, and a corner radius of 10 on every row.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumInfo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class StickerAlbumAdapter extends BaseQuickAdapter<StickerAlbumInfo.AlbumBean, BaseViewHolder> {
    /**
     * Built once per adapter instance and reused for each bind.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.template_default_cover)
            .setLoadingDrawableId(R.drawable.template_default_cover)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setRadius(10)
            .build();

    public StickerAlbumAdapter(int layoutResId, @Nullable List<StickerAlbumInfo.AlbumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerAlbumInfo.AlbumBean item) {
        ImageView coverImg = helper.getView(R.id.sticker_album_item_cover);
        TextView nameText = helper.getView(R.id.sticker_album_item_name);

        // The cover comes from the album's thumb URL; xUtils applies the shared options to this
        // view.
        x.image().bind(coverImg, item.getThumb(), imageOptions);
        nameText.setText(item.getName());
    }
}
