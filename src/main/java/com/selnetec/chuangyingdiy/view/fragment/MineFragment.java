/*
 * Builds the profile tab from the global login state in App.loginSmsBean and routes taps to other
 * screens. obtainData redraws everything: the login button or the nickname and avatar, the
 * new-version dot, and the VIP badge. It runs again when setUserVisibleHint reports the page
 * visible and when most EventBus string events arrive. The fragment registers on EventBus in
 * initAction and unregisters in onDestroy, so events reach it only between those two calls.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.VersionUpdate;
import com.selnetec.chuangyingdiy.utils.APKVersionCodeUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.CollectActivity;
import com.selnetec.chuangyingdiy.view.activity.CouponManagerActivity;
import com.selnetec.chuangyingdiy.view.activity.HelpCenterActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.MyAccountActivity;
import com.selnetec.chuangyingdiy.view.activity.SetActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.cykjlibrary.util.PreferenceUtil;
import com.cykjlibrary.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.button_login_mine)
    Button button_login_mine;
    @BindView(R.id.textView_username_mine)
    TextView textView_username;
    @BindView(R.id.textView_userid)
    TextView textView_userid;
    @BindView(R.id.textView_copy)
    TextView textView_copy;
    @BindView(R.id.imageView_header_mine)
    SimpleDraweeView imageView_header;
    @BindView(R.id.relativeLayout_account_mine)
    RelativeLayout relativeLayout_account;
    @BindView(R.id.relativeLayout_vip_mine)
    RelativeLayout relativeLayout_vip;
    @BindView(R.id.relativeLayout_coupon_mine)
    RelativeLayout relativeLayout_coupon;
    @BindView(R.id.relativeLayout_contact_mine)
    RelativeLayout relativeLayout_contact;
    @BindView(R.id.relativeLayout_set_mine)
    RelativeLayout relativeLayout_set;
    @BindView(R.id.relativeLayout_collect_mine)
    RelativeLayout relativeLayout_collect;
    @BindView(R.id.imageView_header_flag_vip)
    ImageView imageView_header_flag_vip;
    @BindView(R.id.imageView_version_new_set)
    ImageView imageView_version_new_set;
    @BindView(R.id.button_mine)
    Button button_mine;
    @BindView(R.id.linearLayout_userid)
    LinearLayout linearLayout_userid;
    /**
     * Fetched in obtainData and used only by the copy-ID tap, so a refresh must have run before
     * that tap is handled.
     */
    private ClipboardManager myClipboard;
    /**
     * Records whether the last visibility hint said visible, so a hide is passed on only once
     * after a show.
     */
    private boolean isFragmentVisible;
    private boolean hasCreateView;
    /**
     * Set by initView; while it is null, setUserVisibleHint returns early because there are no
     * views yet to fill.
     */
    protected View rootView;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params on the layout's root element are not applied.
        rootView = inflater.inflate(R.layout.cy_fragment_mine, null);
        return rootView;
    }

    @Override
    public void onRequestData(int reqServerCode, String... params) {

    }

    @Override
    protected void initAction() {
        // Lets messageEvent receive string events on the main thread until the matching unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void obtainData() {
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (App.loginSmsBean != null) {
            button_login_mine.setVisibility(View.GONE);
            textView_username.setText(App.loginSmsBean.getNickname());
            textView_username.setVisibility(View.VISIBLE);
            linearLayout_userid.setVisibility(View.GONE);
            textView_userid.setText(App.loginSmsBean.getUserid_encrypt());
            String avatar = App.loginSmsBean.getAvatar();
            if (avatar != null) {
                // The avatar field can hold several comma-separated entries and only the first is
                // shown; "a.jpg,b.jpg" shows "a.jpg", and a value with no comma is used whole.
                imageView_header.setImageURI(avatar.split(",")[0]);
            }

            Log.i("KFC", "userId:" + App.loginSmsBean.getUserid());
            Log.i("KFC", "uuid:"+PhoneInfoUtils.getDeviceID());
            Log.i("KFC", "version:"+APKVersionCodeUtils.getVerName(getContext()));
        } else {
            button_login_mine.setVisibility(View.VISIBLE);
            textView_username.setVisibility(View.GONE);
            linearLayout_userid.setVisibility(View.GONE);
            imageView_header.setImageURI("null");
        }

        // The dot is hidden when the cached version equals the installed version name and shown
        // when they differ; with nothing cached, its visibility is left as it was.
        VersionUpdate versionUpdate = (VersionUpdate) SPUtils.getObjFromSp(getActivity(), "versionUpdate");
        if (versionUpdate != null) {
            if (versionUpdate.getVersion().equals(App.getVerName(getActivity()))) {
                imageView_version_new_set.setVisibility(View.GONE);
            } else {
                imageView_version_new_set.setVisibility(View.VISIBLE);
            }
        }

        // 判断是否登录了
        if (App.loginSmsBean != null) {
            if (App.loginSmsBean.getLevel() != null) {
                // The level is parsed as a float, so "1" and "1.0" both match; at level 1.0 the
                // badge keeps whatever visibility it had before, and non-numeric text throws
                // NumberFormatException.
                if (Float.parseFloat(App.loginSmsBean.getLevel()) != 1.0f) {
                    // 判断是否过期
                    long time = System.currentTimeMillis()/1000;
                    if (time < App.loginSmsBean.getLevel_dateline()) {
                        imageView_header_flag_vip.setVisibility(View.VISIBLE);
                    }else {
                        imageView_header_flag_vip.setVisibility(View.GONE);
                    }
                }
            } else {
                imageView_header_flag_vip.setVisibility(View.GONE);
            }
        } else {
            imageView_header_flag_vip.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(String eventName) {
        if (eventName.equals("mine")) {
            obtainData();
        } else if (eventName.equals("loginOut")) {
            obtainData();
        } else if (eventName.equals("other")) {
            obtainData();
        } else if (eventName.equals("pointClick")) {
            //关于点击小红点刷新红点
            imageView_version_new_set.setVisibility(View.GONE);
        }else if(eventName.equals("updateUserStatus")){
            imageView_header_flag_vip.setVisibility(View.GONE);
        }else {
            obtainData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
        // Every view shares one listener, and onClick tells them apart by view ID.
        imageView_header.setOnClickListener(this);
        textView_username.setOnClickListener(this);
        relativeLayout_account.setOnClickListener(this);
        relativeLayout_vip.setOnClickListener(this);
        relativeLayout_coupon.setOnClickListener(this);
        relativeLayout_contact.setOnClickListener(this);
        relativeLayout_set.setOnClickListener(this);
        relativeLayout_collect.setOnClickListener(this);
        button_login_mine.setOnClickListener(this);
        textView_copy.setOnClickListener(this);
        button_mine.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        hasCreateView = true;
        if (isVisibleToUser) {
            //fragment可见，做初始化加载
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        /* viewpager不可见*/
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    /**
     * 选中时进行数据更新
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Only a change to visible triggers a reload; becoming hidden does nothing here.
        if (isVisible) {
            obtainData();
        }
    }

    @Override
    public void onClick(View view) {
        // One Intent serves every branch, which sets its target class and extras before starting
        // it.
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.button_login_mine:
                intent.setClass(getActivity(), LoginActivity.class);
                intent.putExtra("flag", "mine");
                getActivity().startActivity(intent);
                break;
            case R.id.button_mine:
                // Clears stored preferences only; App.loginSmsBean and the views on screen are not
                // touched here.
                PreferenceUtil.clearAll(getContext());

                break;
            case R.id.relativeLayout_account_mine:
                // Account and VIP send a logged-out user to the login screen instead, with the
                // same "mine" flag as the login button.
                if (App.loginSmsBean == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "mine");
                } else {
                    intent.setClass(getActivity(), MyAccountActivity.class);
                }
                getActivity().startActivity(intent);
                break;
            case R.id.relativeLayout_vip_mine:
                if (App.loginSmsBean == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "mine");
                } else {
                    intent.setClass(getActivity(), VipManagerActivity.class);
                }
                getActivity().startActivity(intent);
                break;
            // Coupon, collection, help and settings open without any login check.
            case R.id.relativeLayout_coupon_mine:
                intent.setClass(getActivity(), CouponManagerActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.relativeLayout_collect_mine:
                intent.setClass(getActivity(), CollectActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.relativeLayout_contact_mine:
                intent.setClass(getActivity(), HelpCenterActivity.class);
                intent.putExtra("url", "https://www.mine-app.example/v3/index/feqnew?drivers=android");
                getActivity().startActivity(intent);
                break;
            case R.id.relativeLayout_set_mine:
                intent.setClass(getActivity(), SetActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.textView_copy:
                // Reads the encrypted user ID from App.loginSmsBean, so this tap needs a logged-in
                // user, and it puts the ID on the clipboard as plain text.
                ClipData clip = ClipData.newPlainText("Label", App.loginSmsBean.getUserid_encrypt());
                myClipboard.setPrimaryClip(clip);
                ToastUtil.show("ID已复制");
                break;
        }
    }
}
