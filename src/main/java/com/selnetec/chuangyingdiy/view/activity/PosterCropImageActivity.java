/*
 * Lets the user crop an image named in the launching intent and hands a file path back to the
 * caller with result code 3. obtainData reads the "path", "sort", "type", "width" and "height"
 * extras, builds a CropImageView in code inside relativeLayout_cropview and sets its output size
 * and ratio from type; initEvent wires the five ratio buttons, whose clicks change the crop mode
 * and the highlight through setBorder. On confirm, when sort is "NO_CHANGE" the crop is written to
 * a timestamped PNG under App.cropDir and that path is returned, otherwise the source path is
 * returned as is. cropImageView is null until obtainData has run, so every method that touches it
 * depends on that call.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.CropImageView.CropMode;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.jessyan.autosize.internal.CancelAdapt;

public class PosterCropImageActivity extends BaseActivity implements View.OnClickListener, LoadCallback, CancelAdapt {
    @BindView(R.id.imageView_back_cropvideo)
    ImageView imageView_back_cropvideo;

    @BindView(R.id.imageView_head_ok_cropvideo)
    ImageView imageView_head_ok_cropvideo;

    /* 灵活画布*/
    @BindView(R.id.free)
    TextView free;

    /* 1:1画布*/
    @BindView(R.id.oneToOne)
    TextView oneToOne;

    /* 4:3画布*/
    @BindView(R.id.secondToThree)
    TextView secondToThree;

    /* 3:4画布*/
    @BindView(R.id.threeToFour)
    TextView threeToFour;

    /* 16:9画布*/
    @BindView(R.id.sixToNine)
    TextView sixToNine;

    /*ImageView图片控件*/
    @BindView(R.id.imageView_cropvideo)
    ImageView imageView_cropvideo;

    /*CropImageView集合父控件*/
    @BindView(R.id.relativeLayout_cropview)
    RelativeLayout relativeLayout_cropview;

    /*菜单版块集合*/
    @BindView(R.id.linearLayout_menu_cropvideo)
    RelativeLayout linearLayout_menu_cropvideo;

    /*裁剪后保存路径*/
    private Uri saveUri;

    private boolean mIsScaling = true;

    /**
     * Read from the "screenSize" extra only when sort is "NO_CHANGE", defaulting to 0.
     */
    private int screenSize;

    /**
     * Source image, either a local file path or an http/https URL; replaced by gallery and filter
     * results and returned as "path" or "originPath".
     */
    private String path;

    /**
     * "NO_CHANGE" makes confirm run the crop; any other value returns the source path untouched.
     * clipImageView switches it to "NO_CHANGE".
     */
    private String sort;

    /**
     * "bg" and "change" hide the ratio menu and fix the output; any other value shows the menu.
     */
    private String type;

    /**
     * False when the image starts in the crop view (sort "NO_CHANGE"), true otherwise; passed on
     * to the filter screen.
     */
    private boolean isCrop;

    /**
     * Ratio buttons in the order free, 1:1, 4:3, 3:4, 16:9; setBorder walks this list to move the
     * highlight.
     */
    ArrayList<TextView> list = new ArrayList<>();

    /**
     * Created in initCropImageView rather than bound from the layout.
     */
    private CropImageView cropImageView;
    /**
     * Target output size from the intent, defaulting to 1; "change" uses it as output size and
     * ratio, and saveImageToGallery uses it as the scale target.
     */
    private float width;
    private float height;

    private float srcWidth;
    private float srcHeight;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_postercropimage);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
    }

    /*创建裁剪控件*/
    private void initCropImageView(){
        cropImageView = new CropImageView(this);
        // Full width, wrapped height, placed between the header and the menu and aligned left and
        // right with imageView_cropvideo, so it covers the same horizontal area as the plain
        // preview.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW,R.id.relativeLayout_headTitle_cropvideo);
        params.addRule(RelativeLayout.ABOVE,R.id.linearLayout_menu_cropvideo);
        params.addRule(RelativeLayout.ALIGN_LEFT,R.id.imageView_cropvideo);
        params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.imageView_cropvideo);

        params.setMargins(40,40,40,20);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropImageView.setLayoutParams(params);
        cropImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        relativeLayout_cropview.addView(cropImageView);
    // Android neither saves nor restores this view's own state, so after the activity is recreated
    // it holds only what obtainData sets again.
    cropImageView.setSaveEnabled(false);
    cropImageView.setSaveFromParentEnabled(false);
    // Handles and guide lines stay hidden; only the frame is drawn.
    cropImageView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
    cropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
    }

    @Override
    protected void obtainData() {
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        sort = intent.getStringExtra("sort");
        type = intent.getStringExtra("type");
        // Missing extras give 1, so "change" would produce a 1x1 output.
        width = intent.getFloatExtra("width",1);
        height = intent.getFloatExtra("height",1);
        //创建CropImageView
        initCropImageView();
        // type and sort must be present in the intent, since equals is called on them directly.
        if(type.equals("bg")){
            linearLayout_menu_cropvideo.setVisibility(View.GONE);
            // Background mode caps output at 720x1280, sets a 720:1280 ratio, then switches to
            // FREE; the ratio menu is hidden so the buttons cannot change it.
            cropImageView.setOutputMaxSize(720,1280);
            cropImageView.setCustomRatio(720,1280);
            cropImageView.setCropMode(CropMode.FREE);
        }else if(type.equals("change")){
            linearLayout_menu_cropvideo.setVisibility(View.GONE);
            // The float sizes are truncated to int, e.g. 720.9 becomes 720.
            cropImageView.setOutputWidth((int) width);
            cropImageView.setOutputHeight((int) height);
            cropImageView.setCustomRatio((int) width,(int) height);
        }else{
            linearLayout_menu_cropvideo.setVisibility(View.VISIBLE);
        }
        /* 判断是否为网络路径*/
        if (path.startsWith("http://") || path.startsWith("https://")) {
            saveUri = Uri.parse(path);
        } else {
            saveUri = Uri.fromFile(new File(path));
        }

        // With "NO_CHANGE" the image goes straight into the crop view; otherwise it only shows in
        // the plain preview, and the crop view stays empty until clipImageView or a filter result
        // loads one.
        if (sort.equals("NO_CHANGE")) {
            isCrop = false;
            screenSize = intent.getIntExtra("screenSize", 0);
            GlideUtils.loadThumbMemory(this,saveUri,cropImageView,false, DiskCacheStrategy.AUTOMATIC);

        } else {
            isCrop = true;
            GlideUtils.loadThumbMemory(this,path,imageView_cropvideo,false,DiskCacheStrategy.AUTOMATIC);
        }
    }



    @Override
    protected void initEvent() {
        /**
         * 裁剪控件(ImageView)按钮初始化
         */

        /*返回键监听*/
        imageView_back_cropvideo.setOnClickListener(this);

        /*确认键监听*/
        imageView_head_ok_cropvideo.setOnClickListener(this);

        /*灵活画布*/
        free.setOnClickListener(this);

        /*1:1画布*/
        oneToOne.setOnClickListener(this);

        /*4:3画布*/
        secondToThree.setOnClickListener(this);

        /*3:4画布*/
        threeToFour.setOnClickListener(this);

        /*16:9画布*/
        sixToNine.setOnClickListener(this);

        // Order here must match the buttons setBorder compares against.
        list.add(free);
        list.add(oneToOne);
        list.add(secondToThree);
        list.add(threeToFour);
        list.add(sixToNine);


        // Free is highlighted at start; the crop mode itself is whatever obtainData left.
        free.setBackgroundResource(R.drawable.poster_image_crop_select);
        free.setTextColor(getResourceColor(R.color.colco_ffdd00));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back_cropvideo:
                finish();
                break;

            case R.id.free:
                cropImageView.setCropMode(CropMode.FREE);
                setBorder(R.id.free);
                break;
            case R.id.oneToOne:
                cropImageView.setCropMode(CropMode.SQUARE);
                setBorder(R.id.oneToOne);
                break;
            case R.id.secondToThree:
                cropImageView.setCropMode(CropMode.RATIO_4_3);
                setBorder(R.id.secondToThree);
                break;
            case R.id.threeToFour:
                cropImageView.setCropMode(CropMode.RATIO_3_4);
                setBorder(R.id.threeToFour);
                break;

            case R.id.sixToNine:
                cropImageView.setCropMode(CropMode.RATIO_16_9);
                setBorder(R.id.sixToNine);
                break;

            case R.id.imageView_head_ok_cropvideo:
                // Confirm: crop to a new file, or return the source path as is.
                if(sort.equals("NO_CHANGE")){
                    // The directory must exist before the file is generated inside it; App.cropDir
                    // is joined with the file name with no separator added.
                    createCropImageCache(App.cropDir);
                    File file = FileUtil.generateFile(App.cropDir+ System.currentTimeMillis()+".png");
                    if (file != null) {
                        // saveUri now points at the output file, and startCrop also saves there.
                        saveUri = Uri.parse(file.getPath());
                        cropImageView.startCrop(saveUri,  new CropCallback() {
                                @Override
                                public void onSuccess(Bitmap cropped) {
                                    // The cropped bitmap is written again to the same path;
                                    // Android ignores the quality value for PNG.
                                    saveBitmapToSD(cropped,file.getPath());
                                    Intent intent = new Intent();
                                    intent.putExtra("path",file.getPath());
                                    intent.putExtra("originPath",path);
                                    // Result code 3 carries the cropped file as "path" and the
                                    // source as "originPath".
                                    setResult(3, intent);
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("uri:","poiopo");
                                    // On crop failure the screen stays open so the user can retry.
                                    ToastUtil.show("裁剪失败");
                                }
                            }, new SaveCallback() {
                                @Override
                                public void onSuccess(Uri outputUri) {
                                    Log.e("uri:",outputUri.getPath());
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("uri:","ooooooo");
                                }
                            }
                        );
                    } else {
                        ToastUtil.show("文件创建失败");
                    }
                }else{
                    // Without "NO_CHANGE" nothing is cropped and the source path goes back under
                    // "path".
                    Intent intent = new Intent();
                    intent.putExtra("path",path);
                    setResult(3, intent);
                    finish();
                }
                break;

        }
    }

    /**
     * Picks the preset ratio nearest to width/height. For 1080x1920 the ratio is 0.5625, the
     * differences are 0.4375, 0.1875, 0.7708 and 1.2153, so index 1 wins and the mode becomes
     * RATIO_4_3.
     */
    private void setBiLi(float width,float height){
        float biLi = width/height;
        float[] floats = new float[]{1,0.75f,1.3333334f,1.7777778f};
        int bijiao = -1;
        float v = 0;
        for (int i = 0; i < floats.length; i++) {
            float abs = Math.abs(floats[i] - biLi);
            // v == 0 makes the first entry always taken as the starting best.
            if(v>abs||v==0){
                bijiao = i;
                v = abs;
            }
        }
        if(bijiao==-1){
            return;
        }
        switch(bijiao){
            case 0:
                cropImageView.setCropMode(CropMode.SQUARE);
                break;
            case 1:
                cropImageView.setCropMode(CropMode.RATIO_4_3);
                break;
            case 2:
                cropImageView.setCropMode(CropMode.RATIO_3_4);
                break;
            case 3:
                cropImageView.setCropMode(CropMode.RATIO_16_9);
                break;
        }
    }

    /**
     * Highlights the button with id res and resets every other button in list to the unselected
     * style.
     */
    private void setBorder(int res){
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getId()==res){
                list.get(i).setBackgroundResource(R.drawable.poster_image_crop_select);
                list.get(i).setTextColor(getResourceColor(R.color.colco_ffdd00));
            }else{
                list.get(i).setBackgroundResource(R.drawable.poster_image_crop_select_no);
                list.get(i).setTextColor(getResourceColor(R.color.colco_999999));
            }
        }
    }

    /**
     * Swaps the preview for the crop view and loads imageUri with this activity as LoadCallback.
     * path must already hold the new image, because saveUri is rebuilt from it; sort becomes
     * "NO_CHANGE" so the next confirm crops.
     */
    private void clipImageView(Uri imageUri) {


        imageView_cropvideo.setVisibility(View.GONE);
        cropImageView.setVisibility(View.VISIBLE);

        cropImageView.load(imageUri).execute(this);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
        saveUri = Uri.fromFile(new File(path));

        sort = "NO_CHANGE";
    }

    /**
     * Opens the image picker with request code 2, which onActivityResult handles.
     */
    private void skipToGallery() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(mediaSelectConfig);
        imageSelector.startImageAction(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Request code 2 is checked regardless of result code, and the first entry of
            // "select_result" becomes the new image.
            if (requestCode == 2 ) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            path = paths.get(0);
            clipImageView(Uri.fromFile(new File(paths.get(0))));
        }
        // This branch checks the result code 1 rather than a request code; it decodes the returned
        // "path" and shows it in the crop view.
        if (resultCode == 1) {
            Bundle b = data.getExtras();
            path =b.getString("path");
            Bitmap bmp = BitmapFactory.decodeFile(path);
            cropImageView.setImageBitmap(bmp);
            cropImageView.setVisibility(View.VISIBLE);
            imageView_cropvideo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 1 gives 9:16, 2 gives 16:9, 3 gives square; other values leave the mode unchanged.
     */
    public void initBiLi(int type) {
        if (type == 1) {
            cropImageView.setCropMode(CropMode.RATIO_9_16);
        } else if (type == 2) {
            cropImageView.setCropMode(CropMode.RATIO_16_9);
        } else if (type == 3) {
            cropImageView.setCropMode(CropMode.SQUARE);
        }
    }

    /*滤镜功能*/
    private void filterMethod() {
        // Sends the current saveUri path and isCrop to ImageFilterActivity with request code 1.
        Intent intent = new Intent();
        intent.setClass(PosterCropImageActivity.this, ImageFilterActivity.class);
        intent.putExtra("path",saveUri.getPath());
        intent.putExtra("isCrop",isCrop);
        startActivityForResult(intent,1);
    }


    /**
     * Scales bmp to width x height, writes it as a timestamped PNG in an "image" folder at the
     * external storage root, registers it with MediaStore, triggers a media scan and returns the
     * file path. Write and insert errors are only printed, and the path is returned anyway.
     */
    public String saveImageToGallery(Context context, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "image");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            // When either target side is 0, the bitmap's own size is used, so the scale is 1 and
            // the image keeps its size.
            if(width==0||height==0){
                width = bmp.getWidth();
                height = bmp.getHeight();
            }
            Bitmap bitmap = zoomImg(bmp,width,height);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getPath())));
        return file.getPath();
    }

    /**
     * 缩放图片
     *
     * @param bm        原图
     * @param newWidth  缩放后宽度
     * @param newHeight 缩放后高度
     * @return 缩放后的图片
     */
    public static Bitmap zoomImg(Bitmap bm, float newWidth,
                                 float newHeight) {
        // Each axis is scaled separately, so a different aspect ratio stretches the image. For
        // 1080x1920 to 720x1280 both factors are 0.6667.
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = (newWidth) / width;
        float scaleHeight = (newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * LoadCallback for cropImageView.load in clipImageView; a finished load needs no action.
     */
    @Override
    public void onSuccess() {

    }

    /**
     * Load failures are ignored.
     */
    @Override
    public void onError(Throwable e) {

    }


    /**
     * Replaces any existing file at path with bm as PNG; I/O errors are only printed, leaving the
     * file missing or partly written.
     */
    private void saveBitmapToSD(Bitmap bm,String path){
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 76, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建裁剪路径
     * @param path 裁剪路径
     */
    private void createCropImageCache(String path) {
        // mkdirs also creates any missing parent folders; an existing directory is left as is.
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }

    /**
     * No permission results are handled here.
     */
    @Override
    public void onRequestData(int requestCode, String... permissions) {

    }
}
