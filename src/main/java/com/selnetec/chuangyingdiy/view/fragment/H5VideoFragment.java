/*
 * Shows the signed-in user's H5 video works in a two-column staggered grid, with pull-to-refresh
 * and paging, and polls the server for items that are still rendering or still having their
 * watermark removed. List pages of nine come back in onSuccess under request code 1, where mode 4
 * replaces and mode 5 appends to listBeans, the one list the adapter reads. After each page,
 * traverseList sorts unfinished items into two id sets. A Timer per set posts handler messages
 * every three seconds, and the handler turns them into requests with codes 2 and 3. Replies to
 * those set status and progress on matching items and drop finished ids. EventBus strings and
 * Bundles from other screens trigger reloads, deletions or edits of the item at the last clicked
 * position.
 */
package com.selnetec.chuangyingdiy.view.fragment;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.H5VideListBean;
import com.selnetec.chuangyingdiy.model.bean.PollDataBeanH5;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.MyWorkVideoDetailActivity;
import com.selnetec.chuangyingdiy.view.adapter.H5VideoListAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5VideoFragment extends BaseFragment implements OnItemClickListener {
    /**
     * Holds the last instance made by getInstance; each call overwrites it.
     */
    static H5VideoFragment fragment;

    /**
     * Always builds a new fragment rather than returning the stored one.
     */
    public static H5VideoFragment getInstance() {
        fragment = new H5VideoFragment();
        return fragment;
    }


    private boolean hasCreateView;

    /**
     * True only while the fragment is visible to the user and WorksFragment.currentPageShow is
     * also set; any other visibility change clears it.
     */
    private boolean isFragmentVisible;
    private View rootView;
    private boolean isSetSpace = true;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.imageView_no_collect)
    ImageView imageView_no_collect;

    private H5VideoListAdapter adapter;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private PosterPresenter posterPresenter;

    @BindView(R.id.noData)
    TextView textView_noData;
    @BindView(R.id.relativeLayout_workVideo_noData)
    RelativeLayout relativeLayout_workVideo_noData;



    /**
     * obtainData creates the list and loads page 1 only while this is true; onDestroy sets it back
     * to true.
     */
    private boolean isFirstVisible = true;//是否是第一次可见


    /**
     * Changed in place by clear, addAll and remove after obtainData creates it, never reassigned,
     * and read by every response and event handler below.
     */
    private List<H5VideListBean.ListBean> listBeans;
    /**
     * Only checked for null in logined; onSuccess reads a local variable of the same name instead.
     */
    private H5VideListBean lists;

    private StaggeredGridLayoutManager layoutManager;


    /**
     * 1-based page sent with each list request: onLoadMore raises it, refresh and loadData reset
     * it to 1, and onError steps a failed load-more back.
     */
    private int currentPage = 1;
    /**
     * Index of the last clicked item, used later by the delete and edit events to find the entry
     * to change.
     */
    private int position;

    private String ids = "";
    /**
     * Ids, as decimal strings, of watermarked items whose preview is unfinished; polled with
     * request code 2. Copy-on-write so the timer thread can iterate a snapshot while replies
     * remove ids without a ConcurrentModificationException.
     */
    private List<String> ids_list = new CopyOnWriteArrayList<>();
    /**
     * Ids of non-watermarked items whose status is unfinished; polled with request code 3.
     */
    private List<String> ids_list_water = new CopyOnWriteArrayList<>();
    /**
     * Cancelled in onDestroy and when the render set empties; traverseList swaps in a fresh one
     * before scheduling.
     */
    private Timer timer = new Timer();
    private Timer timer_water = new Timer();

    private boolean traverseList = true;//是否轮询列表
    private boolean traverseList_water = true;//是否轮询去水印列表
    /**
     * Receives the delayed messages posted by the timer tasks: what 1 becomes request code 2
     * (render status) and what 2 becomes code 3 (watermark status), with arg1 carrying the numeric
     * item id, turned back into a string for the request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A message still queued after logout is dropped here, since the request needs
                    // the user id.
                    if (App.loginSmsBean != null) {
                        requestTask(2, msg.arg1 + "");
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
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the caller attaches the returned view.
        rootView = inflater.inflate(R.layout.cy_fragment_workvideo, container, false);
        // Fills the @BindView fields through H5VideoFragment_ViewBinding; those fields are null
        // before this call.
        ButterKnife.bind(this, rootView);

        return rootView;

    }

    @Override
    protected void initAction() {
        adapter = new H5VideoListAdapter(getActivity(), listBeans);
        adapter.setEmptyView(textView_noData);

        // Two columns that stack vertically.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);

        //一定要设置这个属性，否则Item就会闪烁，确保Item位置不变
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        SpacesItemForRecycleView itemForRecycleView = new SpacesItemForRecycleView(20);
        recyclerview.addItemDecoration(itemForRecycleView);
        recyclerview.setLayoutManager(layoutManager);

        recyclerview.setAdapter(adapter);
        // Nested scrolling is turned off, so the RecyclerView does not hand its scroll to a
        // nested-scrolling parent.
        recyclerview.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //防止宫格节点跳动
                layoutManager.invalidateSpanAssignments();
            }
        });

    }

    @Override
    protected void obtainData() {
        // Registers for the String and Bundle events handled by logined and getMsg; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        if (isFirstVisible) {
            posterPresenter = new PosterPresenter(this);
            lists = new H5VideListBean();
            listBeans = new ArrayList<>();

            // Either opens the login screen or requests page 1, depending on App.loginSmsBean.
            loadData();
        }
    }

    @Override
    protected void initEvent() {

        //刷新加载
        smartRefreshLayout.setEnableLoadMore(true);//开启加载功能
        // Lets paging start even when the first page does not fill the screen, for example when it
        // has fewer than nine items.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without a login there is no user id to send, so the footer spinner is just
                // stopped.
                if (App.loginSmsBean != null) {

                    // The page is raised before the request; if it fails, onError lowers it again,
                    // so a failed page 2 leaves currentPage at 1 to be retried.
                    currentPage++;
                    requestTask(1, "loadMore");
                } else {
                    smartRefreshLayout.finishLoadMore();
                }


            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                if (App.loginSmsBean != null) {

                    currentPage = 1;
                    requestTask(1, "update");
                    smartRefreshLayout.setEnableLoadMore(true);
                    // Clears the no-more-data flag set by an earlier empty load-more page, so
                    // paging works again after the refresh.
                    smartRefreshLayout.setNoMoreData(false);
                    // ClassicsFooter.REFRESH_FOOTER_FINISH is a static field, so this text applies
                    // to every ClassicsFooter, not only this screen's.
                    ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                } else {
                    smartRefreshLayout.finishRefresh();
                }

            }
        });

        // The empty-state panel works as a retry button: a tap reloads page 1 in replace mode.
        relativeLayout_workVideo_noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                requestTask(1, "update");
            }
        });


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can be reported before the view is inflated; those early calls change
        // nothing.
        if (rootView == null) {
            return;
        }
        hasCreateView = true;
        // Counts as visible only when the parent's WorksFragment.currentPageShow flag is set as
        // well.
        if (isVisibleToUser && WorksFragment.currentPageShow) {
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            isFragmentVisible = false;
        }
    }

    /**
     * When logged out, this opens the login screen with flag "video". When logged in, it requests
     * page 1 again, which replaces the list.
     */
    public void loadData() {
        if (App.loginSmsBean == null) {
            Intent intent = new Intent().setClass(getActivity(), LoginActivity.class);
            intent.putExtra("flag", "video");
            getActivity().startActivity(intent);

        } else {
            currentPage = 1;
            requestTask(1);
        }
    }

    /**
     * Code 1 loads a list page of size 9: no argument or "update" means mode 4 (replace), and
     * "loadMore" means mode 5 (append). Any other argument sends nothing. Codes 2 and 3 need the
     * item id in params[0]. All of them require App.loginSmsBean to be non-null.
     */
    @Override
    public void onRequestData(int requestCode, String... params) {
        switch (requestCode) {
            case 1:
                if (posterPresenter != null) {
                    if (params.length == 0) {
                        // The arguments are user id, page, page size 9, request code and mode;
                        // onSuccess switches on the same request code and on mode 4 or 5.
                        posterPresenter.getH5VideoWorkList(App.loginSmsBean.getUserid(), currentPage, 9, requestCode, 4);
                    } else {
                        if (params[0].equals("loadMore")) {
                            posterPresenter.getH5VideoWorkList(App.loginSmsBean.getUserid(), currentPage, 9, requestCode, 5);
                        } else if (params[0].equals("update")) {

                            posterPresenter.getH5VideoWorkList(App.loginSmsBean.getUserid(), currentPage, 9, requestCode, 4);
                        }
                    }
                }
                break;
            case 2:
                if (params.length > 0) {
                    // params[0] is the item id string rebuilt from the handler message's arg1.
                    posterPresenter.getH5VideoQueryRender(App.loginSmsBean.getUserid(), params[0], requestCode, 4);
                }
                break;
            case 3:
                if (params.length > 0) {
                    posterPresenter.queryRemoveWaterStatus(App.loginSmsBean.getUserid(), params[0], requestCode, 4);
                }
                break;

        }
    }

    @Override
    public void onSuccess(int requestCode, Object result, int mode) {
        super.onSuccess(requestCode, result, mode);
        switch (requestCode) {
            case 1:
                //作品h5视频列表
                if (result instanceof RequestResultBean) {
                    // This local shadows the lists field, which is left as it was.
                    H5VideListBean lists = (H5VideListBean) ((RequestResultBean) result).getData();

                    if (lists != null) {
                        // A null list, as opposed to an empty one, shows the empty panel, hides
                        // the grid and returns at once.
                        if (lists.getList() == null) {
                            relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                            imageView_no_collect.setVisibility(View.GONE);
                            return;
                        }
                        // Mode 4 (first page, refresh or retry) replaces the list, and an empty
                        // page swaps the grid for the empty panel.
                        if (mode == 4) {
                            listBeans.clear();
                            this.listBeans.addAll(lists.getList());
                            if (listBeans.size() == 0) {

                                relativeLayout_workVideo_noData.setVisibility(View.VISIBLE);
                                smartRefreshLayout.setVisibility(View.GONE);
                                imageView_no_collect.setVisibility(View.GONE);
                            } else {

                                relativeLayout_workVideo_noData.setVisibility(View.GONE);
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                            }

                        } else if (mode == 5) {
                            // An empty appended page marks the end of paging. Example with 20
                            // items: page 3 returns 2 and page 4 returns 0, and only the page 4
                            // reply sets the no-more-data flag.
                            if (lists.getList().size() == 0) {
                                smartRefreshLayout.setNoMoreData(true);

                            } else {
                                ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                            }
                            listBeans.addAll(lists.getList());
                        }


                        adapter.notifyDataSetChanged();
                    }

                    // Rebuilds the polling sets from the whole list after every page, so items
                    // added by load-more are polled too.
                    traverseList();
                    // Both indicators are finished whichever one started the request.
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();

                }
                break;
            case 2:
                //h5视频渲染状态
                Log.i("MDL","轮询结果:"+new Gson().toJson(result));
                RequestResultBean requestResultBean = (RequestResultBean) result;
                PollDataBeanH5 pollDataBean = (PollDataBeanH5) requestResultBean.getData();
                if (pollDataBean != null) {
                    // Error 0 marks the item finished (5) and 50001 marks it failed (6); any other
                    // code leaves it pending, and its id stays in ids_list for the next round.
                    if (requestResultBean.getError() == 0) {//制作成功
                        changeStatusById(pollDataBean.getId(), 5);
                        ids_list.remove(pollDataBean.getId());

                        adapter.notifyDataSetChanged();
                    } else if (requestResultBean.getError() == 50001) {//制作失败
                        changeStatusById(pollDataBean.getId(), 6);
                        ids_list.remove(pollDataBean.getId());

                        adapter.notifyDataSetChanged();
                    }
                }

                // The progress text comes from the reply's msg. The ids are compared as numbers,
                // so the reply id "12" matches the item whose id is 12.
                if (pollDataBean != null) {
                    for (int i = 0; i < listBeans.size(); i++) {
                        if (listBeans.get(i).getId() == Float.parseFloat(pollDataBean.getId())) {

                            listBeans.get(i).setRender_progress(requestResultBean.getMsg());
                        }
                    }
                }
                adapter.notifyDataSetChanged();



                // Polling stops once nothing is pending; traverseList() starts a new timer for
                // the next list that holds pending items.
                if (ids_list.size() == 0) {
                    timer.cancel();
                }

                break;
            case 3:
                //h5视频是否去水印取状态
                Log.i("MDL","去水印轮询结果:"+new Gson().toJson(result));
                RequestResultBean requestResult = (RequestResultBean) result;
                PollDataBeanH5 pollData = (PollDataBeanH5) requestResult.getData();
                if (pollData != null) {
                    // Same outcome codes as the render reply, but the id is removed from
                    // ids_list_water.
                    if (requestResult.getError() == 0) {//制作成功
                        changeStatusById(pollData.getId(), 5);
                        ids_list_water.remove(pollData.getId());

                        adapter.notifyDataSetChanged();
                    } else if (requestResult.getError() == 50001) {//制作失败
                        changeStatusById(pollData.getId(), 6);
                        ids_list_water.remove(pollData.getId());

                        adapter.notifyDataSetChanged();
                    }
                }

                // Progress text for the watermark job is stored in the same render_progress field.
                if (pollData != null) {
                    for (int i = 0; i < listBeans.size(); i++) {
                        if (listBeans.get(i).getId() == Float.parseFloat(pollData.getId())) {

                            listBeans.get(i).setRender_progress(requestResult.getMsg());
                        }
                    }
                }
                adapter.notifyDataSetChanged();


                // Same rule as the render timer.
                if (ids_list_water.size() == 0) {
                    timer_water.cancel();
                }

                break;
        }
    }

    /**
     * Watermarked items (is_watermark 1) keep their state in preview_status and all others in
     * status, the same split traverseList uses. Every item with the id is updated, and id must
     * parse as an int, or Integer.parseInt throws NumberFormatException.
     */
    private void changeStatusById(String id, int status) {
        for (int i = 0; i < listBeans.size(); i++) {
            if (listBeans.get(i).getIs_watermark() == 1) {
                if (listBeans.get(i).getId() == Integer.parseInt(id)) {
                    listBeans.get(i).setPreview_status(status);
                }
            } else {
                if (listBeans.get(i).getId() == Integer.parseInt(id)) {
                    listBeans.get(i).setStatus(status);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reset so the next obtainData on this instance loads page 1 again.
        isFirstVisible = true;
        // Stops further timer runs and clears every queued poll message, so no new status request
        // starts from the queue after this point.
        timer.cancel();
        timer_water.cancel();
        handler.removeCallbacksAndMessages(null);

        // Unregisters only if obtainData registered this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


    }

    @Override
    public void onError(int requestCode, int error, String msg, int mode) {
        super.onError(requestCode, error, msg, mode);
        // Only load-more leaves the page above 1, so a failed one is stepped back to be retried.
        if (requestCode == 1 && currentPage > 1) {
            currentPage--;
        }
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
        // Logs the request code and message under the MDL tag; the error code itself is not
        // logged.
        Log.i("MDL", "reqcode:" + requestCode + " desc:" + msg);

    }

    @Override
    public void onItemClick(View view, int position) {
        // Remembered so later delete and edit events from the detail screen change this entry.
        this.position = position;
        H5VideListBean.ListBean listBean = listBeans.get(position);
        Intent intent = new Intent();
        intent.setClass(getContext(), MyWorkVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", listBean.getId());
        bundle.putString("code", listBean.getCode());
        bundle.putString("type", "3");
        bundle.putInt("isDraft", listBean.getIs_draft());
        bundle.putString("thumb", listBean.getThumb());
        bundle.putString("url", listBean.getThumb());
        bundle.putString("title", listBean.getTitle());
        bundle.putString("desc", listBean.getDesc());
        bundle.putInt("screen_type", listBean.getScreentype());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Splits unfinished non-draft items into the two polling sets. Each call replaces the polling
     * timers, since a cancelled Timer cannot be scheduled again.
     */
    public void traverseList() {

        // Both sets are rebuilt from scratch, so ids that have finished or left the list stop
        // being polled.
        ids_list.clear();
        ids_list_water.clear();
        for (int i = 0; i < listBeans.size(); i++) {
            if (listBeans.get(i).getIs_watermark() == 1) {
                // Drafts and items already at 5 or 6 are skipped. Example: a watermarked item with
                // preview_status 2 and is_draft 0 goes into ids_list.
                if (listBeans.get(i).getPreview_status() != 5 && listBeans.get(i).getPreview_status() != 6 && listBeans.get(i).getIs_draft() == 0) {
                    ids_list.add(listBeans.get(i).getId() + "");
                }
            } else {
                // Only is_watermark 0 qualifies here, so an item with any value other than 0 or 1
                // goes into neither set.
                if (listBeans.get(i).getIs_watermark() == 0 && listBeans.get(i).getStatus() != 5 && listBeans.get(i).getStatus() != 6 && listBeans.get(i).getIs_draft() == 0) {
                    ids_list_water.add(listBeans.get(i).getId() + "");
                }
            }
        }
        // With nothing to render, any render messages still queued are discarded.
        if (ids_list.size() == 0) {

            handler.removeMessages(1);
        } else {
            // Polling runs only while the traverseList flag is true.
            if (traverseList) {
                timer.cancel();
                timer = new Timer();
                // Starts at once and repeats every 3000 ms. Each run posts one message per pending
                // id with a 1000 ms delay, so the first status requests go out about one second
                // after the page arrives and then every three seconds.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        for (String id : ids_list) {
                            Message message = Message.obtain();
                            message.what = 1;
                            // arg1 holds the id as an int, so every id must parse as an int or the
                            // timer thread throws NumberFormatException.
                            message.arg1 = Integer.parseInt(id);
                            handler.sendMessageDelayed(message, 1000);
                        }

                    }
                }, 0, 3000);
            }
        }

        // Same handling for the watermark set, using message what 2.
        if (ids_list_water.size() == 0) {
            handler.removeMessages(2);
        } else {
            if (traverseList_water) {
                timer_water.cancel();
                timer_water = new Timer();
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
    }

    /**
     * Handles string events on the main thread: "video", "work", "update" and "updateH5WaterMark"
     * call loadData, which reloads page 1 or opens login. "loginOut" first empties the grid and
     * drops queued render polls, and "delete_work_h5video" removes the entry at the last clicked
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logined(String str) {
        if (str.equals("video")) {
            loadData();
        } else if (str.equals("loginOut")) {
            if (lists != null) {
                // lists is non-null once obtainData has run, so the clearing happens only after
                // the list exists.
                handler.removeMessages(1);
                listBeans.clear();
                adapter.notifyDataSetChanged();
            }
            loadData();
        } else if (str.equals("work")) {
            loadData();
        } else if (str.equals("delete_work_h5video")) {
            // Uses position as set by the last onItemClick, so it must still index the entry that
            // was opened.
            listBeans.remove(position);
            adapter.notifyDataSetChanged();
        } else if (str.equals("update")) {
            currentPage = 1;
            loadData();
        } else if (str.equals("updateH5WaterMark")) {

            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(Bundle bundle) {

        // Only the "update" type is handled; other types change nothing.
        String type = bundle.getString("type");

        switch (type) {
            case "update":
                String title = bundle.getString("title");
                String url = bundle.getString("url");
                // A null title or desc leaves the old value, but an empty string does replace it.
                if (title != null) {
                    listBeans.get(position).setTitle(title);
                }
                String desc = bundle.getString("desc");
                if (desc != null) {
                    listBeans.get(position).setDesc(desc);
                }
                // The thumbnail is replaced only by a non-empty url; null and "" are both ignored.
                if (url != null && !url.equals("")) {
                    listBeans.get(position).setThumb(url);
                }
                adapter.notifyDataSetChanged();


                break;
        }
    }
}
