package com.selnetec.chuangyingdiy.butter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selnetec.chuangyingdiy.butter.fragment.StickerAlbumFragment;

import java.util.List;

/**
 * Sticker album pages of the photo editor. The editor rebuilds its album list with new fragments,
 * so unlike H5VideoEditViewPagerAdapter the old pages are really removed: destroyItem keeps the
 * default behaviour and POSITION_NONE makes the pager ask for every page again.
 */
public class StickerViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<StickerAlbumFragment> list;

    public StickerViewPagerAdapter(FragmentManager fm, List<StickerAlbumFragment> list) {
        super(fm);
        this.list = list;
    }

    public void setList(List<StickerAlbumFragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
