/*
 * Screen for picking the background music of a work, described by a CreateMvBean passed in under
 * "work". It hosts one local-music fragment in a non-swipeable pager and shows the current music
 * name. It can restore the work's default music or preview the current music through the static
 * player shared with LocalMusicOrderAdapter. Music choices arrive as EventBus Bundles and are
 * written into the bean. Leaving via the back arrow, the OK button or the hardware back key
 * returns the bean with result code 4. The subscription lives from obtainData to onDestroy.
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
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.model.bean.CreateMvBean;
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

public class ChangeCommonMusicActivity extends BaseActivity implements View.OnClickListener {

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

    private List<Fragment> list;
    /**
     * Pager titles are looked up by the same position as the fragment list, so both must have the
     * same length.
     */
    private String[] title = {"本地音乐"};

    /**
     * Only ever set to 0, which gates the play button below.
     */
    private int tab_position = 0;
    private CreateMvBean createMvBean;
    private String musicName;
    private String url;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_change_music);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {

        // Registered before any view setup so Bundle events from the fragment are received;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        // Extras must carry "work" and "name"; a missing bundle or name throws here. The name "-"
        // stands for the default music.
        createMvBean = (CreateMvBean) bundle.getSerializable("work");
        musicName = bundle.getString("name");
        if (musicName.equals("-")) {
            textView_default_online_music.setText("默认音乐");
        } else {
            textView_default_online_music.setText(musicName);
        }

        initFragmentList();

        tabLayout_changemusic.setupWithViewPager(viewPager_changemusic);
        // Swiping is turned off, so pages change only through the tabs.
        viewPager_changemusic.setCanScroll(false);

        viewPager_changemusic.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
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

        LocalMusicFragment fragment = new LocalMusicFragment();
        list.add(fragment);

    }

    @Override
    protected void initEvent() {

        imageView_back_changemusic.setOnClickListener(this);
        imageView_head_ok_changemusic.setOnClickListener(this);
        relativeLayout_recover_default.setOnClickListener(this);
        imageView_play_default_online_music.setOnClickListener(this);

        // Selecting the first tab stops any online playback through an EventBus string event.
        tabLayout_changemusic.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    EventBus.getDefault().post("stopOnlineMediaPlayer");
                    tab_position = 0;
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
    public void onClick(View view) {

        // Only the two exit buttons use this intent; it carries the possibly edited bean back to
        // the caller.
        Intent intent = new Intent(this, GalleryMvActivity.class);
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.imageView_back_changemusic:
                // The "clear" event is posted before finishing so listeners can reset their state
                // while this screen still exists.
                EventBus.getDefault().post("clear");
                bundle.putSerializable("work", createMvBean);
                intent.putExtras(bundle);
                setResult(4, intent);
                finish();
                break;
            case R.id.imageView_head_ok_changemusic:
                EventBus.getDefault().post("clear");
                bundle.putSerializable("work", createMvBean);
                intent.putExtras(bundle);
                setResult(4, intent);
                finish();
                break;
            case R.id.relativeLayout_recover_default:
                textView_default_online_music.setText("默认音乐");
                // Listeners are told to refresh, then the bean's music fields are overwritten with
                // the default ones.
                EventBus.getDefault().post("notify");
                recoverDefaultMusic();
                // Rotation keyframes 360 → 0 → 0 over 1000 ms: the icon turns one full circle
                // backwards in the first half and then holds still.
                ObjectAnimator animator = ObjectAnimator.ofFloat(imageView_recover, "rotation", 360, 0, 0);
                animator.setDuration(1000);
                animator.start();
                ToastUtil.showLong("音乐已经恢复默认值");
                break;
            case R.id.imageView_play_default_online_music:
                if (tab_position == 0) {
                    // Acts as a toggle on the player shared with the adapter: pause if it is
                    // playing, otherwise restart it on the work's current music.
                    if (LocalMusicOrderAdapter.playAudioOrVideo.isPlaying()) {
                        imageView_play_default_online_music.setImageResource(R.mipmap.video_default3x);
                        LocalMusicOrderAdapter.playAudioOrVideo.pauseMediaPlayer();
                    } else {
                        String music = createMvBean.getWorkinfo().getMusic().getMusic();
                        // An empty music path does nothing, and the icon keeps its paused look.
                        if (!music.equals("")) {

                            // Reset first so the player accepts a new data source whatever it
                            // played before.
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

    /**
     * Copies each default field into the existing MusicBean; setMusic then stores that same object
     * again.
     */
    private void recoverDefaultMusic() {
        CreateMvBean.WorkinfoBean.MusicBean musicBean = createMvBean.getWorkinfo().getMusic();
        musicBean.setMusic(createMvBean.getWorkinfo().getDefaultMusic().getMusic());
        musicBean.setMetime(createMvBean.getWorkinfo().getDefaultMusic().getMetime());
        musicBean.setMstime(createMvBean.getWorkinfo().getDefaultMusic().getMstime());
        musicBean.setMusicname(createMvBean.getWorkinfo().getDefaultMusic().getMusicname());
        musicBean.setMttime(createMvBean.getWorkinfo().getDefaultMusic().getMttime());
        createMvBean.getWorkinfo().setMusic(musicBean);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Bundles from the music list arrive on the main thread; the "type" key selects the action,
     * and Bundles without it are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(Bundle bundle) {
        String type = bundle.getString("type");

        if (type != null) {
            switch (type) {

                case "localMusicName":
                    String name = bundle.getString("name");
                    textView_default_online_music.setText(name);
                    break;

                // The start point comes in milliseconds and is stored in whole seconds. For
                // example, 45500 ms gives mstime 45 and metime 45 + MUSIC_DURATION.
                case "music_data":

                    String music_name = bundle.getString("name");
                    textView_default_online_music.setText(music_name);

                    // The URL is kept in the field and also written into the bean as the work's
                    // music.
                    url = bundle.getString("url");

                    int startPoint = bundle.getInt("startPoint");

                    CreateMvBean.WorkinfoBean.MusicBean musicBean = createMvBean.getWorkinfo().getMusic();
                    musicBean.setMstime(startPoint / 1000);
                    musicBean.setMetime(startPoint / 1000 + CommonConstants.MUSIC_DURATION);
                    createMvBean.getWorkinfo().getMusic().setMusic(url);

                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the bean just as the exit buttons do, then still passes
        // the event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("clear");
            Intent intent = new Intent(this, GalleryMvActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("work", createMvBean);
            intent.putExtras(bundle);
            setResult(4, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both players are stopped whenever the screen loses the foreground, not only on exit.
        EventBus.getDefault().post("stopLocalMediaPlayer");
        EventBus.getDefault().post("stopOnlineMediaPlayer");
    }

    @Override
    public void onRequestData(int what, String... params) {

    }
}
