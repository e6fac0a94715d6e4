// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): an ImageView that shows its image
// fitted inside the view with a movable, resizable crop frame of a fixed or free ratio; it crops
// the shown image to the frame, scales the result to the requested output size and writes it to
// the given Uri.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    public enum CropMode {
        /**
         * The library also has CUSTOM, CIRCLE and CIRCLE_SQUARE. This stub has none of them, so it
         * draws only rectangular frames and marks a custom ratio by a null mode where the library
         * uses CUSTOM.
         */
        FIT_IMAGE, FREE, SQUARE, RATIO_4_3, RATIO_3_4, RATIO_16_9, RATIO_9_16
    }

    public enum ShowMode {
        /**
         * Only NOT_SHOW exists here, so handles and guides are either always drawn or hidden; the
         * library also offers SHOW_ALWAYS and SHOW_ON_TOUCH.
         */
        NOT_SHOW
    }

    private static final int MAX_DECODE_SIDE = 2048;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private CropMode mode = CropMode.FREE;
    /** Width/height of the frame for custom ratios (used while mode is null). */
    private float customRatio = 1f;
    private boolean showHandles = true;
    private boolean showGuides = true;

    private int outputWidth, outputHeight, outputMaxWidth, outputMaxHeight;
    private boolean outputByWidth = true;

    /** Source pixels per pixel of the shown bitmap (more than 1 when load() decoded a sample). */
    private float sourceScale = 1f;

    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private boolean frameValid;

    private int touchCorner = -1; // 0 = left top, 1 = right top, 2 = right bottom, 3 = left bottom
    private boolean touchMove;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0xAA000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(Math.max(1f, density));
        handlePaint.setColor(0xFFFFFFFF);
    }

    // ---- configuration ----

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        resetFrame();
    }

    /** Sets a frame of ratio w:h. */
    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            mode = CropMode.FREE;
        } else {
            mode = null;
            customRatio = ratioX / (float) ratioY;
        }
        resetFrame();
    }

    public void setHandleShowMode(ShowMode mode) {
        showHandles = mode != ShowMode.NOT_SHOW;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        showGuides = mode != ShowMode.NOT_SHOW;
        invalidate();
    }

    /** The saved image gets this width; its height follows the frame's ratio. */
    public void setOutputWidth(int width) {
        outputWidth = width;
        outputByWidth = true;
    }

    /** The saved image gets this height; its width follows the frame's ratio. */
    public void setOutputHeight(int height) {
        outputHeight = height;
        outputByWidth = false;
    }

    /** The saved image is scaled down to fit in maxWidth x maxHeight. */
    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        outputMaxWidth = maxWidth;
        outputMaxHeight = maxHeight;
    }

    // ---- image ----

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        sourceScale = 1f;
        resetFrame();
    }

    /** The bitmap shown, or null. */
    public Bitmap getImageBitmap() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        android.graphics.Rect old = d.copyBounds();
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        d.setBounds(old);
        return bitmap;
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(sourceUri);
    }

    /** A pending image load; execute() decodes the image off the main thread and shows it. */
    public class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public void execute(final LoadCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final float[] scale = new float[1];
                        final Bitmap bitmap = decode(uri, scale);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(bitmap);
                                sourceScale = scale[0];
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    } catch (final Exception e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        });
                    }
                }
            }, "CropImageView-load").start();
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new java.io.FileInputStream(uri.getPath());
        }
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    /** Decodes at most MAX_DECODE_SIDE pixels per side, upright by its EXIF orientation. */
    private Bitmap decode(Uri uri, float[] scaleOut) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        int degrees = 0;
        try {
            ExifInterface exif;
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (android.os.Build.VERSION.SDK_INT >= 24) {
                try (InputStream in = open(uri)) {
                    exif = new ExifInterface(in);
                }
            } else {
                exif = null;
            }
            int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL
                    : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception ignored) {
            // no readable EXIF data: keep the image as stored
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        scaleOut[0] = bounds.outWidth / (float) (degrees % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight());
        return bitmap;
    }

    // ---- geometry ----

    private float frameRatio(float imageW, float imageH) {
        if (mode == null) {
            return customRatio;
        }
        switch (mode) {
            case SQUARE:
                return 1f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_16_9:
                return 16f / 9f;
            case RATIO_9_16:
                return 9f / 16f;
            case FIT_IMAGE:
                return imageW / imageH;
            default:
                return 0f; // FREE
        }
    }

    private void resetFrame() {
        frameValid = false;
        invalidate();
    }

    private boolean layoutImage() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || vw <= 0 || vh <= 0) {
            return false;
        }
        float bw = d.getIntrinsicWidth(), bh = d.getIntrinsicHeight();
        float scale = Math.min(vw / bw, vh / bh);
        float w = bw * scale, h = bh * scale;
        float left = getPaddingLeft() + (vw - w) / 2f, top = getPaddingTop() + (vh - h) / 2f;
        RectF newRect = new RectF(left, top, left + w, top + h);
        if (!newRect.equals(imageRect)) {
            imageRect.set(newRect);
            frameValid = false;
        }
        if (!frameValid) {
            float ratio = frameRatio(bw, bh);
            frame.set(imageRect);
            if (ratio > 0) {
                float fw = imageRect.width(), fh = fw / ratio;
                if (fh > imageRect.height()) {
                    fh = imageRect.height();
                    fw = fh * ratio;
                }
                frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2,
                        imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
            }
            frameValid = true;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frameValid = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!layoutImage()) {
            return;
        }
        Drawable d = getDrawable();
        d.setBounds(Math.round(imageRect.left), Math.round(imageRect.top), Math.round(imageRect.right), Math.round(imageRect.bottom));
        d.draw(canvas);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, overlayPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, overlayPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, overlayPaint);
        canvas.drawRect(frame, framePaint);
        if (showGuides) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3f, y = frame.top + frame.height() * i / 3f;
                canvas.drawLine(x, frame.top, x, frame.bottom, framePaint);
                canvas.drawLine(frame.left, y, frame.right, y, framePaint);
            }
        }
        if (showHandles) {
            float r = 6 * density;
            canvas.drawCircle(frame.left, frame.top, r, handlePaint);
            canvas.drawCircle(frame.right, frame.top, r, handlePaint);
            canvas.drawCircle(frame.right, frame.bottom, r, handlePaint);
            canvas.drawCircle(frame.left, frame.bottom, r, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !layoutImage()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = 24 * density;
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                        {frame.right, frame.bottom}, {frame.left, frame.bottom}};
                touchCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                        touchCorner = i;
                        break;
                    }
                }
                touchMove = touchCorner < 0 && frame.contains(x, y);
                lastX = x;
                lastY = y;
                if (touchCorner >= 0 || touchMove) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchMove) {
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (touchCorner >= 0) {
                    resizeCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchCorner = -1;
                touchMove = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    /** Drags the touched corner to (x, y); the opposite corner stays, and a fixed ratio is kept. */
    private void resizeCorner(float x, float y) {
        Drawable d = getDrawable();
        float ratio = frameRatio(d.getIntrinsicWidth(), d.getIntrinsicHeight());
        boolean right = touchCorner == 1 || touchCorner == 2, bottom = touchCorner == 2 || touchCorner == 3;
        float ax = right ? frame.left : frame.right, ay = bottom ? frame.top : frame.bottom;
        float min = 40 * density;
        float maxW = right ? imageRect.right - ax : ax - imageRect.left;
        float maxH = bottom ? imageRect.bottom - ay : ay - imageRect.top;
        float w = Math.max(Math.min(min, maxW), Math.min(maxW, Math.abs(x - ax)));
        float h = Math.max(Math.min(min, maxH), Math.min(maxH, Math.abs(y - ay)));
        if (ratio > 0) {
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        frame.set(right ? ax : ax - w, bottom ? ay : ay - h, right ? ax + w : ax, bottom ? ay + h : ay);
    }

    // ---- cropping ----

    /** The frame in pixels of the source image. */
    public RectF getActualCropRect() {
        if (!layoutImage()) {
            return new RectF();
        }
        Bitmap shown = getImageBitmap();
        float shownWidth = shown != null ? shown.getWidth() : getDrawable().getIntrinsicWidth();
        float toImage = shownWidth / imageRect.width() * sourceScale;
        return new RectF((frame.left - imageRect.left) * toImage, (frame.top - imageRect.top) * toImage,
                (frame.right - imageRect.left) * toImage, (frame.bottom - imageRect.top) * toImage);
    }

    /** The part of the shown bitmap inside the frame. */
    public Bitmap getCroppedBitmap() {
        Bitmap source = getImageBitmap();
        if (source == null || !layoutImage()) {
            return null;
        }
        float toBitmap = source.getWidth() / imageRect.width();
        int left = clamp(Math.round((frame.left - imageRect.left) * toBitmap), 0, source.getWidth() - 1);
        int top = clamp(Math.round((frame.top - imageRect.top) * toBitmap), 0, source.getHeight() - 1);
        int width = clamp(Math.round(frame.width() * toBitmap), 1, source.getWidth() - left);
        int height = clamp(Math.round(frame.height() * toBitmap), 1, source.getHeight() - top);
        return Bitmap.createBitmap(source, left, top, width, height);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /**
     * Crops the shown image to the frame and scales it to the output size, then writes it to
     * saveUri (PNG for a ".png" path, JPEG otherwise) off the main thread. cropCallback gets the
     * bitmap and saveCallback the Uri, both on the main thread.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap cropped;
        try {
            // This stub always crops the bitmap that is shown. An image that load() decoded at a
            // sample therefore keeps that reduced resolution before output scaling, whereas the
            // library reads the region from the source Uri.
            cropped = getCroppedBitmap();
            if (cropped == null) {
                throw new IllegalStateException("No image to crop");
            }
        } catch (final RuntimeException e) {
            if (cropCallback != null) {
                cropCallback.onError(e);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap output = scaleToOutput(cropped);
                Exception saveError = null;
                if (saveUri != null) {
                    try {
                        save(output, saveUri);
                    } catch (Exception e) {
                        saveError = e;
                    }
                }
                final Exception error = saveError;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropCallback != null) {
                            cropCallback.onSuccess(output);
                        }
                        if (saveCallback != null && saveUri != null) {
                            if (error == null) {
                                saveCallback.onSuccess(saveUri);
                            } else {
                                saveCallback.onError(error);
                            }
                        }
                    }
                });
            }
        }, "CropImageView-crop").start();
    }

    private Bitmap scaleToOutput(Bitmap bitmap) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (outputByWidth && outputWidth > 0) {
            h = h * outputWidth / w;
            w = outputWidth;
        } else if (!outputByWidth && outputHeight > 0) {
            w = w * outputHeight / h;
            h = outputHeight;
        }
        if (outputMaxWidth > 0 && outputMaxHeight > 0 && (w > outputMaxWidth || h > outputMaxHeight)) {
            float s = Math.min(outputMaxWidth / w, outputMaxHeight / h);
            w *= s;
            h *= s;
        }
        int ow = Math.max(1, Math.round(w)), oh = Math.max(1, Math.round(h));
        if (ow == bitmap.getWidth() && oh == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, ow, oh, true);
    }

    private void save(Bitmap bitmap, Uri uri) throws IOException {
        String path = uri.getPath() == null ? "" : uri.getPath();
        // This stub picks the format from the path's extension. The library uses the format given
        // to setCompressFormat, which is PNG by default.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
        } else {
            out = getContext().getContentResolver().openOutputStream(uri);
            if (out == null) {
                throw new IOException("Cannot write " + uri);
            }
        }
        try {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("Cannot encode the cropped image");
            }
        } finally {
            out.close();
        }
    }
}
