/*
 * Shows the user's collected video templates of one type in a two-column staggered grid, with
 * pull-to-refresh and load-more. On the first visit, obtainData creates the presenter and the
 * list. loadData then either sends a logged-out user to the login screen or reads the "type"
 * argument and requests page 1. Requests go through requestTask to onRequestData, which picks mode
 * 4 (replace) or mode 5 (append). onSuccess and onError then update the shared list, the adapter
 * and the empty-state view, and close the refresh indicators; refresh and the empty-view tap reset
 * currentPage to 1, and load-more raises it.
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

public class WorkVideoCollectFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.noData)
    TextView textView_noData;
    @BindView(R.id.relativeLayout_workVideo_noData)
    RelativeLayout relativeLayout_workVideo_noData;

    private View rootView;
    private PosterPresenter posterPresenter;
    /**
     * Spacing handed to SpacesItemForRecycleView for the gaps between grid cells.
     */
    private int SpaceItem=15;
    private boolean isFirstVisible=true;
    /**
     * Backing list handed to the adapter; mode 4 replaces its contents, mode 5 appends, and
     * onItemClick reads it by adapter position.
     */
    private List<DataBean.ListBean> lists;
    private IndexHandPickAdapter adapter;
    /**
     * Taken from the "type" argument in loadData; it is sent with every request and parsed as an
     * int on item click, so it must hold a numeric string.
     */
    private String type;
    /**
     * One-based page number sent to getCollectList.
     */
    private int currentPage=1;
    @Override
    public void onRequestData(int requestCode, String... key) {
        // Only request code 1 is handled: no key or "update" asks for currentPage in mode 4,
        // "loadMore" asks in mode 5, and any other key sends nothing.
        if (requestCode==1) {
            if (key.length==0) {
                // Reads App.loginSmsBean without a null check, so a request here assumes a
                // logged-in user.
                posterPresenter.getCollectList(App.loginSmsBean.getUserid(), type,currentPage+"",requestCode,4);
            }else if(key[0].equals("loadMore")){
                posterPresenter.getCollectList(App.loginSmsBean.getUserid(), type,currentPage+"",requestCode,5);
            }else if(key[0].equals("update")){
                posterPresenter.getCollectList(App.loginSmsBean.getUserid(), type,currentPage+"",requestCode,4);
            }
        }
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.cy_fragment_workvideo,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    protected void initAction() {
        adapter=new IndexHandPickAdapter(getActivity(),lists);
        adapter.setTemplate(false);

        // Two vertical columns; with GAP_HANDLING_NONE the manager does not move items to close
        // gaps by itself.
        StaggeredGridLayoutManager layoutManager= new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        SpacesItemForRecycleView itemDecoration = new SpacesItemForRecycleView(SpaceItem);
        recyclerview.addItemDecoration(itemDecoration);


        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        // 禁止嵌套滑动
        recyclerview.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(this);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Since gap handling is off, recomputing span assignments on each scroll-state
                // change is what lets items be reassigned to columns.
                layoutManager.invalidateSpanAssignments();
            }
        });
    }

    @Override
    protected void obtainData() {
        EventBus.getDefault().isRegistered(this);
        // Only the first visit builds the presenter and list and loads data; onDestroy sets the
        // flag back to true.
        if (isFirstVisible) {
            posterPresenter=new PosterPresenter(this);
            lists=new ArrayList<>();
            loadData();
        }
        textView_noData.setText("暂无收藏");
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if(App.loginSmsBean!=null){
                    // The page is raised before the request is sent; onError lowers it again if
                    // that request fails.
                    currentPage++;
                    requestTask(1,"loadMore");
                }else {
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh goes back to page 1 and clears the no-more-data state that an empty
                // load-more page set in onSuccess, so paging can resume.
                currentPage=1;
                if(App.loginSmsBean!=null) {
                    requestTask(1, "update");
                    smartRefreshLayout.setEnableLoadMore(true);
                    smartRefreshLayout.setNoMoreData(false);
                    ClassicsFooter.REFRESH_FOOTER_FINISH="加载完成";
                }else {
                    // Without a login no request is made, so the spinner is closed here or it
                    // would keep spinning.
                    smartRefreshLayout.finishRefresh();
                }
            }
        });

        relativeLayout_workVideo_noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view reloads page 1 in replace mode.
                currentPage=1;
                requestTask(1,"update");
            }
        });
    }



    private void loadData(){
            if (App.loginSmsBean == null) {
                Intent intent = new Intent().setClass(getActivity(), LoginActivity.class);
                intent.putExtra("flag", "video");
                getActivity().startActivity(intent);
            } else {
                // getArguments() must carry "type"; a missing Bundle would throw here.
                type = getArguments().getString("type");
                requestTask(1);
            }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(getActivity(), VideoPreviewActivity.class);
        bundle.putInt("id",lists.get(position).getId()); //模板id
        bundle.putString("title",lists.get(position).getTitle()); //模板标题
        bundle.putString("dpi",lists.get(position).getDpi()); //模板宽高
        // Integer.parseInt throws NumberFormatException if type is not numeric.
        bundle.putInt("type",Integer.parseInt(type));
        bundle.putInt("template_type",lists.get(position).getTemplate_type());//模板类别
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSuccess(int requestCode, Object object, int mode) {
        super.onSuccess(requestCode, object, mode);
        if (requestCode==1) {
            RequestResultBean requestResultBean = (RequestResultBean) object;
            DataBean dataBean = (DataBean) requestResultBean.getData();
            // An error code of 0 means the data is valid; any other value goes to the message
            // branch.
            if (requestResultBean.getError() == 0) {
                // Mode 4 replaces the list; for example, a refresh that returns zero items shows
                // the empty layout and hides the list.
                if(mode==4) {
                    lists.clear();
                    lists.addAll(dataBean.getList());
                    if (lists.size() == 0) {
                        relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    }else {
                        relativeLayout_workVideo_noData.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                    }
                }else if(mode==5){
                    // An empty page marks the end of the data, and setNoMoreData(true) stops
                    // load-more until a refresh clears it.
                    if (dataBean.getList().size()==0) {
                        smartRefreshLayout.setNoMoreData(true);
                    }
                    lists.addAll(dataBean.getList());
                }
                adapter.notifyDataSetChanged();
            }else {
                ToastUtil.show(requestResultBean.getMsg());
                relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                smartRefreshLayout.setVisibility(View.GONE);
            }
        }
        // Both indicators are closed on every response, whichever one started the request.
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onError(int requestCode, int errorCode, String msg, int mode) {
        super.onError(requestCode, errorCode, msg, mode);
        // Only load-more leaves the page above 1, so a failed one is stepped back to be retried.
        if (requestCode == 1 && currentPage > 1) {
            currentPage--;
        }
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirstVisible=true;
        EventBus.getDefault().isRegistered(this);
    }
}
