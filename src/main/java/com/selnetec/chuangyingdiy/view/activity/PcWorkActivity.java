/*
 * Shows the current user's works in a two-column staggered grid with pull-to-refresh and paged
 * load-more, and opens a web preview for items whose preview status allows it. obtainData creates
 * the presenter, builds the grid and asks for page 1. onRequestData turns each request into a
 * getPcWorkData call, tagging first loads and refreshes with response id 4 and load-more with 5.
 * onSuccess uses that response id to either replace the list and toggle the empty-state view, or
 * append a page; both paths end the refresh and load-more animations. currentPage is shared by the
 * listeners, the request and the failure rollback.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.PcWorkDatabean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.PcWorkListAdapter;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class PcWorkActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    @BindView(R.id.recyclerview_pc)
    RecyclerView recyclerView_pc;
    @BindView(R.id.smartRefreshLayout_pc)
    SmartRefreshLayout smartRefreshLayout_pc;
    @BindView(R.id.relativeLayout_workVideo_noData)
    RelativeLayout relativeLayout_workVideo_noData;

    /**
     * Pages are 1-based. Refresh resets this to 1, and each load-more increments it before
     * requesting.
     */
    private int currentPage = 1;
    private List<PcWorkDatabean.ListBean> list_data;
    private PcWorkListAdapter pcWorkListAdapter;
    private PosterPresenter posterPresenter;
    @BindView(R.id.left_jiantou)
    public ImageView left_jiantou;



    @BindView(R.id.left_jiantou_back)
    public ImageView left_jiantou_back;
    @BindView(R.id.titleTxt)
    public TextView titleTxt;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_pcwork);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        setTitle();
        initRecycleViewSet();
        requestTask(1);
    }

    private void setTitle() {
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText(R.string.web_data);
    }

    private void initRecycleViewSet() {
        // The grid has two vertical columns. GAP_HANDLING_NONE, set below, stops the manager from
        // moving items to close gaps between columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(20);
        recyclerView_pc.addItemDecoration(spacesItemForRecycleView);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView_pc.setLayoutManager(staggeredGridLayoutManager);
        // onSuccess clears and extends this list in place, and onItemClick indexes it by position,
        // so it is never replaced after being handed to the adapter.
        list_data = new ArrayList<>();
        pcWorkListAdapter = new PcWorkListAdapter(list_data, this);
        recyclerView_pc.setAdapter(pcWorkListAdapter);
        recyclerView_pc.setNestedScrollingEnabled(false);
    }


    @Override
    protected void initEvent() {
        smartRefreshLayout_pc.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request goes out. onSuccess steps it back if a
                // load-more reply carries an error.
                currentPage++;
                //1 load more
                requestTask(1, "loadMore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // Clears any earlier no-more-data state so load-more works again after a refresh.
                smartRefreshLayout_pc.setNoMoreData(false);
                requestTask(1, "refresh");
            }
        });
        left_jiantou_back.setOnClickListener(this);
        pcWorkListAdapter.setOnItemClickListener(this);
    }



    @Override
    public void onRequestData(int requestId, String... str) {
        if (requestId == 1) {
            // An empty varargs call comes from obtainData's initial load and is treated like a
            // refresh, with response id 4. Any tag other than "refresh" is treated as load-more,
            // with response id 5.
            if (str.length == 0) {
                posterPresenter.getPcWorkData(requestId, 4, App.loginSmsBean.getUserid(), currentPage + "");
            } else if (str[0].equals("refresh")) {
                posterPresenter.getPcWorkData(requestId, 4, App.loginSmsBean.getUserid(), currentPage + "");
            } else {
                posterPresenter.getPcWorkData(requestId, 5, App.loginSmsBean.getUserid(), currentPage + "");
            }
        }
    }

    @Override
    public void onSuccess(int requestId, Object object, int responseId) {
        super.onSuccess(requestId, object, responseId);
        RequestResultBean<PcWorkDatabean> requestResultBean = (RequestResultBean<PcWorkDatabean>) object;
        if (requestResultBean.getError() == 0) {
            if (requestId == 1) {
                List<PcWorkDatabean.ListBean> list = requestResultBean.getData().getList();
                if (responseId == 4) {
                    // This applies only to page-1 replies. An empty first page hides the refresh
                    // layout and shows the no-data view, and any items bring the list back.
                    if (list.size() == 0) {
                        relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                        smartRefreshLayout_pc.setVisibility(View.GONE);
                    } else {
                        relativeLayout_workVideo_noData.setVisibility(View.GONE);
                        smartRefreshLayout_pc.setVisibility(View.VISIBLE);
                    }
                    //先清空数据
                    list_data.clear();
                } else {
                    // An empty later page marks the end, so the layout stops offering load-more
                    // until the next refresh clears the flag.
                    if (list.size() == 0) {
                        smartRefreshLayout_pc.setNoMoreData(true);
                    }
                }

                list_data.addAll(list);
                pcWorkListAdapter.notifyDataSetChanged();
                // Both finish calls run whichever gesture started the request, so the same code
                // ends either animation.
                smartRefreshLayout_pc.finishLoadMore();
                smartRefreshLayout_pc.finishRefresh();
            }
        } else {
            ToastUtil.show(requestResultBean.getMsg());
            if (requestId == 1) {
                if (responseId == 5) {
                    // Undoes the increment from onLoadMore. For example, a failed request for page
                    // 3 sets currentPage back to 2, so the next load-more asks for page 3 again.
                    currentPage--;
                }
                smartRefreshLayout_pc.finishLoadMore();
                smartRefreshLayout_pc.finishRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_jiantou_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only items with preview status 5 open WebPreviewActivity, passing the item id as a
        // string under the "id" extra. Any other status shows a toast instead.
        if (list_data.get(position).getPreview_status() == 5) {
            Intent intent = new Intent(this, WebPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", list_data.get(position).getId() + "");
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            ToastUtil.show("当前作品无法预览");
        }
    }

}
