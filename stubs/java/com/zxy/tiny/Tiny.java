// Stand-in for Tiny (com.zxy.tiny): image compression. Tiny.getInstance().source(file).asFile()
// .compress(callback) decodes the image (at most 1920 pixels on the longer side), writes it as a
// JPEG to a new file in the temporary directory, making it smaller than the source by scaling
// further when needed, and calls back on the main thread with the new path.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Tiny {

    private static final Tiny INSTANCE = new Tiny();
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 76;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public CompressEngine source(File file) {
        return new CompressEngine(file);
    }

    public static final class CompressEngine {
        private final File source;

        CompressEngine(File source) {
            this.source = source;
        }

        public FileCompressEngine asFile() {
            return new FileCompressEngine(source);
        }
    }

    public static final class FileCompressEngine {
        private final File source;

        FileCompressEngine(File source) {
            this.source = source;
        }

        public void compress(final FileCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String out = null;
                    try {
                        out = compressFile(source);
                    } catch (IOException | RuntimeException | OutOfMemoryError e) {
                        out = null;
                    }
                    final String result = out;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(result != null, result);
                            }
                        }
                    });
                }
            }, "Tiny-compress").start();
        }
    }

    private static String compressFile(File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        File out = File.createTempFile("tiny-", ".jpg");
        long sourceSize = source.length();
        while (true) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            // JPEG has no alpha: transparent parts become white.
            Bitmap opaque = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, w, h, true), 0, 0, null);
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!opaque.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                    throw new IOException("Cannot encode " + source);
                }
            }
            opaque.recycle();
            if (out.length() < sourceSize || Math.min(w, h) <= 64) {
                return out.getPath();
            }
            scale *= 0.75f;
        }
    }
}
