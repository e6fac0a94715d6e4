package com.selnetec.chuangyingdiy.utils.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.selnetec.chuangyingdiy.callback.OnBackCompressFileListener;
import com.selnetec.chuangyingdiy.utils.ImageCompressUtil;
import com.selnetec.chuangyingdiy.view.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CompressImageFileAysnctask extends AsyncTask<Void,Void,List<File>>{

    private List<File> list_file;
    private List<File> list_compressFile = new ArrayList<>();
    private OnBackCompressFileListener onBackCompressFileListener;
    public CompressImageFileAysnctask(List<File> list_file, Context context, OnBackCompressFileListener onBackCompressFileListener) {
        this.list_file = list_file;
        this.onBackCompressFileListener = onBackCompressFileListener;
    }

    @Override
    protected List<File> doInBackground(Void... voids) {
        // Output keeps input order and size: .mp4 files pass through as they are, and any other
        // file is replaced by a compressed copy at App.cacheDir plus the same name, or kept as it is
        // if compression fails.
        for (int i = 0; i < list_file.size(); i++) {
            String name = list_file.get(i).getName();

            if (!name.endsWith(".mp4")) {
                try {
                    Bitmap bitmap = ImageCompressUtil.getInstance().getBitmap(list_file.get(i).getAbsolutePath());
                    ImageCompressUtil.getInstance().compressAndGenImage(bitmap, App.cacheDir + name, 10 * 1024);
                } catch (IOException e) {
                    e.printStackTrace();
                    list_compressFile.add(list_file.get(i));
                    continue;
                }
                    // The cache path is added once compression succeeded, keeping one entry per
                    // input.
                    File file = new File(App.cacheDir + name);
                    list_compressFile.add(file);
            }else {
                list_compressFile.add(list_file.get(i));
            }
        }

        return list_compressFile;
    }

    /**
     * 告诉主线程任务已经完成
     * @param files
     */
    @Override
    protected void onPostExecute(List<File> files) {
        // Runs on the main thread, so the listener may touch views.
        super.onPostExecute(files);
        onBackCompressFileListener.backCompressFile(files);
    }
}
