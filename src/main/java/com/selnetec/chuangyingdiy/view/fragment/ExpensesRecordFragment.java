/*
 * Shows the logged-in user's expense records as a list that pages through smartRefreshLayout's
 * pull-to-refresh and load-more. Requests go through posterPresenter with the user's appkey and
 * mCurrPage, using mode 4 for the first load or a refresh and mode 5 for load-more. onSuccess
 * replaces or appends items to match the mode and switches between the list and the noData text.
 * onError takes back the page step of a failed load-more, and tapping noData retries from page 1.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.ExpenseBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.adapter.ExpensesRecordAdapter;
import com.cykjlibrary.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class ExpensesRecordFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.recyclerview)
    public XRecyclerView recyclerview;
    /**
     * 1-based page sent with every request; load-more raises it, and refresh or a tap on noData
     * resets it.
     */
    private int mCurrPage = 1;
    @BindView(R.id.noData)
    public TextView noData;
    private boolean isPrepare = false;
    private boolean isShow = false;
    private ExpensesRecordAdapter adapter;
    private PosterPresenter posterPresenter;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private boolean laodType = true;
    /**
     * Created in initAction and given to the adapter there; onSuccess only clears it or adds to
     * it, then notifies the adapter.
     */
    private ArrayList<ExpenseBean.ListBean> items = null;

    @Nullable
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the views are bound here against it, which
        // fills the @BindView fields.
        View view = inflater.inflate(R.layout.fragment_expensesrecord, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initAction() {
        items = new ArrayList<>();
        // The XRecyclerView's own pull-to-refresh and load-more are switched off; paging comes
        // from smartRefreshLayout's listener in initEvent.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new ExpensesRecordAdapter(getContext(), items);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void obtainData() {
        isPrepare = true;
        // onRequestData sends nothing while posterPresenter is null, so it is created before the
        // first requestTask.
        posterPresenter = new PosterPresenter(this);
        if (App.loginSmsBean != null) {
            requestTask(1);
        } else {
            noData.setVisibility(View.VISIBLE);
            noData.setText("请先登录");
            smartRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        // Lets load-more fire even when the first page does not fill the screen.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                laodType = true;
                mCurrPage++;
                requestTask(1, "loadMore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                laodType = true;
                mCurrPage = 1;

                requestTask(1, "refresh");
                // Turns paging back on after an empty load-more page ended it through
                // setNoMoreData(true).
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setNoMoreData(false);
                // Assigns a static footer text field, so the new text affects every ClassicsFooter
                // that reads it, not only this screen's.
                ClassicsFooter.REFRESH_FOOTER_FINISH="加载完成";
            }
        });

        noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a user is logged in, tapping noData acts as a retry; without a user it only
                // shows the login message.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the visibility hint in isShow after the base class has handled it.
        isShow = isVisibleToUser;
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
        if (requestCode == 1) {
            if (posterPresenter != null) {
                String appkey = App.loginSmsBean.getAppkey();
                // No request is sent when the appkey is null or empty; tags other than "refresh"
                // and "loadMore" are also ignored.
                if (appkey != null && !appkey.equals("")) {
                    if (params.length == 0) {
                        posterPresenter.getExpenseOrderData(mCurrPage, requestCode, 4, appkey);
                    } else if (params[0].equals("refresh")) {
                        posterPresenter.getExpenseOrderData(mCurrPage, requestCode, 4, appkey);
                    } else if (params[0].equals("loadMore")) {
                        posterPresenter.getExpenseOrderData(mCurrPage, requestCode, 5, appkey);
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(int requestCode, Object data, int requestType) {
        super.onSuccess(requestCode, data, requestType);
        // Results of any other type are not applied to the list, but both spinners are still
        // finished below.
        if (data instanceof ExpenseBean) {
            ExpenseBean bean = (ExpenseBean) data;
            // Mode 5 appends; an empty page marks the end of data, e.g. page 5 returning 0 rows
            // stops further load-more.
            if (requestType == 5) {
                if (bean.getList().size() == 0) {
                    smartRefreshLayout.setNoMoreData(true);
                }
                items.addAll(bean.getList());
            } else if (requestType == 4) {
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
            }

            adapter.notifyDataSetChanged();
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void onError(int requestCode, int errorType, String errorMessage, int requestMode) {
        super.onError(requestCode, errorType, errorMessage, requestMode);
        // A failed load-more gives back its page step, e.g. 3 goes back to 2, and the > 1 check
        // keeps the page from dropping below 1.
        if (requestMode == 5 && mCurrPage > 1) {
            mCurrPage--;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();

    }
}
