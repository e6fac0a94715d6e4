/*
 * Builds an editable preview of one worklist entry. Arguments fix the design size, which is fitted
 * to the screen as a centred frame, and scene coordinates are scaled into that frame. Background,
 * scene elements and mask are added in a fixed order. Tapping an element records its scene index
 * in positionInScene (and, for images, superImageViewCurrent), then opens the media selector. The
 * selector, crop and video-crop results come back through onActivityResult, which replaces the
 * element locally, starts a matting request through the presenter, or installs a trimmed video.
 * After changes the frame is rendered to a bitmap and passed to the activity callback with
 * positionInWorklist.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.util.PhotoUtils;
import com.selnetec.chuangyingdiy.callback.OnDragScaleViewPosterCallBack;
import com.selnetec.chuangyingdiy.callback.OnFragmentBitmapBackToActivity;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoBean;
import com.selnetec.chuangyingdiy.model.bean.CutOutBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.BitmapUtils;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.SaveBitmapUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.widget.DragScaleMatView;
import com.selnetec.chuangyingdiy.view.widget.SuperImageView;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.ToastUtil;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AeImageMattingFragment extends BaseFragment
        implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, OnDragScaleViewPosterCallBack, SuperImageView.onTypeListener {

    /**
     * Request code for the media selector; onActivityResult matches the literal 2, so this value
     * and that case must stay equal.
     */
    public static int REQUEST_TOGALLERY = 2;
    /**
     * Request code for the image crop screen; onActivityResult handles it as case 3.
     */
    public static int REQUEST_CROPEDBITMAP = 3;

    //    动态组件根布局
    @BindView(R.id.relativeLayout_all)
    RelativeLayout relativeLayout_all;


    //    动态添加的组件
    private FrameLayout frameLayout;
    /**
     * One VideoView instance is created lazily by initVideoView and reused by every video path in
     * this fragment.
     */
    private VideoView videoView;

    /**
     * Created in obtainData; every matting request in onRequestData goes through it.
     */
    private PosterPresenter posterPresenter;
    //    InPutMethod
    private InputMethodManager inputManager;

    /**
     * Design width and height of the work, parsed from the arguments; they fix the frame's aspect
     * ratio.
     */
    private float width, height;
    /**
     * Index into worklistBean.getScene() of the element being edited, set from a view tag via
     * findSceneInfoByTag; -1 until the first tap.
     */
    private int positionInScene = -1;
    /**
     * rate is only passed on to the clip-duration calculation; widthRatio and heightRatio are
     * frame pixels per design unit, computed in initRatio.
     */
    private float rate, heightRatio, widthRatio;

    /**
     * Scenes in this entry are changed in place by onActivityResult and updateImageBitmap, so the
     * caller's bean sees the edits.
     */
    private CreateVideoBean.WorklistBean worklistBean;
    //component data
    private EditText editText_content;
    private TextView textView, textView_clear;
    private View view_editText;
    /**
     * Pixel size of the preview frame, set in initFrameLayout; background and mask views use it as
     * their size.
     */
    private int frameWidth, frameHeight;

    /**
     * Receives rendered frames and saved paths; every send checks it for null, so nothing is
     * reported until it is set.
     */
    private OnFragmentBitmapBackToActivity onFragmentBitmapBackToActivity;
    /**
     * Index of this entry in the worklist, sent back with every callback so the activity knows
     * which entry changed.
     */
    private int positionInWorklist;
    private String base64StrOrigin, base64StrCrop;//base64格式的原图和抠图之后的图片

    /**
     * Target of matting, crop and video-frame results. It keeps the last tapped image and is never
     * cleared back to null.
     */
    private ImageView superImageViewCurrent;//superImageView
    private int mat_type;//1-普通抠图   2-复杂抠图
    private ImageView imageView_back, imageView_mask;
    private String imagePath;

    /**
     * Last successful matting result, decoded in onSuccess.
     */
    private CutOutBean cutOutBean;

    /**
     * Runs on the main looper so the delayed first snapshot draws the views on the UI thread.
     * Message 1 renders with withMask true; other messages are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                backViewScreen(true, frameLayout);
            }
        }
    };


    /**
     * Must be set before the delayed first snapshot fires, or that snapshot is dropped by the null
     * check in backViewScreen.
     */
    public void setOnFragmentBitmapBackToActivity(OnFragmentBitmapBackToActivity onFragmentBitmapBackToActivity) {
        this.onFragmentBitmapBackToActivity = onFragmentBitmapBackToActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imagematting, container, false);
        ButterKnife.bind(view);

        return view;
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void obtainData() {
        // Created before the argument check, so it exists even when no arguments were passed.
        posterPresenter = new PosterPresenter(this);
        Bundle bundle = getArguments();
        // Without arguments no frame or elements are built, and frameLayout stays null.
        if (bundle != null) {
            initSystemApi();
            initPosterMenu();
            worklistBean = (CreateVideoBean.WorklistBean) bundle.getSerializable("bean");
            // The arguments are expected to hold numeric strings; a missing or non-numeric value
            // makes parseFloat throw.
            width = Float.parseFloat(bundle.getString("width"));
            height = Float.parseFloat(bundle.getString("height"));
            mat_type = bundle.getInt("mat_type");
            imagePath = bundle.getString("imagePath");
            positionInWorklist = bundle.getInt("position");
            rate = bundle.getFloat("rate");

            // Order matters: initFrameLayout sets frameWidth/frameHeight, initRatio divides them
            // by the design size, and decodeElements scales with those ratios. Run earlier, the
            // ratios would be zero.
            initFrameLayout();
            initRatio();
            decodeElements();
            // Rendering needs the frame to have been laid out with a nonzero size, so the first
            // snapshot is posted 500 ms later instead of taken here.
            frameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }, 500);
        }
    }


    @Override
    protected void initEvent() {
        // Registers this fragment for layout changes; onGlobalLayout is empty, so no action
        // follows.
        relativeLayout_all.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onRequestData(int what, String... args) {
        // Request 1 is the only one handled. mat_type 2 sends the crop and the original to merge,
        // mat_type 1 sends only the crop to cutOut, and other values send nothing.
        if (what == 1) {
            HashMap<String, String> mapUpdate = new HashMap<>();
            if (mat_type == 2) {//复杂抠图
                mapUpdate.put("merge", base64StrCrop);
                mapUpdate.put("template", base64StrOrigin);
                mapUpdate.put("userid", App.loginSmsBean.getUserid());
                posterPresenter.merge(mapUpdate, what, 4);
            } else if (mat_type == 1) {//普通抠图
                mapUpdate.put("image", base64StrCrop);
                mapUpdate.put("userid", App.loginSmsBean.getUserid());
                posterPresenter.cutOut(mapUpdate, what, 4);
            }
        }
    }

    @Override
    public void onSuccess(int what, Object obj, int requestType) {
        super.onSuccess(what, obj, requestType);
        // The response is cast without a check, so every request from this fragment must return a
        // RequestResultBean.
        RequestResultBean requestResultBean = (RequestResultBean) obj;
        if (requestResultBean.getError() == 0) {
            if (what == 1) {
                cutOutBean = (CutOutBean) requestResultBean.getData();
                // The returned body image is scaled to the current view's height while keeping its
                // aspect ratio before it is shown.
                Bitmap bitmap = BitmapUtils.base64StrdeCodeToBitmap(cutOutBean.getBody_image());
                int h = superImageViewCurrent.getHeight();
                // Integer arithmetic: a 400x800 result in a view 600 high gives w = 400*600/800 =
                // 300, so it is scaled to 300x600. Any remainder is truncated.
                int w = bitmap.getWidth() * h / bitmap.getHeight();
                Bitmap scaledBitmap = BitmapUtils.zoomImg(bitmap, w, h);
                superImageViewCurrent.setImageBitmap(scaledBitmap);
                // The new image is pushed to the activity at once as a snapshot without mask.
                backViewScreen(false, frameLayout);
            }
        } else {
            // A nonzero error code logs the message and shows it to the user; nothing in the view
            // changes.
            Log.i("MDL", "msg:" + requestResultBean.getMsg());
            ToastUtil.show(requestResultBean.getMsg());
        }

    }

    @Override
    public void onError(int what, int status, String message, int requestType) {
        super.onError(what, status, message, requestType);
        // Any failed request only shows a retry toast; the crop stays in base64StrCrop.
        ToastUtil.show("生成失败,请重新选择图片");
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Draws the view and its children onto a transparent ARGB_8888 bitmap of the view's current
     * size. Bitmap.createBitmap throws if that width or height is zero, so the view must be laid
     * out first.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        v.draw(canvas);
        return bitmap;
    }

    private void backViewScreen(boolean withMask, View view) {

        // With no callback set the frame is not even rendered.
        if (onFragmentBitmapBackToActivity != null) {
            Bitmap bitmap = createViewBitmap(view);
            onFragmentBitmapBackToActivity.backBitmapToActivity(bitmap, withMask, positionInWorklist);
        }
    }

    private void backVideoScreen(String url, boolean withMask) {

        if (onFragmentBitmapBackToActivity != null) {
            // Puts a frame taken from the video into the current image view so the frame's drawing
            // cache shows it in place of the live video.
            Bitmap bitmap = PhotoUtils.getFrameBitmap(getContext(), url, withMask);
            superImageViewCurrent.setImageBitmap(bitmap);

            frameLayout.setDrawingCacheEnabled(true);
            // The cache is copied before caching is turned off, because turning it off discards
            // the cached bitmap.
            Bitmap frameBitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
            frameLayout.setDrawingCacheEnabled(false);
            // This send always passes withMask false, whatever value the caller gave.
            onFragmentBitmapBackToActivity.backBitmapToActivity(frameBitmap, false, positionInWorklist);
        }
    }


    //    按照比例设定框的宽高
    private void initFrameLayout() {
        frameLayout = new FrameLayout(getContext());
        // Usable height is the display height minus the status bar.
        int screenHeight = PhoneInfoUtils.getDisplayMetricsHeight(getContext()) - PhoneInfoUtils.getStatusHeight(getContext());

        // Landscape or square: the frame spans the screen width less 20dp. On a 1080 px screen at
        // density 3 with a 1920x1080 design, frameWidth = 1020 and frameHeight =
        // round(1020*1080/1920) = 574.
        if (width >= height) {
//            横向
            frameWidth = PhoneInfoUtils.getDisplayMetrics(getContext()) - DensityUtil.dp2px(getContext(), 20);
            frameHeight = Math.round(frameWidth * height / width);
        } else {
//            纵向
            frameHeight = screenHeight - DensityUtil.dp2px(getContext(), 220);
            // Portrait: height is the usable height less 220dp. With 2340 - 80 - 660 = 1600 and a
            // 1080x1920 design, frameWidth = round(1600*1080/1920) = 900.
            frameWidth = Math.round(frameHeight * width / height);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        // Centred in the root layout, so the frame's own origin is the zero point for every
        // element margin.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameLayout.setLayoutParams(layoutParams);

        relativeLayout_all.addView(frameLayout);
    }

    /**
     * With frameWidth 1020 and design width 1920, widthRatio = 0.53125 screen px per design unit.
     */
    private void initRatio() {
        widthRatio = (frameWidth * 1.0f / width);
        heightRatio = (frameHeight * 1.0f / height);
    }


    private void decodeElements() {
        // Children are added in drawing order, and FrameLayout draws later children on top.
        // Without a mask, scene elements go first and the background after them; with a mask, the
        // order is background, scene, then mask on top.
        String maskURl = worklistBean.getMask();

        if (maskURl == null || maskURl.equals("")) {
            decodeScene();

            String backURl = worklistBean.getThumb();
            if (backURl != null && !backURl.equals("")) {
                imageView_back = decodeBackground(worklistBean.getThumb());
            }
        } else {
            String backURl = worklistBean.getThumb();
            if (backURl != null && !backURl.equals("")) {
                imageView_back = decodeBackground(worklistBean.getThumb());
            }
            decodeScene();
            imageView_mask = decodeBackground(worklistBean.getMask());
        }
    }

    private void decodeScene() {
        // Text scenes are skipped, and types other than text, image and video are ignored. Image
        // scenes become a SuperImageView under mat_type 1 and a plain ImageView otherwise.
        List<CreateVideoBean.WorklistBean.SceneBean> scene = worklistBean.getScene();
        int size = scene.size();
        for (int i = 0; i < size; i++) {
            CreateVideoBean.WorklistBean.SceneBean sceneBean = scene.get(i);
            String type = sceneBean.getType();
            switch (type) {
                case "text":
                    break;
                case "image":
                    if (mat_type == 1) {//普通抠图
                        decodeSuperImage(sceneBean);
                    } else {
                        decodeImage(sceneBean);
                    }
                    break;
                case "video":
                    decodeVideo(sceneBean);
                    break;
            }
        }
    }

    private void decodeVideo(CreateVideoBean.WorklistBean.SceneBean sceneBean) {
        // The video view is pointed at the scene's new source before it is positioned.
        initVideoView(sceneBean.getSource_new());

        float width = Float.parseFloat(sceneBean.getWidth());
        float height = Float.parseFloat(sceneBean.getHeight());

//        考虑到屏幕的大小，所以应该设定默认的，再用与屏幕的比例原则设置

        float sw = width * widthRatio * sceneBean.getAxis().getScale() / 100;
        // The scene scale is a percentage. A width of 800 with widthRatio 0.53125 at scale 50
        // gives 800*0.53125*50/100 = 212.5, which rounds to 213 px.
        float sh = height * heightRatio * sceneBean.getAxis().getScale() / 100;

        // Axis x and y are in design units, converted to frame pixels and used as margins from the
        // frame's top-left corner.
        float x = Float.parseFloat(sceneBean.getAxis().getX()) * widthRatio;
        float y = Float.parseFloat(sceneBean.getAxis().getY()) * heightRatio;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(sw), Math.round(sh));
        layoutParams.leftMargin = Math.round(x);
        layoutParams.topMargin = Math.round(y);
        videoView.setLayoutParams(layoutParams);
        // The aeid tag is what findSceneInfoByTag later uses to map this view back to its scene.
        videoView.setTag(sceneBean.getAeid());

        frameLayout.addView(videoView);
    }

    /**
     * Builds a touchable element for normal matting: a SuperImageView inside a DragScaleMatView,
     * sized and placed with the same scaled geometry as the other elements. Its touch events reach
     * onTypeChangeListener.
     */
    private void decodeSuperImage(CreateVideoBean.WorklistBean.SceneBean sceneBean) {

        DragScaleMatView dragScaleMatView = new DragScaleMatView(getContext());
        dragScaleMatView.setType("superImage");

        float width = Float.parseFloat(sceneBean.getWidth());
        float height = Float.parseFloat(sceneBean.getHeight());

//        考虑到屏幕的大小，所以应该设定默认的，再用与屏幕的比例原则设置

        float sw = width * widthRatio * sceneBean.getAxis().getScale() / 100;
        float sh = height * heightRatio * sceneBean.getAxis().getScale() / 100;

        float x = Float.parseFloat(sceneBean.getAxis().getX()) * widthRatio;
        float y = Float.parseFloat(sceneBean.getAxis().getY()) * heightRatio;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(sw), Math.round(sh));
        layoutParams.leftMargin = Math.round(x);
        layoutParams.topMargin = Math.round(y);
        dragScaleMatView.setLayoutParams(layoutParams);

        SuperImageView superImageView = new SuperImageView(getContext());
        superImageView.setLayoutParams(new RelativeLayout.LayoutParams(Math.round(sw), Math.round(sh)));

        String source_new = sceneBean.getSource_new();
        // A non-empty source_new (an earlier replacement) wins over the template's original
        // source.
        if (source_new != null && !source_new.equals("")) {
            GlideUtils.loadThumbDefault(getContext(), source_new, superImageView);
        } else {
            GlideUtils.loadThumbDefault(getContext(), sceneBean.getSource(), superImageView);
        }
        superImageView.setTag(sceneBean.getAeid());
        dragScaleMatView.addView(superImageView);
        // Registers onTypeChangeListener for the UP, CLICK and DOWN events.
        superImageView.setListener(this);

        frameLayout.addView(dragScaleMatView);

        // Matrix scale type is set after the view is added; the SuperImageView then draws by its
        // own matrix instead of fitting the bounds.
        superImageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    //    singleImage
    private void decodeImage(CreateVideoBean.WorklistBean.SceneBean sceneBean) {

        // Same geometry as decodeSuperImage, but taps arrive through
        // onDragScaleViewImageViewListening from the container rather than from the image.
        DragScaleMatView dragScaleMatView = new DragScaleMatView(getContext());
        dragScaleMatView.setType("image");
        float width = Float.parseFloat(sceneBean.getWidth());
        float height = Float.parseFloat(sceneBean.getHeight());

//        考虑到屏幕的大小，所以应该设定默认的，再用与屏幕的比例原则设置

        float sw = width * widthRatio * sceneBean.getAxis().getScale() / 100;
        float sh = height * heightRatio * sceneBean.getAxis().getScale() / 100;

        float x = Float.parseFloat(sceneBean.getAxis().getX()) * widthRatio;
        float y = Float.parseFloat(sceneBean.getAxis().getY()) * heightRatio;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(sw), Math.round(sh));
        layoutParams.leftMargin = Math.round(x);
        layoutParams.topMargin = Math.round(y);
        dragScaleMatView.setLayoutParams(layoutParams);

        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(Math.round(sw), Math.round(sh)));

        String source_new = sceneBean.getSource_new();
        if (source_new != null && !source_new.equals("")) {
            GlideUtils.loadThumbDefault(getContext(), source_new, imageView);
        } else {
            GlideUtils.loadThumbDefault(getContext(), sceneBean.getSource(), imageView);
        }

        imageView.setTag(sceneBean.getAeid());
        dragScaleMatView.addView(imageView);
        // The container's callback reports the tapped ImageView and its tag, which selects the
        // scene to replace.
        dragScaleMatView.setOnDragScaleViewPosterCallBack(this);

        frameLayout.addView(dragScaleMatView);
    }

    /**
     * Creates a full-frame, non-clickable image layer, appends it above the frame's existing
     * children, and returns it so its alpha can be changed later.
     */
    private ImageView decodeBackground(String url) {

        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(frameWidth, frameHeight));
        Glide.with(getContext()).load(url).into(imageView);
        imageView.setClickable(false);
        frameLayout.addView(imageView);
        return imageView;
    }


    private void initSystemApi() {
        inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDragScaleViewTextViewListening(AppCompatTextView superTextView, String text, int position) {
    }

    @Override
    public void onDragScaleViewImageViewListening(ImageView imageView, String tag) {
        // The tag maps the tapped view back to its scene index before the selector opens.
        this.positionInScene = findSceneInfoByTag(tag);
        superImageViewCurrent = imageView;
        skipToGalltry();
    }

    /**
     * Inflates a text-edit panel that starts hidden and is not added to any layout here. Clear
     * empties the field, and each edit is copied into textView.
     */
    private void initPosterMenu() {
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
                textView.setText(s);
            }
        });
    }


    /**
     * Ends each step of the replace chain: selector (2) leads to image crop (3) or video crop
     * (10). A null intent, as from a cancelled screen, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent = new Intent();
        Bundle bundle;
        if (data != null) {
            switch (requestCode) {
                case 2:
                    ArrayList<String> stringArrayList = data.getStringArrayListExtra("select_result");
                    // Only the first selected path is used.
                    String newPath = stringArrayList.get(0);
                    // The extension check is case-sensitive, so only paths ending in lowercase
                    // "mp4" take the video branch.
                    if (!newPath.endsWith("mp4")) { //图片跳转
                        intent.setClass(getActivity(), CropForMatActivity.class);
                        bundle = new Bundle();
                        bundle.putString("path", newPath);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CROPEDBITMAP);
                    } else {//video 跳转

                        CreateVideoBean.WorklistBean.SceneBean sceneInfo = worklistBean.getScene().get(positionInScene);
                        String width = sceneInfo.getWidth();
                        String height = sceneInfo.getHeight();

                        ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                        intent = new Intent(getActivity(), CropVideoActivity.class);
                        bundle = new Bundle();
                        bundle.putString("path", stringArrayListExtra.get(0));
                        // Target clip length comes from the scene and rate; the crop screen also
                        // gets the scene's design size as floats.
                        bundle.putString("duration", AeImageMatActivity.caculateClipVideoTime(sceneInfo, rate) + "");
                        bundle.putFloat("height", Float.parseFloat(height));
                        bundle.putFloat("width", Float.parseFloat(width));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10);
                    }
                    break;
                case 10://剪切视频时
                    CreateVideoBean.WorklistBean.SceneBean sceneInfo = worklistBean.getScene().get(positionInScene);
                    String path = data.getStringExtra("path");
                    // Reuses or creates the video view and places it with the scene's geometry.
                    initVideoView(path);
                    setVideoLayoutParams(sceneInfo);

                    // The video is hidden and the image shown only while the frame is rendered, so
                    // the snapshot holds a still video frame; the live video is then shown again.
                    if (superImageViewCurrent != null) {
                        videoView.setVisibility(View.GONE);
                        superImageViewCurrent.setVisibility(View.VISIBLE);

                        backVideoScreen(path, true);
                        superImageViewCurrent.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                    }

                    // The video view is added only once. The mask is added again after it so the
                    // mask stays drawn above the video.
                    if (frameLayout.indexOfChild(videoView) == -1) {
                        frameLayout.addView(videoView);
                        String maskURl = worklistBean.getMask();
                        if (maskURl != null && !maskURl.equals("")) {
                            imageView_mask = decodeBackground(worklistBean.getMask());
                        }
                    }

//                    当前的sceneBean，设置path、start、end等,这里处理了删除之前的
                    sceneInfo.setSource_new(path);
                    sceneInfo.setStart("0");
                    // The end time is computed after source_new is replaced, so the calculation
                    // sees the updated scene.
                    sceneInfo.setEnd(AeImageMatActivity.caculateClipVideoTime(sceneInfo, rate) + "");

                    if (path.endsWith("mp4")) {
                        sceneInfo.setType("video");
                    } else {
                        // A non-video result also records the path it was cropped from.
                        String originPath = data.getStringExtra("originPath");
                        sceneInfo.setType("image");
                        sceneInfo.setOriginalS(originPath);
                    }

                    // The updated scene is stored back at its own index, so positionInScene and
                    // the scene order still follow the order the views were added to the frame.
                    worklistBean.getScene().set(positionInScene, sceneInfo);
                    break;
                case 3:
                    // Hides the live video so the image view shows the new crop.
                    if (videoView != null) {
                        videoView.setVisibility(View.GONE);
                        superImageViewCurrent.setVisibility(View.VISIBLE);
                    }
                    // The crop result is read from a static field on the crop activity, not from
                    // the intent.
                    Bitmap cropBitmap = CropForMatActivity.cropBitmap;
                    base64StrCrop = BitmapUtils.bitmapToStringByBase64(cropBitmap);
                    // is_matting is parsed as a float and truncated, so "0.5" counts as 0 and only
                    // replaces the image locally. Any value of 1 or more sends the crop for
                    // matting.
                    float isMatting = Float.parseFloat(worklistBean.getScene().get(positionInScene).getIs_matting());
                    if (mat_type == 2) {//复杂
                        if ((int) isMatting == 0) {
                            superImageViewCurrent.setImageBitmap(cropBitmap);
                        } else {
                            // Complex matting also sends the image currently shown; the cast
                            // requires that image to be held by a BitmapDrawable.
                            Bitmap bitmap = ((BitmapDrawable) superImageViewCurrent.getDrawable()).getBitmap();
                            base64StrOrigin = BitmapUtils.bitmapToStringByBase64(bitmap);
                            requestTask(1);
                            ToastUtil.show(R.string.image_mat_now);
                        }
                    } else if (mat_type == 1) {//普通
                        if ((int) isMatting == 0) {
                            superImageViewCurrent.setImageBitmap(cropBitmap);
                        } else {
                            requestTask(1);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Positions the shared video view with the same scaled size and margins as decodeVideo uses
     * for the scene.
     */
    public void setVideoLayoutParams(CreateVideoBean.WorklistBean.SceneBean sceneBean) {
        float width = Float.parseFloat(sceneBean.getWidth());
        float height = Float.parseFloat(sceneBean.getHeight());

//        考虑到屏幕的大小，所以应该设定默认的，再用与屏幕的比例原则设置

        float sw = width * widthRatio * sceneBean.getAxis().getScale() / 100;
        float sh = height * heightRatio * sceneBean.getAxis().getScale() / 100;

        float x = Float.parseFloat(sceneBean.getAxis().getX()) * widthRatio;
        float y = Float.parseFloat(sceneBean.getAxis().getY()) * heightRatio;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(sw), Math.round(sh));
        layoutParams.leftMargin = Math.round(x);
        layoutParams.topMargin = Math.round(y);
        videoView.setLayoutParams(layoutParams);
    }

    private void initVideoView(String path) {
        // Later calls keep the same view and only change its path and replace its listeners.
        if (videoView == null) {
            videoView = new VideoView(getContext());
        }

        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The video loops and starts by itself as soon as it is ready.
                mp.setLooping(true);
                mp.start();
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pauses playback before the selector opens.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }

                // The scene is looked up on every touch. Returning false leaves the touch
                // unconsumed.
                positionInScene = findSceneInfoByTag(String.valueOf(videoView.getTag()));
                skipToGalltry();
                return false;
            }
        });
    }

    private void showInputMethod() {
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public void skipToGalltry() {

        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();//设定

        // positionInScene must point to a valid scene before this is called.
        CreateVideoBean.WorklistBean.SceneBean sceneBean = worklistBean.getScene().get(positionInScene);
        float is_matting = Float.parseFloat(sceneBean.getIs_matting());
        // The selector's media type depends on is_matting and on whether an image has been tapped.
        // Because superImageViewCurrent is never cleared, a later video tap also takes that
        // branch.
        if ((int) is_matting == 0) {
            if (superImageViewCurrent != null) {
                config.setMediaType(12);
            } else {
                config.setMediaType(11);
            }
        } else {
            config.setMediaType(10);
        }

        config.setShowCamera(true);
        config.setImageSpanCount(3);
        config.setSelectMode(0);
        imageSelector.setMediaConfig(config);
        // The chosen media comes back in onActivityResult as request code 2.
        imageSelector.startImageAction(this, REQUEST_TOGALLERY);
    }

    /**
     * Null-safe, because the background and mask layers exist only when the entry provides them.
     */
    private void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }


    /**
     * Linear search for the first scene whose aeid equals the tag; returns -1 when none matches.
     */
    private int findSceneInfoByTag(String tag) {
        List<CreateVideoBean.WorklistBean.SceneBean> scene = worklistBean.getScene();
        int size = scene.size();
        for (int i = 0; i < size; i++) {
            CreateVideoBean.WorklistBean.SceneBean sceneBean = scene.get(i);
            if (sceneBean.getAeid().equals(tag)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 点击事件
     *
     * @param view
     * @param type
     */
    @Override
    public void onTypeChangeListener(View view, String type) {
        // UP brings the layers back to full opacity and sends a snapshot without mask. DOWN fades
        // background and mask to half, so the image being moved shows through them.
        if (type.equals(SuperImageView.UP)) {
            setAlpha(imageView_mask, 1f);
            setAlpha(imageView_back, 1f);
            setAlpha(view, 1f);
            backViewScreen(false, frameLayout);
        } else if (type.equals(SuperImageView.CLICK)) {
            // CLICK events come only from the SuperImageView instances registered in
            // decodeSuperImage, so the cast matches those views.
            superImageViewCurrent = (SuperImageView) view;
            positionInScene = findSceneInfoByTag(String.valueOf(view.getTag()));
            skipToGalltry();
        } else if (type.equals(SuperImageView.DOWN)) {
            setAlpha(imageView_back, 0.5f);
            setAlpha(imageView_mask, 0.5f);
            setAlpha(view, 1f);
        }
    }


    /**
     * 更新图片为新裁切的bitmap
     */
    public void updateImageBitmap() {
        // Saves each image element as a PNG at its scene's design size and reports the path. Only
        // containers whose scene type is "image" are saved.
        int childCount = frameLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = frameLayout.getChildAt(i);
            if (childAt instanceof DragScaleMatView) {
                DragScaleMatView dragScaleMatView = (DragScaleMatView) childAt;
                // Each container holds its image as child 0.
                View child = dragScaleMatView.getChildAt(0);
                if (child instanceof SuperImageView || child instanceof ImageView) {

                    Bitmap bitmap = createViewBitmap(child);

                    String tag = String.valueOf(child.getTag());
                    int sceneIndex = findSceneInfoByTag(tag);
                    // The tag is expected to match a scene; a -1 result would fail at this lookup.
                    CreateVideoBean.WorklistBean.SceneBean sceneBean = worklistBean.getScene().get(sceneIndex);
                    if (sceneBean.getType().equalsIgnoreCase("image")) {

                        // The child index is added after the time in milliseconds, so files saved
                        // in the same millisecond get different names.
                        String path = App.cropDir + System.currentTimeMillis() + i + ".png";
                        sceneBean.setSource_new(path);
                        // The scene gets its design aspect ratio; 800 by 400 gives 2.0.
                        float ratio = (Float.parseFloat(sceneBean.getWidth()) / Float.parseFloat(sceneBean.getHeight()));
                        sceneBean.setRatio(ratio);
                        // The render is resized to the design size, and the float strings are
                        // truncated, so "800.7" gives 800 px.
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) Float.parseFloat(sceneBean.getWidth()), (int) Float.parseFloat(sceneBean.getHeight()), false);
                        SaveBitmapUtils.saveBitmapToSD(bitmap, path, SaveBitmapUtils.FORMAT_PNG);

                        if (onFragmentBitmapBackToActivity != null) {
                            onFragmentBitmapBackToActivity.backReplaceData(positionInWorklist, sceneIndex, path);
                        }
                    }
                }
            }
        }
        // Stops playback once every image has been saved.
        stopVideoView();
    }

    public void stopVideoView() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

}
