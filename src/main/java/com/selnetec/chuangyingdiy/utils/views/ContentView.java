/*
 * Wraps a VideoView with a thumbnail placeholder, a play button, a seek bar and time labels into
 * one player view inflated from a layout. The caller must call initAll before setUrl, setThumb or
 * startPlay, because the constructors inflate nothing and the child fields stay null until then.
 * Tapping play reveals the controls and starts playback. onPrepared sets the seek bar range in
 * whole seconds and starts a once-a-second timer, and the handler turns its messages into progress
 * updates. Dragging the seek bar pauses and then seeks, completion rewinds and restores the
 * placeholder, and detaching from the window stops the timer.
 */
package com.selnetec.chuangyingdiy.utils.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class ContentView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener ,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener,View.OnClickListener {
    private Context context;
    private TextView textView_title;
    private ImageView imageView_play;
    private TextView textView_allTime;
    private TextView textView_currentTime;
    private SeekBar seekBar;
    private ImageView imageView_fake;
    private VideoView videoView;
    private RelativeLayout relativeLayout;
    /**
     * Created in init, cancelled and nulled on detach, and recreated in onPrepared if it was
     * nulled.
     */
    private Timer timer;
    /**
     * Handles messages on the thread that constructs the view, so the timer thread's message 1
     * reaches the widgets from here. Progress is kept in seconds to match the seek bar max set in
     * onPrepared.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                //当前秒数
                int val=videoView.getCurrentPosition()/1000;
                textView_currentTime.setText(getTimeFromMillisecond((long) videoView.getCurrentPosition()));

                seekBar.setProgress(val);
            }
        }
    };
    public ContentView(Context context) {
        super(context);
    }
    public ContentView(Context context,AttributeSet attrs) {
        super(context,attrs);

    }
    public ContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    /**
     * Must run once before the other public methods, since it stores the context that setThumb
     * uses and builds the child views.
     */
    public void initAll(Context context){
        this.context=context;
        init();
    }
    public void startPlay(){
        videoView.start();
    }
    /**
     * Relies on the context stored by initAll.
     */
    public void setThumb(String url){
        RequestOptions options = RequestOptions.skipMemoryCacheOf(false);
        GlideUtils.loadOptionThumb(context, Uri.parse(url), imageView_fake,options);
    }
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then attached to this layout by the addView call below.
        View view = inflater.inflate(R.layout.container, null);
        textView_allTime = view.findViewById(R.id.textView_allTime);
        textView_currentTime = view.findViewById(R.id.textView_currentTime);
        seekBar = view.findViewById(R.id.seekBar);
        videoView = view.findViewById(R.id.videoView);
        imageView_play = view.findViewById(R.id.imageView_play);
        textView_title = view.findViewById(R.id.textView_title);
        relativeLayout = view.findViewById(R.id.relativeLayout_container);
        imageView_fake = view.findViewById(R.id.imageView_fake);
        addView(view);
        timer=new Timer();
        seekBar.setOnSeekBarChangeListener(this);
        imageView_play.setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }



    public void setUrl(String url) {
        videoView.setVideoURI(Uri.parse(url));
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        videoView.pause();

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in seconds, so a thumb released at 42 seeks to 42000 ms before playback
        // resumes.
        videoView.seekTo(seekBar.getProgress() * 1000);
        videoView.start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.imageView_play){
            showController();
            imageView_fake.setVisibility(GONE);
            imageView_play.setVisibility(GONE);
            videoView.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Example: a 95400 ms clip gets the label "01:35" and a seek bar max of 95, so each seek
        // bar step is one second.
        int secondstime =mediaPlayer.getDuration();
        //单位是秒。
        int second = secondstime / 1000;
        //需要转换为00:00格式
        textView_allTime.setText(getTimeFromMillisecond((long)secondstime));
        seekBar.setMax(second);

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

                Log.i("KFC","percent:"+percent);
                // Maps the buffered percentage onto the same seconds scale; for example, 40
                // percent of a max of 95 gives 38.
                seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
            }
        });


        // onDetachedFromWindow nulls the timer, so a view that is reattached and prepared again
        // needs a new one.
        if (timer == null) {
            timer = new Timer();
        }
        // Starts immediately and repeats every 1000 ms. The task only posts message 1, because the
        // widgets are changed on the handler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //发送消息
                handler.sendEmptyMessage(1);

            }
        }, 0,1000);
    }
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false tells the MediaPlayer that the error was not handled here.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Puts the view back in its pre-play state: position zero, thumbnail and play button
        // shown, controls hidden.
        seekBar.setProgress(0);
        videoView.seekTo(0);
        imageView_fake.setVisibility(VISIBLE);
        imageView_play.setVisibility(VISIBLE);
        hideController();
    }

    /**
     * 将毫秒转换为 mm:ss 格式
     * @param second  毫秒
     */
    private String getTimeFromMillisecond(Long second){
        // Formats in UTC so that no local offset is added; for example, 75000 ms becomes "01:15".
        // Only minutes and seconds are kept.
        Date date = new Date(second);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String hms = formatter.format(date);
        return hms;
    }
    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer and drops any queued update, so the handler does not touch the widgets
        // after the view leaves the window.
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(1);
    }
    private void hideController(){
        // The time labels become INVISIBLE and keep their layout space, while the seek bar becomes
        // GONE and gives up its space.
        textView_allTime.setVisibility(INVISIBLE);
        textView_currentTime.setVisibility(INVISIBLE);
        seekBar.setVisibility(GONE);
    }
    private void showController(){
        textView_currentTime.setVisibility(VISIBLE);
        textView_allTime.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
    }
}
