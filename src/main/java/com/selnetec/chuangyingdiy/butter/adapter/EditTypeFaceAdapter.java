/*
 * Binds font entries into circular thumbnails and, during each bind, checks App.fontDir for a
 * downloaded copy of the font to set the item's download flag. The expected local file name is the
 * font name plus the extension taken from the font URL, and judgeFontExits scans the directory
 * listing for an exact match.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.weight.GlideCircleTransform;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.view.App;

import java.io.File;
import java.util.List;

/**
 * 编辑界面字体 适配器
 */
public class EditTypeFaceAdapter extends BaseQuickAdapter<FontsNewBean.ListBean.FontlistBean, BaseViewHolder> {
    private Context context;
    private File file;

    public EditTypeFaceAdapter(int layoutResId, @Nullable Context context, List<FontsNewBean.ListBean.FontlistBean> fontListBeanList) {
        super(layoutResId, fontListBeanList);
        this.context = context;
        // The directory handle is made once, but its listing is read afresh on every
        // judgeFontExits call, so fonts saved later are found on the next bind.
        file = new File(App.fontDir);
    }

    @Override
    protected void convert(BaseViewHolder helper, FontsNewBean.ListBean.FontlistBean item) {
        ImageView imgView = helper.getView(R.id.edit_type_face_adapter_item_mall_btn);

        // An item without a URL keeps its old download flag and gets no thumbnail on this bind.
        if (item.getFonturl() == null) return;
        //判断字体是否存在
        String urlFontName = item.getFonturl().substring(item.getFonturl().lastIndexOf("/") + 1, item
                .getFonturl().length());
        // Example: name "Kai" with a URL ending in "/abc.ttf" gives the last segment "abc.ttf" and
        // checks for "Kai.ttf". If the segment has no dot, lastIndexOf returns -1 and the whole
        // segment is used as the extension.
        item.setDownloadFont(judgeFontExits(item.getName() + "." + urlFontName.substring(urlFontName.lastIndexOf(".") + 1)));
        RequestOptions options = RequestOptions.bitmapTransform(new GlideCircleTransform(context));
        GlideUtils.loadOptionThumb(context, item.getFontimg_circle(), imgView, options);
    }

    /**
     * 判断本地是否存在这个字体文件
     *
     * @param name 字体名称 url
     * @return 是否存在
     */
    public boolean judgeFontExits(String name) {
        // Linear scan with an exact, case-sensitive name comparison; it returns on the first
        // match.
        File[] data = file.listFiles();
        for (int i = 0; i < data.length; i++) {
            if (data[i].getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
