/*
 * Shows music entries with a Glide-loaded cover and the file name, and marks the entry whose id
 * equals musicId with a color_theme_edit border and a visible state icon. setMusicId stores the
 * chosen id and rebinds every row, so the earlier pick reverts to a transparent border and a
 * hidden icon. Clicks on the state icon are registered on each row and reach callers through the
 * base adapter's child-click listener.
 */
package com.selnetec.chuangyingdiy.butter.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.weight.OvalImageView;
import com.selnetec.chuangyingdiy.model.bean.MusicBean;

import java.util.List;

/**
 * 音乐配置器界面音乐 适配器
 */
public class EditMusicAdapter extends BaseQuickAdapter<MusicBean.ListBean, BaseViewHolder> {
    private Context context;
    /**
     * Starts at 0, so an item whose id is 0 is marked before setMusicId is ever called.
     */
    private int musicId = 0;

    public EditMusicAdapter(int layoutResId, @Nullable List<MusicBean.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicBean.ListBean item) {
        OvalImageView musicCoverImg = helper.getView(R.id.music_adapter_item_cover_img);
        TextView musicNameText = helper.getView(R.id.music_adapter_item_music_name_text);
        ImageView downImg = helper.getView(R.id.music_adapter_item_music_state_img);

        // Options are built on each bind: disk caching for all image variants, the default cover
        // while loading and on failure, and no fade animation.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                .error(R.drawable.template_default_cover)
                .placeholder(R.drawable.template_default_cover)
                .dontAnimate();
        Glide.with(context).load(item.getBackground()).apply(options).into(musicCoverImg);
        musicNameText.setText(item.getFilename());
        if (musicId == item.getId()) {
            // The border width is 2 in both branches and only the color changes, so the cover
            // keeps its size when the selection moves.
            musicCoverImg.setBorderWidth(2f);
            musicCoverImg.setBorderColor(context.getResources().getColor(R.color.color_theme_edit));
            downImg.setVisibility(View.VISIBLE);
        } else {
            musicCoverImg.setBorderWidth(2f);
            musicCoverImg.setBorderColor(context.getResources().getColor(R.color.transparent));
            downImg.setVisibility(View.GONE);
        }
        // Registered on every bind, so recycled rows keep reporting taps on the state icon.
        helper.addOnClickListener(R.id.music_adapter_item_music_state_img);
    }
}
