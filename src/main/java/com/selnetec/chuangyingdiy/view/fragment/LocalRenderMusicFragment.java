/*
 * Shows the device's MP3 tracks in a vertical, refreshable list backed by
 * LocalRenderMusicOrderAdapter. obtainData joins the EventBus, creates the player and a one-thread
 * executor, loads list_song from the MediaStore audio table and passes all of them to the adapter.
 * Pulling to refresh empties and refills that one list in place. Bus messages stop or free the
 * player or redraw rows, and onDestroy leaves the bus. A refresh needs obtainData to have run
 * first, since the list and adapter are created there.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.selnetec.chuangyingdiy.model.bean.LocalMusicBean;
import com.selnetec.chuangyingdiy.utils.PlayAudioOrVideo;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.adapter.LocalRenderMusicOrderAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalRenderMusicFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.xRecycleView_local_music)
    RecyclerView xRecyclerView;
    @BindView(R.id.smartRefreshLayout_local_music)
    SmartRefreshLayout smartRefreshLayout_local_music;

    /**
     * Holds only tracks that passed the size and .mp3 checks. It is appended to by getMusicData
     * and shared with the adapter, so reloads clear it first.
     */
    private ArrayList<LocalMusicBean> list_song;

    private LocalRenderMusicOrderAdapter localMusicOrderAdapter;

    private PlayAudioOrVideo playAudioOrVideo;

    /**
     * Single worker thread given to the adapter, so tasks it queues run strictly one after
     * another.
     */
    private ExecutorService executorSingleService;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register in obtainData so the bus stops calling login on this destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout root's layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.fragment_local_music,null);
        ButterKnife.bind(getActivity());
        return view;
    }

    @Override
    protected void obtainData() {
        EventBus.getDefault().register(this);
        executorSingleService = Executors.newSingleThreadExecutor();
        list_song = new ArrayList<>();
        playAudioOrVideo = new PlayAudioOrVideo(getContext());
        // Loading before the adapter exists means the adapter starts with the scanned songs
        // already in the list.
        getMusicData(getContext());
        localMusicOrderAdapter = new LocalRenderMusicOrderAdapter(getContext(),list_song,playAudioOrVideo,executorSingleService);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(localMusicOrderAdapter);
        localMusicOrderAdapter.setOnItemClickListener(this);
        // getMusicData reads the whole table in one pass, so the load-more gesture has nothing
        // left to fetch.
        smartRefreshLayout_local_music.setEnableLoadMore(true);
        smartRefreshLayout_local_music.setEnableRefresh(true);
        // Hides the list only when nothing qualified. A refresh shows it again when songs are found.
        judgeSongSize();
    }

    /**
     * Only hides; making the list visible again is the caller's job, as onRefresh shows.
     */
    private void judgeSongSize(){
        if(list_song.size() == 0){
            xRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout_local_music.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The gesture is closed immediately so the footer does not stay in its loading
                // state.
                smartRefreshLayout_local_music.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // getMusicData never removes entries, so skipping this clear would list each song
                // twice after a refresh.
                list_song.clear();
                getMusicData(context);
                localMusicOrderAdapter.notifyDataSetChanged();
                xRecyclerView.setVisibility(View.VISIBLE);
                judgeSongSize();
                smartRefreshLayout_local_music.finishRefresh();
            }
        });
    }

    @Override
    protected void initAction() {

    }

    public void getMusicData(Context context) {
        // A column name passed as sort order, so rows are ordered by the IS_MUSIC flag, ascending.
        // The null projection in the query returns every column.
        String sortOrder =MediaStore.Audio.AudioColumns.IS_MUSIC;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null,null,null,sortOrder);
        if(cursor!=null) {
            while (cursor.moveToNext()) {
                LocalMusicBean localMusicBean = new LocalMusicBean();
                // A column missing from the provider makes getColumnIndexOrThrow throw
                // IllegalArgumentException.
                localMusicBean.setSong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                localMusicBean.setSinger(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                localMusicBean.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                localMusicBean.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                // Duration is in milliseconds and is also stored as mm:ss text from formatTime.
                localMusicBean.setFormatTime(formatTime((long) localMusicBean.getDuration()));
                localMusicBean.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                // Keeps sizes above 800000 bytes only: 800000 is excluded and 800001 passes.
                if (localMusicBean.getSize() > 800000) {
                    // 过滤掉小于800k 的
                    // 对歌曲名的特殊处理
                    if (localMusicBean.getSong() != null && localMusicBean.getSong().contains("-")) {
                        // Only pieces 0 and 1 are kept, spaces and extension included. For
                        // example, "Band - Song.mp3" becomes singer "Band " and song " Song.mp3",
                        // and text past a second hyphen is lost.
                        String[] singerAndSong = localMusicBean.getSong().split("-");
                        localMusicBean.setSinger(singerAndSong[0]);
                        localMusicBean.setSong(singerAndSong[1]);
                    }
                    // The suffix check is case-sensitive, so ".MP3" paths are skipped.
                    if(localMusicBean.getPath().endsWith(".mp3")){
                        list_song.add(localMusicBean);
                    }

                }

            }
            // Only reached with a non-null cursor; a null cursor adds no songs.
            cursor.close();
        }

    }

    /**
     * Formats milliseconds as mm:ss. The sub-minute remainder is still in milliseconds, so it is
     * left-padded to five digits and the first two are taken as seconds. For example, 215000 gives
     * minutes "03" and remainder 35000, which needs no padding, so the result is "03:35". A
     * remainder of 800 pads to "00800" and gives "00". Minutes of 100 or more are printed with
     * three digits.
     */
    public static String formatTime(Long time) {
        String min = time / (1000 * 60) + "";
        String sec = time % (1000 * 60) + "";
        if (min.length() < 2) {
            min = "0" + time / (1000 * 60) + "";
        }
        switch (sec.length()) {
            case 4:
                sec = "0" + time % (1000 * 60) + "";
                break;
            case 3:
                sec = "00" + time % (1000 * 60) + "";
                break;
            case 2:
                sec = "000" + time % (1000 * 60) + "";
                break;
            case 1:
                sec = "0000" + time % (1000 * 60) + "";
                break;
        }
        return min + ":" + sec.trim().substring(0, 2);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onRequestData(int requestCode, String... params) {

    }

    // UI线程中的回调方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(String msg) {
        // Unknown strings fall through with no effect.
        switch (msg) {
            case "clear":
                // Stop, release and shut down run in that order, then all pending callbacks and
                // messages on the player's handler are removed (a null token matches every one).
                playAudioOrVideo.stopMediaPlayer();
                playAudioOrVideo.releaseMediaPlayer();
                playAudioOrVideo.shutDown();
                playAudioOrVideo.getHandler().removeCallbacksAndMessages(null);
                break;
            case "stopLocalMediaPlayer":
                playAudioOrVideo.stopMediaPlayer();
                break;
            case "notify":
                // Refreshes the rows from the current list_song contents; no new query is made.
                localMusicOrderAdapter.notifyDataSetChanged();
                break;
        }
    }
}
