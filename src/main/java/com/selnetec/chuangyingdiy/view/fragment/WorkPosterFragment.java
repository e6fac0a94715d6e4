/*
 * Lists the signed-in user's own poster works in a two-column staggered grid, with
 * pull-to-refresh, load-more paging and in-place updates of single items. obtainData creates the
 * presenter, registers with EventBus and starts the first load once per instance, and onDestroy
 * unregisters. loadData shows a login panel when signed out; otherwise it resets currentPage to 1
 * and asks for the first page. onRequestData sends type 1, user id, pagenum 10 and page as a map,
 * tagged 4 (replace) or 5 (append), and onSuccess branches on that tag. onItemClick records the
 * tapped position, and later EventBus events delete or rename the item at that position or reload
 * the list.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.WorksBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.MyWorkVideoDetailActivity;
import com.selnetec.chuangyingdiy.view.adapter.WorkPosterAdapter;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkPosterFragment extends BaseFragment implements OnItemClickListener {
    /**
     * True until obtainData has run its one-time setup, including EventBus registration; onDestroy
     * sets it back to true.
     */
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible = false;
    static WorkPosterFragment fragment;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.noData)
    TextView textView_noData;
    @BindView(R.id.relativeLayout_workPoster_noData)
    RelativeLayout relativeLayout_workPoster_noData;
    @BindView(R.id.relativeLayout_workVideo_login)
    RelativeLayout relativeLayout_workVideo_login;
    @BindView(R.id.imageView_no_collect)
    ImageView imageView_no_collect;
    private List<WorksBean.ListBean> listBeans;
    private WorkPosterAdapter adapter;
    private View rootView;
    private boolean hasCreateView;
    private boolean isSetSpace;
    private PosterPresenter posterPresenter;
    private int currentPage=1;
    /**
     * Index of the last tapped item, set by onItemClick. The delete and rename events act on this
     * index, so they assume the list has not changed since the tap.
     */
    private int position;

    public WorkPosterFragment() {
        isSetSpace = true;
    }

    public static WorkPosterFragment getInstance() {
        fragment = new WorkPosterFragment();
        return fragment;
    }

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
        adapter = new WorkPosterAdapter(getContext(), listBeans,this);
        adapter.setEmptyView(textView_noData);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        manager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        SpacesItemForRecycleView itemForRecycleView = new SpacesItemForRecycleView(20);
        recyclerview.addItemDecoration(itemForRecycleView);
        recyclerview.setAdapter(adapter);
        recyclerview.setNestedScrollingEnabled(false);
    }

    @Override
    protected void obtainData() {
        if (isFirstVisible) {
            posterPresenter = new PosterPresenter(this);
            // Registration happens only inside the one-time block, while onDestroy always
            // unregisters.
            EventBus.getDefault().register(this);
            loadData();
            listBeans = new ArrayList<>();
            isFirstVisible = false;
        }
    }

    @Override
    public void onRequestData(int requestType, String... requestFlag) {
        // The map is built before the type check and reads App.loginSmsBean, so any call needs a
        // signed-in user. For example, after a refresh and two load-mores the map carries page
        // '3'.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("userid", App.loginSmsBean.getUserid());
        map.put("pagenum", "10");
        map.put("page", currentPage + "");
        if (requestType == 1 && posterPresenter != null) {
            // No flag and 'update' use tag 4, so the result replaces the list; 'loadMore' uses tag
            // 5 and is appended; any other flag sends nothing.
            if (requestFlag.length == 0) {
                posterPresenter.getWorkPosterListData(requestType, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
            } else if (requestFlag[0].equals("loadMore")) {
                posterPresenter.getWorkPosterListData(requestType, 5, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
            } else if (requestFlag[0].equals("update")) {
                posterPresenter.getWorkPosterListData(requestType, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirstVisible = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        hasCreateView = true;
        // Counts as visible only when both this hint and WorksFragment.currentPageShow are true;
        // otherwise a previously visible state is reported as hidden once.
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
        // When signed out, the login panel is shown and nothing is requested. When signed in, the
        // panel is hidden and the page reset to 1, so every reload, including those from EventBus
        // events, replaces the list from the first page.
        if (App.loginSmsBean == null) {
            relativeLayout_workVideo_login.setVisibility(View.VISIBLE);
        } else {
            relativeLayout_workVideo_login.setVisibility(View.GONE);
            currentPage=1;
            requestTask(1);
        }
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (App.loginSmsBean != null) {
                    // The page is raised before the request so the map carries the next page; when
                    // signed out, the footer spinner is only stopped.
                    currentPage += 1;
                    requestTask(1, "loadMore");
                } else {
                    smartRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After a refresh request, load-more is re-enabled and the no-more-data state left
                // by an empty page is cleared. REFRESH_FOOTER_FINISH is static, so its text
                // applies to every ClassicsFooter.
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
                // Unlike refresh, the empty-panel tap checks sign-in first and shows a toast
                // instead of requesting when signed out.
                if (App.loginSmsBean != null) {
                    currentPage = 1;
                    requestTask(1, "update");
                } else {
                    ToastUtil.show("请先登录");
                }

            }
        });
    }

    /**
     * Receives string events on the main thread. 'poster', 'work', 'update' and
     * 'water_work_poster' reload the first page. 'loginOut' empties any existing list before
     * calling loadData, and 'delete_work_poster' removes the item at the remembered position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logined(String msg) {
        if (msg.equals("poster")) {
            loadData();
        } else if (msg.equals("loginOut")) {
            if (listBeans != null) {
                listBeans.clear();
                adapter.notifyDataSetChanged();
            }
            loadData();
        } else if (msg.equals("work")) {
            loadData();
        } else if (msg.equals("update")) {
            loadData();
        }else if (msg.equals("delete_work_poster")) {
            // Removes by the index recorded in onItemClick, which is 0 before any tap.
            listBeans.remove(position);
            adapter.notifyDataSetChanged();
        }else if (msg.equals("water_work_poster")) {
            loadData();
        }
    }
    /**
     * Receives Bundle events on the main thread. The Bundle must carry 'type', since switching on
     * a null string throws NullPointerException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(Bundle bundle){
        String type = bundle.getString("type");
        switch (type){
            case "updateWorkPoster":
                String title=bundle.getString("title");
                // 'updateWorkPoster' renames the item at the remembered position with the bundle's
                // 'title' and redraws, without a new request.
                listBeans.get(position).setTitle(title);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onSuccess(int requestType, Object result, int flag) {
        super.onSuccess(requestType, result, flag);
        // The result is cast straight to WorksBean; if it is null, the list stays as it is but
        // both spinners are still stopped.
        WorksBean bean = (WorksBean) result;
        if (bean != null) {
            if (flag == 4) {
                listBeans.clear();
                listBeans.addAll(bean.getList());
                // An empty first page shows the empty panel and hides both the refresh layout and
                // imageView_no_collect. A non-empty one shows the refresh layout but leaves that
                // image as it was.
                if (listBeans.size() == 0) {
                    relativeLayout_workPoster_noData.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.GONE);
                    imageView_no_collect.setVisibility(View.GONE);
                } else {
                    relativeLayout_workPoster_noData.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                }
            } else if (flag == 5) {
                // Tag 5 appends; an empty page sets no-more-data so the footer stops loading more.
                if (bean.getList().size() == 0) {
                    smartRefreshLayout.setNoMoreData(true);
                }
                listBeans.addAll(bean.getList());
            }
            adapter.notifyDataSetChanged();
        }
        smartRefreshLayout.finishLoadmore();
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
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick(View v, int position) {
            // Recording the position first lets the later delete and rename events find this item.
            // The detail screen gets type '1', the item id under both 'id' and 'realId', its code,
            // its thumbnail as 'url', its title and its draft flag.
            this.position=position;
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            intent.setClass(getActivity(), MyWorkVideoDetailActivity.class);
            bundle.putString("type","1");
            bundle.putInt("id",listBeans.get(position).getId());
            bundle.putString("code",listBeans.get(position).getCode());
            bundle.putString("url",listBeans.get(position).getThumb());
            bundle.putString("title",listBeans.get(position).getTitle());
            bundle.putInt("realId",listBeans.get(position).getId());
            bundle.putInt("isDraft",listBeans.get(position).getIs_draft());
            intent.putExtras(bundle);
            startActivity(intent);

    }
}
