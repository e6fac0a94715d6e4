/*
 * Loads large photos at a reduced sample size, writes a bitmap to a JPEG file under a size cap by
 * stepping the quality down, and grabs a frame from a video. getBitmap and compressAndGenImage are
 * reached through the lazily created singleton; createVideoThumbnail is static and needs no
 * instance.
 */
package com.selnetec.chuangyingdiy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 图片压缩、视频缩略图
 */
public class ImageCompressUtil {

    private static final int MAX_WIDTH = 1080;
    private static final int MAX_HEIGHT = 1920;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ImageCompressUtil instance;

    private ImageCompressUtil() {
    }

    public static ImageCompressUtil getInstance() {
        // Checked once without the lock, then again inside it, so two racing threads still create
        // only one instance.
        if (instance == null) {
            synchronized (ImageCompressUtil.class) {
                if (instance == null) {
                    instance = new ImageCompressUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 按采样率读取图片，宽高不超过1080x1920太多
     */
    public Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while one more halving would still leave a side at or above its
        // limit. For 4000x3000 this gives 2 (decoded at 2000x1500), since 4000/4 = 1000 < 1080 and
        // 3000/4 = 750 < 1920; decoded sides can therefore reach almost twice the limit.
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH || options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The doubling keeps inSampleSize a power of 2, which is the value the decoder honours.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以JPEG写到outPath，逐步降低质量直到不超过maxSize（KB）
     */
    public void compressAndGenImage(Bitmap image, String outPath, int maxSize) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, os);
        // Stops at quality 10 even if the data is still too large, so the file can exceed maxSize.
        // The size is compared in whole KB by truncation, so 100.9 KB counts as 100.
        while (os.toByteArray().length / 1024 > maxSize && options > 10) {
            // reset empties the buffer, so each attempt starts from nothing instead of appending.
            os.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, os);
        }
        File parent = new File(outPath).getParentFile();
        // Creates missing parent folders, so FileOutputStream does not fail with
        // FileNotFoundException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(os.toByteArray());
            fos.flush();
        } finally {
            // Closing in finally releases the file handle even when write fails; the IOException
            // still reaches the caller.
            fos.close();
        }
    }

    /**
     * 本地或网络视频的第一帧，width、height大于0时缩放到该尺寸
     */
    public static Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Remote URLs use the overload that takes a header map, here an empty one; any other
            // string is treated as a local path.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Release is always attempted, and its own errors are only logged.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Scaling happens only when both sizes are positive; otherwise the frame keeps its own
        // size.
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }
}
