/*
 * Lets the user pick background music for an H5 video work received under the "work" extra, writes
 * each pick into that work, and can save the work to the server. LocalMusicFragment, the pager's
 * only page, talks to this activity through EventBus. It posts Bundles that getMessage applies to
 * the bean, and the activity posts plain command strings back. Any change sets isModify, so
 * pressing back opens a save/discard/cancel popup instead of finishing. A flag-1 save sends
 * workinfo and worklist as JSON. onSuccess then either redirects to login, or stores the returned
 * id, returns the bean as the result, and closes the screen when the save came from the popup.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean1;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ResponseSaveBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.PlayAudioOrVideo;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.LocalMusicOrderAdapter;
import com.selnetec.chuangyingdiy.view.fragment.LocalMusicFragment;
import com.cykjlibrary.util.ActivityStackManager;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择音乐界面管理类
 * 本地音乐的数据的获取由LocalMusicFragment来进行
 * 由EventBus来传递音乐的name和url数据
 * 判断数据发生了改变, 则去修改视频的数据
 */
public class ChangeH5VideoMusicActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    @BindView(R.id.linearLayout_changeMusic)
    LinearLayout linearLayout_changeMusic;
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
    @BindView(R.id.textView_save_h5_video_edit)
    ImageView textView_save_h5_video_edit;
    @BindView(R.id.textView_title_changemusic)
    TextView textView_title_changemusic;
    /**
     * Page titles are looked up by pager position in getPageTitle, so this array needs one entry
     * for each fragment in list.
     */
    private String[] title = {"本地音乐"};
    private List<Fragment> list;
    private PopupWindowUtils popupWindowUtils;
    private View popupWindowView;
    /**
     * Holds the selected tab index, set by the tab listener. The play button acts only while it is
     * 0, and changeDefaultState uses it to choose which stop command to post.
     */
    private int tab_position = 0;
    private H5VideoEditBean1 h5VideoEditBean;
    /**
     * Turns true when any Bundle event arrives, and false again after a successful save or a
     * restore to default. It decides whether leaving the screen asks to save.
     */
    private boolean isModify = false;
    /**
     * Set only when the save starts from the popup, so onSuccess knows to dismiss the popup and
     * finish. A save from the header button leaves the screen open.
     */
    private boolean isPopupWindow = false;
    private PlayAudioOrVideo playAudioOrVideo;
    private String defaultMusicUrl, defaultMusicName;

    private PosterPresenter posterPresenter;

    /**
     * Only flag 1 builds a request: the work's workinfo and worklist are serialized separately
     * with Gson and sent with the logged-in user id. Both callers check App.loginSmsBean for null
     * first, because this line dereferences it.
     */
    @Override
    public void onRequestData(int flag, String... params) {
        HashMap<String, String> map = new HashMap<>();
        if (flag == 1) {
            map.put("workinfo", new Gson().toJson(h5VideoEditBean.getWorkinfo()));
            map.put("worklist", new Gson().toJson(h5VideoEditBean.getWorklist()));
            posterPresenter.saveH5VideoData(App.loginSmsBean.getUserid(), map, flag, 4);
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_change_music);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Registers this instance with ActivityStackManager and subscribes to EventBus before the
        // fragment is created, so its posts reach getMessage. onDestroy unregisters.
        ActivityStackManager.getInstance().pushHashMap("ChangeH5VideoMusicActivity", this);
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        playAudioOrVideo = new PlayAudioOrVideo(this);
        setTextViewSaveVisible();
        // The intent must carry extras, and "work" is expected to hold an H5VideoEditBean1. When
        // it is null the label keeps its layout text, and both default fields stay null.
        h5VideoEditBean = (H5VideoEditBean1) getIntent().getExtras().getSerializable("work");
        if (h5VideoEditBean != null) {
            defaultMusicName = h5VideoEditBean.getWorkinfo().getMusic().getMusicname();
            // An empty music name shows the "default music" placeholder rather than a blank label.
            if (defaultMusicName.equals("")) {
                textView_default_online_music.setText("默认音乐");
            } else {
                textView_default_online_music.setText(defaultMusicName);
            }
            defaultMusicUrl = h5VideoEditBean.getWorkinfo().getMusic().getMusic();
        }
        initFragmentList();
        tabLayout_changemusic.setupWithViewPager(viewPager_changemusic);
        // Swiping is disabled, so pages change only through the tabs.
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
        initPopupWindow();
    }

    /**
     * The popup view is inflated once and reused each time the popup opens. Its three buttons
     * route into onClick.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_video_edit, null);
        popupWindowView.findViewById(R.id.button_save_popupWindow).setOnClickListener(this);
        popupWindowView.findViewById(R.id.button_no_save_popupWindow).setOnClickListener(this);
        popupWindowView.findViewById(R.id.button_cancel_popupWindow).setOnClickListener(this);
    }

    private void setTextViewSaveVisible() {
        textView_title_changemusic.setText("选择音乐");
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
        textView_save_h5_video_edit.setOnClickListener(this);
        imageView_play_default_online_music.setOnClickListener(this);
        // Switching tabs tells the fragments to stop their preview playback: tab 0 posts the local
        // stop command and tab 1 the online one.
        tabLayout_changemusic.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    EventBus.getDefault().post("stopLocalMediaPlayer");
                    tab_position = 0;
                } else if (tab.getPosition() == 1) {
                    EventBus.getDefault().post("stopOnlineMediaPlayer");
                    tab_position = 1;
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
        // Created up front so the OK branch can fill it in. The login branches replace it with an
        // explicit intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;
            // Discard posts "clear" to the fragments, then closes the screen without saving the
            // pending change.
            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                EventBus.getDefault().post("clear");
                finish();
                break;
            // Save from the popup: with no login, LoginActivity opens with flag "other" and this
            // screen stays. Otherwise isPopupWindow tells onSuccess to finish after saving.
            case R.id.button_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                if (App.loginSmsBean == null) {
                    //跳转到登录界面
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {
                    isPopupWindow = true;
                    requestTask(1);
                }
                break;
            case R.id.imageView_back_changemusic:
                EventBus.getDefault().post("clear");
                if (isModify) {
                    openPopuWindow();
                } else {
                    finish();
                }
                break;
            // Opens CreateH5Activity with the bean as currently edited, unsaved changes included.
            // This screen stays on the stack.
            case R.id.imageView_head_ok_changemusic:
                EventBus.getDefault().post("clear");
                intent.setClass(this, CreateH5Activity.class);
                Bundle b = new Bundle();
                b.putSerializable("work", h5VideoEditBean);
                intent.putExtras(b);
                startActivity(intent);
                break;
            // Restore clears isModify, tells the fragments via "notify", and copies the default
            // music into the work. It then spins the icon from 360 to 0 degrees over 1000 ms. The
            // label shows the placeholder, not the default track's name.
            case R.id.relativeLayout_recover_default:
                isModify = false;
                textView_default_online_music.setText("默认音乐");
                EventBus.getDefault().post("notify");
                recoverDefaultMusic();
                ObjectAnimator animator = ObjectAnimator.ofFloat(imageView_recover, "rotation", 360F, 0F, 0F);
                animator.setDuration(1000);//设置动画时间
                animator.start();
                ToastUtil.showLong("音乐已经恢复默认值");
                break;
            case R.id.imageView_play_default_online_music:
                // Preview acts only on tab 0. If the player is playing it pauses; otherwise it
                // plays the work's current music URL, which may be a newly picked track. An empty
                // URL does nothing.
                if (tab_position == 0) {
                    if (playAudioOrVideo.isPlaying()) {
                        playAudioOrVideo.pauseMediaPlayer();
                        imageView_play_default_online_music.setImageResource(R.mipmap.video_default3x);
                    } else {
                        String url = h5VideoEditBean.getWorkinfo().getMusic().getMusic();
                        if (!url.equals("")) {
                            playAudioOrVideo.resetMediaPlayer();
                            playAudioOrVideo.setDataSourceMediaPlay(url);
                            playAudioOrVideo.startMediaPlayer();
                            imageView_play_default_online_music.setImageResource(R.mipmap.video_musicplay23x);
                        }
                    }
                }
                break;
            // The header save needs a pending change. isPopupWindow is cleared so a successful
            // save keeps the screen open.
            case R.id.textView_save_h5_video_edit:
                if (isModify) {
                    if (App.loginSmsBean == null) {
                        //跳转到登录界面
                        intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    } else {
                        isPopupWindow = false;
                        requestTask(1);
                    }
                } else {
                    ToastUtil.show("当前没有需要保存的数据");
                }
                break;
        }
    }

    /**
     * The steps run in order: create the popup with this activity as its dismiss listener, hand it
     * the inflated view, then show it anchored to the root layout.
     */
    private void openPopuWindow() {
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);//加载popupwindow的布局样式
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);//初始化popupwindow
        popupWindowUtils.showPopupWindowFromBotton(linearLayout_changeMusic, 0, 0);//在某个控件下显示
    }

    /**
     * Copies defaultMusic's URL, start time and name into the work's music. The end time is
     * computed as a double: a start of "3" yields the string form of 3.0 + MUSIC_DURATION. A
     * non-numeric start makes parseFloat throw.
     */
    private void recoverDefaultMusic() {
        H5VideoEditBean1.WorkinfoBean.MusicBean music = h5VideoEditBean.getWorkinfo().getMusic();
        H5VideoEditBean1.WorkinfoBean workinfoBean = h5VideoEditBean.getWorkinfo();
        workinfoBean.setDuration(workinfoBean.getDuration());
        music.setMusic(h5VideoEditBean.getWorkinfo().getDefaultMusic().getMusic());
        double metime_double = Float.parseFloat(h5VideoEditBean.getWorkinfo().getDefaultMusic().getMstime()) + CommonConstants.MUSIC_DURATION;
        music.setMetime(metime_double + "");
        music.setMstime(h5VideoEditBean.getWorkinfo().getDefaultMusic().getMstime());
        music.setMusicname(h5VideoEditBean.getWorkinfo().getDefaultMusic().getMusicname());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every Bundle event, even one without a "type", marks the work as modified. Events are
     * delivered on the main thread because the handlers update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(Bundle bundle) {
        String type = bundle.getString("type");
        isModify = true;
        if (type == null) {
            return;
        }
        switch (type) {
            case "localMusicName":
                String localName = bundle.getString("name");
                textView_default_online_music.setText(localName);
                break;
            // Pauses this activity's own preview and resets its icon. It then posts the stop
            // command for the kind opposite the selected tab: tab 0 posts the online stop.
            case "changeDefaultState":
                if (playAudioOrVideo.isPlaying()) {
                    playAudioOrVideo.pauseMediaPlayer();
                    imageView_play_default_online_music.setImageResource(R.mipmap.video_default3x);
                }
                if (tab_position == 0) {
                    EventBus.getDefault().post("stopOnlineMediaPlayer");
                } else {
                    EventBus.getDefault().post("stopLocalMediaPlayer");
                }
                break;
            // Writes the pick into the work. startPoint arrives in milliseconds and integer
            // division truncates it to whole seconds: 12500 gives mstime "12" and metime 12 +
            // MUSIC_DURATION. The duration becomes MUSIC_DURATION.
            case "music_data":
                String musicName = bundle.getString("name");
                textView_default_online_music.setText(musicName);
                String url = bundle.getString("url");
                int startPoint = bundle.getInt("startPoint");
                h5VideoEditBean.getWorkinfo().getMusic().setMusicname(musicName);
                h5VideoEditBean.getWorkinfo().getMusic().setMusic(url);
                h5VideoEditBean.getWorkinfo().setDuration(CommonConstants.MUSIC_DURATION + "");
                H5VideoEditBean1.WorkinfoBean.MusicBean music = h5VideoEditBean.getWorkinfo().getMusic();
                music.setMstime(startPoint / 1000 + "");
                h5VideoEditBean.getWorkinfo().getMusic().setMetime((startPoint / 1000 + CommonConstants.MUSIC_DURATION) + "");
                break;
        }
    }

    /**
     * Returning true consumes the back key, so this method alone decides whether to finish. Other
     * keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("clear");
            if (isModify) {
                //数据有变化时, 点击返回键弹出是否保存的popupwindow
                openPopuWindow();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //暂停Fragment 里面的音乐播放
        EventBus.getDefault().post("stopLocalMediaPlayer");
        EventBus.getDefault().post("stopOnlineMediaPlayer");
    }

    //popupwindow消失的时候恢复背景亮度
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Error codes 2 and 200 are treated as an invalid login: the stored "userBean" preference is
     * cleared and LoginActivity opens.
     */
    @Override
    public void onSuccess(int flag, Object model, int requestType) {
        super.onSuccess(flag, model, requestType);
        if (flag == 1) {
            RequestResultBean bean = (RequestResultBean) model;
            Log.i("MDL", "保存成功:" + new Gson().toJson(bean));
            if (bean.getError() == 2 || bean.getError() == 200) {
                SPUtils.clearSp(this, "userBean");
                ToastUtil.show(bean.getMsg());
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                intent.putExtra("flag", "other");
                startActivity(intent);
            } else {
                // The untyped data is turned back into JSON and parsed as ResponseSaveBean. Its
                // work id is copied into the bean so the result carries it.
                ResponseSaveBean data = new Gson().fromJson(new Gson().toJson(bean.getData()), ResponseSaveBean.class);
                h5VideoEditBean.getWorkinfo().setId(data.getWorkinfo().getId());
                ToastUtil.show("保存成功");
                backBeanToResult();
                // After a popup-initiated save the popup closes and the screen finishes. Both
                // flags reset, so a later back press leaves without asking.
                if (isPopupWindow) {
                    popupWindowUtils.dismissPopupWindow();
                    finish();
                }
                isPopupWindow = false;
                isModify = false;
            }
        }
    }

    /**
     * Sets result code 1 with the bean under "bean". setResult delivers it to whichever activity
     * started this one for a result; the class named in the intent does not change the receiver.
     */
    private void backBeanToResult() {
        Intent intent = new Intent(this, VideoEditNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", h5VideoEditBean);
        intent.putExtras(bundle);
        setResult(1, intent);
    }
}
