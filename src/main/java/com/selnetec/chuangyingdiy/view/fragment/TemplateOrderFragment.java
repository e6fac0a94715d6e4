/*
 * Shows one category's templates in a three-column staggered grid, loaded page by page through a
 * PosterPresenter. obtainData reads catid and screenType from the arguments, builds the adapter
 * over a shared list, and asks for page 1. A pull to refresh resets to page 1, and the result
 * replaces the list (mode 4). Loading more advances page, and the result is appended (mode 5). An
 * empty page turns load-more off, and a failed load-more steps page back. initEvent registers the
 * click listener on adapter, so obtainData must have run first.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.H5VideoTemplateBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.adapter.H5TemplateAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class TemplateOrderFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Spacing handed to SpacesItemForRecycleView for each grid item.
     */
    private int SpaceItem = 10;
    /**
     * Makes sure the decoration is added only once per instance, so a repeated initAction does not
     * stack spacing.
     */
    private boolean isSetSpace = true;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.noData)
    public TextView noData;
    private PosterPresenter posterPresenter;
    private List<H5VideoTemplateBean.ListBean> listBean_template;
    private H5TemplateAdapter adapter;
    /**
     * Static, so the most recently clicked template is shared by every instance and outlives this
     * fragment.
     */
    public static H5VideoTemplateBean.ListBean listBean;
    private H5VideoTemplateBean templateBean;
    private int catid;
    /**
     * Page number starting at 1, sent with each request. Each request asks for pageNum items.
     */
    private int page = 1;
    private int pageNum = 9;
    private boolean laodType = false;
    private int position = 0;
    private int type = 0;
    private String screenType;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_templateorder, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    protected void initAction() {
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // With gap handling off, the layout manager does not rebalance columns by itself. The
        // scroll listener below calls invalidateSpanAssignments on every scroll state change so
        // spans are reassigned on the next layout.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        if (isSetSpace) {
            SpacesItemForRecycleView itemForRecycleView = new SpacesItemForRecycleView(SpaceItem);
            recyclerview.addItemDecoration(itemForRecycleView);
            isSetSpace = false;
        }
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        Bundle bundle = getArguments();
        // getArguments must not be null, or this throws. A missing "catid" reads as 0 and a
        // missing "screenType" as null.
        catid = bundle.getInt("catid");
        screenType = bundle.getString("screenType");
        initAdapter();
        requestTask(1, "refresh");
    }

    private void initAdapter() {
        listBean_template = new ArrayList<>();
        adapter = new H5TemplateAdapter(getContext(), listBean_template, screenType);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        // Lets the user pull up for more even when fewer items than a screenful are shown.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                laodType = true;
                // page is raised before the request so it asks for the next page. onError lowers
                // it again if this load fails.
                page++;
                if (type == 1 || type == 2) requestTask(1, "loadMore");// 加载更多
                else requestTask(1, "loadMore");// 加载更多
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//走刷新
                laodType = true;
                page = 1;
                position = 0;
                if (type == 1 || type == 2) requestTask(1, "update");
                else requestTask(1, "refresh");
                // Re-enables paging after an earlier empty page set the no-more-data state.
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setNoMoreData(false);
                // REFRESH_FOOTER_FINISH is a static field, so this text applies to every
                // ClassicsFooter, not just this one.
                ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
            }
        });
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
        if (requestCode == 1) {
            // The last argument is 4 for a result that replaces the list and 5 for one that
            // appends. onSuccess gets it back as its mode parameter. No tag counts as a refresh.
            if (params.length == 0) posterPresenter.getH5VideoTemplateList(catid, page, pageNum, requestCode, 4);
            else if (params[0].equals("refresh"))
                posterPresenter.getH5VideoTemplateList(catid, page, pageNum, requestCode, 4);
            else if (params[0].equals("loadMore"))
                posterPresenter.getH5VideoTemplateList(catid, page, pageNum, requestCode, 5);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data, int mode) {
        super.onSuccess(requestCode, data, mode);
        if (requestCode == 1) {
            if (data instanceof RequestResultBean) {
                // The cast throws ClassCastException if the payload is not an H5VideoTemplateBean.
                // For example, a refresh returning 9 items leaves 9 in the list. A second page
                // with 4 items makes 13. A third page with 0 items leaves 13 and sets no more
                // data.
                templateBean = (H5VideoTemplateBean) ((RequestResultBean) data).getData();
                // 4 = refresh, otherwise load more
                if (mode == 4) {
                    listBean_template.clear();
                    listBean_template.addAll(templateBean.getLists());
                } else {
                    if (templateBean.getLists().size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);//没有数据显示
                    } else {
                        ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                    }
                    listBean_template.addAll(templateBean.getLists());
                }
                adapter.notifyDataSetChanged();
            }
        }
        // Both indicators are stopped whatever the request code or payload type, so a spinner
        // never stays up after a response.
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onError(int requestCode, int errorCode, String errorMessage, int mode) {
        super.onError(requestCode, errorCode, errorMessage, mode);
        // Only a failed load-more (mode 5) rolls back, and page > 1 keeps it at least 1. For
        // example, a page 3 failure sets page to 2, so the next pull asks for page 3 again.
        if (requestCode == 1 && mode == 5 && page > 1) page--;
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position must index listBean_template, or get throws.
        listBean = listBean_template.get(position);
        adapter.setSeclection(position);
        adapter.notifyItemChanged(position, 1);
    }
}
