/*
 * Lists the device's own MP3 tracks in a vertical list with pull-to-refresh. obtainData subscribes
 * to EventBus, creates the player and a one-thread executor, fills list_song from the MediaStore
 * audio table and hands all of these to LocalMusicOrderAdapter. initEvent wires refresh to clear
 * and re-query that same list. String events posted on the bus stop or release the player or
 * redraw the rows, and onDestroy unsubscribes. obtainData must run before a refresh can fire,
 * because the list and adapter are created there.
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
import com.selnetec.chuangyingdiy.view.adapter.LocalMusicOrderAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalMusicFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.xRecycleView_local_music)
    RecyclerView xRecyclerView;
    @BindView(R.id.smartRefreshLayout_local_music)
    SmartRefreshLayout smartRefreshLayout_local_music;

    /**
     * Songs that passed the size and .mp3 filters. getMusicData only appends to this list, so
     * callers clear it before a reload.
     */
    private ArrayList<LocalMusicBean> list_song;

    private LocalMusicOrderAdapter localMusicOrderAdapter;

    private PlayAudioOrVideo playAudioOrVideo;

    /**
     * One-thread pool handed to the adapter, so any work it submits runs one task at a time in
     * submission order.
     */
    private ExecutorService executorSingleService;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in obtainData; without it the bus keeps delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestData(int requestCode, String... params) {

    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout_ attributes have no parent to
        // apply to.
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
        // The query runs before the adapter is built, so the first layout already holds the found
        // songs.
        getMusicData(getContext());
        localMusicOrderAdapter = new LocalMusicOrderAdapter(getContext(),list_song,playAudioOrVideo,executorSingleService);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(localMusicOrderAdapter);
        localMusicOrderAdapter.setOnItemClickListener(this);
        // Load-more is switched on, but getMusicData already reads every row at once, so
        // onLoadMore has nothing to add.
        smartRefreshLayout_local_music.setEnableLoadMore(true);
        smartRefreshLayout_local_music.setEnableRefresh(true);
        // Hides the list only when no song qualified. A refresh shows it again when songs are
        // found.
        judgeSongSize();
    }

    /**
     * Can only hide the list, never show it; onRefresh sets it visible just before calling here.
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
                // Nothing more to page in, so the gesture is ended at once and the footer does not
                // keep spinning.
                smartRefreshLayout_local_music.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared first because getMusicData appends; without this each refresh would
                // duplicate every entry.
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
        // IS_MUSIC is a column name used as the ORDER BY clause, so rows arrive sorted by that
        // flag, ascending. The null projection in the query asks for every column.
        String sortOrder =MediaStore.Audio.AudioColumns.IS_MUSIC;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null,null,null,sortOrder);
        if(cursor!=null) {
            while (cursor.moveToNext()) {
                LocalMusicBean localMusicBean = new LocalMusicBean();
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the
                // column.
                localMusicBean.setSong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                localMusicBean.setSinger(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                localMusicBean.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                localMusicBean.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                // Duration is in milliseconds; formatTime turns it into the mm:ss text kept
                // alongside it.
                localMusicBean.setFormatTime(formatTime((long) localMusicBean.getDuration()));
                localMusicBean.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                // Strictly greater: a file of exactly 800000 bytes is dropped, one of 800001 kept.
                if (localMusicBean.getSize() > 800000) {
                    // 过滤掉小于800k 的
                    // 对歌曲名的特殊处理
                    if (localMusicBean.getSong() != null && localMusicBean.getSong().contains("-")) {
                        // Only the first two pieces are used, with spaces and extension kept. For
                        // example, "Singer - Title.mp3" gives singer "Singer " and song "
                        // Title.mp3", and anything after a second hyphen is dropped.
                        String[] singerAndSong = localMusicBean.getSong().split("-");
                        localMusicBean.setSinger(singerAndSong[0]);
                        localMusicBean.setSong(singerAndSong[1]);
                    }
                    // Case-sensitive, so a path ending in ".MP3" is not added.
                    if(localMusicBean.getPath().endsWith(".mp3")){
                        list_song.add(localMusicBean);
                    }

                }

            }
            // Reached only when the query returned a cursor; a null cursor leaves the list
            // unchanged.
            cursor.close();
        }

    }

    /**
     * Turns milliseconds into mm:ss. The remainder under a minute stays in milliseconds, so it is
     * padded to five digits and its first two digits are the seconds. For example, 62050 gives
     * "01" and 2050, which pads to "02050", so the result is "01:02". A five-digit remainder such
     * as 35000 matches no case and yields "35". Minutes pad only to two digits, so 100 minutes or
     * more prints three.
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

    // UI线程中的回调方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(String msg) {
        // Any string other than these three is ignored.
        switch (msg) {
            case "clear":
                // Runs stop, release and shut down, then removes every pending callback and
                // message on the player's handler, since a null token matches all of them.
                playAudioOrVideo.stopMediaPlayer();
                playAudioOrVideo.releaseMediaPlayer();
                playAudioOrVideo.shutDown();
                playAudioOrVideo.getHandler().removeCallbacksAndMessages(null);
                break;
            case "stopLocalMediaPlayer":
                playAudioOrVideo.stopMediaPlayer();
                break;
            case "notify":
                // Redraws the rows from list_song as it stands, without querying the store again.
                localMusicOrderAdapter.notifyDataSetChanged();
                break;
        }
    }
}
