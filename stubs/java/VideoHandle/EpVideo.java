// Stand-in for EpMedia (VideoHandle.EpVideo): the input video of an EpEditor job with its clip
// and crop settings. The stand-in EpEditor does not apply them (no ffmpeg here).
package VideoHandle;

public class EpVideo {
    private final String videoPath;
    private float clipStart;
    private float clipDuration;
    private float cropWidth, cropHeight, cropX, cropY;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public EpVideo clip(float start, float duration) {
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    public EpVideo crop(float width, float height, float x, float y) {
        cropWidth = width;
        cropHeight = height;
        cropX = x;
        cropY = y;
        return this;
    }

    @Override
    public String toString() {
        return "EpVideo{" + videoPath + ", clip " + clipStart + "+" + clipDuration
                + ", crop " + cropWidth + "x" + cropHeight + "@" + cropX + "," + cropY + "}";
    }
}
