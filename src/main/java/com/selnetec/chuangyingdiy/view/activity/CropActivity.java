/*
 * Lets the user crop an image to a fixed size or ratio, optionally apply a GPU filter, and returns
 * the saved file's path to the caller with result code 3. obtainData reads the intent extras,
 * builds a CropImageView in code and, when sort is NO_CHANGE, loads the image into it; for other
 * sort values the view is hidden and the OK button just hands back the incoming path. The change
 * button opens a picker: a picked image rebuilds the crop view and switches sort to NO_CHANGE,
 * while a picked mp4 goes to CropVideoActivity and its result is passed on with code 10. path,
 * suffix, imageFormat and defaultBitmap must all change together whenever the source image
 * changes.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.adapter.FiltersAdapter;
import com.selnetec.chuangyingdiy.butter.domain.FilterEffect;
import com.selnetec.chuangyingdiy.butter.util.GPUImageFilterTools;
import com.selnetec.chuangyingdiy.butter.util.PhotoUtils;
import com.selnetec.chuangyingdiy.utils.FilterDefaultDataNoAdjust;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 图片裁剪界面
 */

public class CropActivity extends BaseActivity implements View.OnClickListener, LoadCallback, CancelAdapt {

    /**
     * Created in code rather than bound, and replaced by clipImageView, so no other reference to
     * it should be kept.
     */
    private CropImageView cropImageView;
    private Uri saveUri;

    /**
     * Values stored in imageFormat; they pick both the output extension and the compress format.
     */
    public static final int FORMAT_PNG = 1;

    public static final int FORMAT_JPEG = 2;

    @BindView(R.id.imageView_back_cropvideo)
    ImageView imageView_back_cropvideo;
    @BindView(R.id.imageView_head_ok_cropvideo)
    ImageView imageView_head_ok_cropvideo;
    @BindView(R.id.rl_cropImage)
    RelativeLayout rl_cropImage;
    @BindView(R.id.iv_crop_way)
    ImageView iv_crop_way;
    @BindView(R.id.iv_change)
    ImageView iv_change;
    @BindView(R.id.rv_filter)
    RecyclerView rv_filter;

    private String path;
    private String sort;

    private String width;
    private String height;
    private String totalTime;
    /**
     * Taken from the file's decoded header, not from its extension.
     */
    private int imageFormat; //图片的格式

    /**
     * Decides the crop mode through initBiLi when no width and height extras are given.
     */
    private int screenSize;//子作品比例
    /**
     * Pieces of path split at each dot; the last piece is treated as the extension.
     */
    private String[] suffix = new String[2];
    private FiltersAdapter adapter;
    /**
     * Unfiltered base for filters, captured on the first filter tap after an image load.
     */
    private Bitmap defaultBitmap;
    /**
     * Selects the media type passed to the picker in skipToGallery.
     */
    private boolean ae;
    /**
     * True while the crop frame keeps the fixed ratio, false after switching to FIT_IMAGE; it is
     * returned to the caller as the text "true" or "false".
     */
    private boolean isClip = true;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_cropimage2);
        // Binding must follow setContentView so that the @BindView ids can be found.
        ButterKnife.bind(this);


    }

    @Override
    protected void obtainData() {
        Intent intent = getIntent();
        path = intent.getStringExtra("path");

        if (path != null) {
            // The split is on a literal dot, e.g. "/sdcard/a.b/photo.JPG" gives a last piece of
            // "JPG"; a path with no dot leaves the whole path as the last piece.
            suffix = path.split("\\.");
        } else {
            // With no path extra, path + "" is the text "null", so this checks for a file of that
            // name; if none exists, the activity shows a toast and closes.
            if (!new File(path + "").exists()) {
                ToastUtil.show("文件不存在");
                finish();
                return;
            }
        }
        sort = intent.getStringExtra("sort");
        width = intent.getStringExtra("width");
        height = intent.getStringExtra("height");
        ae=intent.getBooleanExtra("ae",false);
        screenSize = intent.getIntExtra("screenSize", 0);
        totalTime = intent.getStringExtra("totalTime");
        // "-1" marks that no duration was given; onActivityResult then refuses picked videos.
        if (totalTime == null) {
            totalTime = "-1";
        }
        initCropImageView();
        // Both strings are parsed as floats and truncated, e.g. "720.6" gives 720; the output size
        // is fixed and the frame is locked to the width:height ratio.
        if (width != null && height != null) {
            cropImageView.setOutputWidth((int) Float.parseFloat(width));
            cropImageView.setOutputHeight((int) Float.parseFloat(height));
            cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));
        } else {
            initBiLi(screenSize);
        }
        // Requires the sort extra, because equals is called on it directly.
        if (sort.equals("NO_CHANGE")) {
            isCrop = false;
            cropImageView.setVisibility(View.VISIBLE);
            File file = new File(path);
            // A readable local file goes through CropImageView's own loader with this activity as
            // LoadCallback; otherwise the path is treated as a Uri string and loaded with Glide.
            if (file.exists()) {

                Uri sourceUri = Uri.fromFile(file);
                cropImageView.load(sourceUri)
                        .execute(CropActivity.this);
            } else {
                GlideUtils.loadThumbDefault(getContext(), Uri.parse(path), cropImageView);
            }

        } else {
            isCrop = true;
            // The crop view stays hidden until a new image is picked, which also switches sort to
            // NO_CHANGE.
            cropImageView.setVisibility(View.GONE);
        }
        initLayoutManager();

        // Runs after loading and must be redone whenever path changes, as onActivityResult does.
        imageFormat = getImageFormat();

    }

    /**
     * 初始化适配器
     */
    private void initLayoutManager() {
        LinearLayoutManager linear = new LinearLayoutManager(getContext());
        linear.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_filter.setLayoutManager(linear);

        FilterDefaultDataNoAdjust filterData = new FilterDefaultDataNoAdjust();
        adapter = new FiltersAdapter(filterData.getFilters(), getContext(), 0);
        rv_filter.setAdapter(adapter);
        // Each tap filters defaultBitmap and shows the result in the crop view, so later crops use
        // the filtered pixels.
        adapter.setClickListener(new FiltersAdapter.onClickListener() {
            @Override
            public void getFilter(FilterEffect filterEffect) {
                if (defaultBitmap == null) {
                    defaultBitmap = cropImageView.getImageBitmap();
                }
                // Filters always start from the unfiltered image of the current crop view; loading
                // a new image clears it.

                GPUImage gpuImage = new GPUImage(CropActivity.this);
                gpuImage.setImage(defaultBitmap);
                gpuImage.setFilter(GPUImageFilterTools.getFilter(CropActivity.this, filterEffect));
                cropImageView.setImageBitmap(PhotoUtils.getGpuImageBitmap(gpuImage));
                // Passes the chosen filter's index to the adapter.
                adapter.update(filterEffect.getIndex());
            }
        });
    }

    /**
     * 获取图片的格式
     */
    private int getImageFormat() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixels are allocated; outMimeType is, for example,
        // "image/png".
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String type = options.outMimeType;
        // Anything not reported as PNG, including a null type for a missing or unreadable file, is
        // treated as JPEG.
        if (type != null && type.contains("png")) {
            return FORMAT_PNG;
        } else {
            return FORMAT_JPEG;
        }


    }


    /**
     * 初始化裁剪框
     */
    private void initCropImageView() {
        cropImageView = new CropImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The view sits between the header bar and the bottom menu; the margins are raw pixels,
        // not dp.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.relativeLayout_headTitle_cropvideo);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_menu_crop_image);
        layoutParams.setMargins(20, 40, 20, 20);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropImageView.setLayoutParams(layoutParams);
        cropImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rl_cropImage.addView(cropImageView);

        // Stops the framework from saving and restoring this view's state, since the view is
        // rebuilt in code anyway.
        cropImageView.setSaveEnabled(false);
        cropImageView.setSaveFromParentEnabled(false);
        // The crop handles and guide lines are not drawn.
        cropImageView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
    }

    @Override
    protected void initEvent() {
        imageView_back_cropvideo.setOnClickListener(this);
        imageView_head_ok_cropvideo.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        iv_crop_way.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back_cropvideo:
                finish();
                break;
            case R.id.imageView_head_ok_cropvideo:
                //保存图片
                if (sort.equals("NO_CHANGE")) {
                    // The check is case-sensitive, so for example "Jpg" or "jpeg.tmp" is rejected
                    // with the format-error toast.
                    String extension = suffix[suffix.length - 1];
                    if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("JPEG") || extension.equals("JPG")
                            || extension.equals("png") || extension.equals("PNG") || extension.equals("Png")) {

                        String outputExtension = null;
                        // The output extension follows the decoded format, so a PNG file named
                        // .jpg is saved as .png.
                        if (imageFormat == FORMAT_PNG) {
                            outputExtension = "png";
                        } else {
                            outputExtension = "jpg";
                        }
                        createCropImageCache(App.cropDir);
                        // Files are named by the current time in milliseconds inside App.cropDir.
                        final File file = FileUtil.generateFile(App.cropDir + System.currentTimeMillis() + "." + outputExtension);
                        if (file != null) {
                            saveUri = Uri.parse(file.getPath());
                            // The cropped bitmap is written by saveBitmapToSD in onSuccess; the
                            // SaveCallback does nothing.
                            cropImageView.startCrop(saveUri,
                                    new CropCallback() {
                                        @Override
                                        public void onSuccess(Bitmap cropped) {
                                            saveBitmapToSD(cropped, file.getAbsolutePath());
                                            // saveBitmapToSD deletes the file on an IOException,
                                            // so checking that it exists is how a failed write is
                                            // detected.
                                            if (!file.exists()) {
                                                ToastUtil.show("文件创建失败");
                                                return;
                                            }
                                            Intent intent = new Intent();
                                            intent.putExtra("path", file.getPath());
                                            intent.putExtra("originPath", path);
                                            intent.putExtra("isClip", isClip + "");
                                            // The caller receives result code 3 with the new path,
                                            // the path it was cropped from, and the crop mode.
                                            setResult(3, intent);
                                            finish();
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                            ToastUtil.show(e.getMessage());
                                        }
                                    },
                                    new SaveCallback() {
                                        @Override
                                        public void onSuccess(Uri outputUri) {
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    });
                        } else {
                            ToastUtil.show("文件创建失败");
                        }
                    } else {
                        ToastUtil.show(R.string.image_format_mistake);

                    }

                } else {
                    // When not cropping, the incoming or picked path is returned unchanged with
                    // the same result code 3.
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    setResult(3, intent);
                    finish();
                }
                break;
            case R.id.iv_change:
                skipToGallery();//跳转到图片选择器或者相机
                break;
            case R.id.iv_crop_way:
                // Toggles between a frame that matches the image's own ratio and the fixed ratio,
                // using the same rules as obtainData, and swaps the icon to match.
                if (isClip) {
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    isClip = false;
                    iv_crop_way.setImageResource(R.mipmap.icon_custom_crop);

                } else {
                    if (width != null && height != null) {
                        cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));
                    } else {
                        initBiLi(screenSize);
                    }
                    cropImageView.setEnabled(true);
                    isClip = true;
                    iv_crop_way.setImageResource(R.mipmap.icon_crop_custom);
                }
                break;


        }
    }

    /**
     * 保存图像
     */
    private void saveBitmapToSD(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        // Any earlier file of the same name is removed before writing.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            if (imageFormat == FORMAT_PNG) {
                // Quality 100 has no effect on PNG, which is lossless; for JPEG it gives the
                // highest quality.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is deleted so that the caller's existence check reports the
            // failure.
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 重新创建裁剪框并加载图片
     */
    private void clipImageView(Uri sourceUri) {
        // The old view is dropped and a new one built, so no crop frame, mode or filter carries
        // over to the new image.
        rl_cropImage.removeView(cropImageView);
        initCropImageView();

        if (width != null && height != null) {
            cropImageView.setOutputWidth((int) Float.parseFloat(width));
            cropImageView.setOutputHeight((int) Float.parseFloat(height));
            cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));
        } else {
            initBiLi(screenSize);
        }

        cropImageView.load(sourceUri)
                .execute(CropActivity.this);
        saveUri = Uri.fromFile(new File(path));
        // From here on the OK button takes the crop-and-save path.
        sort = "NO_CHANGE";
        // Forces the next filter tap to capture the newly loaded image as its base.
        defaultBitmap = null;

    }

    /**
     * Set in obtainData and read only by filterMethod, which passes it to the filter screen.
     */
    private boolean isCrop;

    /**
     * 跳转图片选择器
     */
    private void skipToGallery() {
        ImageSelector selector=ImageSelector.create();
        MediaSelectConfig config=new MediaSelectConfig();
        // The picker's media type depends on ae; the two values come from the picker library's
        // configuration.
        if (ae){
            config.setMediaType(12);
        }else {
            config.setMediaType(10);
        }
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        config.setSelectMode(0);
        selector.setMediaConfig(config);
        // Request code 2 is handled in onActivityResult.
        selector.startImageAction(this,2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        Intent intent = new Intent();
        switch (requestCode) {
            case 2:
                if (data != null) {
                    // Takes only the first selected path.
                    path = data.getStringArrayListExtra("select_result").get(0);

                    // Any path not ending in "mp4" is handled as an image.
                    if (!path.endsWith("mp4")) {
                        suffix = path.split("\\.");
                        imageFormat = getImageFormat();
                        clipImageView(Uri.fromFile(new File(path)));
                    } else {
                        // Forwarding a video requires a duration and the width and height extras,
                        // which are parsed as floats here.
                        if (Integer.parseInt(totalTime) != -1) {
                            intent.setClass(CropActivity.this, CropVideoActivity.class);
                            bundle = new Bundle();
                            bundle.putFloat("height", Float.parseFloat(height));
                            bundle.putFloat("width", Float.parseFloat(width));
                            bundle.putString("path", path);
                            bundle.putString("duration", totalTime);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 10);
                        } else {
                            ToastUtil.show(R.string.ae_hint);
                        }
                    }
                }
                break;
            case 10:
                if (data != null) {
                    // The cropped video path from CropVideoActivity is passed straight back to
                    // this activity's caller with result code 10; the class set on the intent only
                    // travels with it.
                    String croppath = data.getStringExtra("path");
                    intent.setClass(CropActivity.this, VideoEditActivity.class);
                    intent.putExtra("path", croppath);
                    setResult(10, intent);
                    finish();
                }
                break;
        }

        // Checked apart from the request code; the filter screen started by filterMethod returns
        // result code 1 with the filtered image's path, which is decoded in full into the crop
        // view.
        if (resultCode == 1 && data != null) {
            Bundle extras = data.getExtras();
            path = extras.getString("path");

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            cropImageView.setImageBitmap(bitmap);
            cropImageView.setVisibility(View.VISIBLE);

        }

    }


    /**
     * 按子作品比例设置裁剪模式
     */
    public void initBiLi(int size) {
        // Examples: 1 and 6 give 9:16, 2 and 5 give 16:9, and 3 or any other value, including the
        // default 0, gives a square.
        if (size == 1) {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        } else if (size == 2) {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        } else if (size == 3) {
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        } else if (size == 6) {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        } else if (size == 5) {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        } else {
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        }

    }


    /**
     * 跳转至滤镜界面
     */
    private void filterMethod() {
        Intent intent = new Intent();
        intent.setClass(CropActivity.this, ImageFilterActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("isCrop", isCrop);
        // Request code 1; the returned image is handled by the result-code-1 branch of
        // onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * 创建缓存目录
     */
    private void createCropImageCache(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            // mkdirs also creates missing parent folders; its result is not checked, so a failure
            // shows up later when the file cannot be created.
            file.mkdirs();
        }
    }


    /**
     * Load results from load(...).execute(this) arrive here and in onError; neither has any
     * effect.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Empty; nothing in this activity depends on it.
     */
    @Override
    public void onRequestData(int action, String... values) {

    }
}
