/*
 * Lets the user swap the background music of a locally edited video and returns a file path rather
 * than a work object. obtainData reads the original music path from "musicPath", sets the label,
 * creates a progress dialog and builds the single local-music page. EventBus bundles pick new
 * music. Online picks reuse a file already in App.musicDir, or else are downloaded there, with
 * progress shown through the XDownLoadCallBack methods. Local picks are copied to
 * backgroundAudio.mp3 in that directory. playCurrentMusicPath and startPoint hold the choice and
 * go back under "bgmPath" and "startPoint" with result code 4, while recoverDefaultMusic resets
 * them to the original path.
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
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.LocalRenderMusicOrderAdapter;
import com.selnetec.chuangyingdiy.view.fragment.LocalRenderMusicFragment;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.shizhefei.view.viewpager.SViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 进行本地视频编辑，对音乐进行切换的activity
 */
public class ChangeMusicForLocalRender extends BaseActivity implements View.OnClickListener ,XDownLoadCallBack {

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
    private String[] title = {"本地音乐"};
    private List<Fragment> list;
    private int tab_position = 0;
    /**
     * Remote URL of the last online pick.
     */
    private String url;//在线音乐的 url 地址
    /**
     * Current choice: a remote URL, a downloaded file or a copied local file. It is null until a
     * pick or a reset happens.
     */
    private String playCurrentMusicPath;//要播放的音乐的本地地址
    /**
     * Original music path from the caller; obtainData turns a missing value into "".
     */
    private String path;//原视频的背景音乐地址
    /**
     * Dialog showing download progress as a percent. It is created once in obtainData and reused
     * for each download.
     */
    private UploadDialog uploadDialog;
    /**
     * Start of the chosen music. Online picks store seconds (milliseconds divided by 1000); local
     * picks store the value as received.
     */
    private int  startPoint=0;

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
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras only a toast is shown, and the pager gets no adapter.
        if(extras != null){
            path = extras.getString("musicPath");
            if(path == null){
                path = "";
            }
            // A path containing backgroundAudio.mp3 is the fixed copy target used by local picks,
            // so it shows the default label. Any other path shows its file name if the file
            // exists, e.g. an existing /x/song.mp3 shows "song.mp3".
            if (path.contains("backgroundAudio.mp3")) {
                textView_default_online_music.setText("默认音乐");
            } else {
                File file = new File(path);
                if(file.exists()){
                    textView_default_online_music.setText(file.getName());
                }else{
                    textView_default_online_music.setText("默认音乐");
                }
            }
            uploadDialog = new UploadDialog(this,R.style.customDialog,R.layout.dialpg_uploadfile,
                    0,1,"");
            // The single local-music page is built, linked to the tabs and served by the adapter,
            // the same way as in ChangeMusicActivity.
            initFragmentList();
            tabLayout_changemusic.setupWithViewPager(viewPager_changemusic);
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
        }else{
            ToastUtil.show(R.string.no_data);
        }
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
        LocalRenderMusicFragment fragment = new LocalRenderMusicFragment();
        list.add(fragment);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.imageView_back_changemusic://返回
                EventBus.getDefault().post("clear");
                // The back button falls back to the original path when nothing was chosen, and it
                // sends no start point.
                if(playCurrentMusicPath==null){
                    bundle.putString("bgmPath",path);
                }else{
                    bundle.putString("bgmPath",playCurrentMusicPath);
                }
                intent.putExtras(bundle);
                setResult(4, intent);
                finish();
                break;
            case R.id.imageView_head_ok_changemusic://完成
                EventBus.getDefault().post("clear");
                // Done sends the current choice, which stays null if no pick or reset happened,
                // along with the start point.
                bundle.putString("bgmPath",playCurrentMusicPath);
                bundle.putInt("startPoint",startPoint);
                intent.putExtras(bundle);
                setResult(4, intent);
                finish();
                break;
            case R.id.relativeLayout_recover_default:
                //恢复默认值
                textView_default_online_music.setText("默认音乐");
                // Restoring the default resets the label, posts "notify", points the choice back
                // at the original path, spins the icon and shows a toast.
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
                if (tab_position == 0) {
                    //播放
                    if (LocalRenderMusicOrderAdapter.playAudioOrVideo.isPlaying()) {//正在播放
                        imageView_play_default_online_music.setImageResource(R.mipmap.video_default3x);
                        LocalRenderMusicOrderAdapter.playAudioOrVideo.pauseMediaPlayer();
                    } else {
                        // The preview always plays the original path, not the current choice; an
                        // empty path plays nothing.
                        String bgmusicUrl = path;
                        if (!bgmusicUrl.equals("")) {
                            LocalRenderMusicOrderAdapter.playAudioOrVideo.resetMediaPlayer();//MediaPlayer重置
                            LocalRenderMusicOrderAdapter.playAudioOrVideo.setDataSourceMediaPlay(bgmusicUrl);//重新设置播放路径
                            LocalRenderMusicOrderAdapter.playAudioOrVideo.startMediaPlayer();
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
        // The current choice becomes the original path, and playback starts from 0.
        playCurrentMusicPath = path;
        startPoint = 0;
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
        String type = bundle.getString("type");
        if (type != null) {
            switch (type) {
                case "music_data"://在线音乐
                    String name = bundle.getString("name");
                    textView_default_online_music.setText(name);
                    url = bundle.getString("url");//在线音乐的URL地址
                    // The choice is first set to the remote URL. It is replaced by a local file
                    // path once the file is found or downloaded.
                    playCurrentMusicPath = url;
                    //获取音频开始的进度
                    startPoint = bundle.getInt("startPoint")/1000;//传入毫秒
                    // The local file name is the last URL segment, e.g. ".../a/song.mp3" gives
                    // "song.mp3", kept under App.musicDir. A file already there is reused without
                    // a download.
                    String[] split = url.split("/");
                    String musicName = split[split.length - 1];
                    String localPath = App.musicDir+musicName;
                    File file = new File(localPath);
                    if(file.exists()){
                        playCurrentMusicPath = localPath;
                    }else{
                        uploadDialog.show();
                        // The download reports to this activity: onLoading updates the dialog,
                        // onSuccess takes the saved file as the choice, and onFinished closes the
                        // dialog.
                        XutilsHttp.getInstance().downFile(url,localPath,this);
                    }
                    break;
                case "localMusicName"://本地音乐
                    String localMusicName = bundle.getString("name");
                    String path = bundle.getString("path");
                    // Unlike the online case, the value is kept without dividing by 1000.
                    startPoint = bundle.getInt("startPoint");
                    textView_default_online_music.setText(localMusicName);
                    // Each local pick overwrites the same fixed file, and obtainData later shows
                    // that file name as the default label.
                    String localMusicPath = App.musicDir + "backgroundAudio.mp3";
                    try {
                        // A null path or a failed copy leaves the previous choice unchanged and
                        // shows a toast.
                        if(path != null){
                            FileUtil.copyFile(path, localMusicPath);/**复制到本地地址*/
                            playCurrentMusicPath = localMusicPath;
                        }else{
                            ToastUtil.show(R.string.file_not_exist);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.show(R.string.setMusic_failure);
                    }
                    break;
            }
        }
    }

    /***
     * 拦截手机返回键
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the current choice and start point, as done does, with no
        // fallback to the original path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("clear");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("bgmPath",playCurrentMusicPath);
            bundle.putInt("startPoint", startPoint);
            intent.putExtras(bundle);
            setResult(4, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post("stopLocalMediaPlayer");
        EventBus.getDefault().post("stopOnlineMediaPlayer");
    }

    @Override
    public void onstart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Progress as a percent, e.g. 250 of 1000 bytes gives 0.25, shown as 25.
        float fraction = (float)current / (float)total;
        uploadDialog.setMessage((int) (fraction * 100));
    }

    @Override
    public void onSuccess(File result) {
        // The downloaded file replaces the remote URL as the choice.
        playCurrentMusicPath = result.getPath();
    }

    @Override
    public void onFail(String msg) {
        // After a failure the choice remains the remote URL set in getMessage.
        ToastUtil.show(msg);
    }

    @Override
    public void onFinished() {
        // Closes the dialog that getMessage shows before starting a download.
        uploadDialog.dismiss();
    }
}
