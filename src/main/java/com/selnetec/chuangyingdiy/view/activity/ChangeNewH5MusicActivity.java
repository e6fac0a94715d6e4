/*
 * Lets the user pick music for a work held in a NewH5Bean and hands the edited bean back to the
 * caller. obtainData reads the bean from the launching intent, registers on EventBus and shows a
 * single local-music tab in a pager that cannot be swiped. Picks arrive later as Bundle events in
 * getMessage, which rewrite the bean's music name, url and start and end seconds. The back image,
 * the OK image and the hardware back key all post "clear", put the bean under "work" and finish
 * with result code 4, while onPause posts stop messages to both players.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.NewH5Bean;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.LocalMusicOrderAdapter;
import com.selnetec.chuangyingdiy.view.fragment.LocalMusicFragment;
import com.cykjlibrary.util.ToastUtil;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeNewH5MusicActivity extends BaseActivity implements View.OnClickListener  {

    @BindView(R.id.tabLayout_changemusic)
    TabLayout tabLayout_changemusic;
    @BindView(R.id.viewpager_changemusic)
    SViewPager viewPager_changemusic;
    @BindView(R.id.imageView_back_changemusic)
    ImageView imageView_back_changemusic;
    @BindView(R.id.imageView_head_ok_changemusic)
    ImageView imageView_head_ok_changemusic;
    @BindView(R.id.textView_default_online_music)
    TextView textView_default_online_music;
    @BindView(R.id.relativeLayout_recover_default)
    RelativeLayout relativeLayout_recover_default;
    @BindView(R.id.imageView_play_default_online_music)
    ImageView imageView_play_default_online_music;
    @BindView(R.id.imageView_recover_online_music)
    ImageView imageView_recover;
    /**
     * The work being edited; every handler reads and changes its workinfo.param.music in place,
     * and this same object is what gets returned to the caller.
     */
    private NewH5Bean createVideoBean;
    private List<Fragment> list;
    /**
     * Holds one title per fragment in list; getPageTitle indexes it directly, so it must have at
     * least as many entries as list.
     */
    private String[] title = {"本地音乐"};
    /**
     * Only ever set to 0 in this class; the play button does anything only while it is 0.
     */
    private int tab_position = 0;
    private String musicName;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_change_music);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {

        // Registered here and unregistered in onDestroy, so getMessage receives Bundle events for
        // the activity's whole life.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with a NewH5Bean under "work" whose workinfo,
        // param and music are set, because the label text below dereferences that whole chain.
        createVideoBean = (NewH5Bean) bundle.getSerializable("work");
        musicName = bundle.getString("name");
        textView_default_online_music.setText(createVideoBean.getWorkinfo().getParam().getMusic().getMusicname());
        initFragmentList();
        tabLayout_changemusic.setupWithViewPager(viewPager_changemusic);
        // Swiping is turned off, so pages change only through the tabs.
        viewPager_changemusic.setCanScroll(false);
        viewPager_changemusic.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return list.get(i);
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title[position];
            }
        });
    }

    private void initFragmentList() {
        list = new ArrayList<>();
        LocalMusicFragment localMusicFragment = new LocalMusicFragment();
        list.add(localMusicFragment);
    }

    @Override
    protected void initEvent() {
        imageView_back_changemusic.setOnClickListener(this);
        imageView_head_ok_changemusic.setOnClickListener(this);
        relativeLayout_recover_default.setOnClickListener(this);
        imageView_play_default_online_music.setOnClickListener(this);
        // Selecting tab 0 asks any online player to stop through EventBus; other positions fall
        // through, and only one tab exists.
        tabLayout_changemusic.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        EventBus.getDefault().post("stopOnlineMediaPlayer");
                        tab_position = 0;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The intent and bundle are built on every click but used only by the back and OK cases.
        Intent intent = new Intent(this, VideoEditActivity.class);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Back and OK behave the same: they return the bean as it now stands, after posting
            // "clear".
            case R.id.imageView_back_changemusic:
                EventBus.getDefault().post("clear");
                bundle.putSerializable("work", createVideoBean);
                intent.putExtras(bundle);
                setResult(4, intent);
                finish();
                break;
            case R.id.imageView_head_ok_changemusic:
                EventBus.getDefault().post("clear");
                bundle.putSerializable("work", createVideoBean);
                intent.putExtras(bundle);
                setResult(4, intent);
                finish();
                break;
            case R.id.relativeLayout_recover_default:
                EventBus.getDefault().post("notify");
                // Must run before the label is refreshed, because the label reads the music name
                // that this call overwrites.
                recoverDefaultMusic();
                textView_default_online_music.setText(createVideoBean.getWorkinfo().getParam().getMusic().getMusicname() + "");
                // Spins the recover icon once, from 360 degrees back to 0, over 1000 ms.
                ObjectAnimator xAnim = ObjectAnimator.ofFloat(imageView_recover, "rotation",
                        360f, 0, 0);
                xAnim.setDuration(1000);
                xAnim.start();
                ToastUtil.showLong("音乐已经恢复默认值");
                break;
            // Toggles playback through the static player held by LocalMusicOrderAdapter: it pauses
            // if playing, otherwise it resets, loads the bean's music path and starts, and it
            // swaps the icon each way.
            case R.id.imageView_play_default_online_music:
                if (tab_position == 0) {
                    if (LocalMusicOrderAdapter.playAudioOrVideo.isPlaying()) {
                        imageView_play_default_online_music.setImageResource(R.mipmap.video_default3x);
                        LocalMusicOrderAdapter.playAudioOrVideo.pauseMediaPlayer();
                    } else {
                        // play the work's current music
                        String music = createVideoBean.getWorkinfo().getParam().getMusic().getMusic();
                        // An empty path skips playback and leaves the icon as it was.
                        if (!music.equals("")) {
                            LocalMusicOrderAdapter.playAudioOrVideo.resetMediaPlayer();
                            LocalMusicOrderAdapter.playAudioOrVideo.setDataSourceMediaPlay(music);
                            LocalMusicOrderAdapter.playAudioOrVideo.startMediaPlayer();
                            imageView_play_default_online_music.setImageResource(R.mipmap.video_musicplay23x);
                        }
                    }
                }
                break;

        }
    }

    private void recoverDefaultMusic() {
        // Copies url, mstime, metime, mttime and name from defaultmusic into the existing music
        // object; the setMusic call at the end stores that same object back.
        NewH5Bean.WorkinfoBean.ParamBean.MusicBeanX music = createVideoBean.getWorkinfo().getParam().getMusic();
        NewH5Bean.WorkinfoBean.ParamBean.DefaultmusicBeanX defaultmusic = createVideoBean.getWorkinfo().getParam().getDefaultmusic();
        music.setMusic(defaultmusic.getMusic());
        music.setMstime(defaultmusic.getMstime());
        music.setMetime(defaultmusic.getMetime());
        music.setMttime(defaultmusic.getMttime());
        music.setMusicname(defaultmusic.getMusicname());
        createVideoBean.getWorkinfo().getParam().setMusic(music);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private String url;

    /**
     * Runs on the main thread because it updates the label. Only the "type" values "music_data"
     * and "localMusicName" are handled; a missing type or any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(Bundle bundle) {
        String type = bundle.getString("type");
        if (type != null)
            switch (type) {
                case "music_data":
                    String name = bundle.getString("name");
                    createVideoBean.getWorkinfo().getParam().getMusic().setMusicname(name);
                    textView_default_online_music.setText(name);
                    url = bundle.getString("url");
                    // startPoint arrives in milliseconds, while mstime and metime are whole
                    // seconds from integer division.
                    int startPoint = bundle.getInt("startPoint");
                    NewH5Bean.WorkinfoBean.ParamBean.MusicBeanX music = createVideoBean.getWorkinfo().getParam().getMusic();
                    music.setMstime(startPoint / 1000);
                    // The work duration is parsed from a string and truncated. Example: startPoint
                    // 12500 and duration "15.8" give mstime 12 and metime 12 + 15 = 27.
                    int weishu = (int) Float.parseFloat(createVideoBean.getWorkinfo().getDuration());
                    createVideoBean.getWorkinfo().getParam().getMusic().setMetime(startPoint / 1000 + weishu);
                    createVideoBean.getWorkinfo().getParam().getMusic().setMusic(url);
                    break;
                // Only the name changes here; the url and times keep their previous values.
                case "localMusicName":
                    String localMusicName = bundle.getString("name");
                    createVideoBean.getWorkinfo().getParam().getMusic().setMusicname(localMusicName);
                    textView_default_online_music.setText(localMusicName);
                    break;
            }
    }

    @Override
    public void onRequestData(int code, String... values) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After the result is set and finish() is called, the key event still goes on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("clear");
            Intent intent = new Intent(this, VideoEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("work", createVideoBean);
            intent.putExtras(bundle);
            setResult(4, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the local and the online player are told to stop whenever the screen leaves the
        // foreground, including when it is finishing.
        EventBus.getDefault().post("stopLocalMediaPlayer");
        EventBus.getDefault().post("stopOnlineMediaPlayer");
    }
}
