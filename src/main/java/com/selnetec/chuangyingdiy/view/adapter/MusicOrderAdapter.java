/*
 * Shows a list of online music tracks in which tapping a row expands it with a use button and a
 * trim bar, and starts playing that track; tapping the same row again collapses it and stops
 * playback. At most one row is expanded at a time, tracked by `currentPosition` and the saved
 * `pre*` view references. `onBindViewHolder` restores that state onto whichever holder shows the
 * expanded position. The trim bar's drag callback moves the player's seek and end points and saves
 * the bar's line coordinates in adapter fields so a rebind can redraw them. The use button posts
 * an EventBus bundle describing the chosen track and its start time.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.MusicBean;
import com.selnetec.chuangyingdiy.utils.PlayAudioOrVideo;
import com.selnetec.chuangyingdiy.utils.views.CustomSeekBar;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;

public class MusicOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MusicBean.ListBean> listBeans;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Views of the row that is now expanded. A tap on any row hides the previous button and cut
     * layout and resets the previous play icon through these references. Null means no row is
     * expanded.
     */
    private Button preButton = null;
    private LinearLayout preLinearLayout = null;
    private ImageView preImageView = null;

    /**
     * The use button tapped last, kept so the next tap can give it back its first color pair
     * before the new button is greyed.
     */
    private Button preButtonUse = null;

    private ExecutorService executorSingleThread;

    /**
     * Position of the expanded row, or -1 when none is expanded; each bind compares it with the
     * row's tag.
     */
    private int currentPosition = -1;

    /**
     * Static, so every instance shares one player, and each constructor call replaces it.
     */
    public static PlayAudioOrVideo playAudioOrVideo;

    /**
     * Trim start in seconds; binding the expanded row uses it to set the player's end point again.
     */
    private float startPosition;
    private float endPosition;

    /**
     * -1 means no drag line has been saved for the expanded row, so binding draws a fresh bar
     * instead of restoring `lsx`, `lsy`, `lex` and `ley`, which are always written together by the
     * drag callback.
     */
    private float lsx = -1;

    private float lsy = 0;

    private float lex;

    private float ley;

    /**
     * Playback setup for a tapped row is handed to `executorSingleThread` rather than run inside
     * the click handler.
     */
    public MusicOrderAdapter(Context context, List<MusicBean.ListBean> listBeans, PlayAudioOrVideo playAudioOrVideo, ExecutorService executorSingleThread) {
        this.context = context;
        this.listBeans = listBeans;
        this.layoutInflater = LayoutInflater.from(context);
        this.playAudioOrVideo = playAudioOrVideo;
        this.executorSingleThread = executorSingleThread;
    }

    class MusicHolder extends RecyclerView.ViewHolder {

        ImageView imageView_play;
        Button button_use;
        CustomSeekBar customSeekBar;
        TextView textView_name;
        RelativeLayout relativeLayout;

        LinearLayout linearLayout;

        View itemView;

        public MusicHolder(View view) {
            super(view);
            itemView = view;
            imageView_play = (ImageView) view.findViewById(R.id.imageView_play_adapter);
            button_use = (Button) view.findViewById(R.id.button_user_adapter);
            customSeekBar = (CustomSeekBar) view.findViewById(R.id.customSeekBar_music_adapter);
            textView_name = (TextView)view.findViewById(R.id.textView_music_title_adapter);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.contentLayout);

            linearLayout = (LinearLayout)view.findViewById(R.id.linearLayout_cut);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_music_online, null);
        return new MusicHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final MusicHolder musicHolder = (MusicHolder) viewHolder;
        // The tag holds the bound position so the expanded-row check below compares the value set
        // on this bind.
        musicHolder.itemView.setTag(position);

        musicHolder.textView_name.setText(listBeans.get(position).getFilename());
        musicHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-change event and the item listener both run before this row is
                // expanded or collapsed.
                sendMsgToChangeH5VideoMusicActivity();
                onItemClickListener.onItemClick(v, position);
                // The previous row's controls are hidden first. If the tapped row is the expanded
                // one, the collapse branch hides them on this holder again.
                if (preButton != null) {
                    preButton.setVisibility(View.GONE);
                }
                if (preLinearLayout != null){
                    preLinearLayout.setVisibility(View.GONE);
                }

                // A second tap on the expanded row collapses it, stops the player and clears every
                // reference, so the next tap anywhere counts as a fresh expand.
                if (preButton != null && currentPosition == position) {
                    musicHolder.button_use.setVisibility(View.GONE);
                    musicHolder.linearLayout.setVisibility(View.GONE);
                    musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music3x);
                    playAudioOrVideo.stopMediaPlayer();
                    preButton = null;
                    preLinearLayout = null;
                    preImageView = null;
                    currentPosition = -1;
                } else {
                    musicHolder.button_use.setVisibility(View.VISIBLE);
                    musicHolder.linearLayout.setVisibility(View.VISIBLE);
                    musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music_play3x);
                    if (preImageView != null){
                        preImageView.setBackgroundResource(R.mipmap.video_music3x);
                    }
                    //设置当前状态显示
                    preLinearLayout = musicHolder.linearLayout;
                    preButton = musicHolder.button_use;
                    preImageView = musicHolder.imageView_play;

                    //记录当前位置
                    currentPosition = position;
                    // A newly expanded row starts from its own bar, not the range saved for another track.
                    lsx = -1;
                    // The bar's start is read here for later binds, and the runnable reads it
                    // again when it runs.
                    startPosition = musicHolder.customSeekBar.getStartPoint();
                    //开启播放
                    executorSingleThread.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                playAudioOrVideo.setDataSourceHttpProxy(listBeans.get(position).getUrl(), listBeans.get(position).getFilename());
                                // Seconds become milliseconds truncated by the int cast: a start
                                // of 12.5 seeks to 12500 ms, and the end point is 12500 plus
                                // `MUSIC_DURATION` times 1000.
                                playAudioOrVideo.seekMediaPlayer((int) (musicHolder.customSeekBar.getStartPoint() * 1000));
                                playAudioOrVideo.setEndPoint(((int) (musicHolder.customSeekBar.getStartPoint() * 1000)) + (CommonConstants.MUSIC_DURATION * 1000));
                            } catch (Exception e) {
                                // Only the exception's class name is logged, and the row stays
                                // expanded.
                                Log.i("KFC", "错误:" + e.getClass().getName());
                            }
                        }
                    });
                }
            }
        });

        // `RecyclerView` can show the expanded position in a different holder after scrolling, so
        // the `pre*` references are pointed at this holder.
        if ((Integer) musicHolder.itemView.getTag() == currentPosition) {
            musicHolder.button_use.setVisibility(View.VISIBLE);
            musicHolder.linearLayout.setVisibility(View.VISIBLE);
            musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music_play3x);
            //设置当前状态显示
            preLinearLayout = musicHolder.linearLayout;
            preButton = musicHolder.button_use;
            preImageView = musicHolder.imageView_play;

            //设置当前item剪辑点时间
            playAudioOrVideo.setEndPoint((int) (startPosition * 1000 + CommonConstants.MUSIC_DURATION*1000));
            // A saved drag line is redrawn with `setInit(true)`. Otherwise the bar falls back to
            // the default window.
            if (lsx != -1) {
                musicHolder.customSeekBar.setInit(true);
                musicHolder.customSeekBar.setLine1Position(lsx, lsy, lex, ley);
                musicHolder.customSeekBar.invalidate();
            }else {
                initCustomSeekBar(musicHolder.customSeekBar, listBeans.get(position).getDuration());
            }
        } else {
            musicHolder.button_use.setVisibility(View.GONE);
            musicHolder.linearLayout.setVisibility(View.GONE);
            musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music3x);
            initCustomSeekBar(musicHolder.customSeekBar, listBeans.get(position).getDuration());
        }

        // Every row's bar writes to the same adapter fields, so the last drag on any row is the
        // one saved.
        musicHolder.customSeekBar.setDragListener(new CustomSeekBar.DragListener() {
            @Override
            public void onDragListener(float startPoint, float endPoint, float lsx, float lsy,float lex,float ley) {
                // Dragging moves playback to the new start and caps it at the new end, both
                // truncated to whole milliseconds.
                playAudioOrVideo.seekMediaPlayer((int) (startPoint * 1000));
                playAudioOrVideo.setEndPoint((int) (endPoint * 1000));
                MusicOrderAdapter.this.startPosition = startPoint;
                MusicOrderAdapter.this.endPosition  = endPoint;

                MusicOrderAdapter.this.lsx = lsx;
                MusicOrderAdapter.this.lsy = lsy;

                MusicOrderAdapter.this.lex = lex;
                MusicOrderAdapter.this.ley = ley;
            }
        });

        musicHolder.button_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previously used button gets back its first color pair, and the tapped one
                // takes the second pair, so only one looks chosen.
                if (preButtonUse != null) {
                    preButtonUse.setTextColor(Color.rgb(0, 0, 0));
                    preButtonUse.setBackgroundColor(Color.rgb(255, 221, 0));
                }
                musicHolder.button_use.setBackgroundColor(Color.rgb(194, 194, 194));
                musicHolder.button_use.setTextColor(Color.rgb(255, 255, 255));
                preButtonUse = musicHolder.button_use;

                Bundle bundle = new Bundle();
                bundle.putString("type", "music_data");
                bundle.putString("name", listBeans.get(position).getFilename());
                // The start sent with the event is asked from the player, not read from the trim
                // bar.
                bundle.putInt("startPoint", playAudioOrVideo.getStartTime());
                bundle.putString("url", listBeans.get(position).getUrl());
                EventBus.getDefault().post(bundle);
            }
        });
    }

    /**
     * 发送消息讲Activity默认状态改变
     */
    private void sendMsgToChangeH5VideoMusicActivity(){
        // Posted on every row tap, before the item listener is called.
        Bundle bundle = new Bundle();
        bundle.putString("type","changeDefaultState");
        EventBus.getDefault().post(bundle);
    }

    /**
     * 初始化剪辑条的显示
     */
    private void initCustomSeekBar(CustomSeekBar customSeekBar, int duration) {
        // Resets the bar to a window from 0 to `MUSIC_DURATION` within the track's duration.
        // `setInit(false)` marks it as not restored from saved line coordinates.
        customSeekBar.setInit(false);
        customSeekBar.setMaxProgress(duration);
        customSeekBar.setStartPoint(0f);
        customSeekBar.setEndPoint(CommonConstants.MUSIC_DURATION);
        customSeekBar.invalidate();
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
