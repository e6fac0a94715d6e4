/*
 * Static helpers for the image pipeline. They load bitmaps from a file, a URL, a video frame or
 * the GPUImage views. They transform bitmaps with Matrix-based rotation, mirroring, scaling and
 * centre-cropping, and can lower JPEG quality. They write results to a folder under the public
 * Pictures directory. The Matrix transforms return the result of Bitmap.createBitmap and leave
 * their input alone, except ResizeBitmap, which recycles its source. genEditFile, saveBitmap and
 * albumUpdate chain together: the first names a timestamped PNG in that folder, the second writes
 * the bitmap to it, and the third registers the path with MediaStore.
 */
package com.selnetec.chuangyingdiy.butter.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selnetec.chuangyingdiy.butter.weight.MatrixImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import lombok.SneakyThrows;

import org.xutils.common.util.DensityUtil;

/**
 * @description 图片处理工具类
 *
 *
 */
public class PhotoUtils {


    /**
     * 读取本地图片文件转bitmap，并按Exif方向旋转
     *
     * @param filepath
     * @return
     */
    public static Bitmap getBitmap(String filepath) {
        // The bounds pass only fills in the outWidth and outHeight fields. The real decode then
        // always uses inSampleSize 2, halving each side whatever the size, so a 4000x3000 photo
        // loads as 2000x1500.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(filepath, options);
        // A null decode means the path is missing or is not a decodable image. Exif rotation is
        // applied only after a successful decode, so a photo stored sideways comes back upright.
        if (bmp == null) {
            return null;
        } else {
            int angle = readPictureDegree(filepath);
            return rotateBitmap(bmp, angle);
        }
    }

    /**
     * 图片压缩
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // options holds the JPEG quality for the next retry. The first pass of the loop
        // recompresses at 100 again, then tries 90, 80 and so on down to 0. The loop stops once
        // the size, in whole KB by integer division, is at most 100 (under 101 * 1024 bytes), or
        // once quality falls below 0.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 质量不能低于0
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {

            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // Decoding the JPEG bytes back gives a bitmap with the same pixel size and memory use as
        // the input. Only the artifacts of the last quality level remain.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 缩放Bitmap
     */
    public static Bitmap getFitXBitmap(Bitmap bitmap, int width, int height) {

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        // width and height are dp values converted to pixels. Each axis is scaled on its own, so
        // the aspect ratio is not kept: if dip2px gives 200 px for both, a 200x100 bitmap is
        // scaled by 1.0 across and 2.0 down.
        int x = DensityUtil.dip2px(width);
        int y = DensityUtil.dip2px(height);

        Matrix matrix = new Matrix();
        float scaleWidht = (float) x / imageWidth;
        float scaleHeight = (float) y / imageHeight;
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
    }

    // 查看系统返回的图片的旋转角度
    private static int readPictureDegree(String photoUrl) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(photoUrl);
            // Only the three pure rotations map to degrees. Mirrored or transposed orientations, a
            // missing tag and an unreadable file all give 0, which leaves the bitmap as decoded.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    // 对图片进行旋转
    private static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        // A null bitmap passes straight through, so getBitmap can chain this call. For 90 or 270
        // the result has width and height swapped, because createBitmap sizes it to the rotated
        // bounds.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // 根据图片的旋转角度，
        // 设置图像旋转的角度
        Matrix mtx = new Matrix();
        mtx.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     * 旋转Bitmap
     */
    public static Bitmap rotateImage(Bitmap bmp, int degree) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Unlike rotateBitmap, this takes any angle and does not accept null. An angle such as 45
        // makes the result as large as the rotated bounding box.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * 缩放、翻转Bitmap
     */
    public static Bitmap reverseImage(Bitmap bmp, int scaleX, int scaleY) {

        Matrix matrix = new Matrix();
        // Integer factors make this a mirror or a whole-number scale: (-1, 1) flips left to right,
        // (1, -1) flips upside down, and (2, 2) doubles both sides. A factor of 0 shrinks that
        // side to zero pixels, which createBitmap rejects.
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * 利用缩放压缩图片
     *
     * @return
     */
    public static Bitmap ResizeBitmap(Bitmap origin, int scale) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix mtx = new Matrix();
        // scale is a divisor: 4 gives a factor of 0.25, so a 1000x800 bitmap becomes 250x200 with
        // filtering, and 1 keeps the size.
        float factor = 1f / scale;
        mtx.postScale(factor, factor);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, mtx, true);
        // The source is recycled unless it is returned itself, so the caller must not touch origin after this returns.
        if (newBM != origin) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     * 文件夹名称
     */
    public static final String FOLDER_NAME = "cyedit";

    /**
     * 创建文件夹
     */
    public static File createFolders() {
        File rootFold;
        // API levels below 8 have no public Pictures directory, so the storage root is used there.
        // The same root is also returned when the Pictures path is null or the cyedit folder
        // cannot be made, so callers may get the bare storage root instead.
        if (Build.VERSION.SDK_INT < 8) {
            rootFold = Environment.getExternalStorageDirectory();
        } else {
            rootFold = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        if (rootFold == null) {
            return Environment.getExternalStorageDirectory();
        }

        File mainFold = new File(rootFold, FOLDER_NAME);
        if (mainFold.exists()) {
            return mainFold;
        }
        if (mainFold.isFile()) {
            mainFold.delete();
        }
        if (mainFold.mkdirs()) {
            return mainFold;
        }
        return Environment.getExternalStorageDirectory();
    }

    public static File genEditFile() {
        // The millisecond timestamp keeps names apart across calls, but two calls in the same
        // millisecond get the same File. The file itself is not created here.
        return getEmptyFile("chuanying" + System.currentTimeMillis() + ".png");
    }

    /**
     * 获取文件
     */
    public static File getEmptyFile(String fileName) {
        // Only a File handle is built here, and nothing is written until a writer such as
        // saveBitmap opens it. Null comes back when the chosen folder does not exist.
        File folder = createFolders();
        if (folder != null && folder.exists()) {
            return new File(folder, fileName);
        }
        return null;
    }

    /**
     * 保存图片
     */
    public static boolean saveBitmap(Bitmap bitmap, String filename) {
        // Any file already at the path is deleted first, so this overwrites it. PNG is lossless,
        // so the quality value 90 has no effect. The method returns false when the file cannot be
        // opened or writing fails, and true after the stream is flushed and closed.
        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static void albumUpdate(Context context, String path) {
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            return;
        }
        // The MIME type follows the extension as written: photo.png gives image/png, photo.JPG
        // gives image/JPG, and a name with no extension falls back to image/jpeg. DATA points the
        // new MediaStore row at the file already stored at path.
        ContentValues values = new ContentValues(2);
        String extension = getExtensionName(path);
        String type = "image/" + (TextUtils.isEmpty(extension) ? "jpeg" : extension);
        values.put(MediaStore.Images.Media.MIME_TYPE, type);
        values.put(MediaStore.Images.Media.DATA, path);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // Returns the text after the last dot: archive.tar.gz gives gz. It returns an empty
            // string when there is no dot or the dot ends the name.
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }


    /**
     * 按比例缩放并居中裁剪图片
     *
     * @param origin     原图
     * @param needWidth  目标宽度
     * @param needHeight 目标高度
     * @return 新的bitmap
     */

    public static Bitmap zoomBitmap(Bitmap origin, float needWidth, float needHeight) {


        float width = origin.getWidth();
        float height = origin.getHeight();

        float x = 0;
        float y = 0;
        Matrix matrix = new Matrix();

        // Centre-crop. When the source is relatively taller than the target, the width is fitted
        // and y is the margin, in source pixels, trimmed from top and bottom; otherwise the height
        // is fitted and x is trimmed from left and right. Example: a 400x200 source for a 100x100
        // target takes the else branch with fit 0.5 and x = (400*0.5 - 100) / 2 / 0.5 = 100, so
        // the middle 200x200 is cropped and scaled to 100x100.
        if (width / height <= needWidth / needHeight) {
            float fit = needWidth / width;
            x = 0;
            y = (height * fit - needHeight) / 2 / fit;
            matrix.postScale(fit / 1.0f, fit / 1.0f);


        } else {
            float fit = needHeight / height;
            x = (width * fit - needWidth) / 2 / fit;
            y = 0;
            matrix.postScale(fit / 1.0f, fit / 1.0f);
        }


        float w = width - 2 * x;
        float h = height - 2 * y;
        // A crop size that is not positive yields null, and a createBitmap exception returns the
        // uncropped origin, so callers must handle both outcomes.
        if (w > 0 && h > 0 && origin != null) {
            try {
                return Bitmap.createBitmap(origin, (int) Math.abs(x), (int) Math.abs(y), (int) Math.abs(w), (int) Math.abs(h), matrix, false);
            } catch (Exception ex) {
                ex.printStackTrace();
                return origin;
            }
        }

        return null;


    }

    /**
     * 画图 先绘制纯色在绘制图片
     *
     * @param color  画笔颜色
     * @param bitmap 需画的位图
     * @return
     */
    public static Bitmap drawColorToBitmap(int color, Bitmap bitmap) {

        Paint paint = new Paint();
        paint.setColor(color);
        // The new bitmap takes the source's size and config and is first filled with color. The
        // source is then drawn on top, so transparent pixels show the color and opaque ones hide
        // it.
        Bitmap drawBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(drawBitmap);
        //先绘制成纯色的bitmap
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), (paint));
        //在绘制图片
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return drawBitmap;
    }

    /**
     * 从网络地址加载图片
     *
     * @param imageUrl
     * @return
     */
    public static Bitmap returnBitmap(String imageUrl) {
        // This call blocks on the network, so on Android it must run off the main thread. It
        // returns null for a malformed URL, for an IOException while connecting or reading, or
        // when BitmapFactory cannot decode the data. The finally block releases the stream and the
        // connection either way.
        URL fileUrl = null;
        //构造URL
        try {
            fileUrl = new URL(imageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        //构造URL结束
        Bitmap bitmap = null;           //声明Bitmap对象
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) fileUrl.openConnection();       //使用openConnection()方法获得HttpURLConnection对象
            conn.setDoInput(true);             //使用setDoInput()方法设置是否从HttpURLConnection输入，
            // 默认值就是true, 如果需要设置为false，需要在connect()方法前设置
            conn.connect();             //使用connect()方法连接到该url下的资源
            is = conn.getInputStream();        //接着使用getInputStream()方法获得服务器返回的输入流
            bitmap = BitmapFactory.decodeStream(is);       //最后使用Bitmap类的decodeStream()方法从InputStream读取和解码图片、有时候在读取的时候会出现错误
            // 、返回一个null
            is.close();                 //关闭输入流
        } catch (IOException e) {
            e.printStackTrace();     //输出异常信息
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 获取GPUImageView合成后的图片
     *
     * @param gpuImageView
     * @return
     */
    public static Bitmap getGpuImageViewBitmap(GPUImageView gpuImageView) {
        // The drawing cache is copied because the view owns its cached bitmap, while capture()
        // renders the GL output into a bitmap of its own. The result is sized to the capture, with
        // the capture drawn first and the cache copy over it. Both intermediate bitmaps are then
        // recycled, so only the returned bitmap survives.
        gpuImageView.setDrawingCacheEnabled(true);
        Bitmap gpuImageViewBitmap = Bitmap.createBitmap(gpuImageView.getDrawingCache());
        Bitmap captureBitmap = null;
        try {
            captureBitmap = gpuImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = Bitmap.createBitmap(captureBitmap.getWidth(), captureBitmap.getHeight(), Bitmap
                .Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        mCanvas.drawBitmap(captureBitmap, 0, 0, null);
        mCanvas.drawBitmap(gpuImageViewBitmap, 0, 0, null);
        captureBitmap.recycle();
        gpuImageViewBitmap.recycle();
        return bitmap;
    }

    /**
     * 获取控件显示的原图
     *
     * @param mivImage
     * @return
     */
    public static Bitmap getViewBitmap(MatrixImageView mivImage) {
        // The view's drawable must be a BitmapDrawable, or the cast throws. The drawable's own
        // bitmap is returned, so recycling it would break the image shown in the view.
        return ((BitmapDrawable) mivImage.getDrawable()).getBitmap();
    }

    public static Bitmap getGpuImageBitmap(GPUImage gpuImage) {
        // Renders gpuImage's current image through its current filter and returns the result.
        return gpuImage.getBitmapWithFilterApplied();
    }

    @SneakyThrows
    public static Bitmap getFrameBitmap(Context context, String videoPath, boolean isUri) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();

        Bitmap frame;
        try {
            // With isUri, videoPath is still a file path and is wrapped into a file Uri; otherwise it is
            // passed as a path or URL with no extra headers.
            if (isUri) {
                media.setDataSource(context, Uri.fromFile(new File(videoPath)));
            } else {
                media.setDataSource(videoPath, new HashMap<String, String>());
            }
            // getFrameAtTime() with no time returns a representative frame, or null if none can be
            // produced. A bad path or Uri raises IllegalArgumentException, which also ends in
            // null, and release runs in every case.
            frame = media.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            frame = null;
            ex.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return frame;
    }


}
