/*
 * Lists the user's recharge orders with refresh and paging, lets the user pay an order again from
 * a popup, and reloads after a payment result broadcast. obtainData creates the presenter, dialog
 * and popup helper, then requests page 1 when logged in. SmartRefreshLayout gestures set mCurrPage
 * and laodType and call requestTask, which onRequestData sends to the presenter with mode 4
 * (refresh) or mode 5 (load more). onSuccess replaces or appends items, and onError rolls back a
 * failed page. PayResultReceiver, registered in onAttach, passes the "code" extra to setPayResult,
 * where 0 reloads the first page.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.ChargeBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.adapter.RechargeRecordAdapter;
import com.selnetec.chuangyingdiy.view.dialog.RechargeDialog;
import com.cykjlibrary.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class RechargeRecordFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    @BindView(R.id.recyclerview)
    public XRecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.noData)
    public TextView noData;
    @BindView(R.id.linearLayout_recharge)
    RelativeLayout linearLayout_recharge;
    /**
     * Created and registered once in onAttach and unregistered in onDestroy.
     */
    private PayResultReceiver payResultReceiver;//广播

    /**
     * Set to 1 on refresh and raised before load-more; onError lowers it again after a failed
     * load-more.
     */
    private int mCurrPage = 1;

    private boolean isPrepare = false;
    private boolean isShow = false;
    private PosterPresenter posterPresenter;
    private RechargeRecordAdapter adapter;
    /**
     * Set to true on refresh paths and false on load-more paths.
     */
    private boolean laodType = true;
    /**
     * Created in initEvent and shared with the adapter, so the adapter shows the changes made in
     * onSuccess.
     */
    private ArrayList<ChargeBean.ListBean> items = null;
    private RechargeDialog rechargeDialog;
    private String appKey = "YOUR_APP_KEY";
    private PopupWindowUtils popupWindowUtils;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rechargerecord, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initAction() {
        // Sets the same page state as the SmartRefreshLayout listener; obtainData switches off
        // this view's own pull and load, so paging gestures come from the SmartRefreshLayout.
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                laodType = true;
                mCurrPage = 1;
                requestTask(1, "refresh");
            }

            @Override
            public void onLoadMore() {
                laodType = false;
                mCurrPage++;
                requestTask(1, "loadMore");
            }
        });
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        rechargeDialog = new RechargeDialog(getContext(), R.style.customDialog, R.layout.cy_dialog_ayment, this);
        popupWindowUtils = PopupWindowUtils.getInstance();
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(false);

        // Calling requestTask with no params reaches the refresh branch of onRequestData, which
        // uses mode 4. When logged out, a login prompt replaces the list and no request is made.
        if (App.loginSmsBean != null) {
            requestTask(1);
        } else {
            noData.setText("请先登录");
            noData.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        // The dismiss listener is this fragment; onDismiss restores the window's opacity.
        popupWindowUtils.initPopupWindow(getContext())
                .setOnDismissListener(this);

        items = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setRefreshProgressStyle(22);//刷新样式
        recyclerview.setLoadingMoreProgressStyle(7);//加载更多样式
        adapter = new RechargeRecordAdapter(getContext(), items, this);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击item支付
                popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                popupWindowUtils.setId(-1);
                popupWindowUtils.setChargeStr("");
                popupWindowUtils.setTrade_sn(items.get(position).getTrade_sn());
                popupWindowUtils.setActivity(getActivity());
                popupWindowUtils.showPopupWindowFromBotton(linearLayout_recharge, 0, 0);
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                laodType = false;
                mCurrPage++;
                requestTask(1, "loadMore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                laodType = true;
                mCurrPage = 1;
                requestTask(1, "refresh");
                // A refresh re-enables load-more and clears the no-more-data flag set by an
                // earlier empty page. The footer text is a static field, so it applies to every
                // ClassicsFooter.
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setNoMoreData(false);
                ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
            }
        });

        noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty-state text retries page 1 when logged in; otherwise it shows
                // the login message.
                if (App.loginSmsBean != null) {
                    mCurrPage = 1;
                    requestTask(1, "refresh");
                } else {
                    ToastUtil.show(R.string.login);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // The null check keeps the receiver from being registered twice if onAttach runs again.
        if (payResultReceiver == null) {
            payResultReceiver = new PayResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.selnetec.chuanyingkeji");
            getActivity().registerReceiver(payResultReceiver, intentFilter);
        }
        super.onAttach(context);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks whether the page is visible to the user.
        isShow = isVisibleToUser;
    }

    @Override
    public void onRequestData(int requestCode, String... objects) {
        switch (requestCode) {
            case 1://充值记录
                // No params or "refresh" request the current page in mode 4, and "loadMore"
                // requests it in mode 5; any other string sends nothing. Every branch reads
                // App.loginSmsBean, so a user must be logged in.
                if (objects.length == 0) {
                    posterPresenter.getChargeOrder(mCurrPage, requestCode, 4, App.loginSmsBean.getAppkey());//获取刷新数据
                } else {
                    if (objects[0].equals("refresh")) {
                        posterPresenter.getChargeOrder(mCurrPage, requestCode, 4, App.loginSmsBean.getAppkey());//获取刷新数据
                    } else if (objects[0].equals("loadMore")) {
                        posterPresenter.getChargeOrder(mCurrPage, requestCode, 5, App.loginSmsBean.getAppkey());//获取加载更多数据
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    //处理支付结果：0 成功，-1 签名错误或appID未注册，-2 已取消
    public void setPayResult(int code) {
        // Only code 0 reloads page 1; codes other than 0, -1 and -2 do nothing.
        if (code == 0) {
            laodType = true;
            mCurrPage = 1;
            requestTask(1, "refresh");
        } else if (code == -1) {
            SmartToast.showText("支付签名错误或appID未注册");
        } else if (code == -2) {
            SmartToast.showText("已取消支付");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(payResultReceiver);
    }

    @Override
    public void onDismiss() {
        if (getActivity() != null) {
            // Brings the activity window back to full opacity after the popup closes; nothing
            // happens once the fragment is detached.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1.0f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    public class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            Log.e("dasda", "-1");
            // A broadcast without "code" defaults to -1 and is reported as a signature error.
            int result = intent.getIntExtra("code", -1);
            setPayResult(result);
        }
    }


    @Override
    public void onSuccess(int requestCode, Object data, int mode) {
        super.onSuccess(requestCode, data, mode);
        // Only ChargeBean results change the list, but the spinners are finished for any result.
        if (data instanceof ChargeBean) {
            ChargeBean bean = (ChargeBean) data;
            // Mode 4 replaces the items and switches between the list and the "no data" text. In
            // mode 5, an empty page sets the no-more-data flag.
            if (mode == 4) {
                items.clear();
                items.addAll(bean.getList());
                if (items.size() == 0) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText("暂无数据");
                } else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
            } else if (mode == 5) {
                if (bean.getList().size() == 0) {
                    smartRefreshLayout.setNoMoreData(true);
                }
                items.addAll(bean.getList());
            }
            adapter.notifyDataSetChanged();
        }
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onError(int requestCode, int errorCode, String errorMsg, int mode) {
        super.onError(requestCode, errorCode, errorMsg, mode);
        // A failed load-more undoes the page increase, so the next gesture asks for the same page;
        // for example, a failed page 3 sets the page back to 2, and the next load-more requests 3
        // again.
        if (mode == 5 && mCurrPage > 1) {
            mCurrPage--;
        }
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
    }
}
