/*
 * Exports Lottie animations to MP4 in two ways: frame by frame through a hardware H.264 encoder,
 * or by building ffmpeg command lines for EpEditor. The encoder path needs calls in order:
 * construct, setDensity, init (which builds the LottieDrawable and its even-rounded size), then
 * setDataSource and an image-asset setter if needed, then one generate method. Each generate
 * method calls prepareEncoder and steps the drawable through its frames. Each frame is drawn onto
 * the encoder's input Surface, over a frame taken from the source video when one is used. Encoded
 * output is drained into a MediaMuxer, with timestamps counted from frame_rate. The ffmpeg methods
 * only build the command strings and forward EpEditor's success, failure and progress to the
 * shared ExportProgressCallback.
 */
package com.selnetec.chuangyingdiy.utils;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;
import android.widget.ImageView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.ExportProgressCallback;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * The encoder, muxer, surface and timestamp fields are shared by every generate method, so two
 * encoder exports running at once on one instance would overwrite each other's state.
 */
public class LottieExportVideo {
    private static final String TAG = "LottieExportVideo";
    /**
     * As a compile-time constant, setting this to false lets the compiler drop every Log.d call it
     * guards.
     */
    private static final boolean VERBOSE = true;           // lots of logging
    private static final String MIME_TYPE = "video/avc";    // H.264 Advanced Video//文件媒体类型
    private static final int IFRAME_INTERVAL = 1;          // 相邻两I帧之间的时间间隔单位秒
    private MediaCodec mEncoder;
    protected Surface mInputSurface;
    private MediaMuxer mMuxer;
    /**
     * Set to -1 in prepareEncoder and assigned by addTrack when drainEncoder first sees the
     * encoder's output format.
     */
    private int mTrackIndex;//音轨（视频轨、字幕轨）的唯一标示
    /**
     * MediaMuxer accepts samples only after start(), and start() has to wait for the encoder's
     * output format, so sample writes check this flag.
     */
    private boolean mMuxerStarted;
    /**
     * Reused for every dequeueOutputBuffer call, which fills in its offset, size, flags and
     * timestamp.
     */
    private MediaCodec.BufferInfo mBufferInfo;
    private LottieComposition lottieComposition;

    /**
     * Read from the drawable in init; the export loops run i from 0 while i < maxFrame and divide
     * by it to report progress.
     */
    private float maxFrame;
    /**
     * Preview target; each drawn frame is also shown here on the UI thread.
     */
    private ImageView imageView;
    private Activity activity;

    /**
     * A default Paint used only to draw the background video frame under the animation.
     */
    private Paint paint = new Paint();

    public void setExportProgressCallback(ExportProgressCallback exportProgressCallback) {
        this.exportProgressCallback = exportProgressCallback;
    }

    private ExportProgressCallback exportProgressCallback;

    /**
     * frame_rate is used in three places: as the encoder's configured rate, as the time step for
     * picking background video frames, and as the spacing of output timestamps.
     */
    public LottieExportVideo(LottieComposition lottieComposition, float frame_rate, Activity activity, ImageView imageView) {
        this.lottieComposition = lottieComposition;
        this.frame_rate = frame_rate;
        this.activity = activity;
        this.imageView = imageView;
    }


    public static final int GENERATE_MODE_LOTTIE = 1;
    public static final int GENERATE_MODE_FFMPEG = 2;
    private LottieDrawable lottieDrawable;
    private FFmpegMediaMetadataRetriever fFmpegMediaMetadataRetriever;
    private int mode;

    /**
     * Required before generateLottieMp4 or generateLottieFirstMvBg, which read background frames
     * from it. releaseEncoder releases the retriever after each export, so a later export must
     * call this again.
     */
    public void setDataSource(String path) {
        fFmpegMediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
        fFmpegMediaMetadataRetriever.setDataSource(path);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * setDensity must come first because the drawable is scaled by 1/density: with density 3, a
     * 1080x1920 composition becomes 360x640, and with density left at 0 the scale is infinite. The
     * image-asset setters must come after, because they use the drawable created here.
     */
    public void init() {
        lottieDrawable = new LottieDrawable();
        lottieDrawable.setComposition(lottieComposition);
        maxFrame = lottieDrawable.getMaxFrame();
        //这里是将lottie动画的高宽全部压缩density倍
        lottieDrawable.setScale(1 / density);
        width = lottieDrawable.getIntrinsicWidth();
        height = lottieDrawable.getIntrinsicHeight();
        // H.264 encoders with 4:2:0 chroma generally need even sizes, so an odd size grows by one:
        // 375 becomes 376, while 640 stays 640.
        if ((width & 1) == 1) {
            width++;
        }
        if ((height & 1) == 1) {
            height++;
        }
    }

    /**
     * Makes Lottie load each image asset from a file under path, named by the asset's file name. A
     * missing or undecodable file gives a 1x1 ALPHA_8 bitmap, so rendering goes on with an empty
     * image instead of failing.
     */
    public void setImageFileDelegate(final String path) {
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                try (FileInputStream inputStream = new FileInputStream(path + File.separator + asset.getFileName())) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (bitmap == null)
                        return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                    else
                        return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                }
            }
        };
        lottieDrawable.setImageAssetDelegate(imageAssetDelegate);
    }

    /**
     * Points Lottie at an image folder by name instead of a file delegate; like
     * setImageFileDelegate, it needs init to have run.
     */
    public void setImageAssests(String path) {
        lottieDrawable.setImagesAssetsFolder(path);
    }

    /**
     * Exports the animation drawn over frames of the video given to setDataSource, resized to
     * width x height. This blocks the calling thread for the whole encode and touches the UI only
     * through runOnUiThread.
     */
    public void generateLottieMp4(File outputFile) {
        try {
            // On false, nothing has been opened; the finally block still calls releaseEncoder,
            // which then releases only the retriever.
            if (!prepareEncoder(outputFile)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(R.string.device_cant_export);
                    }
                });
                if (exportProgressCallback != null)
                    exportProgressCallback.failure();
                return;
            }
            // Frame spacing in microseconds: at 25 fps this gives 40000, so frame 10 is taken from
            // 400000 µs into the source video.
            long time=(long) (1.0d / (frame_rate * 1.0d) *1000 * 1000);
            for (int i = 0; i < maxFrame; i++) {
                // Feed any pending encoder output into the muxer.
                drainEncoder(false);
                // Both lines use the same index, so animation frame i is paired with the video
                // frame at i times the spacing. If the animation's frame rate differs from
                // frame_rate, the two drift apart.
                lottieDrawable.setFrame(i);
                Bitmap bitmap = fFmpegMediaMetadataRetriever.getFrameAtTime(i*time,FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                // When no video frame comes back, that frame is never encoded at all, so the MP4
                // gets fewer frames and, since timestamps count encoded frames, a shorter length.
                if (bitmap != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    generateFrame(lottieDrawable, bitmap);
                    if (exportProgressCallback != null)
                        exportProgressCallback.exportProgress(i / maxFrame);
                }
            }
            // Signals end of stream and waits for the encoder's last buffer, so every queued frame
            // reaches the muxer before releaseEncoder stops it.
            drainEncoder(true);
            if (exportProgressCallback != null)
                exportProgressCallback.success();
        } catch (IOException e) {
            if (exportProgressCallback != null)
                exportProgressCallback.failure();
            // Failure is reported before rethrowing, and the finally block still releases the
            // encoder and muxer. Exceptions other than IOException, such as those from
            // generateFrame, skip this catch but still pass through the finally.
            throw new RuntimeException(e);
        } finally {
            releaseEncoder();
        }
    }

    /**
     * Results arrive only through the listener below, which forwards them to
     * exportProgressCallback; the method itself returns nothing about success.
     */
    public void generateLottieMusic(String input, String gradientInput, String output, String watermark, int startTime, final float dur, boolean crossFade, String fadeFilename, boolean change_position) {
        // Audio comes from input 0, trimmed to start at startTime with timestamps reset to zero,
        // and -t caps the output at dur. With crossFade, watermark is laid over the gradient video. With
        // change_position, watermark sits at the origin and fadeFilename, the next unlabeled input, at
        // the bottom-right corner; otherwise watermark sits 10 pixels in from the top-right corner.
        // Without crossFade, input 1 is used as the video unchanged. +faststart moves the MP4
        // index to the front of the file.
        String cmd = crossFade ? (change_position ? "-y -i " + input + " -i " + gradientInput + " -i " + watermark + " -i " + fadeFilename + " -filter_complex [1:v][2:v]overlay=0:0,overlay=main_w-overlay_w:main_h-overlay_h[v];[0:a]atrim=" + startTime + ",asetpts=PTS-STARTPTS[a] -map [a] -map [v] -t " + dur + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart " + output :
                "-y -i " + input + " -i " + gradientInput + " -i " + watermark + " -filter_complex [1:v][2:v]overlay=main_w-overlay_w-10:10[v];[0:a]atrim=" + startTime + ",asetpts=PTS-STARTPTS[a] -map [a] -map [v] -t " + dur + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart " + output)
                : "-y -i " + input + " -i " + gradientInput + " -filter_complex [0:a]atrim=" + startTime + ",asetpts=PTS-STARTPTS[a] -map [a] -map 1:v -t " + dur + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart " + output;
        // The duration goes to EpEditor in microseconds, so a dur of 15.5 seconds is passed as
        // 15500000.
        EpEditor.execCmd(cmd, (long) (dur * 1000000), new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (exportProgressCallback != null)
                    exportProgressCallback.success();
            }

            @Override
            public void onFailure() {
                if (exportProgressCallback != null)
                    exportProgressCallback.failure();
            }

            @Override
            public void onProgress(float progress) {
                if (exportProgressCallback != null)
                    exportProgressCallback.exportProgress(progress);
            }
        });
    }

    /**
     * Exports the animation alone on a cleared, transparent surface, so setDataSource is not
     * needed. If encoder setup fails, the failure callback runs on the UI thread together with the
     * toast.
     */
    public void generateLottieFirst(File outputFile) {
        try {
            if (!prepareEncoder(outputFile)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(R.string.device_cant_export);
                        if (exportProgressCallback != null)
                            exportProgressCallback.failure();
                    }
                });
                return;
            }

            // Every animation frame is encoded here because there is no background frame that
            // could be missing, so progress runs evenly from 0 up to (maxFrame - 1) / maxFrame.
            for (int i = 0; i < maxFrame; i++) {
                // Feed any pending encoder output into the muxer.
                drainEncoder(false);
                lottieDrawable.setFrame(i);
                generateFrame(lottieDrawable);
                if (exportProgressCallback != null)
                    exportProgressCallback.exportProgress(i / maxFrame);

            }
            drainEncoder(true);
            if (exportProgressCallback != null)
                exportProgressCallback.success();
        } catch (IOException e) {
            if (exportProgressCallback != null)
                exportProgressCallback.failure();
            throw new RuntimeException(e);
        } finally {
            releaseEncoder();
        }
    }

    /**
     * The same background-video export as generateLottieMp4, except that progress is reported
     * before each frame is drawn and a setup failure is reported on the UI thread.
     */
    public void generateLottieFirstMvBg(File outputFile) {
        try {
            if (!prepareEncoder(outputFile)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(R.string.device_cant_export);
                        if (exportProgressCallback != null)
                            exportProgressCallback.failure();
                    }
                });
                return;
            }
            long time=(long) (1.0d / (frame_rate * 1.0d) *1000 * 1000);
            for (int i = 0; i < maxFrame; i++) {
                // Feed any pending encoder output into the muxer.
                drainEncoder(false);
                lottieDrawable.setFrame(i);
                // Frames are fetched at i times the frame spacing in microseconds, as in
                // generateLottieMp4; a null result skips both the progress update and the frame.
                Bitmap bitmap = fFmpegMediaMetadataRetriever.getFrameAtTime(i*time,FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                if (bitmap != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    if (exportProgressCallback != null)
                        exportProgressCallback.exportProgress(i / maxFrame);
                    generateFrame(lottieDrawable, bitmap);
                }
            }
            drainEncoder(true);
            if (exportProgressCallback != null)
                exportProgressCallback.success();
        } catch (IOException e) {
            if (exportProgressCallback != null)
                exportProgressCallback.failure();
            throw new RuntimeException(e);
        } finally {
            releaseEncoder();
        }
    }

    /**
     * Inputs by index: 0 is the base video, 1 the overlay video, 2 the mask, 3 the music, 4 the
     * watermark and 5 fadeFilename. fadeFilename is added only when both hasBg and change_position
     * are true, and the watermark only when hasBg is true.
     */
    public void genrateFFmpegMp4(String input, String overlay, String mask, String music, String output, float dur, float startTime, final String watermark, boolean hasBg, String fadeFilename, boolean change_position) {
        // The mask is turned into yuv420p, and its alpha is rebuilt through split, alphamerge and
        // alphaextract. The overlay video then takes that mask as its alpha and is laid over the
        // base video. With hasBg, the watermark and fadeFilename are placed as in
        // generateLottieMusic. Audio comes only from the music input, trimmed at startTime, and -t
        // cuts the output at dur.
        String cmd = hasBg ? (change_position ? "-y -threads 2 -rtbufsize 2048M" + " -i " + input + " -i " + overlay + " -i " + mask + " -i " + music + " -i " + watermark + " -i " + fadeFilename + " -filter_complex" +
                " [2:v]format=yuv420p,split,alphamerge,split" +
                "[main][alf];[alf]alphaextract[alpha];[main][alpha]alphamerge[mask];" +
                "[1:v][mask]alphamerge[top];[0:v][top]overlay[vv];[vv][4:v]overlay=0:0,overlay=main_w-overlay_w:main_h-overlay_h[v];[3:a]atrim=" + startTime + ",asetpts=PTS-STARTPTS[a] -map [v] -map [a]" +
                " -t " + dur + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart "
                + output : "-y -threads 2 -rtbufsize 2048M" + " -i " + input + " -i " + overlay + " -i " + mask + " -i " + music + " -i " + watermark + " -filter_complex" +
                " [2:v]format=yuv420p,split,alphamerge,split" +
                "[main][alf];[alf]alphaextract[alpha];[main][alpha]alphamerge[mask];" +
                "[1:v][mask]alphamerge[top];[0:v][top]overlay[vv];[vv][4:v]overlay=main_w-overlay_w-10:10[v];[3:a]atrim=" + startTime + ",asetpts=PTS-STARTPTS[a] -map [v] -map [a]" +
                " -t " + dur + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart "
                + output)
                : "-y -threads 2 -rtbufsize 2048M" + " -i " + input + " -i " + overlay + " -i " + mask + " -i " + music + " -filter_complex" +
                " [2:v]format=yuv420p,split,alphamerge,split" +
                "[main][alf];[alf]alphaextract[alpha];[main][alpha]alphamerge[mask];" +
                "[1:v][mask]alphamerge[top];[0:v][top]overlay[v];[3:a]atrim=" + startTime + ",asetpts=PTS-STARTPTS[a] -map [v] -map [a]" +
                " -t " + dur + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart "
                + output;
        // Like the other ffmpeg methods, this passes dur in microseconds and relays every listener
        // event to the callback when one is set.
        EpEditor.execCmd(cmd, (long) (dur * 1000000), new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (exportProgressCallback != null)
                    exportProgressCallback.success();
            }

            @Override
            public void onFailure() {
                if (exportProgressCallback != null)
                    exportProgressCallback.failure();
            }

            @Override
            public void onProgress(float progress) {
                if (exportProgressCallback != null)
                    exportProgressCallback.exportProgress(progress);
            }
        });
    }

    /**
     * Inputs by index: 0 is bg, used only for its audio; 1 is the mask and 2 the light video; 3 is
     * fadeFilename and 4 the watermark. Input 3 is added only with hasBg, and input 4 only with
     * hasBg and change_position.
     */
    public void genrateFFmepgeLight(String mask, String light, String bg, String output, float dur, float startTime, String fadeFilename, boolean hasBg, String watermark, boolean change_position) {
        // Both videos are set to square pixels and rgb24 so blend can combine them. They are
        // merged in screen mode, and repeatlast keeps the shorter stream's last frame. With
        // change_position, fadeFilename goes at the origin and the watermark at the bottom-right
        // corner; with hasBg alone, fadeFilename sits 10 pixels in from the top-right corner. The
        // result is encoded as yuv420p.
        String cmd = hasBg ? (change_position ? "-y -threads 8 -rtbufsize 2048M" + " -i " + bg + " -i "
                + mask + " -i " + light + " -i " + fadeFilename + " -i " + watermark + " -filter_complex" + " [1:v]setsar=sar=1,format=rgb24[uv]" +
                ";[2:v]setsar=sar=1,format=rgb24[lv];[uv][lv]blend=all_mode='screen':repeatlast=1:all_opacity=1" +
                ",format=yuva422p10le[vv];[vv][3:v]overlay=0:0,overlay=main_w-overlay_w:main_h-overlay_h[v];[0:a]atrim=" + startTime + ",asetpts=PTS-STARTPTS[a]" +
                " -map [v] -map [a] -t " + dur + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart "
                + output : "-y -threads 8 -rtbufsize 2048M" + " -i " + bg + " -i "
                + mask + " -i " + light + " -i " + fadeFilename + " -filter_complex" + " [1:v]setsar=sar=1,format=rgb24[uv]" +
                ";[2:v]setsar=sar=1,format=rgb24[lv];[uv][lv]blend=all_mode='screen':repeatlast=1:all_opacity=1" +
                ",format=yuva422p10le[vv];[vv][3:v]overlay=main_w-overlay_w-10:10[v];[0:a]atrim=" + startTime + ",asetpts=PTS-STARTPTS[a]" +
                " -map [v] -map [a] -t " + dur + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart "
                + output
                )
                : "-y -threads 8 -rtbufsize 2048M" + " -i " + bg + " -i "
                + mask + " -i " + light + " -filter_complex" + " [1:v]setsar=sar=1,format=rgb24[uv]" +
                ";[2:v]setsar=sar=1,format=rgb24[lv];[uv][lv]blend=all_mode='screen':repeatlast=1:all_opacity=1" +
                ",format=yuva422p10le[v];[0:a]atrim=" + startTime + ",asetpts=PTS-STARTPTS[a]" +
                " -map [v] -map [a] -t " + dur + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart "
                + output;
        EpEditor.execCmd(cmd, (long) (dur * 1000000), new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (exportProgressCallback != null)
                    exportProgressCallback.success();
            }

            @Override
            public void onFailure() {
                if (exportProgressCallback != null)
                    exportProgressCallback.failure();
            }

            @Override
            public void onProgress(float progress) {
                if (exportProgressCallback != null)
                    exportProgressCallback.exportProgress(progress);
            }
        });
    }


    /**
     * Drains pending output first so the encoder has room for the new frame. The drawable must
     * already be set to the wanted frame, since whatever it shows now is what gets encoded.
     */
    public void generateFrame(final Drawable drawable) {
        drainEncoder(false);
        Canvas canvas = mInputSurface.lockCanvas(null);
        // CLEAR mode wipes whatever the surface held before, so an earlier frame cannot show
        // through transparent parts of the animation.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        try {
            drawable.draw(canvas);
            // The preview receives the same drawable object the export loop keeps advancing, so it
            // shows whichever frame is current when the UI thread runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageDrawable(drawable);
                }
            });
        } finally {
            // Posting the canvas is what submits the frame to the encoder. Doing it in finally
            // also releases the surface lock when drawing throws, so a later lockCanvas does not
            // fail.
            mInputSurface.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Same as the single-argument version, but the video frame is drawn first at the top-left
     * corner so the animation sits on top of it. Any drawing error is reported to the callback and
     * then rethrown.
     */
    public void generateFrame(final Drawable drawable, Bitmap bitmap) {
        drainEncoder(false);
        Canvas canvas = mInputSurface.lockCanvas(null);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        try {
            if (bitmap != null)
                canvas.drawBitmap(bitmap, 0, 0, paint);
            drawable.draw(canvas);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageDrawable(drawable);
                }
            });
        } catch (Exception e) {
            if (exportProgressCallback != null) {
                Log.i("MDL", "error__msg:" + e.getMessage());
                exportProgressCallback.failure();
            }
            throw new RuntimeException(e);
        } finally {
            mInputSurface.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * With endOfStream false, this moves whatever output is ready into the muxer and returns as
     * soon as the encoder has nothing more. With true, it sends end of stream and loops until the
     * buffer flagged END_OF_STREAM arrives, waiting up to TIMEOUT_USEC on each dequeue.
     */
    protected void drainEncoder(boolean endOfStream) {
        final int TIMEOUT_USEC = 10000;
        if (VERBOSE) Log.d(TAG, "drainEncoder(" + endOfStream + ")");

        if (endOfStream) {
            if (VERBOSE) Log.d(TAG, "sending EOS to encoder");
            mEncoder.signalEndOfInputStream();
        }

        ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            // Without end of stream, running out of output ends this drain; with it, the loop
            // keeps waiting because the final buffer has not arrived yet.
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;      // out of while
                } else {
                    if (VERBOSE) Log.d(TAG, "no output available, spinning to await EOS");
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                encoderOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                if (mMuxerStarted) {
                    // The muxer has already been started with one track, and a second format
                    // change cannot be added to it.
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = mEncoder.getOutputFormat();
                Log.d(TAG, "encoder output format changed: " + newFormat);

                // now that we have the Magic Goodies, start the muxer
                mTrackIndex = mMuxer.addTrack(newFormat);//该函数用于向muxer中添加新的输出流（音频/视频/字幕），返回相应的索引值（从0开始且唯一）
                mMuxer.start();
                mMuxerStarted = true;
            } else if (encoderStatus < 0) {
                // let's ignore it
                Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                // The config data already reached the muxer through the output format, so this
                // buffer's size is set to 0 so that the write below skips it.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    if (VERBOSE) Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0) {
                    if (!mMuxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }
                    // adjust the ByteBuffer values to match BufferInfo
                    ((Buffer) encodedData).position(mBufferInfo.offset);
                    ((Buffer) encodedData).limit(mBufferInfo.offset + mBufferInfo.size);
                    // Encoder timestamps are replaced by a counter that grows by one frame
                    // interval per written buffer, so the output plays at frame_rate no matter how
                    // long encoding took. At 25 fps the samples get 0, 40000, 80000 µs and so on;
                    // at 30 fps each step adds 33333, because the fraction is dropped when the sum
                    // is cast back to long.
                    mBufferInfo.presentationTimeUs = mFakePts;
                    mFakePts += 1000000L / frame_rate;
                    mMuxer.writeSampleData(mTrackIndex, encodedData, mBufferInfo);

                    if (VERBOSE) Log.d(TAG, "sent " + mBufferInfo.size + " bytes to muxer");
                }
                // Every dequeued buffer goes back to the encoder, including skipped config
                // buffers; otherwise the encoder would run out of output buffers and stall.
                mEncoder.releaseOutputBuffer(encoderStatus, false);
                // The end-of-stream buffer ends the loop even when it was not asked for, which is
                // then only logged.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w(TAG, "reached end of stream unexpectedly");
                    } else {
                        if (VERBOSE) Log.d(TAG, "end of stream reached");
                    }
                    break;      // out of while
                }
            }
        }
    }

    /**
     * Releases encoder resources.  May be called after partial / failed initialization.
     */
    protected void releaseEncoder() {
        // The encoder is stopped before its surface and the muxer are released, and the muxer is
        // stopped last so the MP4 file is finished only after all samples have been written.
        if (VERBOSE) Log.d(TAG, "releasing encoder objects");
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mMuxer != null) {
            mMuxer.stop();
            mMuxer.release();
            mMuxer = null;
        }
        // The retriever is released but the field keeps pointing at it, so setDataSource must be
        // called again before the next background-video export.
        if (fFmpegMediaMetadataRetriever != null)
            fFmpegMediaMetadataRetriever.release();
    }

    /**
     * Set by init to the drawable's scaled size, rounded up to even numbers; these are used both
     * as the encoder size and as the size background frames are scaled to.
     */
    protected int width;
    protected int height;
    /*
    **传入lottie的高宽除以density为输出的mp4视频高宽
     */
    private float density;

    /**
     * Must be called before init, because init divides by this value.
     */
    public void setDensity(float density) {
        this.density = density;
    }

    /**
     * Frames per second, set in the constructor; it must not be 0, since it is divided into both
     * the frame spacing and the timestamp step.
     */
    private float frame_rate;

    /**
     * Configures encoder and muxer state, and prepares the input Surface.
     */
    protected boolean prepareEncoder(File outputFile) throws IOException {
        // A result of 0 is treated as no usable H.264 encoder, and the caller then shows the
        // device_cant_export toast.
        int colorFormat = AvcUtils.selectColorFormat(AvcUtils.selectCodec(MIME_TYPE), MIME_TYPE);
        if (colorFormat == 0) return false;
        mBufferInfo = new MediaCodec.BufferInfo();
        Log.i("MDL", "width:" + width + " height:" + height);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);

        // Set some properties.  Failing to specify some of these can cause the MediaCodec
        // configure() call to throw an unhelpful exception.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        // 2 Mbit/s target; in CQ mode the encoder may use quality instead, and the VBR fallback
        // uses this rate.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2000000);//设置码率
        format.setFloat(MediaFormat.KEY_FRAME_RATE, frame_rate);
        // With an interval of 1 second, a 25 fps export gets a key frame about every 25 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        // Constant quality. Some encoders reject it in configure, so the catch retries with
        // variable bitrate.
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
        if (VERBOSE) Log.d(TAG, "format: " + format);

        // Create a MediaCodec encoder, and configure it with our format.  Get a Surface
        // we can use for input.
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        try {
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }

        // MediaCodec only allows createInputSurface between configure and start, so this order
        // cannot change.
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();

        Log.d(TAG, "output will go to " + outputFile);
        // The muxer is created here but started only in drainEncoder, once the encoder reports its
        // output format.
        mMuxer = new MediaMuxer(outputFile.toString(),MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // These resets make each export begin with no track, timestamps from zero and the muxer
        // marked as not started, even when this instance has run an export before.
        mTrackIndex = -1;
        mFakePts = 0;
        mMuxerStarted = false;
        return true;
    }


    /**
     * Presentation time in microseconds for the next sample, reset to 0 by prepareEncoder and
     * advanced only in drainEncoder.
     */
    private long mFakePts;

}
