/*
 * Binds a fixed list of color swatches, loaded once from EditUtil.getColorData in the constructor,
 * into RTextView items, and frames the one chosen through setPosition with the colco_ffdd00
 * border. Every other swatch gets a border in its own color, so only the selected one shows a
 * distinct frame.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.domain.EditColorInfo;
import com.selnetec.chuangyingdiy.butter.util.EditUtil;
import com.selnetec.chuangyingdiy.butter.weight.RTextView;

/**
 * 编辑界面的颜色设置 适配器
 */
public class EditColorAdapter extends BaseQuickAdapter<EditColorInfo, BaseViewHolder> {
    private Context context;
    /**
     * -1 matches no adapter position, so no swatch is framed until setPosition is called.
     */
    private int position = -1;

    public EditColorAdapter(int layoutResId, @Nullable Context context) {
        super(layoutResId, EditUtil.getColorData(context));
        this.context = context;
    }

    public void setPosition(int position) {
        this.position = position;
        // Rebinds every row, so the previously framed swatch gets its own-color border back.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, EditColorInfo item) {
        RTextView rTextView = helper.getView(R.id.edit_color_adapter_item_img);
        rTextView.setBackgroundColorNormal(item.getColorId());
        if (helper.getPosition() == position) {
            rTextView.setBorderColorNormal(context.getResources().getColor(R.color.colco_ffdd00));
        } else {
            rTextView.setBorderColorNormal(item.getColorId());
        }
    }
}
