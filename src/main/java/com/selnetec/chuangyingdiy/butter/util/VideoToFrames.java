/*
 * A thread started by decode feeds the first video track from a MediaExtractor into a MediaCodec
 * decoder that has no output surface, and converts each decoded YUV frame to an ARGB Bitmap in
 * Java. Frames go to the main thread one at a time through a latch, so the worker blocks until the
 * callback returns, and are optionally written as JPEG first. Any exception ends the run as
 * onDecodeFailure. saveDir is read by the worker for each frame, while callback is read on the
 * main thread at each delivery.
 */
package com.selnetec.chuangyingdiy.butter.util;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * 用MediaCodec把视频逐帧解码成图片。解码在工作线程进行；每一帧在主线程回调onDecodeFrame，
 * 回调返回后才解下一帧；结束时回调onFinishDecode，出错时回调onDecodeFailure。
 */
public class VideoToFrames implements Runnable {

    /**
     * Waits up to 10 ms for each input or output buffer, so the loop keeps alternating between
     * feeding and draining.
     */
    private static final long TIMEOUT_US = 10000;

    public interface Callback {
        void onDecodeFrame(Bitmap bitmap);

        void onFinishDecode();

        void onDecodeFailure();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private String saveDir;
    private String videoPath;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 同时把每一帧存成JPEG到dir
     */
    public void setSaveFrames(String dir) throws IOException {
        File file = new File(dir);
        // An existing path is accepted as is; only a failed mkdirs on a missing path throws.
        if (!file.exists() && !file.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        saveDir = dir;
    }

    /**
     * 开始解码（异步）
     */
    public void decode(String videoPath) throws Throwable {
        this.videoPath = videoPath;
        new Thread(this, "VideoToFrames").start();
    }

    @Override
    public void run() {
        boolean success;
        try {
            decodeFrames();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        final boolean finished = success;
        // Posted only after every frame delivery has returned, so the finish or failure call comes
        // after the last onDecodeFrame; a callback still null at that moment gets nothing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (finished) {
                    callback.onFinishDecode();
                } else {
                    callback.onDecodeFailure();
                }
            }
        });
    }

    private void decodeFrames() throws IOException, InterruptedException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        try {
            extractor.setDataSource(videoPath);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                throw new IOException("no video track in " + videoPath);
            }
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            // The container's rotation is applied to each bitmap later; 0 when the track gives
            // none.
            int rotation = format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : 0;
            // Requesting the flexible YUV 4:2:0 layout lets getOutputImage return YUV_420_888
            // images, and configuring with no surface keeps frames in codec buffers readable from
            // Java.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, null, null, 0);
            decoder.start();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            int frameIndex = 0;
            while (!outputDone) {
                if (!inputDone) {
                    // Input is fed until the extractor runs dry, then one empty buffer flagged
                    // END_OF_STREAM is queued so the decoder flushes its remaining frames.
                    int inputIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);
                        if (sampleSize < 0) {
                            decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Negative results (try later, format or buffer changes) are skipped; the loop
                // ends only when an output buffer carries END_OF_STREAM.
                int outputIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outputIndex >= 0) {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                    Bitmap bitmap = null;
                    // The end-of-stream buffer may be empty, so only buffers with data become
                    // bitmaps.
                    if (info.size > 0) {
                        Image image = decoder.getOutputImage(outputIndex);
                        if (image != null) {
                            bitmap = toBitmap(image, rotation);
                            // The Image has to be closed before its buffer goes back to the codec.
                            image.close();
                        } else {
                            // No Image from this decoder: the frame is in its output buffer, laid out per its format
                            bitmap = toBitmap(decoder.getOutputBuffer(outputIndex), info.offset,
                                    decoder.getOutputFormat(), rotation);
                        }
                    }
                    // Released before delivery: the bitmap was built from its own int array, so
                    // the codec can reuse the buffer while the main thread handles the frame.
                    decoder.releaseOutputBuffer(outputIndex, false);
                    if (bitmap != null) {
                        if (saveDir != null) {
                            saveFrame(bitmap, frameIndex);
                        }
                        deliverFrame(bitmap);
                        // Counts only frames that produced a bitmap, so saved file names run
                        // without gaps.
                        frameIndex++;
                    }
                }
            }
        } finally {
            if (decoder != null) {
                try {
                    // stop can throw when the codec is in an error state; catching it lets release
                    // and the extractor's release still run.
                    decoder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                decoder.release();
            }
            extractor.release();
        }
    }

    /**
     * 在主线程回调这一帧，并等它处理完
     */
    private void deliverFrame(final Bitmap bitmap) throws InterruptedException {
        // One latch per frame: the worker waits until the main thread has run the callback, so at
        // most one decoded frame is outstanding. countDown sits in finally so an exception from
        // the callback cannot leave the worker waiting; an interrupt while waiting aborts decoding
        // and reports failure.
        final CountDownLatch latch = new CountDownLatch(1);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onDecodeFrame(bitmap);
                    }
                } finally {
                    latch.countDown();
                }
            }
        });
        latch.await();
    }

    private void saveFrame(Bitmap bitmap, int index) throws IOException {
        // Zero-padded, e.g. index 7 gives frame_00007.jpg, so the files sort in frame order; JPEG
        // quality is 90.
        File file = new File(saveDir, String.format(Locale.US, "frame_%05d.jpg", index));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    /**
     * YUV_420_888 转成ARGB图片（BT.601），按视频的旋转角度转正
     */
    private static Bitmap toBitmap(Image image, int rotation) {
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalStateException("unsupported image format " + image.getFormat());
        }
        Image.Plane[] planes = image.getPlanes();
        // Planes 0, 1 and 2 are Y, U and V; the U plane's strides are used for V as well, and the
        // crop rect limits conversion to the visible area.
        return toBitmap(planes[0].getBuffer(), planes[1].getBuffer(), planes[2].getBuffer(), planes[0].getRowStride(),
                planes[0].getPixelStride(), planes[1].getRowStride(), planes[1].getPixelStride(), image.getCropRect(), rotation);
    }

    /**
     * 解码器输出缓冲区里的YUV420（SemiPlanar为NV12，其余按I420）转成ARGB图片
     */
    private static Bitmap toBitmap(ByteBuffer buffer, int offset, MediaFormat format, int rotation) {
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        // Without stride or slice-height keys the buffer is read as tightly packed at the frame
        // width and height.
        int stride = format.containsKey(MediaFormat.KEY_STRIDE)
                ? format.getInteger(MediaFormat.KEY_STRIDE) : width;
        int sliceHeight = format.containsKey(MediaFormat.KEY_SLICE_HEIGHT)
                ? format.getInteger(MediaFormat.KEY_SLICE_HEIGHT) : height;
        boolean semiPlanar = format.containsKey(MediaFormat.KEY_COLOR_FORMAT)
                && format.getInteger(MediaFormat.KEY_COLOR_FORMAT) == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        // Chroma starts after a full Y plane of stride × sliceHeight bytes. Example: offset 0,
        // stride 1280, sliceHeight 720 gives uStart 921,600; for I420 vStart is 921,600 + 640 ×
        // 360 = 1,152,000 with row stride 640 and pixel stride 1, for NV12 vStart is 921,601 with
        // row stride 1280 and pixel stride 2, interleaving U and V.
        int uStart = offset + stride * sliceHeight;
        int vStart = semiPlanar ? uStart + 1 : uStart + (stride / 2) * (sliceHeight / 2);
        return toBitmap(plane(buffer, offset), plane(buffer, uStart), plane(buffer, vStart), stride, 1,
                semiPlanar ? stride : stride / 2, semiPlanar ? 2 : 1, new Rect(0, 0, width, height), rotation);
    }

    private static ByteBuffer plane(ByteBuffer buffer, int start) {
        // duplicate leaves the shared buffer's position untouched, and slice makes index 0 the
        // plane's first byte so the converter can use plane-relative offsets.
        ByteBuffer plane = buffer.duplicate();
        plane.position(start);
        return plane.slice();
    }

    private static Bitmap toBitmap(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int yRowStride, int yPixelStride,
                                   int uvRowStride, int uvPixelStride, Rect crop, int rotation) {
        int width = crop.width();
        int height = crop.height();
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            int y = row + crop.top;
            for (int col = 0; col < width; col++) {
                int x = col + crop.left;
                int yValue = (yBuffer.get(y * yRowStride + x * yPixelStride) & 0xff) - 16;
                // Chroma is subsampled 2×2, so pixel (5, 3) reads chroma row 1, column 2.
                int uvOffset = (y / 2) * uvRowStride + (x / 2) * uvPixelStride;
                int u = (uBuffer.get(uvOffset) & 0xff) - 128;
                int v = (vBuffer.get(uvOffset) & 0xff) - 128;
                // Y below the limited-range floor of 16 is treated as black.
                if (yValue < 0) {
                    yValue = 0;
                }
                // BT.601 coefficients in fixed point scaled by 1024 (1192/1024 ≈ 1.164, 1634/1024
                // ≈ 1.596), and the shift by 10 divides back. Example: Y 235 with U and V at 128
                // gives 1192 × 219 >> 10 = 254 for each channel, near white.
                int r = (1192 * yValue + 1634 * v) >> 10;
                int g = (1192 * yValue - 833 * v - 400 * u) >> 10;
                int b = (1192 * yValue + 2066 * u) >> 10;
                argb[row * width + col] = 0xff000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Filtered rotation into a new bitmap; for 90 or 270 degrees its width and height come
            // out swapped.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
