/*
 * Shows the signed-in user's coupons of one kind, given by the "type" argument, as a paged list
 * with pull-to-refresh. The first load or a refresh asks posterPresenter for page 1 in mode 4, and
 * load-more asks for the next page in mode 5. onSuccess then either replaces listBeans (mode 4) or
 * appends to it (mode 5), and showNoMoreData either swaps between the list and the relativeLayout
 * placeholder or marks the end of paging. An EventBus message of type "exchangeCode" forces a
 * reload, and tapping a usable coupon opens MyAccountActivity with that coupon.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.CouponInfo;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.MyAccountActivity;
import com.selnetec.chuangyingdiy.view.adapter.CouponAdapter;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：优惠券fragment
 */

public class CouponFragment extends BaseFragment implements OnItemClickListener {


    @BindView(R.id.recyclerView_coupon)
    RecyclerView recyclerView_coupon;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private PosterPresenter posterPresenter;

    /**
     * List object given to couponAdapter in initDataByType; onSuccess only clears it or adds to
     * it, then calls notifyDataSetChanged.
     */
    private List<CouponInfo.ListBean> listBeans;

    private CouponAdapter couponAdapter;

    /**
     * Coupon kind read from the "type" argument in obtainData and sent unchanged with every coupon
     * request.
     */
    private String type;

    /**
     * 1-based page for the next request; load-more raises it before requesting, refresh resets it
     * to 1, and onError steps it back after a failed load-more.
     */
    private int page = 1;

    /**
     * Placeholder for the empty and logged-out cases; obtainData and showNoMoreData keep its
     * visibility opposite to smartRefreshLayout's.
     */
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @Override
    protected void initAction() {

    }

    @Override
    protected void initEvent() {

        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Raised before the request so the presenter fetches the following page, e.g. 2
                // becomes 3; onError undoes this if the request fails.
                page++;
                requestTask(1, "loadMore");

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clears an earlier end-of-list state so load-more works again after the list is
                // reloaded.
                smartRefreshLayout.setNoMoreData(false);
                requestTask(1, "refresh");

            }
        });

    }

    @Override
    public void onRequestData(int requestCode, String... params) {

        // The tag "refresh" and the untagged first load use mode 4 (replace); any other tag, such
        // as "loadMore", uses mode 5 (append).
        if (requestCode == 1) {

            if (params.length > 0) {

                if (params[0].equals("refresh")) {

                    posterPresenter.getCouponData(requestCode, 4, App.loginSmsBean.getUserid(), type, page);

                } else {

                    posterPresenter.getCouponData(requestCode, 5, App.loginSmsBean.getUserid(), type, page);

                }

            } else {

                posterPresenter.getCouponData(requestCode, 4, App.loginSmsBean.getUserid(), type, page);

            }

        }

    }

    @Nullable
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_coupon, container, false);

    }

    /**
     * 获取初始化数据
     */
    @Override
    protected void obtainData() {

        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);

        }

        // Created before the first request below, because onRequestData calls posterPresenter
        // without a null check.
        posterPresenter = new PosterPresenter(this);

        type = getArguments().getString("type");

        // Without a logged-in user the list is never configured or loaded; only the placeholder
        // and a please-log-in toast are shown.
        if (App.loginSmsBean != null) {

            initRecycleViewConfig();

            initDataByType();

        } else {

            relativeLayout.setVisibility(View.VISIBLE);

            smartRefreshLayout.setVisibility(View.GONE);

            ToastUtil.show("请先登录");

        }

    }

    private void initRecycleViewConfig() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView_coupon.setLayoutManager(linearLayoutManager);

    }

    /**
     * 根据type初始化数据
     */
    private void initDataByType() {

        listBeans = new ArrayList<>();

        couponAdapter = new CouponAdapter(getContext(), listBeans, this);

        recyclerView_coupon.setAdapter(couponAdapter);

        // Untagged request, so onRequestData sends it as mode 4 and the first result replaces the
        // still empty list.
        requestTask(1);

    }

    @Override
    public void onSuccess(int requestCode, Object data, int requestMode) {

        super.onSuccess(requestCode, data, requestMode);

        RequestResultBean resultBean = (RequestResultBean) data;

        if (requestCode == 1) {

            List<CouponInfo.ListBean> newCouponInfos = ((CouponInfo) resultBean.getData()).getList();

            // Mode 4 means page 1 of a fresh load, so the old rows are dropped before the new ones
            // are added.
            if (requestMode == 4) {

                listBeans.clear();

            }

            listBeans.addAll(newCouponInfos);

            showNoMoreData(newCouponInfos.size(), requestMode);

            couponAdapter.notifyDataSetChanged();

            // Both spinners are finished whichever mode ran.
            smartRefreshLayout.finishLoadMore();

            smartRefreshLayout.finishRefresh();

        }

    }

    /**
     * 没有数据
     */
    private void showNoMoreData(int count, int requestMode) {

        // For a replace (mode 4), zero rows swaps the list for the placeholder. For an append
        // (mode 5), zero rows marks the end of data, e.g. page 4 returning nothing stops further
        // load-more, while any rows turn load-more back on.
        if (requestMode == 4) {

            if (count == 0) {

                smartRefreshLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);

            } else {

                smartRefreshLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);

            }

        } else {

            if (count == 0) {

                smartRefreshLayout.setNoMoreData(true);

            } else {

                smartRefreshLayout.setNoMoreData(false);

            }

        }

    }

    @Override
    public void onError(int requestCode, int errorType, String errorMessage, int requestMode) {

        super.onError(requestCode, errorType, errorMessage, requestMode);

        smartRefreshLayout.finishRefresh();

        smartRefreshLayout.finishLoadMore();

        // Only a failed load-more rolls the page back, e.g. 3 returns to 2 so the next pull asks
        // for page 3 again; a failed refresh leaves page at 1.
        if (requestCode == 1 && requestMode == 5) {

            page--;

        }

    }

    @Override
    public void onItemClick(View view, int position) {

        // Only coupons whose use status text equals "去使用" open the account screen; taps on coupons
        // with any other status do nothing.
        if(listBeans.get(position).getUse_status().equals("去使用")){

            Intent intent = new Intent();

            intent.setClass(getActivity(), MyAccountActivity.class);

            Bundle bundle = new Bundle();

            // The whole coupon bean goes to MyAccountActivity under the "bean" key.
            bundle.putSerializable("bean", listBeans.get(position));

            intent.putExtras(bundle);

            startActivity(intent);

        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Pairs with the registration in obtainData; the isRegistered checks on both sides keep
        // register and unregister from running twice.
        if (EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().unregister(this);

        }

    }

    /**
     * Called on the main thread for each Bundle posted to the default EventBus; only a non-null
     * "exchangeCode" type triggers a reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageToUpdate(Bundle bundle) {

        String messageType = bundle.getString("type");

        if (messageType != null && messageType.equals("exchangeCode")) {

            page = 1;

            smartRefreshLayout.setNoMoreData(false);

            requestTask(1, "refresh");

            // The placeholder is shown here; a successful mode-4 result later sets its visibility
            // again from the row count.
            relativeLayout.setVisibility(View.VISIBLE);

        }

    }

}
