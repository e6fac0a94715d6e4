/*
 * Supplies Lottie with bitmaps decoded from image files in a directory given at construction.
 * fetchBitmap opens path plus the asset's file name and decodes the stream. On any failure it
 * shows the error message as a toast and returns a 1x1 placeholder instead of null.
 */
package com.selnetec.chuangyingdiy.view.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.cykjlibrary.util.ToastUtil;

import java.io.FileInputStream;
import java.io.InputStream;

public class LottieImageAssesDelegate implements ImageAssetDelegate {
    private String path;

    public LottieImageAssesDelegate(String path) {
        this.path = path;
    }
    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            // The file name is appended with no separator, so path must end with one; for example
            // "/x/images/" plus "img_0.png".
            inputStream = new FileInputStream(
                    path +
                            asset.getFileName());
            bitmap = BitmapFactory.decodeStream(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(e.getMessage());
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if(bitmap == null){
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            }
        }

        return bitmap;
    }
}
