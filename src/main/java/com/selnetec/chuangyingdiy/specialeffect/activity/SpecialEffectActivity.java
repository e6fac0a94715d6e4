/*
 * Builds a three-tab pager whose pages a FragmentPagerAdapter creates lazily, each getting its
 * category id through arguments. It then links the TabLayout and jumps to the requested tab.
 * setContentLayout finds the views that obtainData and initEvent use, so it has to run first.
 */
package com.selnetec.chuangyingdiy.specialeffect.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.specialeffect.fragment.IndexEffectFragment;
import com.selnetec.chuangyingdiy.view.BaseActivity;

/**
 * The special-effect tabs; each page is an IndexEffectFragment for one effect category (its
 * "id" is the category type that v6/template/category takes). Opens on the tab of extra
 * "position" (home banner and push types 6, 7 and 8 send 0, 1 and 2).
 */
public class SpecialEffectActivity extends BaseActivity {
    /**
     * TAB_NAMES and TAB_IDS are parallel arrays. getCount uses TAB_IDS.length, so adding an id
     * without a name makes getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] TAB_NAMES = {"特效", "合拍", "图文"};
    private static final int[] TAB_IDS = {6, 7, 8};
    private ImageView imageView_left_jiantou_back;
    private TextView textView_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_special_effect);
        imageView_left_jiantou_back = findViewById(R.id.imageView_left_jiantou_back);
        textView_title = findViewById(R.id.textView_title);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void obtainData() {
        textView_title.setText("特效");
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position,
        // so arguments must be set here rather than later.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                IndexEffectFragment fragment = new IndexEffectFragment();
                Bundle bundle = new Bundle();
                // Example: position 1 gets id 7, and position 2 gets id 8.
                bundle.putInt("id", TAB_IDS[position]);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return TAB_IDS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_NAMES[position];
            }
        });
        // Must follow setAdapter, because the tabs are built from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager clamps the index, so a position above 2 opens the last tab and a negative one
        // opens the first.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void initEvent() {
        imageView_left_jiantou_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestData(int reqCode, String... args) {
    }
}
