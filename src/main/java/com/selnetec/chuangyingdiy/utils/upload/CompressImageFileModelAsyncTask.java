/*
 * Works off the main thread to turn each FileMvModelBean's image into an upright, compressed copy
 * in App.cacheDir, then hands the new list back on the main thread through
 * OnBackCompressFileListener.backCompressFileMvModel. doInBackground decodes each file, reads its
 * EXIF rotation, rotates the bitmap with rotaingImageView and compresses it to the cache path
 * under the same file name. onPostExecute passes the result list to the listener.
 */
package com.selnetec.chuangyingdiy.utils.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.selnetec.chuangyingdiy.callback.OnBackCompressFileListener;
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.utils.ExifUtils;
import com.selnetec.chuangyingdiy.utils.ImageCompressUtil;
import com.selnetec.chuangyingdiy.view.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CompressImageFileModelAsyncTask extends AsyncTask<Void,Void,List<FileMvModelBean>>{

    private List<FileMvModelBean> list_file;
    private List<FileMvModelBean> list_compressFile = new ArrayList<>();
    private OnBackCompressFileListener onBackCompressFileListener;
    public CompressImageFileModelAsyncTask(List<FileMvModelBean> list_file, Context context, OnBackCompressFileListener onBackCompressFileListener) {
        this.list_file = list_file;
        this.onBackCompressFileListener = onBackCompressFileListener;
    }

    @Override
    protected List<FileMvModelBean> doInBackground(Void... voids) {
        for (int i = 0; i < list_file.size(); i++) {
            String name = list_file.get(i).getFile().getName();
            // The cache path is assumed first and replaced by the original file only if an
            // IOException is thrown below.
            File file = new File(App.cacheDir + name);
            try {
                Bitmap bitmap = ImageCompressUtil.getInstance().getBitmap(list_file.get(i).getFile().getAbsolutePath());
                // The value is handed to Matrix.postRotate, which takes degrees, so an image whose
                // EXIF tag reads 90 is turned upright before compression.
                int orientation = ExifUtils.readPictureDegree(list_file.get(i).getFile().getAbsolutePath());
                //按图片的旋转角度对图片进行旋转处理
                Bitmap bitmapRotateImage = rotaingImageView(orientation, bitmap);
                ImageCompressUtil.getInstance().compressAndGenImage(bitmapRotateImage, App.cacheDir + name, 10 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
                // On failure the entry falls back to the untouched original, so the caller still
                // gets a usable file.
                file = list_file.get(i).getFile();
            }

            // The entry is added even if compression threw, keeping the original file, so the output
            // size always matches the input.
            FileMvModelBean fileMvModelBean = new FileMvModelBean(list_file.get(i).getPosition(),file);
            // The original position is copied into the new bean so the caller can match each
            // result to its slot.
            list_compressFile.add(fileMvModelBean);
        }
        return list_compressFile;
    }

    /**
     * 告诉主线程任务已经完成
     * @param files
     */
    @Override
    protected void onPostExecute(List<FileMvModelBean> files) {
        super.onPostExecute(files);
        // AsyncTask runs this on the main thread, so the listener may touch views directly.
        onBackCompressFileListener.backCompressFileMvModel(files);
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        //设置图片要旋转的角度
        matrix.postRotate(angle);
        // 创建新的图片(将旋转后的图片输出到新创建的图片)
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap applies the matrix to the whole bitmap with filtering on; for 90 degrees a
        // 400×300 bitmap comes back 300×400.
        return rotatedBitmap;
    }
}
