/*
 * Builds an editable canvas for one work item and reports rendered snapshots of it to the host
 * activity. obtainData reads the work bean, size, mat_type and unzip folder from the arguments. It
 * then sizes a FrameLayout to the screen at the work's aspect ratio and stacks background, scene
 * images and mask inside it. Tapping an image stores the target in superImageViewCurrent and
 * positionInScene, then opens the gallery picker and the crop screen. The cropped bitmap either
 * replaces the image or is sent as base64 through the presenter for cut-out or merge, and the
 * result is scaled into the tapped view. After the first layout and after each change, the whole
 * frame is drawn to a bitmap and passed back with the item position; saveBitmapToZipPath writes
 * each placed image back to its file.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnDragScaleViewPosterCallBack;
import com.selnetec.chuangyingdiy.callback.OnFragmentBitmapBackToActivity;
import com.selnetec.chuangyingdiy.model.bean.CutOutBean;
import com.selnetec.chuangyingdiy.model.bean.ImageMatBean;
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.BitmapUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.SaveBitmapUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.CropForMatActivity;
import com.selnetec.chuangyingdiy.view.widget.DragScaleMatView;
import com.selnetec.chuangyingdiy.view.widget.SuperImageView;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.ToastUtil;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives press, release and click events from its SuperImageViews and image taps from
 * DragScaleMatView containers; the global-layout and click callbacks it registers have empty
 * bodies.
 */
public class ImageMattingFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, SuperImageView.onTypeListener, OnDragScaleViewPosterCallBack {
    /**
     * Work dimensions in the template's own units, parsed from string arguments; they are only
     * used as ratios against the on-screen frame size.
     */
    private float width;
    private float height;
    /**
     * Index of this work item, sent back with every snapshot so the activity can tell which item
     * produced it.
     */
    private int position;
    /**
     * Also decides whether image scenes become SuperImageViews or plain ImageViews, and which
     * server call requestTask(1) starts.
     */
    private int mat_type; //1 单图抠图 2 合图抠图
    @BindView(R.id.relativeLayout_all)
    RelativeLayout relativeLayout_all;
    private FrameLayout frameLayout;
    private TextView textView;
    private LocalVideoEditBean.WorklistBean worklistBean;
    private PosterPresenter posterPresenter;
    private ImageView imageView_mask;
    private ImageView imageView_back;
    private InputMethodManager inputManager;
    /**
     * onActivityResult matches the literal cases 2 and 3, so these values must stay in step with
     * those cases.
     */
    public static int REQUEST_TOGALLERY = 2;
    public static int REQUEST_CROPEDBITMAP = 3;

    private TextView textView_clear;
    private EditText editText_content;
    /**
     * Pixel size of the canvas frame, set in initFrameLayout before any scene view is placed.
     */
    private int frameHeight;
    private int frameWidth;
    /**
     * Frame pixels per work unit on each axis, filled in by initRatio.
     */
    private float heightRatio;
    private float widthRatio;
    private CutOutBean cutOutBean;
    private String unZipPath;
    /**
     * Position in worklistBean.getScene() of the tapped image, or -1 when findSceneInfoByTag finds
     * no matching index.
     */
    private int positionInScene;
    /**
     * The tapped view, which receives the cropped or server-returned bitmap once the crop screen
     * returns.
     */
    private ImageView superImageViewCurrent;
    /**
     * Base64 of the cropped picture; base64StrOrigin holds the tapped view's current bitmap and is
     * only filled for merge requests.
     */
    private String base64StrCrop;
    private String base64StrOrigin;
    private OnFragmentBitmapBackToActivity onFragmentBitmapBackToActivity;
    private View view_editText;
    public void setOnFragmentBitmapBackToActivity(OnFragmentBitmapBackToActivity onFragmentBitmapBackToActivity) {
        this.onFragmentBitmapBackToActivity = onFragmentBitmapBackToActivity;
    }

    @Override
    public View initView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_imagematting, viewGroup, false);
        ButterKnife.bind(inflate);
        return inflate;
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void obtainData() {
        // The presenter is created before the argument check, so request callbacks have a target
        // even when no arguments were passed.
        posterPresenter = new PosterPresenter(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // initPosterMenu must run after initSystemApi here, and initFrameLayout must come
            // before initRatio and decodeElements, because the ratios read frameWidth and
            // frameHeight and every decoded view is added to frameLayout.
            initSystemApi();
            initPosterMenu();
            worklistBean = (LocalVideoEditBean.WorklistBean) bundle.getSerializable("bean");
            position = bundle.getInt("pos");
            // Width and height arrive as strings; a missing or non-numeric value throws
            // NumberFormatException here.
            width = Float.parseFloat(bundle.getString("width"));
            height = Float.parseFloat(bundle.getString("height"));
            mat_type = bundle.getInt("mat_type");
            unZipPath = bundle.getString("unZipPath");
            initFrameLayout(); //画布
            initRatio();
            decodeElements(); // 解析场景信息
            // The first snapshot is delayed 500 ms and sent through the main-thread handler,
            // giving the frame time to lay out its children and Glide time to load backgrounds;
            // createBitmap throws if the frame still has zero width or height.
            frameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            },500);

        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; areas the view leaves
     * undrawn stay transparent.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        v.draw(canvas);
        return bitmap;
    }
    /**
     * Message 1 is the delayed first snapshot, which is reported with the flag set to true;
     * snapshots after edits pass false.
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                backViewScreen(true, frameLayout);
            }
        }
    };

    /**
     * Does nothing when no callback has been set, so snapshots are lost if
     * setOnFragmentBitmapBackToActivity was not called first.
     */
    private void backViewScreen(boolean isCanelOperation,View v) {
        if (onFragmentBitmapBackToActivity != null) {
            Bitmap bitmap = createViewBitmap(v);
            onFragmentBitmapBackToActivity.backBitmapToActivity(bitmap, isCanelOperation, position);
        }
    }

    private void initFrameLayout() {
        frameLayout = new FrameLayout(getContext());
        int displayMetricsHeight = PhoneInfoUtils.getDisplayMetricsHeight(getContext());
        int statusHeight = PhoneInfoUtils.getStatusHeight(getContext());
        // Wide or square work fills the screen width minus 20 dp and takes its height from the
        // ratio, e.g. 1080 px screen at density 3 gives 1020 px, and a 1920 by 1080 work gives
        // round(1020*1080/1920) = 574 px.
        if (width >= height) {
            frameHeight = displayMetricsHeight - statusHeight;
            frameWidth = PhoneInfoUtils.getDisplayMetrics(getContext()) - DensityUtil.dp2px(getContext(), 20.0f);
            frameHeight = Math.round(frameWidth * height / width);
        } else {
            frameHeight = displayMetricsHeight - statusHeight;
            frameHeight = frameHeight - DensityUtil.dp2px(getContext(), 220.0f);
            frameWidth = Math.round(frameHeight * width / height);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        // The frame is centred in relativeLayout_all, so scene margins are measured from the
        // frame's own corner.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        relativeLayout_all.addView(frameLayout);
    }

    /**
     * 计算比例
     */
    private void initRatio() {
        // For a 1920-unit-wide work in a 1020 px frame this gives 0.53125; because the aspect
        // ratio is kept, both ratios differ only by rounding.
        widthRatio = frameWidth / (width * 1.0f);
        heightRatio = frameHeight / (height * 1.0f);
    }

    /**
     * 根据信息，具体操作
     */
    private void decodeElements() {
        // The order of addView sets stacking: with a mask, the optional background goes first,
        // then scene images, then the mask on top. With no mask, scene images are added before the
        // thumb, so the thumb view lies above them. Null and empty strings count alike as absent.
        String mask = worklistBean.getMask();
        if (mask == null || mask.equals("")) {
            /**没有遮罩*/
            decodeScene();
            /**解析背景*/
            String thumb = worklistBean.getThumb();
            if (thumb != null && !thumb.equals("")) {
                imageView_back = decodeBackground(worklistBean.getThumb());
            }
        } else {
            /**有遮罩*/
            String back = worklistBean.getThumb();
            if (back == null || back.equals("")) {
                /**没有背景图，直接遮罩*/
                decodeScene();
                imageView_mask = decodeBackground(worklistBean.getMask());

            } else {
                /**有背景图，遮罩后场景*/
                /**解析背景*/
                String thumb = worklistBean.getThumb();
                if (thumb != null && !thumb.equals("")) {
                    imageView_back = decodeBackground(worklistBean.getThumb());
                }
                decodeScene();
                imageView_mask = decodeBackground(worklistBean.getMask());
            }
        }
    }

    /**
     * 解析场景
     */
    private void decodeScene() {
        // Only image scenes create views here; text and unknown types are skipped.
        List<LocalVideoEditBean.WorklistBean.SceneBean> scene = worklistBean.getScene();
        int size = scene.size();
        for (int i = 0; i < size; i++) {
            LocalVideoEditBean.WorklistBean.SceneBean sceneBean = scene.get(i);
            String type = sceneBean.getType();
            switch (type) {
                case "text":
                    break;
                case "image":
                    if (mat_type == 1) {
                        decodeSuperImage(sceneBean);
                    } else {
                        decodeImage(sceneBean);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 可抠图图片
     */
    private void decodeSuperImage(LocalVideoEditBean.WorklistBean.SceneBean sceneBean) {
        DragScaleMatView dragScaleMatView = new DragScaleMatView(getContext());
        dragScaleMatView.setType("superImage");
        // Size is the work-unit size times the frame ratio times scale percent, e.g. 400 * 0.53125
        // * 50 / 100 = 106.25, rounded to 106 px; the position uses the ratio only, without the
        // scale.
        float imageWidth = Float.parseFloat(sceneBean.getW()) * widthRatio * sceneBean.getAxis().getScale() / 100;
        float imageHeight = Float.parseFloat(sceneBean.getH()) * heightRatio * sceneBean.getAxis().getScale() / 100;
        float x = Float.parseFloat(sceneBean.getAxis().getX()) * widthRatio;
        float y = Float.parseFloat(sceneBean.getAxis().getY()) * heightRatio;
        FrameLayout.LayoutParams dragViewLayoutParams = new FrameLayout.LayoutParams(Math.round(imageWidth), Math.round(imageHeight));
        dragViewLayoutParams.leftMargin = Math.round(x);
        dragViewLayoutParams.topMargin = Math.round(y);
        dragScaleMatView.setLayoutParams(dragViewLayoutParams);
        SuperImageView superImageView = new SuperImageView(getContext());
        // The scene index stored as tag is how findSceneInfoByTag later maps this view back to its
        // scene entry.
        superImageView.setTag(sceneBean.getIndex());
        superImageView.setLayoutParams(new RelativeLayout.LayoutParams(Math.round(imageWidth), Math.round(imageHeight)));
        // The bitmap is read synchronously from the unzip folder at its full stored size.
        superImageView.setImageBitmap(BitmapFactory.decodeFile(unZipPath + "/" + sceneBean.getS()));
        // MATRIX scale type draws the bitmap from the top-left using the view's image matrix
        // instead of fitting it to the view bounds.
        superImageView.setScaleType(ImageView.ScaleType.MATRIX);
        dragScaleMatView.addView(superImageView);
        // Press, release and click events from this view arrive in onTypeChangeListener.
        superImageView.setListener(this);
        frameLayout.addView(dragScaleMatView);
    }

    /**
     * 解析图片
     */
    private void decodeImage(LocalVideoEditBean.WorklistBean.SceneBean sceneBean) {
        DragScaleMatView dragScaleMatView = new DragScaleMatView(getContext());
        dragScaleMatView.setType("image");
        float imageWidth = Float.parseFloat(sceneBean.getW()) * widthRatio * sceneBean.getAxis().getScale() / 100;
        float imageHeight = Float.parseFloat(sceneBean.getH()) * heightRatio * sceneBean.getAxis().getScale() / 100;
        float x = Float.parseFloat(sceneBean.getAxis().getX()) * widthRatio;
        float y = Float.parseFloat(sceneBean.getAxis().getY()) * heightRatio;
        FrameLayout.LayoutParams dragViewLayoutParams = new FrameLayout.LayoutParams(Math.round(imageWidth), Math.round(imageHeight));
        dragViewLayoutParams.leftMargin = Math.round(x);
        dragViewLayoutParams.topMargin = Math.round(y);
        dragScaleMatView.setLayoutParams(dragViewLayoutParams);
        ImageView imageView = new ImageView(getContext());
        imageView.setTag(sceneBean.getIndex());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(Math.round(imageWidth), Math.round(imageHeight)));
        imageView.setImageBitmap(BitmapFactory.decodeFile(unZipPath + "/" + sceneBean.getS()));
        dragScaleMatView.addView(imageView);
        // Taps on this plain image arrive through onDragScaleViewImageViewListening rather than
        // onTypeChangeListener.
        dragScaleMatView.setOnDragScaleViewPosterCallBack(this);
        frameLayout.addView(dragScaleMatView);
    }

    /**
     * 解析文字
     */
    private void decodeText(ImageMatBean.WorklistBean.SceneBean sceneBean) {
        DragScaleMatView dragScaleMatView = new DragScaleMatView(getContext());
        float w = Float.parseFloat(sceneBean.getW());
        float h = Float.parseFloat(sceneBean.getH());
        float x = Float.parseFloat(sceneBean.getAxis().getX());
        float y = Float.parseFloat(sceneBean.getAxis().getY());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
        layoutParams.leftMargin = (int) x;
        layoutParams.topMargin = (int) y;
        dragScaleMatView.setLayoutParams(layoutParams);
        dragScaleMatView.setType("text");
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        textView.setText(sceneBean.getContent());
        textView.setTag(sceneBean.getTag());
        textView.setOnClickListener(this);
        textView.setLayoutParams(layoutParams1);
        dragScaleMatView.addView(textView);
        frameLayout.addView(dragScaleMatView);
    }

    /**
     * Adds a full-frame, non-clickable image above whatever is already in the frame; Glide loads
     * the URL asynchronously, so the view can be empty when first shown.
     */
    private ImageView decodeBackground(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(frameWidth, frameHeight));
        Glide.with(getContext()).load(url).into(imageView);
        imageView.setClickable(false);
        frameLayout.addView(imageView);
        return imageView;
    }

    @Override
    protected void initEvent() {
        // The registered onGlobalLayout callback has an empty body.
        relativeLayout_all.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onGlobalLayout() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Results with null data are ignored for both request codes.
        if (data != null) {
            switch (requestCode) {
                case 2: {
                    // The picker runs in select mode 0, and only the first returned path is used.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    String path = list.get(0);
                    intent.setClass(getActivity(), CropForMatActivity.class);
                    bundle.putString("path", path);
                    intent.putExtras(bundle);
                    // The chosen picture goes to the crop screen, whose result returns here with
                    // code 3.
                    startActivityForResult(intent, REQUEST_CROPEDBITMAP);
                }
                break;
                case 3: {
                    // The cropped picture is read from the crop activity's static cropBitmap field
                    // rather than from the result intent.
                    base64StrCrop = BitmapUtils.bitmapToStringByBase64(CropForMatActivity.cropBitmap);
                    LocalVideoEditBean.WorklistBean.SceneBean sceneBean = worklistBean.getScene().get(positionInScene);
                    String is_matting = sceneBean.getIs_matting();
                    // is_matting is parsed as a float and truncated, so "1.0" becomes 1; 0 puts
                    // the crop straight into the view, while any other value sends it to the
                    // server.
                    int type = (int) Float.parseFloat(is_matting);
                    if (mat_type == 2) {//合图抠图
                        if (type == 0) {
                            superImageViewCurrent.setImageBitmap(CropForMatActivity.cropBitmap);
                        } else {
                            // For merging, the tapped view's current picture is sent as the
                            // template; this cast requires the view to hold a BitmapDrawable.
                            BitmapDrawable cutOutDrawable = (BitmapDrawable) superImageViewCurrent.getDrawable();
                            Bitmap cutOutBitmap = cutOutDrawable.getBitmap();
                            base64StrOrigin = BitmapUtils.bitmapToStringByBase64(cutOutBitmap);
                            requestTask(1);
                            ToastUtil.show(R.string.image_mat_now);
                        }
                    } else if (mat_type == 1) {//单图抠图
                        if (type == 0) {
                            superImageViewCurrent.setImageBitmap(CropForMatActivity.cropBitmap);
                        } else {
                            requestTask(1);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * The extra params are not used; merge sends the crop plus template, cut-out sends only the
     * crop, and both add the logged-in user id.
     */
    @Override
    public void onRequestData(int requestCode, String... params) {
        if (requestCode == 1) {
            HashMap<String, String> hashMap = new HashMap<>();
            if (mat_type == 2) { // 合图抠图请求
                hashMap.put("merge", base64StrCrop);
                hashMap.put("template", base64StrOrigin);
                hashMap.put("userid", App.loginSmsBean.getUserid());
                posterPresenter.merge(hashMap, requestCode, 4);
            } else if (mat_type == 1) { // 单图抠图请求
                hashMap.put("image", base64StrCrop);
                hashMap.put("userid", App.loginSmsBean.getUserid());
                posterPresenter.cutOut(hashMap, requestCode, 4);
            }

        }
    }

    @Override
    public void onSuccess(int requestCode, Object resultBean, int type) {
        super.onSuccess(requestCode, resultBean, type);
        RequestResultBean requestResultBean = (RequestResultBean) resultBean;
        int error = requestResultBean.getError();
        // Error 0 means success; any other code shows the server message as a toast.
        if (error == 0) {
            if (requestCode == 1) {
                cutOutBean = (CutOutBean) requestResultBean.getData();
                // The returned picture is scaled to the tapped view's height, keeping its aspect,
                // e.g. 600 by 800 into a 400 px view gives 400*600/800 = 300 px wide (integer
                // division).
                Bitmap bitmap = BitmapUtils.base64StrdeCodeToBitmap(cutOutBean.getBody_image());
                int height = superImageViewCurrent.getHeight();
                Bitmap zoomImg = BitmapUtils.zoomImg(bitmap, (height * bitmap.getWidth()) / bitmap.getHeight(), height);
                superImageViewCurrent.setImageBitmap(zoomImg);
                // The updated frame is reported with the flag set to false.
                backViewScreen(false, frameLayout);
            }
        } else {
            String msg = requestResultBean.getMsg();
            Log.i("MDL", "msg:" + msg);
            ToastUtil.show(msg);
        }
    }


    /**
     * 初始化系统api
     */
    private void initSystemApi() {
        // Only showInputMethod uses this manager.
        inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initPosterMenu() {
        // The edit panel is inflated hidden and is not added to the layout here.
        view_editText = LayoutInflater.from(getContext()).inflate(R.layout.poster_menu_content, relativeLayout_all, false);
        view_editText.setTag("content");
        view_editText.setVisibility(View.GONE);
        editText_content = view_editText.findViewById(R.id.editText_content);
        textView_clear = view_editText.findViewById(R.id.textView_clear);
        textView_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText_content.setText("");
            }
        });
        editText_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is copied into the textView field as it is typed.
                textView.setText(s);
            }
        });
    }


    private void showInputMethod() {
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 跳转到图片选择界面
     */
    public void skipToGalltry() {
        // Asks for a single picture in a three-column grid with a camera tile.
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(10);
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(mediaSelectConfig);
        // The selection comes back to this fragment's onActivityResult with code 2.
        imageSelector.startImageAction(this, REQUEST_TOGALLERY);
    }

    @Override
    public void onTypeChangeListener(View view, String type) {
        // Press dims the background and mask to half opacity so the pressed image stands out;
        // release restores full opacity and reports a snapshot.
        if (type.equals(SuperImageView.UP)) {  //点击抬起
            setAlpha(imageView_mask, 1.0f);
            setAlpha(imageView_back, 1.0f);
            setAlpha(view, 1.0f);
            backViewScreen(false, frameLayout);
        } else if (type.equals(SuperImageView.CLICK)) { //点击
            superImageViewCurrent = (SuperImageView) view;
            // The tag becomes a string by concatenation, so a null tag looks up "null".
            positionInScene = findSceneInfoByTag(view.getTag() + "");
            skipToGalltry();
        } else if (type.equals(SuperImageView.DOWN)) { //点击按下
            setAlpha(imageView_back, 0.5f);
            setAlpha(imageView_mask, 0.5f);
            setAlpha(view, 1.0f);
        }
    }

    /**
     * 设置透明度
     */
    private void setAlpha(View imageView, float alpha) {
        // The mask and background views exist only when decodeElements created them.
        if (imageView != null) {
            imageView.setAlpha(alpha);
        }
    }

    /**
     * 根据tag找到场景，找不到返回-1
     */
    private int findSceneInfoByTag(String tag) {
        // Linear search; with duplicate indices the first match wins.
        List<LocalVideoEditBean.WorklistBean.SceneBean> scene = worklistBean.getScene();
        int size = scene.size();
        for (int i = 0; i < size; i++) {
            LocalVideoEditBean.WorklistBean.SceneBean sceneBean = scene.get(i);
            String index = sceneBean.getIndex();
            if (index.equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDragScaleViewImageViewListening(ImageView imageView, String type) {
        // In this callback, the type string carries the scene index.
        positionInScene = findSceneInfoByTag(type);
        superImageViewCurrent = imageView;
        skipToGalltry();
    }

    @Override
    public void onDragScaleViewTextViewListening(AppCompatTextView textView, String type, int state) {

    }

    /**
     * 把所有可抠图ImageView和ImageView转成bitmap保存到本地
     */
    public void saveBitmapToZipPath() {
        // Only the first child of each DragScaleMatView is saved. It is drawn at its on-screen
        // size and scaled back to the scene's w by h, e.g. 106 px back to 400, with filtering off.
        // The result overwrites the scene's file in the unzip folder.
        int childCount = frameLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View viewInFrameLayout = frameLayout.getChildAt(i);
            if (viewInFrameLayout instanceof DragScaleMatView) {
                DragScaleMatView dragScaleMatView = (DragScaleMatView) viewInFrameLayout;
                //可抠图，ImageView
                View viewInDragScaleView = dragScaleMatView.getChildAt(0);
                if (viewInDragScaleView instanceof SuperImageView || viewInDragScaleView instanceof ImageView) {
                    Bitmap bitmap = createViewBitmap(viewInDragScaleView);
                    //找到场景类信息
                    int index = findSceneInfoByTag(viewInDragScaleView.getTag() + "");
                    LocalVideoEditBean.WorklistBean.SceneBean sceneByIndex = worklistBean.getScene().get(index);
                    //创建缩放后的Bitmap，并保存图片
                    SaveBitmapUtils.saveBitmapToSD(Bitmap.createScaledBitmap(bitmap, (int) Float.parseFloat(sceneByIndex.getW()), (int) Float.parseFloat(sceneByIndex.getH()), false), unZipPath + "/" + sceneByIndex.getS(), 1);
                }
            }
        }

    }

}
