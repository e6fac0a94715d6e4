// Stand-in for the SXVE template UI (com.shixing.sxve.ui.model.MediaUiModel): an image/video slot
// of a template. Tapping it asks the AssetDelegate for a replacement.
package com.shixing.sxve.ui.model;

import android.util.Size;

import com.shixing.sxve.ui.AssetDelegate;

public class MediaUiModel extends AssetModel {
    private final int duration;
    private String path;
    private boolean video;
    private boolean mute;
    private float startTime;

    MediaUiModel(int group, Size size, int duration, String defaultPath, AssetDelegate delegate) {
        super(group, size, delegate);
        this.duration = duration;
        this.path = defaultPath;
    }

    /** Length of the slot in frames of the template. */
    public int getDuration() {
        return duration;
    }

    public void setImageAsset(String path) {
        this.path = path;
        video = false;
        changed();
    }

    public void setVideoPath(String path, boolean mute, float startTime) {
        this.path = path;
        this.video = true;
        this.mute = mute;
        this.startTime = startTime;
        changed();
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

    public float getStartTime() {
        return startTime;
    }

    @Override
    public void onClick() {
        delegate.pickMedia(this);
    }
}
