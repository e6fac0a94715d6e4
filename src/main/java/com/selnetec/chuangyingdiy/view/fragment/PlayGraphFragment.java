/*
 * Shows the signed-in user's rendered works in a two-column staggered grid and keeps polling the
 * server while any of them is still rendering. obtainData creates the presenter and the grid, then
 * loads page 1. Swipe refresh and load-more reset or advance currentPage and go through
 * requestTask to onRequestData, which asks the presenter for mode 4 (replace) or mode 5 (append);
 * onSuccess then fills list_data. After each list load, travelList gathers the ids still rendering
 * into the ids string and schedules a handler message 10 s later, which requests the status poll;
 * traversePollData merges that result into list_data and reschedules while any id is still
 * rendering.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.PollDatabean;
import com.selnetec.chuangyingdiy.model.bean.WorksBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.PlayGraphWorkDetailActivity;
import com.selnetec.chuangyingdiy.view.adapter.PlayGraphListAdapter;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayGraphFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.relativeLayout_workVideo_noData)
    RelativeLayout rl_workVideo_noData;
    @BindView(R.id.relativeLayout_workVideo_login)
    RelativeLayout rl_workVideo_login;
    /**
     * The last instance built by getInstance; onDestroy clears it only when it still points at the
     * fragment being destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    private static PlayGraphFragment playGraphFragment;

    /**
     * The same list object is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged to show on screen.
     */
    private List<WorksBean.ListBean> list_data = new ArrayList<>();
    /**
     * Starts at 1, is set back to 1 by a refresh and is raised by one before each load-more
     * request.
     */
    private int currentPage = 1;//当前页
    private PlayGraphListAdapter playGraphListAdapter;
    private PosterPresenter posterPresenter;
    /**
     * Comma-separated ids of works still rendering, sent with each poll request; rebuilt by
     * travelList and traversePollData.
     */
    private String ids = "";
    private List<Integer> list_pollSuccess;
    private List<String> ids_list;
    /**
     * Index of the last tapped item, kept so getMsg can remove that item when the delete event
     * arrives.
     */
    private int position;

    /**
     * Each call builds a new fragment and replaces the instance held in the static field.
     */
    public static PlayGraphFragment getInstance() {
        playGraphFragment = new PlayGraphFragment();
        return playGraphFragment;
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cy_fragment_workvideo, container, false);
    }

    @Override
    protected void initAction() {
        // EventBus rejects a second registration of the same subscriber, so the check lets
        // initAction run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void obtainData() {
        // The presenter must exist before loadData, because requestTask ends in onRequestData,
        // which calls it.
        posterPresenter = new PosterPresenter(this);
        initRecyclerView();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a login, only the login panel is shown and no request is made.
        if (App.loginSmsBean == null) {
            rl_workVideo_login.setVisibility(View.VISIBLE);
        } else {
            rl_workVideo_login.setVisibility(View.GONE);
            requestTask(1, "refresh");
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the manager from moving items between the two columns to close
        // gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        SpacesItemForRecycleView itemDecoration = new SpacesItemForRecycleView(20);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter reads list_data directly, so clearing or appending to it changes what the
        // grid shows.
        playGraphListAdapter = new PlayGraphListAdapter(getContext(), list_data);
        recyclerView.setAdapter(playGraphListAdapter);
    }

    @Override
    protected void initEvent() {
        playGraphListAdapter.setOnItemClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request, so the request asks for the next page.
                currentPage++;
                requestTask(1, "loadMore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                requestTask(1, "refresh");
            }
        });
    }

    /**
     * 请求列表数据和轮询数据
     *
     * @param requestType
     * @param params
     */
    @Override
    public void onRequestData(int requestType, String... params) {
        // The refresh header and footer are finished even when no request is sent; otherwise their
        // spinners would keep running.
        if (App.loginSmsBean == null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        HashMap<String, String> work_map = new HashMap<>();
        // The page value is read when the request is built, so it reflects any change just made by
        // refresh or load-more.
        work_map.put("page", String.valueOf(currentPage));
        work_map.put("type", String.valueOf(5));
        work_map.put("userid", App.loginSmsBean.getUserid());

        switch (requestType) {
            case 1:
                //获取作品数据
                if (params.length > 0) {
                    // "refresh" or no params gives mode 4 and anything else gives mode 5;
                    // onSuccess reads this mode to choose between replacing and appending. For
                    // example, load-more passes "loadMore", which gives 5.
                    if (params[0].equals("refresh")) {
                        posterPresenter.getWorksListData(requestType, 4, work_map);
                    } else {
                        posterPresenter.getWorksListData(requestType, 5, work_map);
                    }
                } else {
                    posterPresenter.getWorksListData(requestType, 4, work_map);
                }
                break;
            case 2:
                //作品状态轮询
                posterPresenter.getWtPollWorkStatus(requestType, 4, App.loginSmsBean.getUserid(), ids);
                break;
        }
    }


    @Override
    public void onSuccess(int requestType, Object data, int type) {
        super.onSuccess(requestType, data, type);
        switch (requestType) {
            case 1:
                //获取作品数据成功
                WorksBean bean = (WorksBean) data;
                // Mode 4 replaces the list and re-enables load-more. For mode 5, an empty page
                // only sets the no-more-data flag, and a non-empty page is appended.
                if (type == 4) {
                    smartRefreshLayout.setNoMoreData(false);
                    list_data.clear();//清空数据
                    list_data.addAll(bean.getList());
                } else {
                    if (bean.getList().size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);
                    } else {
                        list_data.addAll(bean.getList());
                    }
                }
                playGraphListAdapter.notifyDataSetChanged();
                // The ids to poll are rebuilt after every list load, so polling follows whatever
                // items are rendering now.
                travelList();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                break;
            case 2:
                //轮询作品状态成功
                PollDatabean databean = (PollDatabean) data;
                // Logs the poll response as JSON under the tag MDL.
                Log.i("MDL", new Gson().toJson(databean));
                traversePollData(databean);
                break;
        }
    }

    /**
     * 遍历轮询数据
     *
     * @param databean
     */
    private void traversePollData(PollDatabean databean) {
        // For each list item, each poll entry is checked. Status 8 adds the id to
        // list_pollSuccess, and status 9 marks the matching item failed. Any other status writes
        // the progress text on the item with the same id and records that id once in ids_list.
        // When list_data is empty, nothing is collected and polling stops.
        list_pollSuccess = new ArrayList<>();
        ids_list = new ArrayList<>();
        List<PollDatabean.DataBean> temp_list = new ArrayList<>();
        temp_list.addAll(databean.getData());
        int list_size = list_data.size();
        for (int i = 0; i < list_size; i++) {
            for (int j = 0; j < temp_list.size(); j++) {
                PollDatabean.DataBean dataBean = temp_list.get(j);
                int status = dataBean.getStatus();
                if (status == 8) {
                    //轮询成功
                    list_pollSuccess.add(dataBean.getId());
                } else if (status == 9) {
                    //轮询失败
                    queryListById(dataBean.getId());
                } else {
                    //轮询渲染中
                    if (list_data.get(i).getId() == dataBean.getId()) {
                        // The text is the message, a colon and the percent; for example, message
                        // "A" with percent 40 gives "A:40".
                        list_data.get(i).setRender_progress(dataBean.getMsg() + ":" + dataBean.getPercent());
                    }
                    if (!ids_list.contains(dataBean.getId() + "")) {
                        ids_list.add(dataBean.getId() + "");
                    }
                }
            }
        }
        // Items whose ids finished get render_status 1, which onItemClick treats as ready to open.
        if (list_pollSuccess.size() > 0) {
            for (int i = 0; i < list_data.size(); i++) {
                for (int j = 0; j < list_pollSuccess.size(); j++) {
                    if (list_data.get(i).getId() == list_pollSuccess.get(j)) {
                        list_data.get(i).setRender_status(1);
                    }
                }
            }
        }
        playGraphListAdapter.notifyDataSetChanged();
        //所有的轮询中的ids
        if (ids_list.size() == 0) {
            // With nothing left rendering, any pending poll message is dropped, which ends the
            // cycle.
            handler.removeMessages(1);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < ids_list.size(); i++) {
                stringBuffer.append(ids_list.get(i)).append(",");
            }
            // Joins and trims the last comma; for example, ids 12 and 15 give "12,15," and then
            // "12,15".
            ids = stringBuffer.toString();
            ids = ids.substring(0, ids.length() - 1);
            // The next poll is due 10000 ms later and fires through message 1 of the handler.
            handler.sendEmptyMessageDelayed(1, 10000);
        }
    }

    /**
     * Message 1 requests the status poll as request type 2, and message 2 sends request type 3
     * with arg1 as its parameter. Both are skipped when logged out, and since only a successful
     * response schedules the next message, the poll cycle then stops.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (App.loginSmsBean != null) {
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


    /**
     * Marks every item with this id as status 3 and render_status 3; onItemClick shows any
     * render_status other than 1 or 2 as a failure.
     */
    private void queryListById(int id) {
        int listDate_size = list_data.size();
        for (int i = 0; i < listDate_size; i++) {
            WorksBean.ListBean listBean = list_data.get(i);
            if (listBean.getId() == id) {
                listBean.setStatus(3);
                listBean.setRender_status(3);
            }
        }
    }

    /**
     * 遍历list
     */
    private void travelList() {
        // Collects the ids of items whose render_status is 2, meaning they are rendering, and
        // either cancels or schedules the next poll.
        ids_list = new ArrayList<>();
        int list_size = list_data.size();
        for (int i = 0; i < list_size; i++) {
            WorksBean.ListBean listBean = list_data.get(i);
            if (listBean.getRender_status() == 2) {
                ids_list.add(String.valueOf(listBean.getId()));
            }
        }
        if (ids_list.size() == 0) {
            handler.removeMessages(1);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < ids_list.size(); i++) {
                stringBuffer.append(ids_list.get(i)).append(",");
            }
            ids = stringBuffer.toString();
            ids = ids.substring(0, ids.length() - 1);
            //轮询
            handler.sendEmptyMessageDelayed(1, 10000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops all pending poll messages so no request fires after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (playGraphFragment == this) {
            playGraphFragment = null;
        }
        // Pairs with the registration made in initAction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(String msg) {
        // Removes the item at the index stored by the last onItemClick. ThreadMode.MAIN delivers
        // the event on the main thread, where the adapter may be notified.
        if (msg.equals("delete_work_play_graph")) {
            list_data.remove(position);
            playGraphListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored so that a later delete event removes this same item.
        this.position = position;

        WorksBean.ListBean work = list_data.get(position);
        int render_status = work.getRender_status();
        // Render status 1 opens the detail screen with the id, title, description and code. Status
        // 2 shows a rendering notice, and any other value shows a failure notice.
        if (render_status == 1) {
            //渲染成功
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("id", work.getId());
            bundle.putString("title", work.getTitle());
            bundle.putString("desc", work.getDescriptions());
            bundle.putString("code", work.getCode());
            intent.putExtras(bundle);
            intent.setClass(getActivity(), PlayGraphWorkDetailActivity.class);
            startActivity(intent);
        } else if (render_status == 2) {
            //渲染中
            ToastUtil.show("正在渲染中");
        } else {
            //渲染失败
            ToastUtil.show("渲染失败");
        }
    }
}
