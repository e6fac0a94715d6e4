/*
 * Writes bitmaps to files and builds a blurred-background image from a picture file. saveBitmap
 * stores a PNG under a random UUID name in the video thumbnail folder, or under the app's internal
 * files folder when external storage is not mounted. generateGaussianBlurFilterBitmap stretches
 * the source to the target size and blurs it through GPUImageUtil. It then draws the unblurred
 * source on top, scaled to fit and centered. getImageFormat and saveBitmapToSD work as a pair: the
 * format code from one chooses PNG or JPEG encoding in the other.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;

import com.selnetec.chuangyingdiy.view.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class SaveBitmapUtils {
    //external storage path
    private static final String SD_PATH = App.videoThumbDir;
    //internal storage path
    private static final String IN_PATH = App.videoThumbDir;

    /**
     * A random UUID gives each saved file a distinct name, so saveBitmap does not overwrite an
     * earlier file.
     */
    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * save the specified bitmap to the device
     *
     * @param mBitmap the specified bitmap
     * @return the bitmap's path
     */
    public static String saveBitmap(Context context, Bitmap mBitmap) {
        String path = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);   //judging save in external or internal storage
        if (sdCardExist) {
            path = SD_PATH;
        } else {
            // Internal case: the app's files directory with the same folder value appended.
            path = context.getApplicationContext().getFilesDir().getAbsolutePath() + IN_PATH;
        }

        File bitmapFile = null;
        try {
            // The name is appended to path directly, so path must end with a separator for the
            // file to land inside the folder.
            bitmapFile = new File(path + generateFileName() + ".png");
            if (!bitmapFile.exists()) {
                bitmapFile.getParentFile().mkdirs();
                bitmapFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(bitmapFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 76, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // null signals failure; on success the absolute path of the new file is returned.
            return null;
        }
        return bitmapFile.getAbsolutePath();
    }

    /**
     * @param imgPath          source image path
     * @param outWidth         target width
     * @param outHeight        target height
     * @return a blurred background of the target size with the source image fitted and centered on it
     */
    public static Bitmap generateGaussianBlurFilterBitmap(Context context, String imgPath, String outWidth, String outHeight) {
        // decodeFile returns null for an unreadable file, which makes the next line throw.
        Bitmap originalBitmap = BitmapFactory.decodeFile(imgPath);
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        // Sizes arrive as text and may hold decimals; parsing to float and casting drops the
        // fraction, so 1080.7 becomes 1080.
        int orientalBitmapWidth = (int) Float.parseFloat(outWidth);
        int orientalBitmapHeight = (int) Float.parseFloat(outHeight);
        // This stretched copy ignores aspect ratio; it only feeds the blurred background.
        Bitmap scaleOriginalBitmap = Bitmap.createScaledBitmap(originalBitmap, orientalBitmapWidth, orientalBitmapHeight, false);
        Bitmap rendFilterBitmap = GPUImageUtil.getFilterBitmap(scaleOriginalBitmap, context, GPUImageUtil.GAUSSIAN_BLUR);
        float compBewteen = originalWidth / (orientalBitmapWidth * 1.0f);
        float compBewteenHeight = originalHeight / (orientalBitmapHeight * 1.0f);
        Bitmap showBitmap;
        Bitmap endBitmap = null;
        int targetHeight, targetWidth;
        float xLocation = 0, yLocation = 0;
        // The larger source-to-target ratio decides the fit. Example: a 2000x1000 source for a
        // 1000x1000 target gives ratios 2.0 and 1.0, so targetHeight = 1000*1000/2000 = 500 and
        // yLocation = 500/2 - 500/2 = 250.
        if (compBewteen > compBewteenHeight) {//宽度比例更大，按宽度缩放并垂直居中
            targetHeight = originalHeight * orientalBitmapWidth / originalWidth;
            // Both halves are integer divisions done before the float assignment, so an odd size
            // loses the half pixel.
            yLocation = orientalBitmapHeight / 2 - targetHeight / 2;
            targetWidth = orientalBitmapWidth;
        } else if (compBewteen < compBewteenHeight) {//高度比例更大，按高度缩放并水平居中
            targetWidth = originalWidth * orientalBitmapHeight / originalHeight;
            xLocation = orientalBitmapWidth / 2 - targetWidth / 2;
            targetHeight = orientalBitmapHeight;
        } else {
            // Equal ratios mean the source already has the target shape and fills it.
            targetWidth = orientalBitmapWidth;
            targetHeight = orientalBitmapHeight;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Matrix matrix = new Matrix();
        float xCompBetween = targetWidth / (1.0f * originalWidth);
        float yCompBetween = targetHeight / (1.0f * originalHeight);
        // The matrix maps the full source onto targetWidth x targetHeight, so drawing at 0,0 fills
        // showBitmap exactly.
        matrix.setScale(xCompBetween, yCompBetween, 0, 0);
        showBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas showCanvas = new Canvas(showBitmap);
        showCanvas.setMatrix(matrix);
        showCanvas.drawBitmap(originalBitmap, 0, 0, paint);
        endBitmap = Bitmap.createBitmap(orientalBitmapWidth, orientalBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas endCanvas = new Canvas();
        endCanvas.setBitmap(endBitmap);
        // Blurred background first, then the fitted picture at the centring offset on top.
        endCanvas.drawBitmap(rendFilterBitmap, 0, 0, paint);
        endCanvas.drawBitmap(showBitmap, xLocation, yLocation, paint);
        // showBitmap and the blurred copy are recycled here; the returned endBitmap belongs to the
        // caller.
        if (!showBitmap.isRecycled()) {
            showBitmap.recycle();
        }
        if (!rendFilterBitmap.isRecycled()) {
            rendFilterBitmap.recycle();
        }
        if (scaleOriginalBitmap.isRecycled()) {
            scaleOriginalBitmap.isRecycled();
        }
        if (!originalBitmap.isRecycled()) {
            originalBitmap.isRecycled();
        }
        return endBitmap;
    }

    public static int getImageFormat(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read and no pixels are loaded, which is enough to fill outMimeType.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String type = options.outMimeType;
        // outMimeType is null when the file cannot be decoded, which makes this call throw. Any
        // non-PNG type returns FORMAT_JPEG.
        if (type.contains("png")) {
            return FORMAT_PNG;
        } else {
            return FORMAT_JPEG;
        }
    }

    /**
     * save the specified bitmap to the device
     *
     * @param mBitmap     the specified bitmap
     * @param path        the bitmap save path
     * @param imageFormat Whether the picture format is PNG
     */
    public static void saveBitmapToSD(Bitmap mBitmap, String path, int imageFormat) {
        File bitmapFile = new File(path);
        // Any existing file at path is removed so the new image replaces it; the parent folder
        // must already exist, or createNewFile throws.
        if (bitmapFile.exists()) {
            bitmapFile.delete();
        }
        try {
            bitmapFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(bitmapFile);
            // FORMAT_PNG selects PNG; any other value, FORMAT_JPEG included, writes JPEG at
            // quality 100.
            if (imageFormat == FORMAT_PNG) {
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } else {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            // Errors are printed only; the method returns normally either way.
            e.printStackTrace();
        }
    }

    /**
     * Codes returned by getImageFormat and accepted by saveBitmapToSD.
     */
    public static final int FORMAT_PNG = 1;
    public static final int FORMAT_JPEG = 2;
}
