/*
 * Lets the user swap the background track of a video work and returns the edited work to the
 * caller. obtainData reads the serialized "work" bean from the intent, shows its current
 * background-music filename and sets up a single local-music page. Bundles posted on EventBus by
 * other components update the bean's bgmusic fields through getMessage. String events such as
 * "clear", "notify" and the two stop commands are posted out to whatever subscribes. The back key,
 * back icon and OK icon each post "clear", return the same bean with result code 4, and finish.
 * EventBus registration in obtainData is paired with unregistration in onDestroy.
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
import com.selnetec.chuangyingdiy.model.bean.CreateVideoFreeBean;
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

public class ChangeFreeVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tabLayout_changemusic)
    TabLayout tabLayout_changemusic;
    @BindView(R.id.viewpager_changemusic)
    SViewPager viewPager_changemusic;
    @BindView(R.id.imageView_back_changemusic)
    ImageView imageView_back_changemusic;
    @BindView(R.id.imageView_head_ok_changemusic)
    ImageView imageView_head_ok_changemusic;
    @BindView(R.id.textView_default_online_music)
    TextView textView_default_online_music;        //默认歌曲名
    @BindView(R.id.relativeLayout_recover_default)
    RelativeLayout relativeLayout_recover_default; //恢复默认布局
    @BindView(R.id.imageView_play_default_online_music)
    ImageView imageView_play_default_online_music; //播放/暂停 默认音乐
    @BindView(R.id.imageView_recover_online_music)
    ImageView imageView_recover;                   //恢复默认的旋转效果


    /**
     * Page titles are looked up by ViewPager position, so this array needs as many entries as list
     * has fragments, or getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    private String[] title = {"本地音乐"};

    private List<Fragment> list;

    private CreateVideoFreeBean createVideoBean;
    /**
     * Only 0 is ever assigned here, and the play/pause click acts only while it is 0.
     */
    private int tab_position = 0;     //0：本地

    private String musicName;        //歌曲名称
    /**
     * Set only by "music_data" events, then copied into the bean's bgm_url.
     */
    private String url;              //歌曲播放地址

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_change_music);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Registered before anything else so that bundles posted by the fragment reach getMessage;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        Bundle bundle = this.getIntent().getExtras();
        // The extras must carry a "work" bean with workinfo, param and bgmusic present, since the
        // next lines dereference each without a null check.
        createVideoBean = (CreateVideoFreeBean) bundle.getSerializable("work");
        musicName = bundle.getString("name");

        textView_default_online_music.setText(createVideoBean.getWorkinfo().getParam().getBgmusic().getFilename());

        initFragmentList();
        tabLayout_changemusic.setupWithViewPager(viewPager_changemusic);
        // Swiping is disabled, so pages change only through tab taps.
        viewPager_changemusic.setCanScroll(false);
        // Fragments come from list, built just above by initFragmentList, and titles come from
        // title at the same index.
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
        list = new ArrayList<Fragment>();
        LocalMusicFragment localMusicFragment = new LocalMusicFragment();
        list.add(localMusicFragment);
    }

    @Override
    protected void initEvent() {
        imageView_back_changemusic.setOnClickListener(this);
        imageView_head_ok_changemusic.setOnClickListener(this);
        relativeLayout_recover_default.setOnClickListener(this);
        imageView_play_default_online_music.setOnClickListener(this);

        tabLayout_changemusic.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Choosing the local tab tells any online player to stop and records position 0.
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
    public void onRequestData(int requestCode, String... data) {

    }

    @Override
    public void onClick(View view) {
        // The intent and bundle are built on every click, but only the back and OK branches use
        // them.
        Intent intent = new Intent(this, VideoEditActivity.class);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.imageView_back_changemusic:
                EventBus.getDefault().post("clear");
                bundle.putSerializable("work", createVideoBean);
                intent.putExtras(bundle);
                // Result code 4 carries the current bean, and hardware back returns the identical
                // result.
                setResult(4, intent);
                finish();
                break;

            case R.id.imageView_head_ok_changemusic: //保存歌曲
                EventBus.getDefault().post("clear");
                bundle.putSerializable("work", createVideoBean);
                intent.putExtras(bundle);
                setResult(4, intent);
                finish();
                break;

            case R.id.relativeLayout_recover_default: //恢复默认音乐
                // "notify" is posted first, then bgmusic is overwritten from defaultmusic and the
                // label is refreshed from the restored filename.
                EventBus.getDefault().post("notify");
                recoverDefaultMusic();
                // Appending "" turns a null filename into the text "null" instead of passing null
                // to setText.
                String default_musicName = createVideoBean.getWorkinfo().getParam().getBgmusic().getFilename() + "";
                textView_default_online_music.setText(default_musicName);
                // With keyframes 360, 0, 0 over 1000 ms, the icon turns back to 0 during the first
                // 500 ms and stays still for the last 500 ms.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView_recover, "rotation", 360.0f, 0.0f, 0.0f);
                objectAnimator.setDuration(1000);
                objectAnimator.start();
                ToastUtil.showLong("音乐已经恢复默认值");
                break;
            case R.id.imageView_play_default_online_music://播放/暂停 默认音乐
                // Uses the static player shared through LocalMusicOrderAdapter. If it is playing,
                // it pauses and shows the paused icon. Otherwise it resets, loads the bean's
                // bgm_url and starts, unless that url is empty.
                if (tab_position == 0) { //本地
                    if (LocalMusicOrderAdapter.playAudioOrVideo.isPlaying()) {
                        imageView_play_default_online_music.setImageResource(R.mipmap.video_default3x);
                        LocalMusicOrderAdapter.playAudioOrVideo.pauseMediaPlayer();
                    } else {
                        String bgm_url = createVideoBean.getWorkinfo().getParam().getBgmusic().getBgm_url();
                        // bgm_url must not be null, because equals is called on it directly.
                        if (!bgm_url.equals("")) {
                            LocalMusicOrderAdapter.playAudioOrVideo.resetMediaPlayer();
                            LocalMusicOrderAdapter.playAudioOrVideo.setDataSourceMediaPlay(bgm_url);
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
     */
    private void recoverDefaultMusic() {
        // Copies four fields from defaultmusic into the existing bgmusic object; setBgmusic then
        // stores that same object back.
        CreateVideoFreeBean.WorkinfoBean.ParamBean.BgmusicBean musicBean = createVideoBean.getWorkinfo().getParam().getBgmusic();
        CreateVideoFreeBean.WorkinfoBean.ParamBean.DefaultmusicBean defaultMusicBean = createVideoBean.getWorkinfo().getParam().getDefaultmusic();

        musicBean.setBgm_url(defaultMusicBean.getBgm_url());
        musicBean.setDuration(defaultMusicBean.getDuration());
        musicBean.setBgm_start(defaultMusicBean.getBgm_start());
        musicBean.setFilename(defaultMusicBean.getFilename());
        createVideoBean.getWorkinfo().getParam().setBgmusic(musicBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收本地音乐切换:localMusicName
     * 接收在线音乐切换:music_data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(Bundle message) {
        // Bundles without a "type", or with a type other than the two cases below, are ignored.
        String type = message.getString("type");
        if (type != null) {
            switch (type) {
                case "music_data": //在线音乐切换
                    String onlineMusicName = message.getString("name");
                    createVideoBean.getWorkinfo().getParam().getBgmusic().setFilename(onlineMusicName);
                    textView_default_online_music.setText(onlineMusicName);
                    url = message.getString("url");
                    // startPoint is in milliseconds, and integer division drops the fraction. For
                    // example, a startPoint of 12500 with a param duration of "15.7" stores
                    // bgm_start "12" and bgmusic duration "27" (15 + 12), so that field holds the
                    // end second, not the clip length.
                    int startPoint = message.getInt("startPoint");
                    createVideoBean.getWorkinfo().getParam().getBgmusic().setBgm_start((startPoint / 1000) + "");
                    // The work's duration string must parse as a float, or this throws. The cast
                    // truncates it toward zero.
                    int duration = (int) Float.parseFloat(createVideoBean.getWorkinfo().getParam().getDuration());
                    int end_point = duration + (startPoint / 1000);
                    createVideoBean.getWorkinfo().getParam().getBgmusic().setDuration(end_point + "");
                    createVideoBean.getWorkinfo().getParam().getBgmusic().setBgm_url(url);
                    break;
                // A local switch changes only the filename and label; bgm_url, bgm_start and
                // duration keep their earlier values.
                case "localMusicName":
                    String name = message.getString("name");
                    createVideoBean.getWorkinfo().getParam().getBgmusic().setFilename(name);
                    textView_default_online_music.setText(name);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back returns the same result as the back icon before the event continues to the
        // superclass.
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

    //emit-->stopOnlineMediaPlayer | stopLocalMediaPlayer
    @Override
    protected void onPause() {
        super.onPause();
        // Both stop events are posted on every pause, including the one that follows finish().
        EventBus.getDefault().post("stopLocalMediaPlayer");
        EventBus.getDefault().post("stopOnlineMediaPlayer");
    }
}
