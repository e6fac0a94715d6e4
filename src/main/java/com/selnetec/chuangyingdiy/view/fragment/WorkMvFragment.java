/*
 * Lists the signed-in user's MV works in a two-column staggered grid, paged by currentPage with
 * pull-to-refresh and load-more, and keeps the progress of unfinished items up to date. A list
 * request goes through onRequestData to PosterPresenter. onSuccess merges each page into
 * listBeans, where load type 4 replaces and 5 appends, and then calls traverseList. traverseList
 * collects the ids of unfinished non-draft items into two lists, and two Timers post one delayed
 * Handler message per id every 3 seconds. The handler sends poll request 2 or 3, and each result
 * updates that item's status and progress text. EventBus string and Bundle events reload the list
 * or patch the item last opened through onItemClick.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.H5VideListBean;
import com.selnetec.chuangyingdiy.model.bean.PollDataBeanH5;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.MyWorkVideoDetailActivity;
import com.selnetec.chuangyingdiy.view.adapter.H5VideoListAdapter;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkMvFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.noData)
    TextView textView_noData;

    @BindView(R.id.relativeLayout_workVideo_noData)
    RelativeLayout relativeLayout_workVideo_noData;

    @BindView(R.id.imageView_no_collect)
    ImageView imageView_no_collect;

    @BindView(R.id.relativeLayout_workVideo_login)
    RelativeLayout relativeLayout_workVideo_login;

    /**
     * Set to true only when setUserVisibleHint reports the fragment visible while
     * WorksFragment.currentPageShow is set, and to false on any other hint after the view exists.
     */
    private boolean isFragmentVisible;
    /**
     * 标志位，标志已经初始化完成。
     */
    private boolean hasCreateView;
    private View rootView;

    private PosterPresenter posterPresenter;
    /**
     * Items currently shown. onSuccess replaces or extends it, poll results patch it in place, and
     * adapter.notifyDataSetChanged follows each change.
     */
    private List<H5VideListBean.ListBean> listBeans;
    /**
     * Assigned only in obtainData together with listBeans, so a non-null value tells the loginOut
     * handler that listBeans exists.
     */
    private H5VideListBean lists;

    private H5VideoListAdapter adapter;

    /**
     * Kept as a field so the scroll listener can call invalidateSpanAssignments on it.
     */
    private StaggeredGridLayoutManager layoutManager;
    private boolean isSetSpace = true;
    private boolean isFirstVisible = true;
    /**
     * Sent as the page parameter. Load-more increments it before requesting, refresh and loadData
     * reset it to 1, and onError steps a failed load-more back.
     */
    private int currentPage = 1; //请求默认

    private String ids = "";
    /**
     * Ids of is_watermark==1 items still in progress, polled with request 2. Being copy-on-write,
     * the timer thread can iterate it while onSuccess removes finished ids, without a
     * ConcurrentModificationException.
     */
    private List<String> ids_list = new CopyOnWriteArrayList<>();
    /**
     * Ids of is_watermark==0 items still in progress, polled with request 3, under the same
     * copy-on-write rule.
     */
    private List<String> ids_list_water = new CopyOnWriteArrayList<>();
    /**
     * Each Timer runs its tasks on its own background thread; those tasks only post Handler
     * messages and never touch views.
     */
    private Timer timer = new Timer();
    private Timer timer_water = new Timer();
    /**
     * While false, the matching timer has been cancelled, so traverseList creates a new one before
     * scheduling. It is set when that id list empties and the timer is cancelled.
     */
    private boolean traverseList = true;
    /**
     * Same role as traverseList, for timer_water and ids_list_water.
     */
    private boolean traverseList_water = true;

    /**
     * Index of the last clicked item. The delete_work_mv and Bundle update events act on this
     * index, so they assume the list has not been reloaded or reordered since the click.
     */
    private int position;

    static WorkMvFragment fragment;

    /**
     * Each call builds a new fragment and overwrites the static fragment field with it.
     */
    public static WorkMvFragment getInstance() {
        fragment = new WorkMvFragment();
        return fragment;
    }


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself;
        // ButterKnife.bind then fills the @BindView fields through WorkMvFragment_ViewBinding.
        rootView = inflater.inflate(R.layout.cy_fragment_workvideo, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initAction() {
        adapter = new H5VideoListAdapter(getActivity(),listBeans);
        adapter.setEmptyView(textView_noData);
        // Two vertical columns; setOrientation repeats the orientation already given to the
        // constructor.
        layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // Columns are only rebalanced by the invalidateSpanAssignments call in the scroll listener.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        SpacesItemForRecycleView spacesItem = new SpacesItemForRecycleView(20);
        recyclerview.addItemDecoration(spacesItem);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        //关闭RecyclerView的嵌套滑动
        recyclerview.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
        //滑动状态变化时重新分配item的列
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
        // EventBus throws if this object registers again before onDestroy unregisters it, so
        // obtainData must run only once per fragment lifetime.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        if (isFirstVisible) {
            posterPresenter = new PosterPresenter(this);
            // listBeans is replaced by a new empty list before loadData, so the first page lands
            // in a fresh list.
            lists = new H5VideListBean();
            listBeans = new ArrayList<>();
            loadData();
        }
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (App.loginSmsBean != null) {
                    currentPage++;
                    requestTask(1,"loadMore");
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh also undoes a setNoMoreData(true) left by an empty load-more page, so
                // load-more works again after it.
                if (App.loginSmsBean != null) {
                    currentPage = 1;//下拉刷新默认只请求第一页
                    requestTask(1,"update");
                    smartRefreshLayout.setEnableLoadMore(true);
                    smartRefreshLayout.setNoMoreData(false);//恢复上拉状态
                    ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";//加载完成的提示文字
                } else {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
        relativeLayout_workVideo_noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state layout retries page 1 as a replace, but only when signed
                // in.
                if (App.loginSmsBean != null) {
                    currentPage = 1;
                    requestTask(1,"update");
                } else {
                    ToastUtil.show("请先登录");
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        hasCreateView = true;
        if (isVisibleToUser && WorksFragment.currentPageShow) {
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            isFragmentVisible = false;
        }
    }

    /**
     * Shows the login prompt when signed out. Otherwise it requests page 1 with no tag, which
     * onRequestData treats as a full replace (load type 4).
     */
    public void loadData() {
        if (App.loginSmsBean==null){
            relativeLayout_workVideo_login.setVisibility(View.VISIBLE);
        }else {
            relativeLayout_workVideo_login.setVisibility(View.GONE);
            currentPage = 1;
            requestTask(1);
        }
    }

    @Override
    public void onRequestData(int requestType, String... params) {
        HashMap<String,String> paramMap = new HashMap<>();
        paramMap.put("userid",App.loginSmsBean.getUserid());
        // page and pagenum are sent as strings, e.g. page "2" on the first load-more.
        paramMap.put("page",""+currentPage);
        paramMap.put("pagenum",""+CommonConstants.PAGENUM);
        switch (requestType){
            case 1:
                if (posterPresenter != null) {
                    if (params.length==0){
                        posterPresenter.getMvWorkList(requestType,4,paramMap);
                    }else {
                        if (params[0].equals("loadMore")){//上提加载更多
                            posterPresenter.getMvWorkList(requestType,5,paramMap);
                        }else if (params[0].equals("update")){
                            posterPresenter.getMvWorkList(requestType,4,paramMap);
                        }
                    }
                }
                break;
            case 2:
                // Poll requests 2 and 3 carry the item id as params[0], which the Handler takes
                // from message arg1; without it nothing is sent.
                if (params.length > 0) {
                    posterPresenter.getMvPollStatus(requestType,4,App.loginSmsBean.getUserid(),params[0]);
                }
                break;
            case 3:
                if (params.length > 0) {
                    posterPresenter.queryMvRemoveMarkStatus(requestType,4,App.loginSmsBean.getUserid(),params[0]);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int requestType, Object result,int loadType) {
        super.onSuccess(requestType, result,loadType);
        switch (requestType) {
            case 1:
                if (result instanceof RequestResultBean) {
                    H5VideListBean listBean = (H5VideListBean) ((RequestResultBean) result).getData();
                    if (listBean != null) {
                        // A null list shows the no-data layout and returns before traverseList and
                        // before the finishLoadMore and finishRefresh calls.
                        if (listBean.getList()==null){
                            relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                            imageView_no_collect.setVisibility(View.GONE);
                            return;
                        }
                        if (loadType == 4) {
                            // Replace: a refresh returning 3 items leaves exactly those 3,
                            // whatever was loaded before.
                            listBeans.clear();
                            listBeans.addAll(listBean.getList());
                            if (listBeans.size()==0){//如果没有拉取到数据就Gone掉
                                relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                                smartRefreshLayout.setVisibility(View.GONE);
                                imageView_no_collect.setVisibility(View.GONE);
                            }else {//如果拉取到了数据则隐藏
                                relativeLayout_workVideo_noData.setVisibility(View.GONE);
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (loadType == 5) {
                            // An empty appended page marks that no more data exists, so the footer
                            // stops offering load-more.
                            if (listBean.getList().size() == 0) {
                                smartRefreshLayout.setNoMoreData(true);//数据全部加载完毕
                            } else {
                                ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";//加载完成的提示文字
                            }
                            listBeans.addAll(listBean.getList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Rebuilds both poll id lists from the whole of listBeans after each page
                    // response, so newly loaded unfinished items start being polled.
                    traverseList();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
                break;
            case 2://轮询mv作品视频应用进度
                RequestResultBean pollData_result = (RequestResultBean) result;
                PollDataBeanH5 poll_bean = (PollDataBeanH5) pollData_result.getData();
                if (poll_bean != null) {
                    // Error 0 marks the item finished (5) and 50001 marks it failed (6); both drop
                    // the id so it is no longer polled. Other codes keep the id. Example: id "42"
                    // with error 0 sets item 42 to 5, and if it was the last id the timer is then
                    // cancelled.
                    if (pollData_result.getError()==0){//修改本地item进度，状态改为已完成
                        changeStatusById(poll_bean.getId(),5);
                        ids_list.remove(poll_bean.getId());
                        adapter.notifyDataSetChanged();
                    }else if (pollData_result.getError() == 50001){
                        changeStatusById(poll_bean.getId(),6);
                        ids_list.remove(poll_bean.getId());//添加失败移除掉，不在去请求服务器
                        adapter.notifyDataSetChanged();
                    }
                }
                for (int i = 0; poll_bean != null && i < listBeans.size(); i++) {
                    // Matching items get the message text as their progress label whatever the
                    // error code. A non-numeric id throws NumberFormatException here and in
                    // changeStatusById.
                    if (listBeans.get(i).getId() == Float.parseFloat(poll_bean.getId())) {
                        //更新每一个item的进度状态
                        listBeans.get(i).setRender_progress(pollData_result.getMsg());
                    }
                }
                adapter.notifyDataSetChanged();
                // Once no ids remain the timer is cancelled; traverseList makes a new one when
                // ids come back.
                if (ids_list.size()==0){
                    timer.cancel();
                    traverseList = false;
                }
                break;
            case 3://轮询去水印进度
                // Same handling as request 2, but over ids_list_water and timer_water. The label
                // is built from the percent, e.g. 40 gives 正在去水印40%.
                RequestResultBean pollData_result_water = (RequestResultBean) result;
                PollDataBeanH5 poll_bean_water = (PollDataBeanH5) pollData_result_water.getData();
                if (poll_bean_water != null) {
                    if (pollData_result_water.getError()==0){//修改本地item进度，状态改为已完成
                        changeStatusById(poll_bean_water.getId(),5);
                        ids_list_water.remove(poll_bean_water.getId());
                        adapter.notifyDataSetChanged();
                    }else if (pollData_result_water.getError() == 50001){
                        changeStatusById(poll_bean_water.getId(),6);
                        ids_list_water.remove(poll_bean_water.getId());//添加失败移除掉，不在去请求服务器
                        adapter.notifyDataSetChanged();
                    }
                }
                for (int i = 0; poll_bean_water != null && i < listBeans.size(); i++) {
                    if (listBeans.get(i).getId() == Float.parseFloat(poll_bean_water.getId())) {
                        //更新每一个item的进度状态
                        listBeans.get(i).setRender_progress("正在去水印" + poll_bean_water.getPercent() + "%");
                    }
                }
                adapter.notifyDataSetChanged();
                if (ids_list_water.size()==0){
                    timer_water.cancel();
                    traverseList_water = false;
                }
                break;
        }
    }

    /**
     * Writes preview_status for is_watermark==1 items and status otherwise, the same fields
     * traverseList checks for each kind. Every item with the id is updated, and Integer.parseInt
     * throws on a non-integer id.
     */
    private void changeStatusById(String id,int status){
        for (int i = 0; i < listBeans.size(); i++) {
            //返回带水印和不带水印两个模块的状态，前四种相同，已完成为5（正常使用），失败为6（已中断使用），所以再加个判断水印模块的类型。
            if (listBeans.get(i).getIs_watermark()==1){
                if (listBeans.get(i).getId() == Integer.parseInt(id)) {
                    listBeans.get(i).setPreview_status(status);
                }
            }else {
                if (listBeans.get(i).getId() == Integer.parseInt(id)) {
                    listBeans.get(i).setStatus(status);
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirstVisible = true;
        timer.cancel();
        timer_water.cancel();
        traverseList = false;
        traverseList_water = false;
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onError(int requestType, int errno, String msg,int loadType) {
        super.onError(requestType, errno, msg,loadType);
        // Only load-more leaves the page above 1, so a failed one is stepped back to be retried.
        if (requestType == 1 && currentPage > 1) {
            currentPage--;
        }
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick(View v, int position) {
        this.position = position;
        H5VideListBean.ListBean bean = listBeans.get(position);
        if (bean.getIs_expire()==1){
            ToastUtil.show(R.string.work_lose_effect);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(),MyWorkVideoDetailActivity.class);
        Bundle bundle =  new Bundle();
        bundle.putInt("id",bean.getId());
        bundle.putString("code",bean.getCode());
        bundle.putString("type","4");
        bundle.putInt("isDraft",bean.getIs_draft());
        bundle.putString("thumb", bean.getThumb());
        bundle.putString("url", bean.getThumb());
        bundle.putString("title", bean.getTitle());
        bundle.putString("desc", bean.getDesc());
        bundle.putInt("screen_type",bean.getScreentype());
        intent.putExtras(bundle);
        startActivity(intent);
    }
    public void traverseList(){
        // Both id lists are rebuilt from scratch, so ids of items that are gone or now final are
        // dropped. For is_watermark==1 items progress is read from preview_status, and for
        // is_watermark==0 from status. 5 and 6 are final, drafts are never polled, and any other
        // is_watermark value goes in neither list.
        ids_list.clear();
        ids_list_water.clear();
        for (int i = 0; i <listBeans.size() ; i++) {
            if (listBeans.get(i).getIs_watermark()==1){
                if ((listBeans.get(i).getPreview_status()!=5 )&&(listBeans.get(i).getPreview_status()!=6 )
                        &&(listBeans.get(i).getIs_draft()==0)){
                    ids_list.add(""+listBeans.get(i).getId());
                }
            }else if (listBeans.get(i).getIs_watermark()==0){
                if ((listBeans.get(i).getStatus() != 5) && (listBeans.get(i).getStatus() != 6)
                        && (listBeans.get(i).getIs_draft() == 0)){
                    ids_list_water.add(""+listBeans.get(i).getId());
                }
            }
        }

        if (ids_list.size()==0){
            // With nothing to poll, queued request-2 messages are dropped; the timer itself is
            // left alone.
            handler.removeMessages(1);
        }else {
            if (!traverseList) {
                timer = new Timer();
                traverseList = true;
            }
            // Each call schedules a new task that runs at once and then every 3000 ms. Each run
            // posts one message per current id with a 1000 ms delay, so 3 ids give 3 poll requests
            // about a second after each tick. Ids removed by onSuccess stop being polled from the
            // next tick on.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    for (String id : ids_list) {
                        Message message = Message.obtain();
                        message.what = 1;
                        // arg1 carries the id, so ids must parse as int; a failed parse throws on
                        // the timer thread.
                        message.arg1 = Integer.parseInt(id);
                        handler.sendMessageDelayed(message, 1000);
                    }
                }
            }, 0, 3000);
        }

        if (ids_list_water.size()==0){
            handler.removeMessages(2);
        }else {
            if (!traverseList_water) {
                timer_water = new Timer();
                traverseList_water = true;
            }
            timer_water.schedule(new TimerTask() {
                @Override
                public void run() {
                    for (String id : ids_list_water) {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.arg1 = Integer.parseInt(id);
                        handler.sendMessageDelayed(message, 1000);
                    }
                }
            }, 0, 3000);
        }
    }

    /**
     * Runs on the looper of the thread that created the fragment and turns each timer message into
     * a poll request: what 1 becomes request 2 and what 2 becomes request 3. Messages that arrive
     * after sign-out send nothing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if (App.loginSmsBean != null) {
                        requestTask(2,""+msg.arg1);
                    }
                    break;
                case 2:
                    if (App.loginSmsBean != null) {
                        requestTask(3,""+msg.arg1);
                    }
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logined(String eventType) {
        if (eventType.equals("video")) {
            loadData();
        }else if (eventType.equals("loginOut")){
            if (lists != null) {
                handler.removeMessages(1);
                listBeans.clear();
                adapter.notifyDataSetChanged();
            }
            loadData();
        }else if (eventType.equals("work")){
            loadData();//更新我的作品mv和h5数据
        } else if (eventType.equals("delete_work_mv")) {
            // If position is at or past the list size, this throws IndexOutOfBoundsException.
            listBeans.remove(position);
            adapter.notifyDataSetChanged();
        }else if (eventType.equals("update")) {
            currentPage = 1;
            loadData();
        }else if (eventType.equals("updateMvWaterMark")) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(Bundle bundle) {
        String type = bundle.getString("type");
        switch (type) {
            case "update":
                String title = bundle.getString("title");
                String thumb = bundle.getString("url");
                if (title != null) {
                    listBeans.get(position).setTitle(title);
                }
                String desc = bundle.getString("desc");
                if (desc != null) {
                    listBeans.get(position).setDesc(desc);
                }

                if (thumb != null && !thumb.equals("")) {
                    listBeans.get(position).setThumb(thumb);
                }

                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }
}
