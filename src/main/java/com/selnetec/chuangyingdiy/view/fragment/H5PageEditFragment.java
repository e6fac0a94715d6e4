/*
 * Draws one page of a work onto a scaled canvas and lets the user edit it. The canvas holds the
 * page's background, its watermark and its text, image, SVG and video elements, and the user can
 * change texts and replace images. The shared model h5VideoEditBean comes in through the
 * fragment's arguments. setBackgrount, fenBianLv and initData must run in that order, because each
 * uses sizes the one before it computes. Clicks on element wrappers return through onChildClick,
 * which opens either the text editor panel or the gallery and crop activities; their results are
 * written back into the model. Each change pushes a JSON snapshot onto undo histories owned by the
 * activity, and undo and redo arrive as EventBus strings that only the instance matching the
 * static page indices acts on.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnActivityButtonClickListener;
import com.selnetec.chuangyingdiy.callback.OnDoubleArrayCallback;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean1;
import com.selnetec.chuangyingdiy.model.bean.OptionBean;
import com.selnetec.chuangyingdiy.model.bean.PosterEventBean;
import com.selnetec.chuangyingdiy.utils.ImageCompressUtil;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.SaveBitmapUtils;
import com.selnetec.chuangyingdiy.utils.htmlspanner.HtmlSpanner;
import com.selnetec.chuangyingdiy.utils.posterimage.CustomRootFrameLayout;
import com.selnetec.chuangyingdiy.utils.posterimage.DragScaleVideoView;
import com.selnetec.chuangyingdiy.utils.svg.SVG;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.CropActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditNewActivity;
import com.selnetec.chuangyingdiy.view.widget.posterViews.TextViewStyle;
import com.cykjlibrary.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class H5PageEditFragment extends BaseFragment implements OnActivityButtonClickListener, View.OnClickListener, OnItemClickListener, DragScaleVideoView.OnChildClick, OnDoubleArrayCallback {
    /**
     * The page being edited, taken from h5VideoEditBean's lists, so changing its elements changes
     * the shared model object itself; initData and the crop result point it at the shown page
     * again.
     */
    private H5VideoEditBean1.WorklistBean.PagesBean pagebgBean;
    private H5VideoEditBean1.WorkinfoBean bean;
    private Bitmap image;
    /**
     * Static, so it is shared by every page fragment. It holds the page index inside the current
     * work.
     */
    private static int currentPage;
    /**
     * Field of the current text editor panel; changeText replaces it on each call and onClick
     * reads the final text from it.
     */
    private EditText editText;
    /**
     * Index in pagebgBean's element list of the element last clicked; set in onChildClick and read
     * by the crop result, the text editor and the undo snapshot.
     */
    private int currentElem;
    /**
     * Pixel size of the canvas frameLay, set in setBackgrount from the screen type and the phone
     * size; fenBianLv and getSizeByScreenType scale design units by these.
     */
    private int width1, height1;
    private InputMethodManager imm = null;
    public static boolean isShow;
    /**
     * Index into the worklist of the work this instance draws, read from the arguments; repeal and
     * cancel_repeal compare it with the static currentPosition.
     */
    private int position_recycleView;
    /**
     * Index of the page within that work, read from the arguments and compared with the static
     * currentPage.
     */
    private int position;
    private H5VideoEditBean1 h5VideoEditBean;
    /**
     * Set from the "last" argument; a last-page instance inflates a different layout and reads no
     * model from its arguments.
     */
    private boolean isLastPage = false;
    /**
     * Scale from design units to canvas pixels, set by fenBianLv; decodeSvg, decodeVideo,
     * setWatermark and the text sizes multiply design values by wbili and hbili.
     */
    public float wbili;
    public float hbili;
    public LinearLayout.LayoutParams params = null;
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setCrop(false)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .build();
    @BindView(R.id.frameLay)
    public CustomRootFrameLayout frameLay;
    /**
     * Static, so the action chosen in onChildClick is visible to whichever instance handles the
     * crop result; the crop branch applies the new image only when this equals CHANGE_IMAGE.
     */
    public static int optionType;
    public final static int CHANGE_IMAGE = 2;
    /**
     * CROP_RESULT is the request code given to CropActivity, and onActivityResult also matches it
     * as a result code.
     */
    private final static int CROP_RESULT = 3, FILTER_RESULT = 4;
    private ImageView imageView_repeal;
    private ImageView imageView_cancelRepeal;
    /**
     * Undo histories supplied by the activity through onDoubleArrayBack, indexed [worklist
     * position][page]. Each OptionBean holds a JSON snapshot of the work's whole page list after
     * one change, and the last entry of a list also carries the current cursor.
     */
    private List<OptionBean>[][] arrays;
    /**
     * Index of the history entry that matches the current state; setImageViewAlpha reloads it from
     * the last entry of the current list, so instances sharing a list agree on it.
     */
    private int cursor = 0;
    /**
     * When true, this instance refreshes the undo and redo icons on the "updateImageAlpha" event.
     */
    private boolean isImageAlpha = false;
    /**
     * Amount the view pager was scrolled to keep the edited text above the editor panel, so that
     * scrollOriginalPosition can scroll back by the same amount.
     */
    private int scrollY = 0;
    /**
     * Size in design units of the clicked image element, passed to CropActivity as strings.
     */
    private int imageCropWidth, imageCropHeight;
    /**
     * Layout listener active while the text editor is open; kept so removeListenering can detach
     * it before a new one is added or when editing ends.
     */
    private ViewTreeServer viewTreeServer;
    /**
     * Root layout whose visible frame and layout passes are watched while the text editor is open.
     */
    @BindView(R.id.linearLayout_h5PageEdit)
    LinearLayout linearLayout_h5PageEdit;

    public int getPosition_recycleView() {
        return position_recycleView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The arguments read in onCreate are "last", "position", "position_recycleView" and "bean".
     */
    public static H5PageEditFragment getInstance() {
        return new H5PageEditFragment();
    }

    /**
     * Bus events are plain strings, and every registered page fragment receives them, so repeal
     * and cancel_repeal first check that they belong to the shown page. The "isModify" string
     * posted by addImageOptionList also arrives here and matches no branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMsg(String msg) {
        if (msg.equals("repeal")) {
            repeal();
        } else if (msg.equals("cancel_repeal")) {
            cancel_repeal();
        } else if (msg.equals("updateImageAlpha")) {
            if (isImageAlpha) {
                setImageViewAlpha();
            }
        }
    }

    public void setIsImageAlpha(boolean isImageAlpha) {
        this.isImageAlpha = isImageAlpha;
    }

    /**
     * Static index into the worklist for the shown work, set by setPagePosition and onItemClick
     * and shared by all instances together with currentPage.
     */
    private static int currentPosition;

    /**
     * Opens the picker with a camera entry, three columns and select mode 0; the result comes back
     * to onActivityResult, which uses the first entry of "select_result".
     */
    public void skipToGallery() {
        ImageSelector selector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        config.setSelectMode(0);
        selector.setMediaConfig(config);
        selector.startImageAction(H5PageEditFragment.this, CHANGE_IMAGE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: isLastPage false and both positions 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean last = bundle.getBoolean("last");
            if (!last) {
                isLastPage = false;
                position = bundle.getInt("position");
                position_recycleView = bundle.getInt("position_recycleView");
                h5VideoEditBean = (H5VideoEditBean1) bundle.getSerializable("bean");
            } else {
                isLastPage = true;

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initAction so a destroyed fragment stops receiving bus
        // strings.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static void setPagePosition(int pagePosition) {
        currentPosition = pagePosition;
    }

    public static void setCurrentPage(int page) {
        currentPage = page;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = null;
        if (!isLastPage) {
            v = inflater.inflate(R.layout.fragment_h5_video_edit, null);
        } else {
            v = inflater.inflate(R.layout.last_page, null);

        }
        return v;
    }

    @Override
    protected void initAction() {
        // Order matters: setBackgrount sets width1 and height1, fenBianLv turns them into wbili,
        // hbili and the frameLay size, and only then does initData place the watermark and
        // elements with those scales. setBackgrount runs once more inside initData.
        EventBus.getDefault().register(this);
        setBackgrount();
        fenBianLv();
        initData(position_recycleView, position);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is picked by the result code, not the request code. RESULT_OK from the picker
        // starts cropping, and a result code equal to CROP_RESULT is handled as the cropped image
        // coming back.
        switch (resultCode) {
            case Activity.RESULT_OK:
                ArrayList<String> select_result = data.getStringArrayListExtra("select_result");

                Intent intent = new Intent();
                // For bili(0,0), getMaxDivide_ab returns 0 for equal inputs, both quotients become
                // 0/0 = NaN, and no comparison holds, so screenSize is 0.
                int screenSize = bili(0, 0);
                intent.setClass(getActivity(), CropActivity.class);
                intent.putExtra("path", select_result.get(0));
                intent.putExtra("screenSize", screenSize);
                intent.putExtra("width", "" + imageCropWidth);
                intent.putExtra("height", "" + imageCropHeight);
                intent.putExtra("sort", "NO_CHANGE");
                startActivityForResult(intent, CROP_RESULT);
                break;

            case CROP_RESULT:
                String path = data.getStringExtra("path");
                Bitmap bitmap = BitmapFactory.decodeFile(path);

                // The element's CSS width and height become the pixel size of the saved file; a
                // zero in either one makes saveImageToGallery keep the bitmap's own size.
                float w = Float.parseFloat(pagebgBean.getElements().get(currentElem).getOut().getCss().getWidth());
                float h = Float.parseFloat(pagebgBean.getElements().get(currentElem).getOut().getCss().getHeight());
                String url = saveImageToGallery(getActivity(), bitmap, path, w, h);
                // Reads the page again by the static indices, so the change lands on the page
                // currently shown even if this instance's pagebgBean pointed elsewhere.
                pagebgBean = h5VideoEditBean.getWorklist().get(currentPosition).getPages().get(currentPage);
                try {
                    switch (optionType) {
                        case CHANGE_IMAGE:
                            // The new path replaces the image source, then the page is redrawn and
                            // a snapshot is pushed, in that order, so the snapshot already holds
                            // the new path.
                            pagebgBean.getElements().get(currentElem).setSrc(url);
                            h5VideoEditBean.getWorklist().get(currentPosition).getPages().set(currentPage, pagebgBean);
                            initData(currentPosition, currentPage);
                            addImageOptionList();
                            break;

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case FILTER_RESULT:
                data.getExtras().getString("path");
                break;
            default:

        }


    }

    /**
     * Writes the bitmap, resized to w by h, as a PNG named by the current time into an "image"
     * folder on external storage. It then registers the file with MediaStore and asks the media
     * scanner to index it. It returns the new file's path, or the incoming path if opening or
     * writing the file throws.
     */
    public String saveImageToGallery(Context context, Bitmap bitmap, String path, float w, float h) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "image");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            // Example: an element size of 600 by 0 falls back to the decoded bitmap's dimensions,
            // so zoomImg scales by 1 on both axes.
            if (w == 0 || h == 0) {
                w = bitmap.getWidth();
                h = bitmap.getHeight();

            }
            bitmap = zoomImg(bitmap, w, h);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }

        try {
            // A failure to insert into MediaStore is only printed; the file written above is still
            // broadcast and returned.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file
                .getPath())));
        // When writing failed, the cropped source path has already been returned above instead.
        return file.getPath();
    }

    /**
     * Scales each axis by its own factor, so the aspect ratio can change; for example, 1000x500
     * scaled to 500x500 uses factors 0.5 and 1.0. The true flag turns on bilinear filtering.
     */
    public static Bitmap zoomImg(Bitmap bm, float newWidth, float newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return bm;
    }

    /**
     * Pushes an undo step. Entries after the cursor (the redo steps) are dropped, a snapshot of
     * the whole page list is appended, and the advanced cursor is written onto the new last entry,
     * which setImageViewAlpha reads as the current cursor.
     */
    private void addImageOptionList() {
        // Example: with entries 0 to 3 and cursor 1 after two undos, entries 2 and 3 are removed,
        // the new entry becomes index 2 and the cursor becomes 2.
        while (arrays[currentPosition][currentPage].size() > cursor + 1) {
            arrays[currentPosition][currentPage].remove(arrays[currentPosition][currentPage].size() - 1);
        }
        // The JSON holds every page of the current worklist entry, not just the edited one, so
        // restoring it replaces the whole page list.
        OptionBean option = new OptionBean(CHANGE_IMAGE, new Gson().toJson(h5VideoEditBean.getWorklist().get(currentPosition).getPages()), currentPosition, currentPage, currentElem, cursor);
        cursor++;
        arrays[currentPosition][currentPage].add(option);
        arrays[currentPosition][currentPage].get(arrays[currentPosition][currentPage].size() - 1).setCursor(cursor);
        setImageViewAlpha();
        // Tells other bus subscribers that the work has changed.
        EventBus.getDefault().post("isModify");
    }

    @Override
    protected void obtainData() {
        // Caches the input method service used to show and hide the keyboard during text editing.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            bean = h5VideoEditBean.getWorkinfo();

            // If the work has no pages, pagebgBean stays unset; the try block also catches index
            // errors from out-of-range positions.
            if (h5VideoEditBean.getWorklist().get(position_recycleView).getPages() == null) return;
            pagebgBean = h5VideoEditBean.getWorklist().get(position_recycleView).getPages().get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Makes this fragment the host activity's button listener and history callback; callButton and
     * onDoubleArrayBack then receive the icons and the histories.
     */
    @Override
    protected void initEvent() {
        ((VideoEditNewActivity) getActivity()).setOnActivityButtonClickListener(this);
        ((VideoEditNewActivity) getActivity()).setOnDoubleArrayCallback(this);
    }

    /**
     * Derives the design-to-canvas scales from the canvas size and the screen type: type 5 uses a
     * 1280x720 design, type 6 uses 720x1280, and any other type uses 720x720. Example: type 5 on a
     * 1080-wide phone gives width1 918 and height1 516, so wbili is 918/1280 ≈ 0.717 and hbili is
     * 516/720 ≈ 0.717. setBackgrount must have run first.
     */
    public void fenBianLv() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screentype = Integer.parseInt(h5VideoEditBean.getWorkinfo().getScreentype());
        if (screentype == 5) {
            wbili = (float) width1 / (float) 1280;
            hbili = (float) height1 / (float) 720;
        } else if (screentype == 6) {
            wbili = (float) width1 / (float) 720;
            hbili = (float) height1 / (float) 1280;
        } else {
            wbili = (float) width1 / (float) 720;
            hbili = (float) height1 / (float) 720;
        }
        // Sizes frameLay to the canvas so that elements positioned by margins land inside it.
        params = new LinearLayout.LayoutParams(width1, height1);
        params.setMargins(0, 0, 0, 0);
        frameLay.setLayoutParams(params);
    }


    /**
     * Redraws a page from the model: background, watermark, then each element by index. The
     * decoders replace any view that carries the same element tag, so calling this again refreshes
     * the page instead of stacking copies.
     */
    public void initData(int position_worklist, int position_pages) {
        bean = h5VideoEditBean.getWorkinfo();
        pagebgBean = h5VideoEditBean.getWorklist().get(position_worklist).getPages().get(position_pages);
        setBackgrount();
        setWatermark();
        int size = h5VideoEditBean.getWorklist().get(position_worklist).getPages().get(position_pages).getElements().size();
        // An element that fails to decode is logged with its index and skipped, so the rest of the
        // page still draws.
        for (int i = 0; i < size; i++) {
            try {
                decodeElements(getContext(), pagebgBean.getElements().get(i), i);
            } catch (Exception e) {
                Log.i("MDL", "exception:" + e.getMessage() + " position:" + i);
            }
        }

    }

    /**
     * Picks a decoder from the element's type string: "2" for text, "4" for image, "h" for an SVG
     * shape and "video" for video; any other type adds no view.
     */
    public void decodeElements(Context context, H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean elementsBean, int position) {
        if (elementsBean.getType().equals("2")) {
            decodeText(context, elementsBean, position);
        } else if (elementsBean.getType().equals("4")) {
            decodeImage(context, elementsBean, position);

        } else if (elementsBean.getType().equals("h")) {
            decodeSvg(context, elementsBean, position);
        } else if (elementsBean.getType().equals("video")) {
            decodeVideo(context, elementsBean, position);
        }

    }


    /**
     * Draws the work's watermark at its design position scaled by wbili and hbili, loaded from its
     * URL into a Fresco view. The fixed "1000_mark" tag lets a later call find and remove the
     * earlier watermark, so only one stays on the canvas.
     */
    private void setWatermark() {
        SimpleDraweeView watermark = new SimpleDraweeView(getContext());
        H5VideoEditBean1.WorkinfoBean.WatermarkBean watermarkBean = bean.getWatermark();
        int w = (int) (Float.parseFloat(bean.getWatermark().getWidth()) * wbili);
        int h = (int) (Float.parseFloat(bean.getWatermark().getHeight()) * hbili);
        int left = (int) (Float.parseFloat(bean.getWatermark().getLeft()) * wbili);
        int top = (int) (Float.parseFloat(bean.getWatermark().getTop()) * hbili);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(w, h);
        // The left and top margins position the view; its size comes from the width and height of
        // the layout params.
        params1.setMargins(left, top, w + left, top + h);
        watermark.setLayoutParams(params1);

        watermark.setScaleType(ImageView.ScaleType.FIT_XY);
        Uri uri = Uri.parse(watermarkBean.getUrl());
        watermark.setImageURI(uri);
        watermark.setTag("1000_mark");

        View oldMark = frameLay.findViewWithTag("1000_mark");
        if (oldMark != null) {
            frameLay.removeView(oldMark);
        }
        frameLay.addView(watermark);
    }


    /**
     * Sets the canvas background from the first non-empty page source, checked in order: image,
     * colour, then the video's thumbnail file. It also computes the canvas size into width1 and
     * height1, which fenBianLv and getSizeByScreenType depend on.
     */
    public void setBackgrount() {
        if (!pagebgBean.getPagebg().getBackgroundImage().equals("")) {
            // Remote images load asynchronously through Glide, so the background appears after
            // this method returns; local paths are loaded on the spot.
            if (pagebgBean.getPagebg().getBackgroundImage().startsWith("http:") || pagebgBean.getPagebg().getBackgroundImage().startsWith("https:")) {
                Glide.with(this)
                        .asBitmap()
                        .load(pagebgBean.getPagebg().getBackgroundImage())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                Matrix matrix = new Matrix();

                                // Stretches the downloaded image to 720 by 1280 whatever the
                                // screen type; as the view background, it is then drawn at
                                // frameLay's size.
                                matrix.postScale(720 / (float) width, 1280 / (float) height);

                                image = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                                Drawable drawable = new BitmapDrawable(image);
                                frameLay.setBackground(drawable);
                            }
                        });
            } else {
                Drawable drawable = Drawable.createFromPath(pagebgBean.getPagebg().getBackgroundImage());
                frameLay.setBackground(drawable);

            }
        } else if (!pagebgBean.getPagebg().getBackgroundColor().equals("")) {
            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and some colour names,
            // and throws IllegalArgumentException on anything else, such as CSS rgb().
            frameLay.setBackgroundColor(Color.parseColor((pagebgBean.getPagebg().getBackgroundColor())));
        } else if (!pagebgBean.getPagebg().getBackgroundVideo().equals("")) {
            Bitmap videoImage = BitmapFactory.decodeFile(pagebgBean.getPagebg().getBackgoundVideoThumb());
            Drawable drawable1 = new BitmapDrawable(videoImage);
            frameLay.setBackground(drawable1);
        }
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int screenType = Integer.parseInt(h5VideoEditBean.getWorkinfo().getScreentype());
        if (screenType == 5) {
            // Screen type 5 is a 16:9 canvas 85% of the phone width; for example, 1080 px gives
            // 918 by 516.
            int w = (int) (DensityUtil.getPhoneWidth(getActivity()) * 0.85f);
            int h = w * 9 / 16;
            params1.width = w;
            params1.height = h;
        } else if (screenType == 6) {
            // Screen type 6 is a 9:16 canvas. Its height is 90% of what remains after the status
            // bar and 47, 80 and 10 dp, and its width is 0.5625 times that height. Example: a 1920
            // px tall phone with a 72 px status bar, where dp2px gives 141, 240 and 30, yields
            // (1920-72-141-240-30)*0.9 = 1293 high and 727 wide.
            int pendingDialogActivityHeight = (int) ((DensityUtil.getPhoneHeight(getActivity()) - DensityUtil.statusBarHeight(getResources()) - DensityUtil.dp2px(getActivity(), 47) - DensityUtil.dp2px(getActivity(), 80) - DensityUtil.dp2px(getActivity(), 10) ) * 0.9f);
            params1.height = pendingDialogActivityHeight;
            params1.width = (int) (0.5625f * params1.height);

        } else {
            // Any other screen type gets a square canvas 85% of the phone width.
            int w = (int) (DensityUtil.getPhoneWidth(getActivity()) * 0.85f);
            params1.width = w;
            params1.height = w;

        }


        width1 = params1.width;
        height1 = params1.height;

    }

    /**
     * Builds a text element: a TextView centred inside a DragScaleVideoView, styled from the
     * element's inner CSS and placed from its outer CSS by getSizeByScreenType. The wrapper is
     * tagged "1000_" plus the element id, so a redraw replaces the earlier view. The colour is
     * normalised and written back into the model before it is used.
     */
    @TargetApi(21)
    public void decodeText(Context context, H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean elementsBean, int position) {

        // Width and height are parsed as plain numbers, while left and top may carry a "px"
        // suffix, which removePxStr strips.
        int w = (int) Float.parseFloat(elementsBean.getOut().getCss().getWidth());
        int h = (int) Float.parseFloat(elementsBean.getOut().getCss().getHeight());
        int left = (int) Float.parseFloat(removePxStr(elementsBean.getOut().getCss().getLeft()));
        int top = (int) Float.parseFloat(removePxStr(elementsBean.getOut().getCss().getTop()));
        String color = elementsBean.getIn().getCss().getColor();
        if (color.startsWith("#")) {
            // Expands short hex: "#abc" becomes "#aabbcc", each digit after the '#' written twice.
            if (color.length() <= 4) {
                String c = "#";
                for (int i = 1; i < color.length(); i++) {
                    char item = color.charAt(i);
                    c += String.valueOf(item) + String.valueOf(item);

                }
                color = c;
            }
            elementsBean.getIn().getCss().setColor(color);

        } else if (color.startsWith("rgb")) {
            // "rgb(12, 34, 56)" becomes "12, 34, 56"; the colour step below splits it on commas
            // and trims each of the three channels.
            color = color.substring("rgb(".length(), color.length());
            color = color.substring(0, color.length() - 1);
            elementsBean.getIn().getCss().setColor(color);

        }

        TextView textView = new TextView(context);
        DragScaleVideoView frameLayout = new DragScaleVideoView(context);
        TextViewStyle.setTextViewAlign(textView, elementsBean.getIn().getCss().getTextAlign());
        TextViewStyle.textBold(textView, elementsBean.getIn().getCss().getFontWeight());
        setTextTypeface(textView, elementsBean.getIn().getCss().getFontFamily());
        // The line count is set to the content's character count, so a 12-character text gets 12
        // lines.
        textView.setLines(elementsBean.getContent().length());
        if (elementsBean.getIn().getCss().getColor().startsWith("#")) {
            textView.setTextColor(Color.parseColor(elementsBean.getIn().getCss().getColor()));
        } else {
            String[] data = elementsBean.getIn().getCss().getColor().split(",");
            textView.setTextColor(Color.rgb(Integer.parseInt(data[0].trim()), Integer.parseInt(data[1].trim()), Integer.parseInt(data[2].trim())));
        }
        if (elementsBean.getOut().getCss().getBackgroundColor() != null && elementsBean.getOut().getCss().getBackgroundColor().startsWith("#")) {
            frameLayout.setBackgroundColor(Color.parseColor(elementsBean.getOut().getCss().getBackgroundColor()));
        }
        // Newlines are stored as <br> in the model itself, because the content is rendered as
        // HTML.
        if (elementsBean.getContent().contains("\n")) {
            elementsBean.setContent(elementsBean.getContent().replace("\n", "<br>"));
        }
        textView.setText(new HtmlSpanner().fromHtml(elementsBean.getContent()));
        // Font size: strip "px", scale by hbili, then convert from pixels to sp for setTextSize.
        // Example: "30px" with hbili 0.717 gives about 21.5 px before the sp conversion.
        textView.setTextSize(DensityUtil.px2sp(context, Float.parseFloat(( elementsBean.getIn().getCss().getFontSize().contains("px") ? elementsBean.getIn().getCss().getFontSize().split("px")[0] : elementsBean.getIn().getCss().getFontSize()) )* hbili));
        if(elementsBean.getIn().getCss().getLineHeight()!=null) {
            if (elementsBean.getIn().getCss().getLineHeight().contains("px")) {
                // A "px" line height becomes extra spacing equal to the scaled height minus the
                // paint's current font spacing; a bare number is used as a line-spacing
                // multiplier.
                textView.setLineSpacing(Float.parseFloat(elementsBean.getIn().getCss().getLineHeight().split("px")[0]) * hbili - textView.getPaint().getFontSpacing(), 1);
            } else {
                textView.setLineSpacing(1, Float.parseFloat(elementsBean.getIn().getCss().getLineHeight()));
            }
        }
        try {
            // setLetterSpacing exists from API 21 and takes ems; the value has "px" stripped, is
            // divided by 15 and then passed through px2dp. Parse errors are printed, and the text
            // keeps its default spacing.
            if(elementsBean.getIn().getCss().getLetterSpacing() != null&&Build.VERSION.SDK_INT>=21) {
                textView.setLetterSpacing(DensityUtil.px2dp(context,Float.parseFloat( (elementsBean.getIn().getCss().getLetterSpacing().contains("px")?elementsBean.getIn().getCss().getLetterSpacing().split("px")[0]:elementsBean.getIn().getCss().getLetterSpacing()) )/15));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }



        // Scales left, top, width and height from design units to canvas pixels.
        int[] data = getSizeByScreenType(left, top, w, h);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(data[2], data[3]);
        params1.setMargins(data[0], data[1], data[0] + data[2], data[1] + data[3]);

        frameLayout.setLayoutParams(params1);

        // CSS opacity, from 0 to 1, maps directly onto the view's alpha.
        if (elementsBean.getOut().getCss().getOpacity() != null) {
            frameLayout.setAlpha(Float.parseFloat(elementsBean.getOut().getCss().getOpacity()));
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        frameLayout.addView(textView);

        frameLayout.initData(elementsBean, position);
        frameLayout.setTag("1000_" + elementsBean.getId());
        frameLayout.setOnChildClick(this);
        // Removing and then adding puts the rebuilt view last among frameLay's children, so a
        // redrawn element is drawn on top of the others.
        View view = frameLay.findViewWithTag(frameLayout.getTag());
        if (view != null) {
            frameLay.removeView(view);
            frameLay.addView(frameLayout);
        } else {
            frameLay.addView(frameLayout);
        }
    }

    /**
     * Looks in App.fontDir for the font name with ".ttf", then ".otf", then ".TTF" and uses the
     * first file that exists; if none exists, the TextView keeps its default typeface.
     */
    private void setTextTypeface(TextView textView, String font) {
        String fontPath = App.fontDir + font + ".ttf";
        File file = new File(fontPath);
        if (file.exists()) {
            textView.setTypeface(Typeface.createFromFile(file));
            return;
        }
        String fontPathOTF = App.fontDir + font + ".otf";
        File file1 = new File(fontPathOTF);
        if (file1.exists()) {
            textView.setTypeface(Typeface.createFromFile(file1));
            return;
        }
        String fontPathTTF = App.fontDir + font + ".TTF";
        File file2 = new File(fontPathTTF);
        if (file2.exists()) {
            textView.setTypeface(Typeface.createFromFile(file2));
            return;
        }
    }

    /**
     * Removes every "px" occurrence, so "120px" becomes "120"; strings without it are returned
     * unchanged.
     */
    private String removePxStr(String str) {
        if (str.contains("px")) {
            return str.replaceAll("px", "");
        } else {
            return str;
        }
    }

    /**
     * Builds an image element inside a DragScaleVideoView, loading the element's src with xUtils.
     * A non-null border radius switches to a rounded image with a radius of 360 times wbili.
     * Placement, opacity, tagging and replacement follow the same steps as decodeText.
     */
    public void decodeImage(Context context, H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean bean, int position) {
        ImageView imageView = null;
        int w = (int) Float.parseFloat(bean.getOut().getCss().getWidth());
        int h = (int) Float.parseFloat(bean.getOut().getCss().getHeight());

        int left = (int) Float.parseFloat(removePxStr(bean.getOut().getCss().getLeft()));
        int top = (int) Float.parseFloat(removePxStr(bean.getOut().getCss().getTop()));
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        DragScaleVideoView frameLayout = new DragScaleVideoView(context);
        if (bean.getIn().getCss().getBorderRadius() != null) {
            imageView = new ImageView(context);
            ImageOptions.Builder builder = new ImageOptions.Builder();
            // Example: wbili 0.717 gives a 258 px radius.
            builder.setRadius((int) (360 * wbili));
            ImageOptions options = builder.build();
            x.image().bind(imageView, bean.getSrc(), options);
            frameLayout.addView(imageView);
        } else {
            imageView = new ImageView(context);
            x.image().bind(imageView, bean.getSrc());
            imageView.setLayoutParams(params1);
            frameLayout.addView(imageView);

        }

        int[] data = getSizeByScreenType(left, top, w, h);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(data[2], data[3]);
        params.setMargins(data[0], data[1], data[0] + data[2], data[1] + data[3]);
        frameLayout.setLayoutParams(params);
        if (bean.getOut().getCss().getOpacity() != null) {
            frameLayout.setAlpha(Float.parseFloat(bean.getOut().getCss().getOpacity()));
        }
        // Clicks on the wrapper reach onChildClick, which opens the picker for image elements.
        frameLayout.setOnChildClick(this);

        frameLayout.setTag("1000_" + bean.getId());
        frameLayout.initData(bean, position);
        View view = frameLay.findViewWithTag(frameLayout.getTag());
        if (view == null) {
            frameLay.addView(frameLayout);
        } else {
            frameLay.removeView(view);
            frameLay.addView(frameLayout);
        }

    }

    /**
     * Builds an SVG shape whose size comes from the inner CSS and whose position comes from the
     * outer CSS, both scaled directly by wbili and hbili rather than through getSizeByScreenType.
     * The SVG text is patched so its width and height attributes match the pixel size, then
     * rendered to a Picture shown in a FIT_XY ImageView.
     */
    public void decodeSvg(Context context, H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean bean, int position) {
        int w = (int) (Float.parseFloat(bean.getIn().getCss().getWidth()) * wbili);
        int h = (int) (Float.parseFloat(bean.getIn().getCss().getHeight()) * hbili);
        int left = (int) (Float.parseFloat(removePxStr(bean.getOut().getCss().getLeft())) * wbili);
        int top = (int) (Float.parseFloat(removePxStr(bean.getOut().getCss().getTop())) * hbili);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        // The right margin uses the absolute value of left, so a negative left still gives a
        // positive right margin.
        params.setMargins(left, top, Math.abs(left) + w, top + h);
        DragScaleVideoView dragScaleVideoView = new DragScaleVideoView(context);
        dragScaleVideoView.setLayoutParams(params);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Fallback fill, used when the markup has no fill=" attribute.
        String fill = "#F55747";
        try {
            if (bean.getIn().getProperties() != null) {
                bean.getIn().getProperties().getColors().getColor0();
            }
            if (bean.getSvgDom() != null) {
                if (bean.getSvgDom().contains("fill=\"")) {
                    // Reads the seven characters after the first fill=", the length of a "#rrggbb"
                    // colour.
                    fill = bean.getSvgDom().substring(bean.getSvgDom().indexOf("fill=\"") + ("fill=\"").length(), bean.getSvgDom().indexOf("fill=\"") + ("fill=\"").length() + "#e2e8f8".length());
                }
                // Replaces the first '#' and the six characters after it with fill, so the markup
                // keeps its first fill colour or receives the fallback. The markup must contain a
                // '#'; otherwise substring throws and the catch leaves the ImageView empty.
                String svgTemp = bean.getSvgDom().substring(0, bean.getSvgDom().indexOf("#")) + fill + bean.getSvgDom().substring(bean.getSvgDom().indexOf("#") + "#e2e8f8".length(), bean.getSvgDom().length());
                // Double quotes become single quotes, which the attribute rewriting below matches
                // on.
                svgTemp = svgTemp.replace("\"", "'");
                svgTemp = svgTemp.replace("\\n   ", "");
                // The rewrite expects the attributes in the order width=, height=, viewBox=. The
                // width step keeps the text before "width=" and the text from one character before
                // "height=", and the height step keeps the text from " viewBox=" onward.
                int indexOfWidth = svgTemp.indexOf("width=");
                int indexOfPx = svgTemp.indexOf("px");
                int indexOfHeight = svgTemp.indexOf("height=") - 1;
                int indexOfViewBox = svgTemp.indexOf(" viewBox=");
                String svgTempWidth = svgTemp.substring(0, indexOfWidth) + " width=" + "'" + w + "'" + svgTemp.substring(indexOfHeight, svgTemp.length());
                // shift is how much the width step changed the string's length; it moves the
                // indices found in the old string onto the new one.
                int shift = svgTempWidth.length() - svgTemp.length();
                String svgTempHeight = svgTempWidth.substring(0, indexOfHeight + shift) + " height=" + "'" + h + "'" + svgTempWidth.substring(indexOfViewBox + shift, svgTempWidth.length());
                // Any remaining " height='100%'" is also set to the pixel height.
                svgTemp = svgTempHeight.replace(" height=" + "'100%'", " height=" + "'" + h + "'");

                SVG svg = SVG.getFromString(svgTemp);
                Picture picture = svg.renderToPicture();
                imageView.setImageDrawable(new PictureDrawable(picture));
                picture.endRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params1.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params1);
        dragScaleVideoView.addView(imageView);
        dragScaleVideoView.initData(bean, position);
        dragScaleVideoView.setTag("1000_" + bean.getId());
        if (bean.getOut().getCss().getOpacity() != null) {
            dragScaleVideoView.setAlpha(Float.parseFloat(bean.getOut().getCss().getOpacity()));
        }

        View view = frameLay.findViewWithTag(dragScaleVideoView.getTag());
        if (view == null) {
            frameLay.addView(dragScaleVideoView);
        } else {
            frameLay.removeView(view);
            frameLay.addView(dragScaleVideoView);
        }

    }

    /**
     * Builds a video element as an empty DragScaleVideoView sized and placed with wbili and hbili.
     * When the element has no thumbnail, one is made from the video at the target size, saved, and
     * written back into the page model.
     */
    public void decodeVideo(Context context, H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean bean, int poisition) {
        int w = (int) (Float.parseFloat(bean.getOut().getCss().getWidth()) * wbili);
        int h = (int) (Float.parseFloat(bean.getOut().getCss().getHeight()) * hbili);
        int left = (int) (Float.parseFloat(removePxStr(bean.getOut().getCss().getLeft())) * wbili);
        int top = (int) (Float.parseFloat(removePxStr(bean.getOut().getCss().getTop())) * hbili);
        DragScaleVideoView dragScaleVideoView = new DragScaleVideoView(context);
        if (bean.getThumb() == null) {
            String videoUrl = bean.getSrc();
            Bitmap bitmap = ImageCompressUtil.createVideoThumbnail(videoUrl, w, h);
            bean.setThumb(SaveBitmapUtils.saveBitmap(context, bitmap));
            pagebgBean.getElements().set(poisition, bean);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.setMargins(left, top, Math.abs(left) + w, top + h);
        dragScaleVideoView.setLayoutParams(params);

        // An "editable" value that parses to 1 makes the wrapper clickable, any other number makes
        // it not clickable, and null leaves the default. A non-numeric value throws
        // NumberFormatException.
        String editable = bean.getIn().getProperties().getEditable();
        if (editable != null) {
            if (Float.valueOf(editable) == 1) {
                dragScaleVideoView.setClickable(true);
            } else {
                dragScaleVideoView.setClickable(false);
            }
        }
        dragScaleVideoView.setOnChildClick(this);
        dragScaleVideoView.setTag("1000_" + bean.getId());
        dragScaleVideoView.initData(bean, poisition);
        View view = frameLay.findViewWithTag(dragScaleVideoView.getTag());
        if (view == null) {
            frameLay.addView(dragScaleVideoView);
        } else {
            frameLay.removeView(view);
            frameLay.addView(dragScaleVideoView);
        }
    }

    /**
     * Scales a design rectangle to canvas pixels with integer arithmetic: x and width by width1
     * over the design width, y and height by height1 over the design height (1280x720 for type 5,
     * 720x1280 for type 6, 720x720 otherwise). Returns {x, y, w, h}. Example: type 5 with width1
     * 918 turns a left of 640 into 640*918/1280 = 459.
     */
    private int[] getSizeByScreenType(int X, int y, int w, int h) {
        int[] data = new int[4];
        int screnType = Integer.parseInt(h5VideoEditBean.getWorkinfo().getScreentype());
        if (screnType == 5) {

            X = X * width1 / 1280;
            y = y * height1 / 720;
            w = w * width1 / 1280;
            h = h * height1 / 720;
        } else if (screnType == 6) {
            X = X * width1 / 720;
            y = y * height1 / 1280;
            w = w * width1 / 720;
            h = h * height1 / 1280;
        } else {
            X = X * width1 / 720;
            y = y * height1 / 720;
            w = w * width1 / 720;
            h = h * height1 / 720;
        }
        data[0] = X;
        data[1] = y;
        data[2] = w;
        data[3] = h;
        return data;
    }

    /**
     * Undo. The bus delivers "repeal" to all fragments, so only the one whose positions equal the
     * static currentPosition and currentPage acts. It restores the snapshot one before the cursor
     * into the worklist entry, redraws, steps the cursor back and stores it on the last history
     * entry. Example: with entries 0 and 1 and cursor 1, entry 0 is restored and the cursor
     * becomes 0.
     */
    @Override
    public void repeal() {
        if (position_recycleView != currentPosition || position != currentPage) {
            return;
        }

        OptionBean bean = arrays[currentPosition][currentPage].get(cursor - 1);
        h5VideoEditBean.getWorklist().get(currentPosition).setPages(null);
        Gson gson = new Gson();
        Type type = new TypeToken<List<H5VideoEditBean1.WorklistBean.PagesBean>>() {
        }.getType();
        // Gson builds new page objects, and initData then points pagebgBean at the restored copy.
        List<H5VideoEditBean1.WorklistBean.PagesBean> pages = gson.fromJson(bean.getBean(), type);
        h5VideoEditBean.getWorklist().get(currentPosition).setPages(pages);
        initData(currentPosition, currentPage);
        cursor--;
        arrays[currentPosition][currentPage].get(arrays[currentPosition][currentPage].size() - 1).setCursor(cursor);
        setImageViewAlpha();
    }

    /**
     * Redo, guarded in the same way as repeal: the cursor moves forward first, then the snapshot
     * at the new cursor is restored. Example: entries 0 and 1 with cursor 0 restore entry 1 and
     * leave the cursor at 1.
     */
    @Override
    public void cancel_repeal() {
        if (position_recycleView != currentPosition || position != currentPage) {
            return;
        }

        cursor++;
        OptionBean bean = arrays[currentPosition][currentPage].get(cursor);
        h5VideoEditBean.getWorklist().get(currentPosition).setPages(null);
        Gson gson = new Gson();
        Type type = new TypeToken<List<H5VideoEditBean1.WorklistBean.PagesBean>>() {
        }.getType();
        List<H5VideoEditBean1.WorklistBean.PagesBean> pages = gson.fromJson(bean.getBean(), type);
        h5VideoEditBean.getWorklist().get(currentPosition).setPages(pages);
        initData(currentPosition, currentPage);
        arrays[currentPosition][currentPage].get(arrays[currentPosition][currentPage].size() - 1).setCursor(cursor);
        setImageViewAlpha();
    }

    /**
     * Receives the activity's undo and redo icons, which setImageViewAlpha updates.
     */
    @Override
    public void callButton(ImageView imageView_repeal, ImageView imageView_cancelRepeal) {
        this.imageView_repeal = imageView_repeal;
        this.imageView_cancelRepeal = imageView_cancelRepeal;
    }

    /**
     * Syncs the cursor from the last entry of the current history, then sets each icon and a
     * Boolean tag, where true means the action is available. At cursor 0, redo is on only when
     * later entries exist; at the last index, only undo is on; in between, both are on.
     */
    private void setImageViewAlpha() {
        cursor = arrays[currentPosition][currentPage].get(arrays[currentPosition][currentPage].size() - 1).getCursor();
        if (cursor == 0) {
            if (arrays[currentPosition][currentPage].size() > 1) {
                imageView_cancelRepeal.setImageResource(R.mipmap.poster_icon_cancel_right1);
                imageView_cancelRepeal.setTag(true);
                imageView_repeal.setImageResource(R.mipmap.poster_icon_cancel_left);
                imageView_repeal.setTag(false);
            } else {
                imageView_cancelRepeal.setImageResource(R.mipmap.poster_icon_cancel_right);
                imageView_cancelRepeal.setTag(false);
                imageView_repeal.setImageResource(R.mipmap.poster_icon_cancel_left);
                imageView_repeal.setTag(false);
            }
        } else if (cursor == arrays[currentPosition][currentPage].size() - 1) {
            imageView_cancelRepeal.setImageResource(R.mipmap.poster_icon_cancel_right);
            imageView_cancelRepeal.setTag(false);
            imageView_repeal.setImageResource(R.mipmap.poster_icon_cancel_left1);
            imageView_repeal.setTag(true);
        } else {
            imageView_repeal.setImageResource(R.mipmap.poster_icon_cancel_left1);
            imageView_repeal.setTag(true);
            imageView_cancelRepeal.setImageResource(R.mipmap.poster_icon_cancel_right1);
            imageView_cancelRepeal.setTag(true);
        }

    }

    /**
     * Classifies an aspect ratio after dividing both sides by getMaxDivide_ab: 3 when equal, 2
     * when the first is larger, 1 when the second is larger, 0 when no comparison holds. Example:
     * bili(1280, 720) reduces to 16 and 9 and returns 2.
     */
    public int bili(float first, float second) {
        float max = getMaxDivide_ab(first, second);
        float a = first / max;
        float b = second / max;
        if (a == b) {
            return 3;
        } else if (a > b) {
            return 2;
        } else if (a < b) {
            return 1;
        }
        return 0;
    }

    /**
     * Keeps the static worklist index in step with the clicked item; repeal, cancel_repeal and the
     * crop result all read it.
     */
    @Override
    public void onItemClick(View view, int position) {
        H5PageEditFragment.currentPosition = position;
    }

    /**
     * Opens the text editor panel for the clicked element. It fills an EditText with the element's
     * rendered content and limits its length to maxTextLength, or 10 when that is unset. It then
     * puts the panel into the activity's textOption container, toggles the keyboard and starts
     * tracking layout passes so the element stays visible.
     */
    private void changeText(String tag) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.cy_h5video_text_change, null);
        editText = contentView.findViewById(R.id.editText);
        TextView textView_complite = contentView.findViewById(R.id.complite);
        final TextView textView_limit = contentView.findViewById(R.id.textView_limit);
        textView_limit.setVisibility(View.VISIBLE);
        textView_complite.setOnClickListener(this);
        // The field shows the HtmlSpanner rendering, so onClick saves the field's plain text
        // rather than the original HTML.
        editText.setText(new HtmlSpanner().fromHtml(pagebgBean.getElements().get(currentElem).getContent()));
        editText.setSelection(editText.getText().toString().length());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        int maxTextLehthg;
        if (pagebgBean.getElements().get(currentElem).getIn().getProperties().getMaxTextLength() != null) {
            maxTextLehthg = (int) Float.parseFloat(pagebgBean.getElements().get(currentElem).getIn().getProperties().getMaxTextLength());
        } else {
            maxTextLehthg = 10;
        }
        textView_limit.setText(editText.getText().toString().length() + "/" + maxTextLehthg);
        // The LengthFilter blocks input past the limit; the watcher below also trims text that is
        // longer than the limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLehthg)});


        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        VideoEditNewActivity.textOption.removeAllViews();
        VideoEditNewActivity.textOption.addView(contentView);
        setInputPosition(tag);
        final int finalMaxTextLehth = maxTextLehthg;
        editText.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                int length = s.toString().length();
                // Over the limit, the character before the cursor is deleted and the text is set
                // again with the cursor at the end; otherwise the counter shows, for example,
                // "7/10".
                if (length > finalMaxTextLehth) {
                    s.delete(selectionStart - 1, selectionEnd);
                    editText.setText(s);
                    editText.setSelection(s.length());

                } else {
                    textView_limit.setText(length + "/" + finalMaxTextLehth);
                }
            }
        });
    }


    /**
     * Replaces any earlier layout listener with one bound to the edited element's tag, so at most
     * one of them is attached at a time.
     */
    private void setInputPosition(String tag) {
        removeListenering();
        viewTreeServer = new ViewTreeServer(tag);
        linearLayout_h5PageEdit.getViewTreeObserver().addOnGlobalLayoutListener(viewTreeServer);
    }

    private void removeListenering() {
        if (viewTreeServer != null) {
            linearLayout_h5PageEdit.getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeServer);
        }
    }

    /**
     * Reverses the pager scroll made in onGlobalLayout and clears the stored amount; zero means
     * there is nothing to reverse.
     */
    private void scrollOriginalPosition(int currentY) {
        if (currentY != 0) {
            VideoEditNewActivity.viewPager.scrollBy(0, -currentY);
            scrollY = 0;
        }
    }

    private void setLayoutPosition() {
        int height = VideoEditNewActivity.viewPager.getTop();
        int top = frameLay.getChildAt(currentElem).getTop() + VideoEditNewActivity.headLay.getHeight();
        if (top > height / 2) {
            int componentHeight = params.height;
            int textOptionHeight = VideoEditNewActivity.textOption.getHeight();
            int delecteHeight = textOptionHeight + top;

            Log.i("MDL", "height:" + delecteHeight);
            DensityUtil.density(getActivity());
            VideoEditNewActivity.viewPager.setScrollY(-delecteHeight - DensityUtil.dp2px(getActivity(), 181));
        } else {
            VideoEditNewActivity.viewPager.setScrollY(-top);
        }
    }

    /**
     * "Done" saves the edit: a changed string is written to the model and recorded as an undo
     * step, then the element is redrawn. After that the keyboard is hidden, the pager scroll is
     * reversed, the panel is cleared and the layout listener is removed.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.complite:
                H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean elementsBean = pagebgBean.getElements().get(currentElem);
                String content = editText.getText().toString();
                if (!content.equals(elementsBean.getContent())) {
                    elementsBean.setContent(content);
                    addImageOptionList();
                }
                decodeText(getActivity(), elementsBean, currentElem);
                try {
                    if (imm.isActive()) {
                        // getCurrentFocus can return null; the resulting exception clears the
                        // panel and resets the pager scroll.
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    VideoEditNewActivity.textOption.removeAllViews();
                    VideoEditNewActivity.viewPager.setScrollY( 0);
                }
                scrollOriginalPosition(scrollY);
                VideoEditNewActivity.textOption.removeAllViews();
                removeListenering();

                break;
            case R.id.editText:
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                break;

        }
    }

    /**
     * Routes clicks from element wrappers by type. For an image ("4") it closes any open text
     * editor, records the element index and its width and height for cropping, and opens the
     * picker. For text ("2") it opens the editor for that element, which tracks the wrapper by its
     * tag.
     */
    @Override
    public void onChildClick(PosterEventBean posterEventBean) {
        if (posterEventBean.getType().equals("4")) {
            if (posterEventBean.getOption().equals("click")) {
                VideoEditNewActivity.textOption.removeAllViews();
                removeListenering();
                optionType = CHANGE_IMAGE;
                currentElem = posterEventBean.getId();
                imageCropHeight = (int) Float.parseFloat(posterEventBean.getHeight());
                imageCropWidth = (int) Float.parseFloat(posterEventBean.getWidth());
                skipToGallery();
            }
        } else if (posterEventBean.getType().equals("2")) {
            if (posterEventBean.getOption().equals("click")) {
                currentElem = posterEventBean.getId();
                changeText(posterEventBean.getTag());
            }
        }

    }

    /**
     * Shared undo histories from the activity; repeal, cancel_repeal and addImageOptionList index
     * them by the static page position.
     */
    @Override
    public void onDoubleArrayBack(List<OptionBean>[][] arrays) {
        this.arrays = arrays;
    }

    @Override
    public void addScene() {
    }

    @Override
    public void deleteScene(int pagePosition) {
    }

    // Largest common divisor of a and b found below the smaller of the two.
    public float getMaxDivide_ab(float a, float b) {
        float big, small;
        // Equal inputs return the value itself, so (0, 0) gives 0. Otherwise the loop tries each i
        // from 2 up to, but not including, the smaller value and keeps the last common divisor,
        // falling back to 1. Example: (1280, 720) yields 80.
        if (a == b) return a;
        if (!(a > b)) {
            small = a;
            big = b;
        } else {
            small = b;
            big = a;
        }
        int t = 1;
        for (int i = (t + 1); i < small; i++) {
            if (0 == a % i) {
                if (0 == b % i) {
                    t = i;
                }
            }
        }
        return t;

    }

    @Override
    public void moveScene() {

    }

    @Override
    public void onRequestData(int requestCode, String... params) {

    }

    /**
     * Layout listener for the text editor that reacts to the keyboard: on each layout pass it pins
     * the textOption panel to the bottom of the visible window area and scrolls the view pager so
     * the edited element stays above the panel.
     */
    class ViewTreeServer implements ViewTreeObserver.OnGlobalLayoutListener {
        final View myLayout = getActivity().getWindow().getDecorView();

        private String tag;

        public ViewTreeServer(String tag) {
            this.tag = tag;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            linearLayout_h5PageEdit.getWindowVisibleDisplayFrame(r);
            VideoEditNewActivity.textOption.setX(0);
            int textOptionHeight = VideoEditNewActivity.textOption.getHeight();
            // Visible bottom minus panel height minus the frame's top places the panel just above
            // the keyboard.
            VideoEditNewActivity.textOption.setY(r.bottom - textOptionHeight - r.top);
            int[] location = new int[2];
            View view = frameLay.findViewWithTag(tag);
            view.getLocationOnScreen(location);
            int height = view.getHeight();
            int textOptionY = (int) VideoEditNewActivity.textOption.getY();
            // Pixels hidden below the visible frame; under 200 counts as the keyboard being
            // closed, and the earlier scroll is reversed.
            int rootInVisibleHeight = PhoneInfoUtils.getDisplayMetricsHeight(context) - r.bottom;
            if (rootInVisibleHeight < 200) {
                scrollOriginalPosition(scrollY);
            } else if (location[1] + height > r.top + textOptionY && VideoEditNewActivity.textOption.getHeight() != 0) {
                scrollY = location[1] + height - textOptionY - r.top;
                VideoEditNewActivity.viewPager.scrollBy(0, scrollY);

            }
        }
    }

}
