/*
 * Shows the signed-in user's collected posters in a two-column staggered grid, with
 * pull-to-refresh and load-more paging. initView inflates and binds the layout. initAction wires
 * the adapter and the grid, and initEvent installs the refresh, load-more and empty-panel
 * listeners. obtainData creates the presenter and starts the first load once per instance.
 * onRequestData turns request type 1 and an optional flag into a getCollectList call tagged 4
 * (replace the list) or 5 (append a page), and onSuccess branches on that same tag. currentPage is
 * shared by the listeners and callbacks: refresh resets it, load-more raises it and a failed
 * request lowers it again.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.selnetec.chuangyingdiy.view.activity.PosterMakeActivity;
import com.selnetec.chuangyingdiy.view.adapter.IndexHandPickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class WorkPosterCollectFragment extends BaseFragment implements OnItemClickListener {
    /**
     * True until obtainData has run its one-time setup; onDestroy sets it back to true.
     */
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible = false;
    /**
     * Holds the most recent instance made by getInstance; each call replaces it.
     */
    static WorkPosterCollectFragment fragment;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.noData)
    TextView textView_noData;
    @BindView(R.id.relativeLayout_workPoster_noData)
    RelativeLayout relativeLayout_workPoster_noData;
    private List<DataBean.ListBean> listBeans;
    private IndexHandPickAdapter adapter;
    private View rootView;
    private boolean hasCreateView;
    private PosterPresenter posterPresenter;
    /**
     * One-based page number sent to the presenter as a string. Refresh and the empty-panel tap set
     * it to 1, load-more adds 1 before requesting, and onError takes 1 back when it is above 1.
     */
    private int currentPage=1;
    private int position;

    public WorkPosterCollectFragment() {
    }

    public static WorkPosterCollectFragment getInstance() {
        fragment = new WorkPosterCollectFragment();
        return fragment;
    }

    /**
     * Empty hook that setUserVisibleHint calls when the combined visibility changes.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cy_fragment_workposter, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    protected void initAction() {
        adapter = new IndexHandPickAdapter(getContext(), listBeans);
        // Two columns laid out vertically, so items fill rows of two with staggered heights.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        manager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        SpacesItemForRecycleView itemForRecycleView = new SpacesItemForRecycleView(20);
        recyclerview.addItemDecoration(itemForRecycleView);
        recyclerview.setAdapter(adapter);
        recyclerview.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void obtainData() {
        // Runs only on the first call after creation or after onDestroy, so repeated calls neither
        // make a second presenter nor reload.
        if (isFirstVisible) {
            posterPresenter = new PosterPresenter(this);
            loadData();
            listBeans = new ArrayList<>();
            isFirstVisible = false;
        }
        // Sets the empty-state label on every call, outside the one-time block.
        textView_noData.setText("暂无收藏");
    }

    @Override
    public void onRequestData(int requestType, String... requestFlag) {
        // Other request types are ignored, and nothing is sent until obtainData has created the
        // presenter.
        if (requestType == 1 && posterPresenter != null) {
            // No flag and 'update' both use tag 4, so the result replaces the list; 'loadMore'
            // uses tag 5 and is appended; any other flag sends nothing. The user id comes from
            // App.loginSmsBean, so a request needs a signed-in user.
            if (requestFlag.length == 0) {
                posterPresenter.getCollectList(App.loginSmsBean.getUserid(), "1",currentPage + "", requestType, 4);
            } else if (requestFlag[0].equals("loadMore")) {
                posterPresenter.getCollectList(App.loginSmsBean.getUserid(), "1",currentPage + "", requestType, 5);
            } else if (requestFlag[0].equals("update")) {
                posterPresenter.getCollectList(App.loginSmsBean.getUserid(), "1", currentPage + "", requestType, 4);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flag makes obtainData repeat its setup and first load on its next call.
        isFirstVisible = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored.
        if (rootView == null) {
            return;
        }
        hasCreateView = true;
        // Counts as visible only when both this hint and WorksFragment.currentPageShow are true;
        // otherwise a previously visible state is reported as hidden once and the flag is cleared.
        if (isVisibleToUser && WorksFragment.currentPageShow) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    public void loadData() {
        // A signed-out user is sent to LoginActivity with the extra flag 'poster' instead of
        // loading; a signed-in user gets the first-page request.
        if (App.loginSmsBean == null) {
            Intent intent = new Intent();
            intent = intent.setClass(getActivity(), LoginActivity.class);
            intent.putExtra("flag", "poster");
            getActivity().startActivity(intent);
        } else {
            requestTask(1);
        }
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request so the next page is asked for; when signed
                // out, the footer spinner is simply stopped.
                if (App.loginSmsBean != null) {
                    currentPage += 1;
                    requestTask(1, "loadMore");
                } else {
                    smartRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page goes back to 1 even when signed out. After a refresh request, load-more
                // is re-enabled and the no-more-data state left by an empty page is cleared.
                // REFRESH_FOOTER_FINISH is static, so its text applies to every ClassicsFooter.
                currentPage = 1;
                if (App.loginSmsBean != null) {
                    requestTask(1, "update");
                    smartRefreshLayout.setEnableLoadMore(true);
                    smartRefreshLayout.setNoMoreData(false);
                    ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                } else {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
        relativeLayout_workPoster_noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty panel reloads page 1 with 'update', so the result replaces the
                // list.
                currentPage = 1;
                requestTask(1, "update");
            }
        });
    }

    @Override
    public void onSuccess(int requestType, Object result, int flag) {
        super.onSuccess(requestType, result, flag);
        // If the data is null, the list stays as it is, but both spinners are still stopped below.
        RequestResultBean bean = (RequestResultBean) result;
        DataBean data = (DataBean) bean.getData();
        if (data != null) {
            // Tag 4 replaces the whole list. For example, a refresh returning no items shows the
            // empty panel and hides the refresh layout, while one item does the reverse.
            if (flag == 4) {
                listBeans.clear();
                listBeans.addAll(data.getList());
                if (listBeans.size() == 0) {
                    relativeLayout_workPoster_noData.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.GONE);
                } else {
                    relativeLayout_workPoster_noData.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                }
            } else if (flag == 5) {
                // Tag 5 appends a page; an empty page sets no-more-data so the footer stops
                // loading more.
                if (data.getList().size() == 0) {
                    smartRefreshLayout.setNoMoreData(true);
                }
                listBeans.addAll(data.getList());
            }
            adapter.notifyDataSetChanged();
        }
        // Both finish calls run whatever the tag, so whichever spinner is showing stops.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onError(int requestType, int errorCode, String errorMessage, int flag) {
        super.onError(requestType, errorCode, errorMessage, flag);
        // Only load-more leaves the page above 1, so a failed one is stepped back to be retried.
        if (requestType == 1 && currentPage > 1) {
            // For example, a load-more that raised the page from 2 to 3 and failed sets it back to
            // 2, so the next load-more asks for page 3 again.
            currentPage--;
        }
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick(View v, int position) {
            // The tapped position indexes listBeans directly, and only that item's id goes to
            // PosterMakeActivity under 'id'.
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            intent.setClass(getActivity(), PosterMakeActivity.class);
            bundle.putInt("id",listBeans.get(position).getId());
            intent.putExtras(bundle);
            startActivity(intent);

    }
}
