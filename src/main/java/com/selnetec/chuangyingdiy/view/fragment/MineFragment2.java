/*
 * Builds a second profile screen from App.loginSmsBean, showing the avatar, nickname, VIP or SVIP
 * flag, unread-message badge and per-type work counts. obtainData fills the views and, for a
 * logged-in user, asks for work counts with request code 1. Code 2 fetches fresh user info, and
 * the same codes are switched on in onRequestData, which calls PosterPresenter, and in onSuccess,
 * which applies the result. A code-2 success replaces and saves the global user bean and then
 * calls obtainData again, which in turn issues code 1. EventBus string events and updateData start
 * these refreshes from outside, and CustomAdapt sizes the layout by screen height.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.weight.RTextView;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.VersionUpdate;
import com.selnetec.chuangyingdiy.model.bean.WorksCountBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.APKVersionCodeUtils;
import com.selnetec.chuangyingdiy.utils.MessagePushUtil;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.CollectActivity;
import com.selnetec.chuangyingdiy.view.activity.CouponManagerActivity;
import com.selnetec.chuangyingdiy.view.activity.HelpCenterActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.SetActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.selnetec.chuangyingdiy.view.activity.WorkActivity;
import com.selnetec.chuangyingdiy.view.dialog.VerificationDialog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 我的界面
 */
public class MineFragment2 extends BaseFragment implements CustomAdapt, View.OnClickListener {

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_work_num)
    TextView tv_work_num;
    @BindView(R.id.tv_veri_num)
    TextView tv_veri_num;
    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.rl_collect)
    RelativeLayout rl_collect;
    @BindView(R.id.rl_coupon)
    RelativeLayout rl_coupon;
    @BindView(R.id.rl_help_center)
    RelativeLayout rl_help_center;
    @BindView(R.id.rl_set)
    RelativeLayout rl_set;
    @BindView(R.id.ll_veri)
    LinearLayout ll_veri;
    @BindView(R.id.ll_hori)
    LinearLayout ll_hori;
    @BindView(R.id.ll_mv)
    LinearLayout ll_mv;
    @BindView(R.id.ll_poster)
    LinearLayout ll_poster;
    @BindView(R.id.ll_play_graph)
    LinearLayout ll_play_graph;
    @BindView(R.id.tv_hori_num)
    TextView tv_hori_num;
    @BindView(R.id.tv_mv_num)
    TextView tv_mv_num;
    @BindView(R.id.tv_poster_num)
    TextView tv_poster_num;
    @BindView(R.id.tv_play_graph_num)
    TextView tv_play_graph_num;
    @BindView(R.id.rl_myWork_all)
    RelativeLayout rl_myWork_all;
    @BindView(R.id.imageView_header_flag_vip)
    ImageView imageView_header_flag_vip;
    @BindView(R.id.imageView_version_new_set)
    ImageView imageView_version_new_set;
    @BindView(R.id.rl_vip)
    RelativeLayout rl_vip;
    @BindView(R.id.fragment_mine_message_text)
    RTextView fragmentMineMessageText;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    /**
     * Recreated in every obtainData call before any request is made, so onRequestData always finds
     * one once the screen has been filled.
     */
    private PosterPresenter posterPresenter;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates against the container so the root's layout params apply, but leaves attaching
        // to the fragment framework.
        return inflater.inflate(R.layout.cy_fragment_mine2, container, false);
    }

    @Override
    public void onRequestData(int reqServerCode, String... params) {
        // Both codes read App.loginSmsBean, so they are issued only for a logged-in user. Code 1
        // sends the user ID, and code 2 sends the app key, access token and user ID.
        switch (reqServerCode) {
            case 1:
                posterPresenter.getWorksCount(reqServerCode, 4, App.loginSmsBean.getUserid());
                break;
            case 2:
                posterPresenter.getUserIndexStatus(reqServerCode, 4, App.loginSmsBean.getAppkey(),
                        App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            default:
                break;
        }

    }

    @Override
    protected void initAction() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void obtainData() {
        // Must come before requestTask(1) further down, which depends on the presenter.
        posterPresenter = new PosterPresenter(this);
        VersionUpdate versionUpdate = (VersionUpdate) SPUtils.getObjFromSp(getActivity(), "versionUpdate");
        if (versionUpdate != null) {
            if (versionUpdate.getVersion().equals(App.getVerName(getActivity()))) {
                imageView_version_new_set.setVisibility(View.GONE);
            } else {
                imageView_version_new_set.setVisibility(View.VISIBLE);
            }
        }
        // Logged out: every counter is reset to "0", the default head is shown and the message
        // badge is removed. The VIP flag is made INVISIBLE rather than GONE, so it still takes up
        // its space in the layout.
        if (App.loginSmsBean == null) {
            //未登录
            tv_user_name.setText("未登录");
            tv_work_num.setText("0");
            tv_hori_num.setText("0");
            tv_veri_num.setText("0");
            tv_mv_num.setText("0");
            tv_poster_num.setText("0");
            tv_play_graph_num.setText("0");
            iv_header.setImageResource(R.mipmap.head_portrait);
            fragmentMineMessageText.setVisibility(View.GONE);
            imageView_header_flag_vip.setVisibility(View.INVISIBLE);
        } else {
            Log.i("KFC", "userId:" + App.loginSmsBean.getUserid());
            Log.i("KFC", "uuid:" + PhoneInfoUtils.getDeviceID());
            Log.i("KFC", "version:" + APKVersionCodeUtils.getVerName(getContext()));
            //头像
            String avatar = App.loginSmsBean.getAvatar();
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.setCircular(true);
            // A null or empty avatar leaves the previous image in place. Otherwise only the first
            // comma-separated entry is loaded, cropped to a circle through xUtils.
            if (avatar != null && !avatar.equals("")) {
                x.image().bind(iv_header, App.loginSmsBean.getAvatar().split(",")[0], builder.build());
            }
            //用户名
            tv_user_name.setText(App.loginSmsBean.getNickname());
            float svip_status = App.loginSmsBean.getSvip_status();
            float vip_status = App.loginSmsBean.getVip_status();
            // SVIP wins over VIP: with both statuses at 1.0, the SVIP icon is shown.
            if (svip_status == 1.0f) {
                //svip
                imageView_header_flag_vip.setVisibility(View.VISIBLE);
                imageView_header_flag_vip.setImageResource(R.mipmap.icon_svip_flag);
            } else if (vip_status == 1.0f) {
                //vip
                imageView_header_flag_vip.setVisibility(View.VISIBLE);
                imageView_header_flag_vip.setImageResource(R.mipmap.icon_vip_flag);
            } else {
                imageView_header_flag_vip.setVisibility(View.INVISIBLE);
            }
            // Each logged-in redraw asks again for the work counts, which arrive in onSuccess
            // under code 1.
            requestTask(1, "refresh");
            //消息中心
            String unread_count = App.loginSmsBean.getUnread_count();
            // The unread count arrives as a float string. Only the exact text "0.0" counts as none,
            // and then, as with no count at all, the badge is hidden. "3.0" is cut at the dot and shown as "3".
            if (unread_count != null && !"0.0".equalsIgnoreCase(unread_count)) {
                fragmentMineMessageText.setVisibility(View.VISIBLE);
                if (unread_count.contains(".")) {
                    unread_count = unread_count.substring(0, unread_count.indexOf("."));
                }
                fragmentMineMessageText.setText(unread_count);
            } else {
                fragmentMineMessageText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initEvent() {
        // All targets share onClick, which tells them apart by view ID.
        rl_collect.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        rl_help_center.setOnClickListener(this);
        rl_set.setOnClickListener(this);
        ll_veri.setOnClickListener(this);
        ll_hori.setOnClickListener(this);
        ll_mv.setOnClickListener(this);
        ll_poster.setOnClickListener(this);
        ll_play_graph.setOnClickListener(this);
        rl_myWork_all.setOnClickListener(this);
        tv_user_name.setOnClickListener(this);
        iv_header.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        rl_vip.setOnClickListener(this);
    }

    @Override
    public void onSuccess(int reqServerCode, Object data, int reqUrlCode) {
        super.onSuccess(reqServerCode, data, reqUrlCode);
        RequestResultBean requestResultBean = (RequestResultBean) data;
        // An error value of 0 means success; any other value only shows the server's message in a
        // toast.
        if (requestResultBean.getError() == 0) {
            switch (reqServerCode) {
                case 1:
                    //作品数量
                    WorksCountBean worksCountBean = (WorksCountBean) requestResultBean.getData();
                    tv_hori_num.setText(String.valueOf(worksCountBean.getVideoCount()));
                    tv_mv_num.setText(String.valueOf(worksCountBean.getMvCount()));
                    tv_poster_num.setText(String.valueOf(worksCountBean.getPosterCount()));
                    tv_play_graph_num.setText(String.valueOf(worksCountBean.getWtCount()));
                    // The total field shows the video count alone; with 3 videos and 2 MVs it
                    // reads "3".
                    int work_all_num = worksCountBean.getVideoCount();
                    tv_work_num.setText(String.valueOf(work_all_num));
                    break;
                case 2:
                    //用户信息
                    LoginSmsBean userBean = new Gson().fromJson(new Gson().toJson(requestResultBean.getData()), LoginSmsBean.class);
                    // Replaces the global session and saves it under "userBean", then redraws from
                    // it. The redraw issues code 1 but not code 2, so this does not loop.
                    App.loginSmsBean = userBean;
                    SPUtils.saveObj2SP(getActivity(), userBean, "userBean");
                    obtainData();
                    // The push tags are removed and then added again, so they follow the newly
                    // loaded user data.
                    MessagePushUtil.deletePushTag(getContext());
                    MessagePushUtil.addPushTag(getContext());
                    // A value of 1 means the server demands a bound mobile number, so the
                    // verification dialog opens after the redraw.
                    if (userBean.getIs_mobile_forced_bind() == 1){
                         showVerificationDialog();
                    }
                    break;

            }
        } else {
            ToastUtil.show(requestResultBean.getMsg());
        }
    }

    private void showVerificationDialog(){
        VerificationDialog verificationDialog = new VerificationDialog(getContext());
        verificationDialog.show();
        verificationDialog.setDismissNotHint();
    }

    @Override
    public void onError(int reqServerCode, int errType, String error, int reqUrlCode) {
        super.onError(reqServerCode, errType, error, reqUrlCode);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        new Bundle();
        switch (view.getId()) {
            // Header and name act only when logged out; for a logged-in user the tap does nothing.
            case R.id.iv_header:
            case R.id.tv_user_name:
                if (App.loginSmsBean == null) {
                    skipToLoginActvity();
                }
                break;
            // Work tab positions: 0 for all works and horizontal videos, 1 for MV and also for the
            // vertical-video entry, 2 for posters, and 3 for play graphs.
            case R.id.rl_myWork_all:
            case R.id.ll_hori:
                skipToWorksActivity(0);
                break;
            case R.id.ll_mv:
                skipToWorksActivity(1);
                break;
            case R.id.ll_poster:
                skipToWorksActivity(2);
                break;
            case R.id.ll_play_graph:
                skipToWorksActivity(3);
                break;
            case R.id.ll_veri:
                skipToWorksActivity(1);
                break;
            case R.id.rl_collect:
                intent.setClass(getActivity(), CollectActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_vip:
                if (App.loginSmsBean == null) {
                    skipToLoginActvity();
                } else {
                    intent.setClass(getActivity(), VipManagerActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.rl_coupon:
                intent.setClass(getActivity(), CouponManagerActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_help_center:
                // The help URL comes from the user bean, so a logged-out user is sent to login and
                // the method returns before the bean is read.
                if (App.loginSmsBean == null) {
                    skipToLoginActvity();
                    return;
                }
                intent.setClass(getActivity(), HelpCenterActivity.class);
                intent.putExtra("url", App.loginSmsBean.getApp_help_url());
                getActivity().startActivity(intent);
                break;
            case R.id.rl_message:
                if (App.loginSmsBean == null) {
                    skipToLoginActvity();
                    return;
                }
                // Builds the message-center URL from the user ID plus an Android marker parameter.
                // Because it is started through getActivity(), the result with request code 1 goes
                // to the host activity's onActivityResult.
                String msg_center_url = "?userid=" + App.loginSmsBean.getUserid();
                intent.setClass(getActivity(), HelpCenterActivity.class);
                intent.putExtra("url", "https://www.mine-app.example/v5/Questionreply/index.html" + msg_center_url + "&drivers=android");
                intent.putExtra("my_message", "myMessage");
                getActivity().startActivityForResult(intent, 1);
                break;
            case R.id.rl_set:
                intent.setClass(getActivity(), SetActivity.class);
                getActivity().startActivity(intent);
                break;

        }
    }

    /**
     * Starts login through the fragment itself, with "mine" as the flag extra.
     */
    private void skipToLoginActvity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.putExtra("flag", "mine");
        startActivity(intent);
    }

    /**
     * The work screen reads the tab to open from the "position" extra.
     */
    private void skipToWorksActivity(int pos) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WorkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(String eventName) {
        if (eventName.equals("success")) {
            if (App.loginSmsBean != null) {
                //获取用户最新信息
                requestTask(2, "refresh");
            }
        } else if (eventName.equals("update")) {
            requestTask(2, "refresh");
            obtainData();
        } else {
            obtainData();
        }
    }

    /**
     * Public hook for outside callers to request fresh user info, sent without the "refresh"
     * parameter.
     */
    public void updateData() {
        requestTask(2);
    }

    @Override
    public float getSizeInDp() {
        // AutoSize scales the layout so that the screen height counts as 667 dp, since
        // isBaseOnWidth returns false.
        return 667;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
