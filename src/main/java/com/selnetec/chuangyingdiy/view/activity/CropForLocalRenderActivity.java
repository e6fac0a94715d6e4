/*
 * Lets the user crop or letterbox one local image to a requested output size, preview GPU filters
 * on it, and return the saved file path to the caller with result code 3. obtainData reads the
 * path, mode (sort), size and save path from the launching intent. It builds a CropImageView in
 * code inside rl_cropImage and loads the image only when sort is NO_CHANGE; in any other mode,
 * confirming just hands back the original path. On confirm, the image is either cropped through
 * CropImageView or, when clip mode is toggled off, drawn whole and centred over a filtered copy
 * stretched to the target size. The result is written as PNG or JPEG to match the source format.
 * Picking another image from the gallery rebuilds the crop view, switches sort to NO_CHANGE and
 * clears the cached unfiltered bitmap.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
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
import com.selnetec.chuangyingdiy.utils.GPUImageUtil;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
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
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import me.jessyan.autosize.internal.CancelAdapt;

public class CropForLocalRenderActivity extends BaseActivity implements View.OnClickListener, LoadCallback, CancelAdapt {
    @BindView(R.id.imageView_back_cropvideo)
    ImageView imageView_back_cropvideo;
    @BindView(R.id.imageView_head_ok_cropvideo)
    ImageView imageView_head_ok_cropvideo;
    @BindView(R.id.iv_change)
    ImageView iv_change;
    @BindView(R.id.iv_crop_way)
    ImageView iv_crop_way;
    @BindView(R.id.rl_cropImage)
    RelativeLayout rl_cropImage;
    @BindView(R.id.rv_filter) //滤镜对象
            RecyclerView rv_filter; //滤镜对象
    private FiltersAdapter adapter;
    private String path;// 选择的图片的地址
    private CropImageView cropImageView;
    /**
     * sort.equals is called on this directly, so the launching intent must supply it; only
     * NO_CHANGE leads to a new file being written.
     */
    private String sort;//上层界面的裁剪信息
    /**
     * Width and height stay as strings and are parsed as float, then truncated to int wherever
     * used; for example "720.9" becomes 720.
     */
    private String width;
    private String height;
    private String[] suffix = new String[2];
    private String aeId;
    /**
     * Passed to initBiLi to choose the crop ratio when the intent gives no width and height.
     */
    private         int screenSize;//屏幕大小
    private Uri             saveUri;//保存裁剪结果uri
    /**
     * True means confirm crops through CropImageView; false means the whole image is letterboxed
     * by generateGaussianBlurFilterBitmap. The value is returned to the caller as the string
     * "true" or "false".
     */
    private boolean         isClip = true;//是否是剪切模式
    private boolean         isCrop;//是否直接加载路径
    private String          savePath;

    /**
     * Unfiltered snapshot that every filter is applied to; it is reset to null after a new gallery
     * image so the next filter pick snapshots that image.
     */
    private Bitmap          defaultBitmap;
    /**
     * Holds FORMAT_PNG or FORMAT_JPEG and decides the compression format in saveBitmapToSD.
     */
    private int             imageFormat; // 图片格式

    public static final int FORMAT_PNG = 1;
    public static final int FORMAT_JPEG = 2;




    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_cropimage2);
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // layout just set.
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestData(int requestCode, String... params) {

    }

    @Override
    protected void obtainData() {
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        if (path != null) {
            // For example "a/b.c/img.png" splits into three parts, since every dot is a separator.
            suffix = path.split("\\.");
        } else {
            if (!new File("" + path).exists()) {
                ToastUtil.show("文件不存在");
                finish();
                return;
            }
        }
        sort = intent.getStringExtra("sort"); //原加原比；
        width = intent.getStringExtra("width"); //指定宽度
        height = intent.getStringExtra("height"); //指定高度
        savePath = intent.getStringExtra("savePath");
        initCropImageView();
        // Both sizes given: the output is forced to exactly that size and the crop frame is locked
        // to the same ratio. For example, "1080" and "1920" give a 1080x1920 output with a
        // 1080:1920 frame.
        if (width != null && height != null) {

            cropImageView.setOutputWidth((int) Float.parseFloat(width));
            cropImageView.setOutputHeight((int) Float.parseFloat(height));
            cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));
        } else {
            // Without an explicit size, only the ratio is fixed, chosen by screenSize.
            initBiLi(screenSize);
        }

        //原加原比
        if (sort.equals("NO_CHANGE")) {
            isCrop = false;
            cropImageView.setVisibility(View.VISIBLE);
            // A path that is not an existing file is treated as a URI string and shown through
            // Glide instead of the crop loader.
            final File file = new File(path);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                cropImageView.load(uri).execute(CropForLocalRenderActivity.this);
            } else {
                GlideUtils.loadThumbDefault(getContext(), Uri.parse(path), cropImageView);
            }
        } else {
            // Other modes hide the crop view; confirm then returns the incoming path without
            // writing anything.
            isCrop = true;
            cropImageView.setVisibility(View.GONE);
        }
        initLayoutManager();
        // Decided once from the starting path; every later save uses this format.
        imageFormat = getImageFormat();
    }

    private void initLayoutManager() {
        // Horizontal strip of filter thumbnails under the image.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_filter.setLayoutManager(linearLayoutManager);
        FilterDefaultDataNoAdjust filter = new FilterDefaultDataNoAdjust();
        adapter = new FiltersAdapter(filter.getFilters(), getContext(), 0);
        rv_filter.setAdapter(adapter);
        adapter.setClickListener(new FiltersAdapter.onClickListener() {
            @Override
            public void getFilter(FilterEffect filter) {
                //滤镜总是作用在首次保存的原图上
                if (defaultBitmap == null) {
                    // The first pick snapshots the displayed bitmap, so filters never stack:
                    // choosing B after A applies B to the original, not to A's output.
                    defaultBitmap = cropImageView.getImageBitmap();
                }
                GPUImage gpuImage = new GPUImage(CropForLocalRenderActivity.this);
                gpuImage.setImage(defaultBitmap);
                gpuImage.setFilter(GPUImageFilterTools.getFilter(CropForLocalRenderActivity.this, filter));
                Bitmap filteredBitmap = PhotoUtils.getGpuImageBitmap(gpuImage);
                cropImageView.setImageBitmap(filteredBitmap);

                // Marks the chosen filter's index in the strip.
                adapter.update(filter.getIndex());
            }
        });
    }

    /**
     * 获取图片格式
     */
    private int getImageFormat() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so outMimeType is filled without decoding pixels. image/png
        // gives FORMAT_PNG; any other type, or null for an unreadable file, gives FORMAT_JPEG.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String format = options.outMimeType; //图片格式



        if (format != null && format.contains("png")) {
            return FORMAT_PNG;
        } else {
            return FORMAT_JPEG;
        }
    }

    private void initCropImageView() {
        //顶部到标题栏 ,底部到菜单 ,20 margin
        cropImageView = new CropImageView(this);
        // The view is placed between the title bar and the menu, with margins of 20 (40 on top),
        // and centred in the space left.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.relativeLayout_headTitle_cropvideo);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_menu_crop_image);
        layoutParams.setMargins(20, 40, 20, 20);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropImageView.setLayoutParams(layoutParams);
        cropImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rl_cropImage.addView(cropImageView);
        // Turning off state saving keeps the framework from restoring a stale crop view after a
        // recreation or after clipImageView swaps it.
        cropImageView.setSaveEnabled(false);
        cropImageView.setSaveFromParentEnabled(false);
        // Handles and guide lines are hidden; the frame itself is still shown.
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
    public void onClick(View v) {
        switch (v.getId()) {
            //退出编辑
            case R.id.imageView_back_cropvideo:
                finish();
                break;
            //完成编辑
            case R.id.imageView_head_ok_cropvideo:
                if (sort.equals("NO_CHANGE")) {
                    // If FileUtil.generateFile returns null, the user gets a toast and stays on
                    // the screen.
                    File mFile = FileUtil.generateFile(savePath);

                    if (mFile == null) {
                        ToastUtil.show(R.string.select_other_image);
                        return;
                    }


                    if (isClip) {
                        //01.*裁剪*
                        saveUri = Uri.parse(mFile.getPath());
                        // The cropped bitmap from CropCallback is written by saveBitmapToSD in the
                        // source format. The result intent carries path, originPath and isClip
                        // "true". The SaveCallback is left empty.
                        cropImageView.startCrop(saveUri, new CropCallback() {
                            @Override
                            public void onSuccess(Bitmap cropped) {
                                saveBitmapToSD(cropped, mFile.getAbsolutePath());
                                Intent intent = new Intent();
                                intent.putExtra("path", mFile.getPath());
                                intent.putExtra("originPath", path);
                                intent.putExtra("isClip", "" + isClip);
                                setResult(3, intent);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On crop failure only the error message is shown; the activity
                                // stays open.
                                ToastUtil.show(e.getMessage());
                            }
                        }, new SaveCallback() {
                            @Override
                            public void onSuccess(Uri outputUri) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    } else {
                        //02.不裁剪：原图居中叠加在滤镜底图上
                        Bitmap bitmap = generateGaussianBlurFilterBitmap();
                        // Non-clip output is the letterboxed composite, written to the same target
                        // file, with isClip returned as "false".
                        saveBitmapToSD(bitmap, mFile.getAbsolutePath());
                        Intent intent = new Intent();
                        intent.putExtra("path", mFile.getPath());
                        intent.putExtra("originPath", path);
                        intent.putExtra("isClip", "" + isClip);
                        setResult(3, intent);
                        finish();
                    }
                } else {
                    //直接返回原始图片地址
                    Intent intent = new Intent();
                    // Only path is returned here, with no originPath or isClip.
                    intent.putExtra("path", path);
                    setResult(3, intent);
                    finish();
                }
                break;
            //切换页面到相册选择
            case R.id.iv_change:
                skipToGallery();
                break;
            //裁剪方式改变
            case R.id.iv_crop_way:
                if (isClip) {
                    // FIT_IMAGE with the view disabled makes the frame cover the whole image and
                    // stops the user moving it.
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    cropImageView.setEnabled(false);
                    isClip = false;
                    iv_crop_way.setImageResource(R.mipmap.icon_custom_crop);
                } else {
                    // Switching back re-applies the width:height ratio, so width and height must
                    // both be numeric strings at this point.
                    cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));
                    cropImageView.setEnabled(true);
                    isClip = true;
                    iv_crop_way.setImageResource(R.mipmap.icon_crop_custom);
                }
                break;
        }
    }

    /**
     * 保存bitmap到SD卡
     */
    private void saveBitmapToSD(Bitmap mBitmap, String path) {
        // Any existing file is deleted and recreated, then compressed at quality 100. An
        // IOException is only printed, so callers still return the path even if nothing was
        // written.
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
            //获取图片格式保存
            if (imageFormat == FORMAT_PNG){
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } else {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            }
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //相册返回到此页面调用；
    private void clipImageView(Uri pathUri) {
        // A brand-new crop view replaces the old one, so the earlier crop frame, mode and bitmap
        // do not carry over.
        rl_cropImage.removeView(cropImageView);
        initCropImageView();
        if (width != null && height != null) {

            cropImageView.setOutputWidth((int) Float.parseFloat(width));
            cropImageView.setOutputHeight((int) Float.parseFloat(height));
            cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));
        } else {
            initBiLi(screenSize);
        }

        cropImageView.load(pathUri).execute(CropForLocalRenderActivity.this);
        // saveUri points at the picked file itself. Setting sort to NO_CHANGE means confirm now
        // crops and saves even if the screen opened in pass-through mode.
        saveUri = Uri.fromFile(new File(path));//保存到相同的目录
        //如果发生了剪切动作，切换为剪切模式
        sort = "NO_CHANGE";
    }

    //打开图片选择器
    private void skipToGallery() {
        ImageSelector imageSelector = ImageSelector.create(); //获取图片选择器
        MediaSelectConfig config = new MediaSelectConfig();
        config.setMediaType(10); //媒体类型
        config.setShowCamera(true); // 显示拍照
        config.setImageSpanCount(3); //每行显示数量
        config.setSelectMode(0); //选择模式
        imageSelector.setMediaConfig(config);
        // Request code 2 is matched in onActivityResult to receive the selection.
        imageSelector.startImageAction(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The intent and bundle are built on every call but are used only by the request-10
        // branch.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (requestCode) {
            //图片选择器返回
            case 2:
                if (data != null) {
                    ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                    // Only the first entry of select_result is used; it replaces path for loading
                    // and for originPath.
                    path = select_result.get(0);
                    //新图片进行裁剪； 选择图片后存于本地的路径
                    File newFile = new File(path);
                    Uri uri = Uri.fromFile(newFile);
                    clipImageView(uri);
                    // Clearing the cache makes the next filter pick snapshot the new image rather
                    // than the previous one.
                    defaultBitmap = null;
                }

                break;
            case 10:
                if (data != null) {
                    // For request 10, the returned path is passed straight up with result code 10
                    // and this screen closes.
                    intent.putExtra("path", data.getStringExtra("path"));
                    setResult(10, intent);
                    finish();
                }
                break;
        }
        // The result-code switch runs after the request-code switch, whatever the request was.
        // resultCode 1 decodes the returned path into the crop view and makes the view visible.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    path = data.getExtras().getString("path");
                    Bitmap mbitmap = BitmapFactory.decodeFile(path);

                    cropImageView.setImageBitmap(mbitmap);
                    cropImageView.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    /**
     * 初始化视频比例
     */
    public void initBiLi(int screenSize) {
        // 1 and 6 give 9:16, 2 and 5 give 16:9, and 3 or any other value, such as 0, gives a
        // square.
        if (screenSize == 1) {//竖屏（第一个界面进入）
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        } else if (screenSize == 2) {//横屏（第一个界面进入）
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        } else if (screenSize == 3) {//方形（第一个界面进入）
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        } else if (screenSize == 6) {//竖屏（后续界面进入）
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        } else if (screenSize == 5) {//横屏 （后续界面进入）
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        } else {//方形  （后续界面进入）
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        }
    }

    /**
     * 生成滤镜bitmap
     */
    public Bitmap generateGaussianBlurFilterBitmap() {
        // Decodes the source again from path at full size, so filter choices shown on screen do
        // not reach this output.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();


        int vw = (int) Float.parseFloat(width);
        int vh = (int) Float.parseFloat(height);
        // The background is the source stretched to exactly vw by vh, ignoring its aspect ratio,
        // before filtering.
        Bitmap spareBitmap = Bitmap.createScaledBitmap(bitmap, vw, vh, false);
        Bitmap filterBitmap = GPUImageUtil.getFilterBitmap(spareBitmap, this, 26);


        //绘制的图片的左边距与上边距
        int drawLeft = 0;
        int drawTop = 0;

        //绘制图片的宽高
        int drawWidth = 0;
        int drawHeight = 0;

        //判断图片的宽高是是否需要适应屏幕
        if (w * 1.0f / h > vw * 1.0f / vh) {//宽适应控件
            //获取绘制图片的宽高
            drawWidth = vw;
            // Wider than the target: fit the width and centre vertically. For a 1000x500 source
            // into 720x1280, drawHeight is 500*720/1000 = 360 and drawTop is 640-180 = 460.
            drawHeight = h * drawWidth / w;
            //计算绘制图片左上角的位置
            drawLeft = 0;
            drawTop = vh / 2 - drawHeight / 2;
        } else if (w * 1.0f / h < vw * 1.0f / vh) {//高适应控件

            drawHeight = vh;
            // Taller than the target: fit the height and centre horizontally. For a 500x1000
            // source into 1080x1080, drawWidth is 540 and drawLeft is 540-270 = 270.
            drawWidth = w * drawHeight / h;

            drawLeft = vw / 2 - drawWidth / 2;
            drawTop = 0;
        } else {
            // Same aspect ratio: the image fills the whole output.
            drawWidth = vw;
            drawHeight = vh;

            drawLeft = 0;
            drawTop = 0;
        }
        //计算缩放比例
        float scaleX = drawWidth * 1.0f / w;
        float scaleY = drawHeight * 1.0f / h;

        //缩放图片
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, 0, 0);
        Bitmap cropBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropBitmap);

        canvas.setMatrix(matrix);


        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);//抗锯齿
        paint.setDither(true);// 防抖动
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The background is drawn first so the scaled image lands on top of it; reversing the
        // order would hide the image.
        Bitmap resultBitmap = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas();
        resultCanvas.setBitmap(resultBitmap);
        Paint resultPaint = new Paint();
        //画底图，即滤镜图
        resultCanvas.drawBitmap(filterBitmap, 0, 0, resultPaint);
        //画初始图
        resultCanvas.drawBitmap(cropBitmap, drawLeft, drawTop, resultPaint);

        // The intermediate bitmaps are recycled once drawn; resultBitmap is returned and left to
        // the caller.
        if (!cropBitmap.isRecycled()) cropBitmap.recycle();
        if (!filterBitmap.isRecycled()) filterBitmap.recycle();
        if (spareBitmap.isRecycled()) spareBitmap.isRecycled();
        if (!bitmap.isRecycled()) bitmap.isRecycled();
        //返回生成的bitmap
        return resultBitmap;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Throwable e) {
    }

}
