/*
 * Lets the user pick background music for a work and returns the edited work to the video editor.
 * obtainData registers on EventBus, reads the serialized work and the shown music name from the
 * intent extras, and puts a single local-music page into a pager that cannot be swiped, linked to
 * the tab layout. Bundles posted on EventBus update the label and, for online music, write the
 * URL, start second and duration into the work's bgmusic. Back, done and the hardware back key
 * each post "clear" and return the work under result code 4. Play toggles the static player held
 * by LocalMusicOrderAdapter, and onPause posts stop events to both players.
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
import com.selnetec.chuangyingdiy.model.bean.CreateVideoBean;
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

/**
 * 切换背景音乐
 */
public class ChangeMusicActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tabLayout_changemusic)
    TabLayout tabLayout_changemusic;
    @BindView(R.id.viewpager_changemusic)
    SViewPager viewPager_changemusic;
    @BindView(R.id.imageView_back_changemusic)
    ImageView imageView_back_changemusic;
    @BindView(R.id.imageView_head_ok_changemusic)
    ImageView imageView_head_ok_changemusic;
    @BindView(R.id.textView_default_online_music)
    TextView textView_default_online_music;//显示的音乐名称
    @BindView(R.id.relativeLayout_recover_default)
    RelativeLayout relativeLayout_recover_default;//恢复默认
    @BindView(R.id.imageView_play_default_online_music)
    ImageView imageView_play_default_online_music;//试听音乐
    @BindView(R.id.imageView_recover_online_music)
    ImageView imageView_recover;//恢复默认旋转动画
    private String musicName;//显示的音乐名
    /**
     * Page titles indexed by pager position; getPageTitle reads title[position], so this array
     * needs at least as many entries as list.
     */
    private String[] title = {"本地音乐"};
    private List<Fragment> list;
    /**
     * Index of the active tab. It is only ever set to 0, and the play button acts only while it is
     * 0.
     */
    private int tab_position = 0;
    /**
     * Work received from the caller. recoverDefaultMusic and getMessage change its bgmusic in
     * place, and it is sent back as the "work" extra.
     */
    private CreateVideoBean createVideoBean;//作品实体类
    /**
     * Last online music URL received through getMessage.
     */
    private String url;//音乐url

    @Override
    protected void initEvent() {
        imageView_back_changemusic.setOnClickListener(this);
        imageView_head_ok_changemusic.setOnClickListener(this);
        relativeLayout_recover_default.setOnClickListener(this);
        imageView_play_default_online_music.setOnClickListener(this);
        tabLayout_changemusic.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {//本地音乐
                    // Choosing the local tab posts a string event that stops the online player, so
                    // two previews do not overlap.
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
    protected void obtainData() {
        // Registers before any other setup so getMessage receives bundles posted while the page is
        // shown; onDestroy unregisters.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Reads the "work" and "name" extras; a name of "-" means no music was chosen, and the
        // default-music label is shown instead.
        createVideoBean = (CreateVideoBean) extras.getSerializable("work");
        musicName = extras.getString("name");
        if (musicName.equals("-")) {
            textView_default_online_music.setText("默认音乐");
        } else {
            textView_default_online_music.setText(musicName);
        }
        initFragmentList();
        tabLayout_changemusic.setupWithViewPager(viewPager_changemusic);
        // Swiping is turned off, so pages change only through the tabs.
        viewPager_changemusic.setCanScroll(false);
        // Fragments come from list and titles from title, using the same position index.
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

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_change_music);
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestData(int requestCode, String... params) {

    }

    //初始化fragment
    private void initFragmentList() {
        list = new ArrayList<>();
        LocalMusicFragment fragment = new LocalMusicFragment();
        list.add(fragment);
    }

    @Override
    public void onClick(View view) {
        // Each click builds the result intent, but only the back and done cases use it.
        Intent intent = new Intent(ChangeMusicActivity.this, VideoEditActivity.class);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.imageView_back_changemusic://返回
                EventBus.getDefault().post("clear");
                bundle.putSerializable("work", createVideoBean);
                intent.putExtras(bundle);
                // Back and done return the same result, the work under "work" with code 4, so
                // changes made on this page are kept either way.
                setResult(4, intent);
                finish();
                break;
            case R.id.imageView_head_ok_changemusic://完成
                EventBus.getDefault().post("clear");
                bundle.putSerializable("work",createVideoBean);
                intent.putExtras(bundle);
                setResult(4, intent);
                finish();
                break;
            case R.id.relativeLayout_recover_default:
                //恢复默认值
                textView_default_online_music.setText("默认音乐");
                EventBus.getDefault().post("notify");
                recoverDefaultMusic();
                /**
                 * 简单的旋转动画
                 * */
                ObjectAnimator animator = ObjectAnimator.ofFloat(imageView_recover, "rotation", 360f, 0f, 0f);
                animator.setDuration(1000);
                animator.start();
                ToastUtil.showLong("音乐已经恢复默认值");
                break;
            case R.id.imageView_play_default_online_music:
                // Preview toggle. If the player is running it is paused and the idle icon is
                // shown; otherwise it is reset and started on the work's current bgm URL.
                if (tab_position == 0) {
                    //播放
                    if (LocalMusicOrderAdapter.playAudioOrVideo.isPlaying()) {//正在播放
                        imageView_play_default_online_music.setImageResource(R.mipmap.video_default3x);
                        LocalMusicOrderAdapter.playAudioOrVideo.pauseMediaPlayer();
                    } else {
                        String bgmusicUrl = createVideoBean.getWorkinfo().getParam().getBgmusic().getBgm_url();
                        // An empty URL, as left by recoverDefaultMusic, means there is no music,
                        // so nothing plays and the icon does not change.
                        if (!bgmusicUrl.equals("")) {
                            LocalMusicOrderAdapter.playAudioOrVideo.resetMediaPlayer();//MediaPlayer重置
                            LocalMusicOrderAdapter.playAudioOrVideo.setDataSourceMediaPlay(bgmusicUrl);//重新设置播放路径
                            LocalMusicOrderAdapter.playAudioOrVideo.startMediaPlayer();
                            imageView_play_default_online_music.setImageResource(R.mipmap.video_musicplay23x);
                        }
                    }
                }

                break;
        }

    }

    /**
     * 恢复默认的音乐
     * */
    private void recoverDefaultMusic() {
        // Clears the URL, duration and start to empty or 0; setBgmusic writes the same object back
        // into the work.
        CreateVideoBean.WorkinfoBean.ParamBean.BgmusicBean bgmusic = createVideoBean.getWorkinfo().getParam().getBgmusic();
        bgmusic.setBgm_url("");
        bgmusic.setDuration(0);
        bgmusic.setBgm_start(0);
        createVideoBean.getWorkinfo().getParam().setBgmusic(bgmusic);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 接收数据
     *
     * @param bundle
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(Bundle bundle) {
        // The "type" string selects the case; bundles without it are ignored.
        String type = bundle.getString("type");
        if (type != null) {
            switch (type) {
                case "music_data"://在线音乐
                    String name = bundle.getString("name");
                    textView_default_online_music.setText(name);
                    url = bundle.getString("url");
                    int startPoint = bundle.getInt("startPoint");
                    // startPoint arrives in milliseconds and is stored as whole seconds by integer
                    // division, e.g. 12500 becomes 12.
                    createVideoBean.getWorkinfo().getParam().getBgmusic().setBgm_start(startPoint / 1000);
                    // The music duration is copied from the work's total duration.
                    int duration = createVideoBean.getWorkinfo().getParam().getDuration();
                    createVideoBean.getWorkinfo().getParam().getBgmusic().setDuration(duration);
                    createVideoBean.getWorkinfo().getParam().getBgmusic().setBgm_url(url);
                    break;
                case "localMusicName"://本地音乐
                    // A local pick only changes the label; the work's bgmusic stays as it was.
                    String localMusicName = bundle.getString("name");
                    textView_default_online_music.setText(localMusicName);
                    break;
            }
        }
    }

    /***
     * 拦截手机返回键
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as the back and done buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("clear");
            Intent intent = new Intent(ChangeMusicActivity.this, VideoEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("work", createVideoBean);
            intent.putExtras(bundle);
            setResult(4, intent);
            finish();
        }
        // Every key, including back, is then passed on to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page posts stop events for both the local and the online player.
        EventBus.getDefault().post("stopLocalMediaPlayer");
        EventBus.getDefault().post("stopOnlineMediaPlayer");
    }
}
