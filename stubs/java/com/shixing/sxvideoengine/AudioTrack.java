// Stand-in for the SXVideoEngine audio track (com.shixing.sxvideoengine.AudioTrack): a music file
// to mix into a render, with its start point, looping and length. The stand-in renderer does not
// mix audio.
package com.shixing.sxvideoengine;

public class AudioTrack {
    private final String path;
    private float startTime;
    private boolean loop;
    private int duration;

    public AudioTrack(String path) {
        this.path = path;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "AudioTrack{" + path + ", start " + startTime + ", loop " + loop + ", duration " + duration + "}";
    }
}
