/*
 * Shows a picture from a local file or an http/https address, lets the user tap one of the effects
 * in a horizontal list to preview it, and returns the chosen picture's path to the caller.
 * obtainData reads the intent, loads the bitmap and builds the effect list. onItemClick renders
 * the selected effect and writes it to a file under App.filterDir named after the source file,
 * with a progress bar shown until the handler message swaps in the result. The confirm button then
 * reports either the untouched source path or that file's path, with a result code picked from the
 * type extra.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.Filter_Effect_Info;
import com.selnetec.chuangyingdiy.utils.FilterUtils;
import com.selnetec.chuangyingdiy.utils.GPUImageUtil;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.FilterAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageFilterActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    @BindView(R.id.recyclerview_imagefilter)  RecyclerView recyclerView_imagefilter;
    @BindView(R.id.imageView_back_imagefilter)  ImageView imageView_back_head_imagefilter;
    @BindView(R.id.imageView_head_ok_imagefilter)  ImageView imageView_head_ok_imagefilter;
    @BindView(R.id.imageView_imagefilter)  ImageView imageView_imagefilter;
    @BindView(R.id.progressBar_imagefilter)  ProgressBar progressBar_imagefilter;
    /**
     * bitmap holds the unfiltered source; bitmap_filter holds the most recent effect output, which
     * the handler displays.
     */
    private Bitmap bitmap, bitmap_filter = null;
    private FilterAdapter filterAdapter;
    private SpacesItemForRecycleView spacesItemForRecycleView;
    /**
     * Index of the last tapped effect; 0 means the original picture and decides which path onClick
     * returns.
     */
    private int selectItem = 0;
    private String path, imgName, type;
    private List<Filter_Effect_Info> list;
    private boolean isCrop;
    /**
     * Created on the thread that builds the activity, so its messages are handled on that thread
     * after the current callback returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is sent by saveBitmapToSDcard once the file write has been attempted,
            // whether or not it succeeded.
            if (msg.what == 1) {
                progressBar_imagefilter.setVisibility(View.INVISIBLE);imageView_imagefilter.setVisibility(View.VISIBLE);
                imageView_imagefilter.setImageBitmap(bitmap_filter);
            }
        }
    };

    @Override
    protected void setContentLayout() { setContentView(R.layout.activity_imagefilter); ButterKnife.bind(this); }

    @Override
    protected void obtainData() {
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        // The last segment after '/' becomes the output file name, e.g. /sdcard/DCIM/a.jpg gives
        // a.jpg; a path with no '/' is used whole.
        String[] temp = path.split("/");
        imgName = temp[temp.length - 1];
        isCrop = intent.getBooleanExtra("isCrop", false);
        type = intent.getStringExtra("type");
        // Defaulting here keeps the type.equals checks in onClick from meeting null.
        if(type == null){
            type = "default";
        }
        list = FilterUtils.getEffectList();
        // Remote pictures arrive asynchronously, so bitmap stays null until onResourceReady runs;
        // local files are decoded at once, and decodeFile gives null if the file can't be read.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false);
            Glide.with(this).asBitmap().load(path).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap res, @Nullable Transition<? super Bitmap> transition) {
                    bitmap = res;
                    imageView_imagefilter.setImageBitmap(bitmap);
                }
            });
        } else {
            bitmap = BitmapFactory.decodeFile(path);
            imageView_imagefilter.setImageBitmap(bitmap);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_imagefilter.setLayoutManager(linearLayoutManager);
        // The adapter receives whatever bitmap is set at this moment, which for a remote path is
        // still null.
        filterAdapter = new FilterAdapter(this,list,bitmap);
        recyclerView_imagefilter.setAdapter(filterAdapter);
        spacesItemForRecycleView = new SpacesItemForRecycleView(6);
        recyclerView_imagefilter.addItemDecoration(spacesItemForRecycleView);
        recyclerView_imagefilter.setNestedScrollingEnabled(false);
        filterAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initEvent() {
        imageView_back_head_imagefilter.setOnClickListener(this);
        imageView_head_ok_imagefilter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes with no result set.
            case R.id.imageView_back_imagefilter: finish(); break;
            case R.id.imageView_head_ok_imagefilter:
                if (selectItem == 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    intent.putExtras(bundle);
                    // Result code 4 is used when the caller passed type change and 1 otherwise;
                    // both carry the path under the key path.
                    if(!type.equals("change")){
                        setResult(1, intent);
                    }else {
                        setResult(4, intent);
                    }
                }else {
                    // Any non-zero selection returns the file written by saveBitmapToSDcard, which
                    // each tap overwrites, so it holds only the last chosen effect.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", App.filterDir + imgName);
                    intent.putExtras(bundle);
                    if(!type.equals("change")){
                        // The intent also names CropActivity as its component, but it is only
                        // handed back as result data here, so no activity is started.
                        intent.setClass(this, CropActivity.class);
                        setResult(1, intent);
                    }else {
                        setResult(4, intent);
                    }
                }
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // A remote picture that has not arrived yet has nothing to filter.
        if (bitmap == null) {
            return;
        }
        selectItem = position;
        if (bitmap_filter != null && bitmap_filter.isRecycled()) {bitmap_filter.recycle(); bitmap_filter = null; Runtime.getRuntime().gc(); }
        // Position 0 shows the original bitmap directly and writes no file.
        if (position == 0) {
            imageView_imagefilter.setImageBitmap(bitmap);
        }else {
            // Filtering and saving run synchronously on this thread; the progress bar shown below
            // is hidden again when the queued message 1 is handled after this method returns.
            bitmap_filter = GPUImageUtil.getFilterBitmap(bitmap, this, position);
            saveBitmapToSDcard(bitmap_filter);
            imageView_imagefilter.setVisibility(View.INVISIBLE); progressBar_imagefilter.setVisibility(View.VISIBLE);
        }
    }

    private void saveBitmapToSDcard(Bitmap bitmap) {
        // Same name as the source under App.filterDir, so repeated taps replace one file.
        File file = new File(App.filterDir + imgName);
        if (!file.exists()) { try { file.createNewFile(); } catch (IOException e) { e.printStackTrace(); } }
        FileOutputStream outputStream = null;
        // JPEG at quality 50; if the stream can't be opened, nothing is written and the flush and
        // close step is skipped.
        try { outputStream = new FileOutputStream(file); bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream); } catch (FileNotFoundException e) { e.printStackTrace(); }
        if (outputStream != null) { try { outputStream.flush(); outputStream.close(); } catch (IOException e) { e.printStackTrace(); } }
        // Sent even after a failed write, so the preview still updates from bitmap_filter.
        handler.sendEmptyMessage(1);
    }

    @Override public void onRequestData(int method, String... params) { }
}
