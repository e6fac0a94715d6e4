/*
 * Lists the logged-in user's collected templates of one type in a two-column staggered grid, with
 * pull-to-refresh, load-more and an empty-state view. obtainData creates the presenter and the row
 * list and calls loadData, which issues request code 1. onRequestData turns that code and an
 * optional "loadMore" or "update" tag into a presenter call for currentPage in mode 4 or 5.
 * onSuccess then replaces the rows for mode 4 or appends them for mode 5, and both result handlers
 * stop the refresh and load-more spinners. Tapping a row opens VideoPreviewActivity with that
 * row's details.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.DataBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoPreviewActivity;
import com.selnetec.chuangyingdiy.view.adapter.IndexHandPickAdapter;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkMvCollectFragment extends BaseFragment implements OnItemClickListener {


    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.noData)
    TextView textView_noData;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.relativeLayout_workVideo_noData)
    RelativeLayout relativeLayout_workVideo_noData;
    private IndexHandPickAdapter adapter;
    private View rootView;
    private boolean isFirstVisible = true;
    /**
     * One-based page index shared by refresh, load-more and the error handler. Refresh and the
     * empty-view click reset it to 1, load-more raises it before requesting, and onError lowers it
     * after a failure above 1.
     */
    private int currentPage = 1;
    private PosterPresenter posterPresenter;
    /**
     * Rows shown by the grid. Successful responses clear or extend this list in place and then
     * notify the adapter, and item clicks index into it by position.
     */
    private List<DataBean.ListBean> lists;
    /**
     * Read from the fragment arguments under "type" before the first request, sent to the
     * presenter as a decimal string and passed on to the preview screen.
     */
    private int type;

    @Override
    public void onRequestData(int requestCode, String... params) {
        // Only request code 1 is handled. No tag or "update" requests currentPage in mode 4,
        // "loadMore" uses mode 5, and any other tag sends nothing.
        if (requestCode == 1) {
            if (params.length == 0) {
                posterPresenter.getCollectTmeplate(requestCode, 4, App.loginSmsBean.getUserid(), type + "", currentPage);
            } else {
                if (params[0].equals("loadMore")) {
                    posterPresenter.getCollectTmeplate(requestCode, 5, App.loginSmsBean.getUserid(), type + "", currentPage);
                } else if (params[0].equals("update")) {
                    posterPresenter.getCollectTmeplate(requestCode, 4, App.loginSmsBean.getUserid(), type + "", currentPage);
                }
            }
        }
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cy_fragment_workvideo, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initAction() {
        adapter = new IndexHandPickAdapter(getActivity(), lists);
        adapter.setTemplate(false);
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        //添加分割线
        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(20);
        recyclerview.addItemDecoration(spacesItemForRecycleView);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
        recyclerview.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
        // With GAP_HANDLING_NONE the manager does not rearrange items by itself, so span
        // assignments are invalidated on every scroll-state change to make it recompute them.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //避免瀑布流出现空白情况
                manager.invalidateSpanAssignments();
            }
        });
    }

    @Override
    protected void obtainData() {
        EventBus.getDefault().isRegistered(this);
        if (isFirstVisible) {
            posterPresenter = new PosterPresenter(this);
            lists = new ArrayList<>();
            loadData();
        }
        textView_noData.setText("暂无收藏");
    }

    /**
     * Without a logged-in user this opens LoginActivity with flag "video" and sends no request.
     * Otherwise it needs an arguments bundle, where a missing "type" key reads as 0, and it
     * requests the current page.
     */
    private void loadData() {
        if (App.loginSmsBean == null) {
            Intent intent = new Intent().setClass(getActivity(), LoginActivity.class);
            intent.putExtra("flag", "video");
            getActivity().startActivity(intent);
        } else {
            type = getArguments().getInt("type");
            requestTask(1);
        }
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without a login only the spinner is stopped, so the page is not advanced.
                // Example: from page 1, a load-more sets page 2 and requests it in mode 5.
                if (App.loginSmsBean != null) {
                    currentPage++;
                    requestTask(1, "loadMore");
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page resets before the login check. Re-enabling load-more and clearing the
                // no-more flag undo what an empty load-more page set, so paging can resume. The
                // footer text is a static field and applies to every ClassicsFooter.
                currentPage = 1;
                if (App.loginSmsBean != null) {
                    requestTask(1, "update");
                    smartRefreshLayout.setEnableLoadMore(true);//启用加载更多
                    smartRefreshLayout.setNoMoreData(false);
                    ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                } else {
                    smartRefreshLayout.finishRefresh();
                }
            }

        });
        relativeLayout_workVideo_noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view reloads from page 1 in replace mode.
                currentPage = 1;
                requestTask(1, "update");
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(getActivity(), VideoPreviewActivity.class);
        // Uses the clicked row of lists. Screentype is parsed as an integer, so a non-numeric
        // value throws NumberFormatException here.
        bundle.putInt("id", lists.get(position).getId());
        bundle.putString("title", lists.get(position).getTitle());
        bundle.putInt("type", type);
        bundle.putInt("screen_type",Integer.parseInt(lists.get(position).getScreentype()));
        bundle.putString("dpi",lists.get(position).getDpi());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSuccess(int requestCode, Object result, int mode) {
        super.onSuccess(requestCode, result, mode);
        if (requestCode == 1) {
            Log.i("MDL","WorkVideoCollectFragment:"+new Gson().toJson(result));
            // The result is cast to RequestResultBean and its data to DataBean. An error value of
            // 0 means success.
            RequestResultBean bean = (RequestResultBean) result;
            DataBean dataBean = (DataBean) bean.getData();
            if (bean.getError() == 0) {
                // Mode 4 replaces the rows and shows either the empty view or the refresh layout,
                // depending on whether any rows came back. Mode 5 appends the rows and, on an
                // empty page, marks that there is no more data.
                if (mode == 4) {
                    lists.clear();
                    lists.addAll(dataBean.getList());
                    if (lists.size() == 0) {
                        relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    } else {
                        relativeLayout_workVideo_noData.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                    }
                } else if (mode == 5) {//加载过的更多数据
                    if (dataBean.getList().size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);
                    }
                    lists.addAll(dataBean.getList());
                }
                adapter.notifyDataSetChanged();
            } else {
                // On a server error the message is shown as a toast and the empty view appears,
                // while lists keeps its earlier rows.
                ToastUtil.show(bean.getMsg());
                relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                smartRefreshLayout.setVisibility(View.GONE);
            }
        }
        // Both finish calls run for every response, whichever of refresh or load-more was in
        // progress.
        smartRefreshLayout.finishLoadMore();//加载完成
        smartRefreshLayout.finishRefresh();//刷新完成
    }

    @Override
    public void onError(int requestCode, int responseCode, String errorMessage, int mode) {
        super.onError(requestCode, responseCode, errorMessage, mode);
        // Only load-more leaves the page above 1, so a failed one is stepped back to be retried.
        if (requestCode == 1 && currentPage > 1) {
            currentPage--;
        }
        smartRefreshLayout.finishLoadMore();//加载完成
        smartRefreshLayout.finishRefresh();//刷新完成
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag back means the next obtainData builds a new presenter and row list and
        // loads again.
        isFirstVisible = true;
        EventBus.getDefault().isRegistered(this);
    }
}
