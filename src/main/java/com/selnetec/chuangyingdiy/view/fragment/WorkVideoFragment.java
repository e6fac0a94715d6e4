/*
 * Shows the user's works as a two-column staggered grid with pull-to-refresh and load-more, and
 * keeps the render state of unfinished items up to date. Requests go out through requestTask to
 * onRequestData, which calls the presenter. Results come back in onSuccess or onError keyed by
 * request code: 1 for the list, 2 for the batch poll, 3 for a single query. After each list
 * result, traverseList collects the pending ids. The handler then polls code 2 again 10 s after
 * each poll result, and a Timer feeds code 3 queries every 3 s until its id set empties. EventBus
 * string and Bundle events reload the list, drop an item or patch its title, description and
 * thumbnail, using the position saved by onItemClick.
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
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.PollDataBeanH5;
import com.selnetec.chuangyingdiy.model.bean.PollDatabean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.WorksBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.MyWorkVideoDetailActivity;
import com.selnetec.chuangyingdiy.view.adapter.WorkVideoAdapter;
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

public class WorkVideoFragment extends BaseFragment implements OnItemClickListener {
    private PosterPresenter posterPresenter;
    /**
     * Set back to true in onDestroy; obtainData only builds the presenter and a fresh list while
     * this is true.
     */
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible,hasCreateView;
    /**
     * Holds the instance made by the latest getInstance call; each call replaces it.
     */
    static WorkVideoFragment fragment;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    private View rootView;
    private StaggeredGridLayoutManager layoutManager;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Rows shown by the adapter; positions from onItemClick and the ids in the poll results are
     * matched against it.
     */
    private List<WorksBean.ListBean> lists;
    private WorksBean workBean;
    private WorkVideoAdapter adapter;
    @BindView(R.id.noData)
    TextView textView_noData;
    @BindView(R.id.relativeLayout_workVideo_noData)
    RelativeLayout relativeLayout_workVideo_noData;
    @BindView(R.id.imageView_no_collect)
    ImageView imageView_no_collect;
    @BindView(R.id.relativeLayout_workVideo_login)
    RelativeLayout relativeLayout_workVideo_login;
    /**
     * One-based page for the list request; refresh resets it to 1 and load-more raises it before
     * sending.
     */
    private int currentPage = 1;
    /**
     * Comma-joined ids of video items still rendering, e.g. "12,15"; code 2 sends it as the poll
     * argument.
     */
    private String ids = "";
    /**
     * Ids of template type 1 items awaiting a single query. It is a CopyOnWriteArrayList because
     * the Timer thread iterates it while onSuccess removes ids on the main thread.
     */
    private List<String> id_light;
    private List<Integer> list_pollSuccess;
    private List<String> ids_list;
    /**
     * Index of the last clicked item; the delete and update events act on this index.
     */
    private int position;
    /**
     * Runs the repeating single-query posts; it is replaced, not reused, because a cancelled Timer
     * cannot schedule again.
     */
    private Timer timer = new Timer();
    private String type;

    /**
     * Builds a new fragment on every call and stores it in the static field.
     */
    public static WorkVideoFragment getInstance() {
        fragment = new WorkVideoFragment();
        return fragment;
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
        // All codes build this map, but only code 1 sends it. currentPage is read at call time, so
        // callers set it before calling requestTask. Each page asks for 9 items.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("userid", App.loginSmsBean.getUserid());
        map.put("page", currentPage + "");
        map.put("pagenum", "9");
        map.put("is_return_expire", "1");
        switch (requestCode) {
            case 1://获取列表数据
                if (params.length == 0) {
                    // No extra argument means a first load, sent with mode 4 like an update, so
                    // onSuccess replaces the list.
                    posterPresenter.getWorksListData(requestCode, 4, map);
                } else {
                    // Mode 5 makes onSuccess append the page; mode 4 makes it replace the whole
                    // list.
                    if (params[0].equals("loadMore")) {
                        //加载更多
                        posterPresenter.getWorksListData(requestCode, 5, map);
                    } else if (params[0].equals("update")) {
                        //更新
                        posterPresenter.getWorksListData(requestCode, 4, map);
                    }
                }

                break;
            case 2://轮询查询渲染进度
                // Sends the ids string built by traverseList or traversePollData; it stays empty
                // until one of them has run.
                posterPresenter.pollData(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid(),
                        ids);
                break;
            case 3://一次性查询渲染
                // params[0] is the item id, taken from msg.arg1 of a handler message with what 2.
                posterPresenter.queryRenderLight(requestCode, 4, App.loginSmsBean.getUserid(), params[0]);
                break;
        }
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cy_fragment_workvideo, null);
        // Fills the @BindView fields through WorkVideoFragment_ViewBinding; the fields are null
        // until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initAction() {
        adapter = new WorkVideoAdapter(getActivity(), lists);
        // The adapter switches to this text view when it has no rows.
        adapter.setEmptyView(textView_noData);
        layoutManager =
                new StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, items do not shift between columns on their own; the scroll
        // listener below recomputes span assignments each time the scroll state changes instead.
        layoutManager.setGapStrategy(layoutManager.GAP_HANDLING_NONE);
        // Applies 20 as the spacing between grid cells.
        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(20);
        recyclerview.addItemDecoration(spacesItemForRecycleView);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        recyclerview.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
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
        // EventBus throws if the same subscriber registers twice, so registration is guarded for
        // repeated calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (isFirstVisible) {
            posterPresenter = new PosterPresenter(this);
            lists = new ArrayList<>();
            //请求数据
            loadData();
        }
    }

    @Override
    protected void initEvent() {
        //刷新和加载更多
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (App.loginSmsBean != null) {
                    // The page advances before the request, and onError steps it back if the
                    // request fails, so a retry asks for the same page.
                    currentPage++;
                    requestTask(1, "loadMore");
                } else {
                    // Without a login nothing is requested, so the load-more spinner is closed at
                    // once.
                    smartRefreshLayout.finishLoadmore();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (App.loginSmsBean != null) {
                    currentPage = 1;
                    requestTask(1, "update");
                    smartRefreshLayout.setEnableLoadMore(true);
                    // Clears any earlier no-more-data state so load-more works again after a
                    // refresh.
                    smartRefreshLayout.setNoMoreData(false);
                    // Writes a static footer text, so every ClassicsFooter in the app sees the
                    // change.
                    ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                } else {
                    smartRefreshLayout.finishRefresh();
                }

            }
        });
        //无作品
        relativeLayout_workVideo_noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //无作品
                if (App.loginSmsBean != null) {
                    // Tapping the empty-state layout reloads page 1 when logged in.
                    currentPage = 1;
                    requestTask(1, "update");
                } else {
                    ToastUtil.show("请先登录");
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirstVisible = true;
        // Cancelling the timer stops further what 2 posts, and clearing the handler drops any
        // queued poll or query.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void loadData() {
        // Without a login only the login overlay shows and nothing is sent.
        if (App.loginSmsBean == null) {
            relativeLayout_workVideo_login.setVisibility(View.VISIBLE);
        } else {
            relativeLayout_workVideo_login.setVisibility(View.GONE);
            currentPage = 1;
            // Needs a "type" argument; getArguments must not be null here.
            type = getArguments().getString("type");
            requestTask(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logined(String eventType) {
        if (eventType.equals("video")) {
            //登录
            loadData();
        } else if (eventType.equals("loginOut")) {
            //退出
            if (lists != null) {
                // Stops the queued batch poll before the rows it refers to are cleared.
                handler.removeMessages(1);
                lists.clear();
                adapter.notifyDataSetChanged();
            }
            loadData();
        } else if (eventType.equals("work")) {
            //视频上传
            loadData();
        } else if (eventType.equals("delete_work_video")) {
            //删除作品
            lists.remove(position);
            adapter.notifyDataSetChanged();
        } else if (eventType.equals("update")) {
            loadData();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(Bundle bundle) {
        // A Bundle without a "type" string throws, because a switch on a null String throws
        // NullPointerException.
        switch (bundle.getString("type")) {
            case "update":
                // The patch applies only if the screen type in the event matches the clicked
                // item's screen type.
                if (bundle.getInt("screenType")==lists.get(position).getScreen_type()) {
                    String title = bundle.getString("title");
                    String url = bundle.getString("url");
                    if (title != null) {
                        lists.get(position).setTitle(title);
                    }
                    String desc = bundle.getString("desc");
                    if (desc != null) {
                        lists.get(position).setDesc(desc);
                    }
                    // An empty or missing url leaves the existing thumbnail in place.
                    if (url != null && !url.equals("")) {
                        lists.get(position).setThumb(url);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data, int mode) {
        super.onSuccess(requestCode, data, mode);
        switch (requestCode) {
            case 1://作品列表
                workBean = (WorksBean) data;
                if (workBean != null) {
                    if (mode == 4) {
                        lists.clear();
                        lists.addAll(workBean.getList());
                        // An empty first page hides the grid and shows the clickable no-data
                        // layout instead.
                        if (lists.size() == 0) {
                            smartRefreshLayout.setVisibility(View.GONE);
                            relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                            //无作品
                            imageView_no_collect.setVisibility(View.GONE);
                        } else {
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            relativeLayout_workVideo_noData.setVisibility(View.GONE);
                        }
                    } else if (mode == 5) {
                        // An empty appended page marks the end, so the footer stops offering more.
                        if (workBean.getList().size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                        }
                        lists.addAll(workBean.getList());
                    }
                    adapter.notifyDataSetChanged();

                }
                // Runs even when the result is null, so polling restarts from whatever lists now
                // holds.
                traverseList();
                // Both spinners are finished because the same code 1 result serves refresh and
                // load-more.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                break;
            case 2://轮询数据
                traversePollData((PollDatabean) data);
                break;
            case 3://一次性查询数据
                RequestResultBean requestResultBean = (RequestResultBean) data;
                PollDataBeanH5 bean = (PollDataBeanH5) requestResultBean.getData();
                if (bean != null) {
                    // Error 0 sets status 5 and 50001 sets status 6. Both remove the id so the
                    // timer stops querying it; any other error leaves the id to be queried again.
                    if (requestResultBean.getError() == 0) {
                        //成功
                        changeStatusById(bean.getId(), 5);
                        id_light.remove(bean.getId());
                        adapter.notifyDataSetChanged();
                    } else if (requestResultBean.getError() == 50001) {
                        //失败
                        changeStatusById(bean.getId(), 6);
                        id_light.remove(bean.getId());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                //进度提示
                if (bean != null) {
                    for (int i = 0; i < lists.size(); i++) {
                        // The id string is parsed as a float and compared with the int id, e.g.
                        // "42" becomes 42.0 and matches item 42.
                        if (lists.get(i).getId() == Float.parseFloat(bean.getId())) {
                            lists.get(i).setRender_progress(requestResultBean.getMsg());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Once no single-query ids remain, the timer stops posting.
                if (id_light.size() == 0) {
                    timer.cancel();
                }
                break;
        }
    }

    /**
     * Sets the status on each row whose id equals the given id parsed as an int; a non-numeric id
     * throws NumberFormatException.
     */
    private void changeStatusById(String id, int status) {
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getIs_watermark() == 1) {
                if (lists.get(i).getId() == Integer.parseInt(id)) {
                    lists.get(i).setStatus(status);
                }
            } else {
                if (lists.get(i).getId() == Integer.parseInt(id)) {
                    lists.get(i).setStatus(status);
                }
            }
        }
    }

    //遍历轮询数据
    private void traversePollData(PollDatabean pollDatabean) {
        list_pollSuccess = new ArrayList<>();
        ids_list = new ArrayList<>();
        List<PollDatabean.DataBean> list = new ArrayList<>();
        list.addAll(pollDatabean.getData());
        //遍历列表未渲染完成item，确定进度位置
        for (int i = 0; i < lists.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (lists.get(i).getId() == list.get(j).getId()) {
                    // Progress text is the message and percent joined by a colon, e.g.
                    // "rendering:40".
                    lists.get(i).setRender_progress(list.get(j).getMsg() + ":" + list.get(j).getPercent());
                }
            }
        }
        adapter.notifyDataSetChanged();
        //取出全部渲染成功的id
        for (int i = 0; i < list.size(); i++) {
            // Status 8 collects the id to be marked 5 below, status 9 marks the row 6 at once, and
            // any other status keeps the id for the next poll.
            if (list.get(i).getStatus() == 8) {
                list_pollSuccess.add(list.get(i).getId());
            } else if (list.get(i).getStatus() == 9) {
                //找出当前展示列表中对应的id
                queryListById(list.get(i).getId());
            } else {
                ids_list.add(list.get(i).getId() + "");
            }
        }
        // Nothing left rendering, so any queued poll is dropped and polling ends.
        if (ids_list.size() == 0) {
            handler.removeMessages(1);
        } else {
            //拼接id
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < ids_list.size(); i++) {
                stringBuffer.append(ids_list.get(i));
                stringBuffer.append(",");
            }
            ids = stringBuffer.toString();
            // Strips the trailing comma, e.g. "12,15," becomes "12,15".
            ids = ids.substring(0, ids.length() - 1);
            // Schedules the next batch poll 10 s later with the narrowed id set.
            handler.sendEmptyMessageDelayed(1, 10000);

        }
        if (list_pollSuccess.size() > 0) {
            //找出当前展示列表中对应的id
            for (int i = 0; i < lists.size(); i++) {
                for (int j = 0; j < list_pollSuccess.size(); j++) {
                    if (lists.get(i).getId() == list_pollSuccess.get(j)) {
                        lists.get(i).setStatus(5);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    //根据id查询改变渲染状态
    private void queryListById(int id) {
        // Sets status 6 on every row with this id and refreshes the adapter for each match.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getId() == id) {
                lists.get(i).setStatus(6);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onError(int requestCode, int error, String msg, int mode) {
        super.onError(requestCode, error, msg, mode);
        // Only load-more leaves the page above 1, so a failed one is stepped back to be retried.
        if (requestCode == 1 && currentPage > 1) {
            currentPage--;
        }
        // Both spinners are finished, since the failed request may have come from either gesture.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Message what 1 runs the batch poll (code 2). what 2 runs the single query (code 3) for the id
     * in arg1. Both do nothing once logged out.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (App.loginSmsBean != null) {
                        // The code 2 branch of onRequestData does not read params, so the argument
                        // only reaches requestTask.
                        requestTask(2, "NODIALOG");

                    }
                    break;
                case 2:
                    if (App.loginSmsBean != null) {
                        requestTask(3, msg.arg1 + "");
                    }
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, the hint is only passed to the superclass.
        if (rootView == null) {
            return;
        }
        hasCreateView = true;
        // The fragment counts as visible only if its own hint is true and
        // WorksFragment.currentPageShow is set too.
        if (isVisibleToUser && WorksFragment.currentPageShow) {
            isFragmentVisible = true;
        } else {
            if (isFragmentVisible) {
                isFragmentVisible = false;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Saved for the later delete and update events, which act on this index.
        this.position = position;
        // An expired item only shows a toast and opens nothing.
        if (lists.get(position).getIs_expire() == 1) {
            //已失效
            ToastUtil.show(R.string.work_lose_effect);
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), MyWorkVideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", lists.get(position).getId());
            bundle.putString("code", lists.get(position).getCode());
            bundle.putString("type", "2");
            //判断作品是否发布（草稿）
            if ((lists.get(position).getIs_draft() == 1 && lists.get(position).getStatus() < 4) || lists.get(position).getStatus() == 6) {
                bundle.putInt("isDraft", 1);
            } else {
                bundle.putInt("isDraft", 0);
            }
            bundle.putString("thumb", lists.get(position).getThumb());
            // The "url" extra carries the thumbnail too, the same value as "thumb".
            bundle.putString("url", lists.get(position).getThumb());
            bundle.putString("title", lists.get(position).getTitle());
            bundle.putString("desc", lists.get(position).getDesc());
            bundle.putInt("screen_type", lists.get(position).getScreen_type());
            bundle.putInt("template_type", lists.get(position).getTemplate_type());
            bundle.putInt("mat_type", lists.get(position).getIs_matting());
            intent.putExtras(bundle);
            startActivity(intent);

        }

    }

    /**
     * 遍历列表，找出参数是:进行中，待渲染，的id，给ids赋相应的ID值
     */
    public void traverseList() {
        //保存视频id
        ids_list = new ArrayList<>();
        //保存图片id
        id_light = new CopyOnWriteArrayList<>();

        for (int i = 0; i < lists.size(); i++) {
            //筛选视频渲染item并去除渲染完成的和草稿的item
            if ((lists.get(i).getTemplate_type() == 2 || lists.get(i).getTemplate_type() == 4) && lists.get(i).getStatus() != 5 && lists.get(i).getIs_draft() == 0) {
                ids_list.add(lists.get(i).getId() + "");
            }
            //筛选图片渲染item并去除渲染完成和渲染失败和草稿的item
            if (lists.get(i).getTemplate_type() == 1 && lists.get(i).getStatus() != 5 && lists.get(i).getStatus() != 6 && lists.get(i).getIs_draft() == 0) {
                id_light.add(lists.get(i).getId() + "");
            }
        }
        if (ids_list.size() == 0) {
            handler.removeMessages(1);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < ids_list.size(); i++) {
                stringBuffer.append(ids_list.get(i));
                stringBuffer.append(",");
            }
            ids = stringBuffer.toString();
            ids = ids.substring(0, ids.length() - 1);
            // The first batch poll for this list runs 10 s after the list result.
            handler.sendEmptyMessageDelayed(1, 10000);
        }
        //一次性
        if (id_light.size()==0){
            handler.removeMessages(2);
        }else {
            // Fires at once and then every 3000 ms on the Timer thread. Each run posts one what 2
            // message per pending id, delayed 1 s. The ids must parse as ints. A cancelled timer
            // cannot be scheduled again, so each list gets a new one.
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    for (String id : id_light) {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.arg1 = Integer.parseInt(id);
                        handler.sendMessageDelayed(message, 1000);
                    }
                }
            }, 0, 3000);
        }
    }
}
