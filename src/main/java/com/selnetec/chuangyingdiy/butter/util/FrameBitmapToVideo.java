/*
 * Wraps the encoder and muxer inherited from LottieExportVideo in a prepared flag: generateToMp4
 * sets it from prepareEncoder, generateFrame and drainEncoder do nothing while it is false, and
 * releaseEncoder clears it. Frames are painted onto the encoder's input surface with a Canvas,
 * stretched to the even-rounded output size.
 */
package com.selnetec.chuangyingdiy.butter.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.selnetec.chuangyingdiy.utils.LottieExportVideo;

import java.io.File;
import java.io.IOException;

/**
 * 把一帧帧图片编码成H.264的mp4（没有声音），帧率取自源视频。
 * 编码器、Surface输入与封装沿用LottieExportVideo的实现。
 * 用法：generateToMp4(输出文件)，每帧 drainEncoder(false) + generateFrame(bitmap)，
 * 最后 drainEncoder(true) + releaseEncoder()。
 */
public class FrameBitmapToVideo extends LottieExportVideo {

    private static final int DEFAULT_FRAME_RATE = 25;

    public interface ExportCallBack {
        void onExportFailure();
    }

    private ExportCallBack exportCallBack;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect frameRect;
    private boolean prepared;

    /**
     * @param width           输出视频的宽（奇数时加1）
     * @param height          输出视频的高（奇数时加1）
     * @param sourceVideoPath 源视频，用它的帧率
     */
    public FrameBitmapToVideo(Context context, int width, int height, String sourceVideoPath) {
        // frameRateOf is static because it has to run inside the super call, before the instance
        // exists; a context that is not an Activity is passed on as null.
        super(null, frameRateOf(sourceVideoPath), context instanceof Activity ? (Activity) context : null, null);
        // Odd sizes round up to even, e.g. 721 becomes 722 while 720 stays; frameRect then covers
        // the whole rounded frame.
        this.width = width + (width & 1);
        this.height = height + (height & 1);
        frameRect = new Rect(0, 0, this.width, this.height);
    }

    public void setExportCallBack(ExportCallBack exportCallBack) {
        this.exportCallBack = exportCallBack;
    }

    /**
     * 准备编码器和封装器，失败时回调onExportFailure
     */
    public void generateToMp4(File outputFile) {
        File parent = outputFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // An exception while preparing counts as a failed prepare, so both paths end in the
            // same release and callback below.
            prepared = prepareEncoder(outputFile);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            prepared = false;
        }
        if (!prepared) {
            releaseEncoder();
            if (exportCallBack != null) {
                exportCallBack.onExportFailure();
            }
        }
    }

    /**
     * 把一帧图片（缩放到视频大小）送入编码器
     */
    public void generateFrame(Bitmap bitmap) {
        // Frames arriving before a successful prepare or after release are dropped without notice.
        if (!prepared || bitmap == null) {
            return;
        }
        Canvas canvas = mInputSurface.lockCanvas(null);
        try {
            // Black under the bitmap so transparent pixels come out black; a null source rect with
            // frameRect as target stretches the bitmap to fill the frame whatever its aspect
            // ratio.
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, null, frameRect, paint);
        } finally {
            // Posting in finally keeps the surface from staying locked if drawing throws.
            mInputSurface.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void drainEncoder(boolean endOfStream) {
        if (prepared) {
            super.drainEncoder(endOfStream);
        }
    }

    @Override
    public void releaseEncoder() {
        prepared = false;
        super.releaseEncoder();
    }

    private static float frameRateOf(String videoPath) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // The first video track that declares a frame rate wins; a rate of 0 or less, no
                // such track, or any exception reading the file all give 25.
                if (mime != null && mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    int frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    return frameRate > 0 ? frameRate : DEFAULT_FRAME_RATE;
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
        return DEFAULT_FRAME_RATE;
    }
}
