/*
 * Lists template categories by name and highlights the one at the stored position with a visible
 * check image, color_theme_edit text and a white background; other rows get a hidden check,
 * color_131313 text and a color_F6F6F8 background. setPosition records a new choice and rebinds
 * all rows so the old highlight is cleared.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.StickerCategory;

import java.util.List;

/**
 * 模板分类适配器
 */
public class TemplateCategoryAdapter extends BaseQuickAdapter<StickerCategory, BaseViewHolder> {
    /**
     * Starts at 0, so the first category is highlighted before any selection.
     */
    private int position = 0;
    private Context context;

    public TemplateCategoryAdapter(int layoutResId, @Nullable List<StickerCategory> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerCategory item) {

        RelativeLayout relativeLayout = helper.getView(R.id.template_category_item_layout);
        ImageView checkImg = helper.getView(R.id.template_category_item_img);
        TextView cateGoryText = helper.getView(R.id.template_category_item_text);

        cateGoryText.setText(item.getName());
        // Both branches set all three views, so a recycled row never keeps the styling from its
        // previous item.
        if (helper.getPosition() == position) {
            checkImg.setVisibility(View.VISIBLE);
            cateGoryText.setTextColor(context.getResources().getColor(R.color.color_theme_edit));
            relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            checkImg.setVisibility(View.GONE);
            cateGoryText.setTextColor(context.getResources().getColor(R.color.color_131313));
            relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.color_F6F6F8));
        }
    }
}
