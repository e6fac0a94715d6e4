/*
 * Plays audio through one MediaPlayer, fed either from a given URL or through a local HTTP caching
 * proxy that stores the stream under a caller-given file name. Playback starts when the player
 * reports it is prepared and after every seek. A Handler polls once a second and pauses playback
 * once the position reaches the end point set by setEndPoint. Callers set a source, may seek to a
 * start point and set an end point, then call release, which stops the player, shuts the proxy
 * down and clears the polling.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnetec.chuangyingdiy.view.App;
import com.cykjlibrary.util.ToastUtil;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.IOException;

/*播放音乐类*/
public class PlayAudioOrVideo implements MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, CacheListener {
    private MediaPlayer mediaPlayer;
    private HttpProxyCacheServer httpProxyCacheServer;
    private HttpProxyCacheServer.Builder builder;
    private Context context;
    private int startTime, endTime;
    private int currentPosition;
    private boolean isConnected = true;  //是否联网
    private boolean isOver = false; //终点时间是否耗尽

    /**
     * At or past endTime it pauses and clears the queue, but the last line posts a new message, so
     * polling goes on every second until release clears it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mediaPlayer.isPlaying()) {
                    if (mediaPlayer.getCurrentPosition() >= endTime) {
                        mediaPlayer.pause();
                        removeCallbacksAndMessages(null);
                    }
                }
            }
            sendEmptyMessageDelayed(1, 1000);
        }
    };

    public Handler getHandler() {
        return handler;
    }

    public PlayAudioOrVideo(Context context) {
        this.context = context;
        mediaPlayer = new MediaPlayer();
        builder = App.getBuilder(context);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    /**
     * Each call resets the player and replaces the proxy; the name generator returns fileName for
     * any URL, so different URLs given one name share a cache file.
     */
    public void setDataSourceHttpProxy(String url, final String fileName) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        try {
            shutDown();
            httpProxyCacheServer = builder.fileNameGenerator(new FileNameGenerator() {
                @Override
                public String generate(String url) {
                    return fileName;
                }
            }).build();
            // false asks for the proxy URL even when the file is fully cached, rather than a file
            // URI.
            String proxyUrl = httpProxyCacheServer.getProxyUrl(url, false);
            httpProxyCacheServer.registerCacheListener(this, url);
            // Offline, playback goes ahead only when the proxy already holds the file; otherwise a
            // toast is shown and the player stays reset.
            if (isConnected) {
                setDataSourceMediaPlay(proxyUrl);
            } else {
                if (httpProxyCacheServer.isCached(url)) {
                    setDataSourceMediaPlay(proxyUrl);
                } else {
                    ToastUtil.show("当前没有联网");
                }
            }
        } catch (Exception e) {
            // Any failure here is only logged; the caller gets no signal.
            Log.i("KFC", "message:" + e.getMessage());
        }
    }

    public void setDataSourceMediaPlay(String proxyUrl) {
        try {
            mediaPlayer.setDataSource(context, Uri.parse(proxyUrl));
            // prepare is synchronous and blocks the calling thread until the source is ready or
            // fails.
            mediaPlayer.prepare();
            getMediaTime();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("KFC", "message:" + e.getMessage());
        }
    }

    public void resetMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // A released player cannot be reused, so this belongs at the end of the object's life.
            mediaPlayer.release();
        }
    }

    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            // stop can throw when the player is in a state that does not allow it; that is caught
            // and logged.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                Log.i("KFC", "非法状态一场");
            }
        }
    }

    public int  getMusicDuration(){
        return mediaPlayer.getDuration();
    }

    public void  pauseMediaPlayer(){
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekMediaPlayer(int startPoint) {
        Log.i("TAG===开始时间", String.valueOf(startPoint));
        // onSeekComplete starts playback, so seeking also resumes a paused player; startTime is
        // kept for getStartTime.
        mediaPlayer.seekTo(startPoint);
        this.startTime = startPoint;
    }

    public int getStartTime() {
        return startTime;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public void getMediaTime() {
        if (mediaPlayer != null) {
            mediaPlayer.getDuration();
        }
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void setEndPoint(int endPoint) {
        this.endTime = endPoint;
        // Starts the end-point polling; each call posts another message, so calling it again adds
        // another one-second chain.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    public int getEndTime() {
        return endTime;
    }

    public void startMediaPlayer() {
        mediaPlayer.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Starting here makes every seek, including those from seekMediaPlayer, resume playback.
        mp.start();
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

    }

    /**
     * Only the proxy is stopped; the player and the handler are left alone.
     */
    public void shutDown() {
        if (httpProxyCacheServer != null) {
            httpProxyCacheServer.shutdown();
        }
    }

    /**
     * Replaces the current proxy as setDataSourceHttpProxy does but only returns the URL; with
     * allowCachedFileUri true, a fully cached file may come back as a file URI.
     */
    public String getHttpProxyUrl(String url, boolean allowCachedFileUri, final String fileName) {
        shutDown();
        httpProxyCacheServer = builder.fileNameGenerator(new FileNameGenerator() {
            @Override
            public String generate(String url) {
                return fileName;
            }
        }).build();
        return httpProxyCacheServer.getProxyUrl(url, allowCachedFileUri);
    }

    //关闭音乐
    public void closeMusic() {
        mediaPlayer.stop();
    }

    //音乐播放循环
    public void setMusicLoop() {
        mediaPlayer.setLooping(true);
    }

    public void release() {
        stopMediaPlayer();
        releaseMediaPlayer();
        shutDown();
        // Clearing the handler stops further polls from calling into the released player.
        getHandler().removeCallbacksAndMessages(null);

    }


}
