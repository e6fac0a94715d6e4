package com.selnetec.chuangyingdiy.view.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import java.io.IOException;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The app's video player: JiaoZi's standard player plus the template's background music, which
 * plays beside the (silent) preview video. initPlayAudio prepares the music; it then starts,
 * pauses and rewinds with the video and loops while the video plays. The music player is shared
 * by all instances, because the player JiaoZi opens for full screen is a second instance of this
 * class; releaseMusicPlay stops and frees it. The full-screen button is hidden unless a screen
 * asks for it with setFullScreenVisible.
 */
public class JiaoZiPlayer extends JZVideoPlayerStandard {

    private static MediaPlayer musicPlayer;
    private static boolean musicPrepared;
    /**
     * The video is playing, so the music should start as soon as it is prepared.
     */
    private static boolean musicWanted;

    public JiaoZiPlayer(Context context) {
        super(context);
        fullscreenButton.setVisibility(GONE);
    }

    public JiaoZiPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullscreenButton.setVisibility(GONE);
    }

    /**
     * Prepares the background music at musicUrl in place of any earlier one.
     */
    public void initPlayAudio(String musicUrl) {
        releaseMusicPlay();
        MediaPlayer player = new MediaPlayer();
        musicPlayer = player;
        try {
            player.setDataSource(musicUrl);
            player.setLooping(true);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != musicPlayer) {
                        return;
                    }
                    musicPrepared = true;
                    if (musicWanted) {
                        mp.start();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == musicPlayer) {
                        musicPrepared = false;
                    }
                    return true;
                }
            });
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            e.printStackTrace();
            releaseMusicPlay();
        }
    }

    /**
     * Stops and frees the background music; the video is not touched.
     */
    public void releaseMusicPlay() {
        musicWanted = false;
        musicPrepared = false;
        if (musicPlayer != null) {
            MediaPlayer player = musicPlayer;
            musicPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not prepared yet: nothing to stop
            }
            player.release();
        }
    }

    public void setFullScreenVisible(boolean visible) {
        fullscreenButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        musicWanted = true;
        if (musicPlayer != null && musicPrepared && !musicPlayer.isPlaying()) {
            int duration = musicPlayer.getDuration();
            if (duration > 0) {
                musicPlayer.seekTo((int) (getCurrentPositionWhenPlaying() % duration));
            }
            musicPlayer.start();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        pauseMusic(false);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        pauseMusic(true);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        pauseMusic(false);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        pauseMusic(true);
    }

    private static void pauseMusic(boolean rewind) {
        musicWanted = false;
        if (musicPlayer != null && musicPrepared) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
            if (rewind) {
                musicPlayer.seekTo(0);
            }
        }
    }
}
