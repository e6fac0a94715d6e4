/*
 * Lists the user's sticker albums for management: each row shows the album's editor image loaded
 * through xUtils, the album name and a delete icon. Taps on the delete icon go to the base
 * adapter's child-click listener, so the removal itself is handled by whoever sets that listener.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumBean;

import java.io.File;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 资料 父列表使用适配器
 */
public class StickerManageAdapter extends BaseQuickAdapter<StickerAlbumBean.AlbumBeanInfo, BaseViewHolder> {
    /**
     * Default cover while loading and on failure; both placeholder and image are center-cropped.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.template_default_cover)
            .setLoadingDrawableId(R.drawable.template_default_cover)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    private File file;

    public StickerManageAdapter(int layoutResId, @Nullable List<StickerAlbumBean.AlbumBeanInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerAlbumBean.AlbumBeanInfo item) {
        ImageView albumCoverImg = helper.getView(R.id.sticker_manage_adapter_item_img);
        TextView nameText = helper.getView(R.id.sticker_manage_adapter_name_text_item);
        ImageView deleteImg = helper.getView(R.id.sticker_manage_adapter_delete_item);

        x.image().bind(albumCoverImg, item.getEditorimg(), imageOptions);
        nameText.setText(item.getName());
        // Registered on each bind, so recycled rows keep forwarding delete taps.
        helper.addOnClickListener(R.id.sticker_manage_adapter_delete_item);
    }
}
