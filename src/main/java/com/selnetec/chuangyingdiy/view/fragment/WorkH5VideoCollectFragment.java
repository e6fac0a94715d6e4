/*
 * Lists the signed-in user's collected videos in a two-column staggered grid with pull-to-refresh
 * and load-more paging. Every fetch is request code 1 to PosterPresenter.getCollectList with the
 * current page. Flag 4 marks a first-page load that replaces the list and flag 5 a load-more that
 * appends; onSuccess and onError read that flag back. With no signed-in user, the first load opens
 * LoginActivity instead, and refresh and load-more only close their indicators. Tapping an item
 * opens VideoPreviewActivity with that entry's fields.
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
import com.selnetec.chuangyingdiy.view.activity.VideoPreviewActivity;
import com.selnetec.chuangyingdiy.view.adapter.IndexHandPickAdapter;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏视频
 */

public class WorkH5VideoCollectFragment extends BaseFragment  implements OnItemClickListener {
    private View rootView;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    /**
     * Gates creating the presenter and list and the first load in obtainData; onDestroy sets it
     * back to true.
     */
    private boolean isFirstVisible = true;
    private IndexHandPickAdapter adapter;
    /**
     * Filled by onSuccess and read by onItemClick at the clicked adapter position.
     */
    private List<DataBean.ListBean> lists;
    private PosterPresenter posterPresenter;
    /**
     * 1-based page number, sent as text with each request.
     */
    private int currentPage = 1;
    @BindView(R.id.relativeLayout_workVideo_noData)
    RelativeLayout relativeLayout_workVideo_noData;
    @BindView(R.id.noData)
    TextView textView_noData;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void initAction() {
        adapter = new IndexHandPickAdapter(getActivity(), lists);
        adapter.setTemplate(false);
        // Two vertical columns; with GAP_HANDLING_NONE the manager does not rearrange items to
        // close gaps by itself, which is why span assignments are invalidated on scroll below.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        SpacesItemForRecycleView spacesItemDecoration = new SpacesItemForRecycleView(20);
        recyclerview.addItemDecoration(spacesItemDecoration);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        // Stops the RecyclerView from passing nested scrolls on to its parents.
        recyclerview.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //屏蔽长条空白
                layoutManager.invalidateSpanAssignments();
            }
        });
    }

    @Override
    protected void obtainData() {
        EventBus.getDefault().isRegistered(this);
        // Only the first run creates the presenter and list and loads; later calls just set the
        // empty-state text.
        if (isFirstVisible) {
            posterPresenter = new PosterPresenter(this);
            lists = new ArrayList<>();
            loadData();
        }
        textView_noData.setText("暂无收藏");
    }

    private void loadData() {
        // No signed-in user: the login screen opens with flag "video" and no request is made.
        if (App.loginSmsBean == null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            intent.putExtra("flag", "video");
            getActivity().startActivity(intent);
        } else {
            // No extra argument, so onRequestData uses flag 4 and the result replaces the list.
            requestTask(1);
        }
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (App.loginSmsBean != null) {
                    // The page number moves forward before the request is sent, and onError moves
                    // it back when the load-more request fails.
                    currentPage++;
                    requestTask(1, "loadMore");
                } else {
                    //结束上啦加载控件
                    smartRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page goes back to 1 whether or not a user is signed in.
                currentPage = 1;
                if (App.loginSmsBean != null) {
                    requestTask(1, "update");
                    // Re-enables load-more and clears the no-more-data state that an earlier empty
                    // page may have set, so paging can start again.
                    smartRefreshLayout.setEnableLoadMore(true);
                    smartRefreshLayout.setNoMoreData(false);
                    // A static field, so this text applies to every ClassicsFooter.
                    ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                } else {
                    //结束下拉刷新控件
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
        // 无数据时布局点击事件
        relativeLayout_workVideo_noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries page 1 as a replacing load.
                currentPage = 1;
                requestTask(1, "update");
            }
        });
    }

    @Override
    public void onRequestData(int requestCode, String... args) {
        // Picks the flag from the optional first argument: none or "update" gives 4, and
        // "loadMore" gives 5. Any other string sends nothing. The same user id and page go out in
        // every case.
        if (requestCode == 1) {
            if (args.length == 0) {
                posterPresenter.getCollectList(App.loginSmsBean.getUserid(), "3", "" + currentPage, requestCode, 4);
            } else if (args[0].equals("loadMore")) {
                posterPresenter.getCollectList(App.loginSmsBean.getUserid(), "3", "" + currentPage, requestCode, 5);
            } else if (args[0].equals("update")) {
                posterPresenter.getCollectList(App.loginSmsBean.getUserid(), "3", "" + currentPage, requestCode, 4);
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
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(getActivity(), VideoPreviewActivity.class);
        // Reads the entry at the clicked position; its screen type is held as text and parsed to
        // int for the extra.
        bundle.putInt("id", lists.get(position).getId());
        bundle.putString("title", lists.get(position).getTitle());
        bundle.putInt("type", 3);
        bundle.putInt("screen_type", Integer.parseInt(lists.get(position).getScreentype()));
        bundle.putString("dpi", lists.get(position).getDpi());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSuccess(int requestCode, Object object, int flag) {
        super.onSuccess(requestCode, object, flag);
        if (requestCode == 1) {
            RequestResultBean requestResultBean = (RequestResultBean) object;
            // data is read before the error check but used only on success.
            DataBean data = (DataBean) requestResultBean.getData();
            if (requestResultBean.getError() == 0) {
                if (flag == 4) {
                    lists.clear();
                    lists.addAll(data.getList());
                    // An empty first page swaps the grid for the no-data view, which can be tapped
                    // to retry.
                    if (lists.size() == 0) {
                        relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    } else {
                        relativeLayout_workVideo_noData.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                    }
                } else if (flag == 5) {
                    // An empty page marks the end so the footer stops offering load-more;
                    // appending it adds nothing.
                    if (data.getList().size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);
                    }
                    lists.addAll(data.getList());
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(requestResultBean.getMsg());
                relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                smartRefreshLayout.setVisibility(View.GONE);
            }
        }

        // Both indicators are closed after every reply, since either refresh or load-more may have
        // started the request.
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onError(int requestCode, int error, String msg, int flag) {
        super.onError(requestCode, error, msg, flag);
        // For example, a failed load-more for page 3 puts the page back to 2, so the next
        // load-more asks for 3 again. The check keeps the page at 1 or more and leaves flag 4
        // loads alone.
        if (requestCode == 1 && flag == 5 && currentPage > 1) {
            currentPage--;
        }
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the gate so obtainData would load again if it runs on this instance.
        isFirstVisible = true;
        EventBus.getDefault().isRegistered(this);
    }
}
