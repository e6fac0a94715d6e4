/*
 * Shows one category of online music as a vertical list that grows a page at a time. obtainData
 * reads the category ID from the fragment's arguments, builds the adapter over a shared list and
 * issues request type 1. onRequestData turns that into a first-page request tagged type 4, or,
 * with "loadMore", a request for currentPage tagged type 5. onSuccess replaces or appends items by
 * that type, and onError steps currentPage back after a failed load-more; both stop the refresh
 * layout's spinners. Playback goes through one PlayAudioOrVideo, which EventBus string messages
 * and hiding can stop or release.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.MusicBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.PlayAudioOrVideo;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.adapter.MusicOrderAdapter;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐列表
 */

public class MusicOrderFragment extends BaseFragment implements OnItemClickListener {

  private PosterPresenter posterPresenter;
  /**
   * The backing list handed to the adapter. It is changed in place and then followed by
   * notifyDataSetChanged, so it must not be replaced with a new list.
   */
  private List<MusicBean.ListBean> list_music;

  @BindView(R.id.recycleView_online_music)
  RecyclerView recyclerView;
  @BindView(R.id.smartRefreshLayout_music_template)
  SmartRefreshLayout smartRefreshLayout_music_template;

  /**
   * The page number last requested. It starts at 1 for the first load and is raised before each
   * load-more.
   */
  private int currentPage = 1;
  /**
   * The category ID read from the "id" argument. getInt returns 0 when the key is absent.
   */
  private int catId;

  /**
   * A single-thread executor passed to the adapter and shut down in onDestroy.
   */
  private ExecutorService executorSingleThread;

  private MusicOrderAdapter musicOrderAdapter;
  private PlayAudioOrVideo playAudioOrVideo;

  @Override
  protected void initAction() {
  }

  /**
   * Only request type 1 is handled. With no params it asks for page 1 tagged type 4. With
   * "loadMore" as the first param it asks for currentPage tagged type 5. Any other first param
   * sends nothing.
   */
  @Override
  public void onRequestData(int requestType, String... params) {
    if (requestType == 1) {
      if (params.length > 0) {
        if (params[0].equals("loadMore")) {
          posterPresenter.getMusicOrderData(requestType, 5, catId, currentPage);
        }
      } else {
        posterPresenter.getMusicOrderData(requestType, 4, catId, 1);
      }

    }
  }

  @Override
  public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_music_order, null);
    ButterKnife.bind(getActivity());
    return view;
  }

  @Override
  protected void obtainData() {
    // This registration pairs with unregister in onDestroy. The subscriber below receives String
    // messages on the main thread.
    EventBus.getDefault().register(this);
    executorSingleThread = Executors.newSingleThreadExecutor();
    posterPresenter = new PosterPresenter(this);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    // getArguments must be non-null here. OnlineMusicFragment sets an "id" bundle before it first
    // shows this fragment.
    catId = getArguments().getInt("id");
    list_music = new ArrayList<>();
    playAudioOrVideo = new PlayAudioOrVideo(getContext());
    // The adapter keeps list_music, the player and the executor, so later changes to the list show
    // up after notifyDataSetChanged.
    musicOrderAdapter = new MusicOrderAdapter(getContext(), list_music, playAudioOrVideo, executorSingleThread);
    recyclerView.setAdapter(musicOrderAdapter);
    // Sends request type 1 with no params, which onRequestData maps to the first-page load.
    switchFragment();
    smartRefreshLayout_music_template.setEnableRefresh(false);//是否启用下拉刷新功能
    smartRefreshLayout_music_template.setEnableLoadMore(true);//是否启用加载功能
  }

  private void switchFragment() {
    requestTask(1);
  }

  @Override
  protected void initEvent() {
    smartRefreshLayout_music_template.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {
        // The page is advanced before the request, and onError undoes it. Example: with
        // currentPage 2, a pull asks for page 3; if that fails, the page resets to 2, so the next
        // pull asks for 3 again.
        currentPage++;
        requestTask(1, "loadMore");
      }

      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
      }
    });
    musicOrderAdapter.setOnItemClickListener(this);
  }

  @Override
  public void onSuccess(int requestType, Object object, int type) {
    super.onSuccess(requestType, object, type);
    // Type 4 replaces the whole list and type 5 appends to it. An empty type-5 page only shows a
    // toast and leaves currentPage advanced.
    if (requestType == 1) {
      MusicBean musicBean = (MusicBean) object;
      if (type == 4) {
        list_music.clear();
        list_music.addAll(musicBean.getList());
      } else if (type == 5) {
        if (musicBean.getList().size() == 0) {
          ToastUtil.showLong("最后一页");
        } else {
          list_music.addAll(musicBean.getList());
        }

      }
      musicOrderAdapter.notifyDataSetChanged();
    }
    // Both spinners are stopped after every success, whatever the request type.
    smartRefreshLayout_music_template.finishLoadMore();
    smartRefreshLayout_music_template.finishRefresh();
  }

  @Override
  public void onError(int requestType, int errorCode, String errorMsg, int type) {
    super.onError(requestType, errorCode, errorMsg, type);
    // The currentPage > 1 guard keeps the page at 1 or above.
    if (requestType == 1 && type == 5 && currentPage > 1) {
      currentPage--;
    }
    smartRefreshLayout_music_template.finishLoadMore();
    smartRefreshLayout_music_template.finishRefresh();
  }

  @Override
  public void onItemClick(View view, int position) {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (executorSingleThread != null) {
      // shutdown lets queued tasks finish but accepts no new ones.
      executorSingleThread.shutdown();
    }
  }

  /**
   * EventBus calls this on the main thread for any posted String. "notify" redraws the list and
   * "stopOnlineMediaPlayer" stops playback. "clear" stops and releases the player, calls shutDown
   * and drops pending handler callbacks. Other strings are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void login(String msg) {
    switch (msg) {
      case "notify":
        musicOrderAdapter.notifyDataSetChanged();
        break;
      case "stopOnlineMediaPlayer":
        playAudioOrVideo.stopMediaPlayer();
        break;
      case "clear":
        playAudioOrVideo.stopMediaPlayer();
        playAudioOrVideo.releaseMediaPlayer();
        playAudioOrVideo.shutDown();
        playAudioOrVideo.getHandler().removeCallbacksAndMessages(null);
        break;
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // playAudioOrVideo is null until obtainData runs. Playback stops on both hiding and showing.
    if (playAudioOrVideo != null) {
      playAudioOrVideo.stopMediaPlayer();
    }
  }
}
