/*
 * Shows stickers in one of two modes fixed at construction. In recommend mode each row gets a
 * button whose label depends on whether App.stickerDir already holds a file named from the
 * sticker's code and the extension of its thumbnail URL, and the item's download flag is set to
 * match. Otherwise the button is hidden and each row shows an icon that reflects the item's
 * selected flag. Thumbnails load through xUtils in both modes, and the hot logo is hidden in both.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfoBean;
import com.selnetec.chuangyingdiy.butter.weight.RTextView;
import com.selnetec.chuangyingdiy.view.App;

import java.io.File;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 素材界面 适配器
 */
public class StickerRecommendAdapter extends BaseQuickAdapter<StickerInfoBean, BaseViewHolder> {
    /**
     * Set only by the constructor, so changing mode needs a new adapter.
     */
    private boolean recommend = true; //是否是热门
    private File file;
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.template_default_cover)
            .setLoadingDrawableId(R.drawable.template_default_cover)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
            .build();

    public StickerRecommendAdapter(int layoutResId, @Nullable List<StickerInfoBean> data, boolean recommend) {
        super(layoutResId, data);
        this.recommend = recommend;
        file = new File(App.stickerDir);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerInfoBean item) {
        ImageView stickerImg = helper.getView(R.id.sticker_recommend_image_view);
        RTextView stickerDownloadView = helper.getView(R.id.sticker_recommend_down_load_view);
        ImageView stickerDeleteImg = helper.getView(R.id.sticker_recommend_image_delete_img);
        ImageView stickerLogoImg = helper.getView(R.id.sticker_recommend_image_hot_view);

        x.image().bind(stickerImg, item.getThumb(), imageOptions);
        if (recommend) {
            // Only this mode registers the button for child clicks.
            helper.addOnClickListener(R.id.sticker_recommend_down_load_view);
            //判断素材是否存在
            String urlStickerImg = item.getThumb().substring(item.getThumb().lastIndexOf("/") + 1, item.getThumb().length());
            // Example: thumb ".../img/a1.png" with code "S9" gives "S9.png", since the suffix
            // keeps its dot. Without a dot in the last segment the flag is false and the directory
            // is not scanned.
            int dotIndex = urlStickerImg.lastIndexOf(".");
            item.setDownloadSticker(dotIndex >= 0 && judgeStickerExits(item.getCode() + urlStickerImg.substring(dotIndex)));

            // The label reads use when the file is already present and download otherwise.
            stickerDownloadView.setText(item.isDownloadSticker() ? "使用" : "下载");
            stickerDeleteImg.setVisibility(View.GONE);
            stickerLogoImg.setVisibility(View.GONE);
            stickerDownloadView.setVisibility(View.VISIBLE);
        } else {
            stickerDeleteImg.setVisibility(View.VISIBLE);
            stickerDownloadView.setVisibility(View.GONE);
            stickerLogoImg.setVisibility(View.GONE);

            // The icon follows the item's selected flag, so a rebind after toggling the flag
            // updates it.
            stickerDeleteImg.setImageResource(item.isSelected() ? R.drawable.sticker_selected_img : R.drawable.sticker_default_img);
        }
    }

    /**
     * 判断本地是否存在这个素材文件
     *
     * @param name 素材名称 url
     * @return 是否存在
     */
    public boolean judgeStickerExits(String name) {
        // The listing is read on each call, so newly saved stickers are found on the next bind;
        // names must match exactly, case included.
        File[] data = file.listFiles();
        for (int i = 0; i < data.length; i++) {
            if (data[i].getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
