/*
 * Lets a user build and reorder the image list for an MV work, choose music, and then either
 * continue to the creation screen or save the work to the server. list_gallery holds a fixed "add"
 * tile at index 0, created in initData, and the picked images after it, and the adapter renders
 * that same list. Saving runs as a chain: existing local files are compressed in the background,
 * request 3 fetches an OSS key, an upload thread uploads each file, and the callbacks swap local
 * paths for returned URLs before request 2 saves the work. EventBus messages can replace
 * createMvBean or record the chosen music name while this screen is open.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.OnBackCompressFileListener;
import com.selnetec.chuangyingdiy.callback.OnGalleryItenClickListener;
import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.CreateMvBean;
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.model.bean.GalleryModelBean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ResponseSaveBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.upload.CompressImageFileModelAsyncTask;
import com.selnetec.chuangyingdiy.utils.upload.UploadMvImagesThread;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.GalleryAdapter;
import com.cykjlibrary.util.ActivityStackManager;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for adapter item clicks, view clicks, popup dismissal, per-file upload
 * progress and image compression results, so every step of the save chain calls back into this
 * activity.
 */
public class GalleryMvActivity extends BaseActivity implements OnGalleryItenClickListener, View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackCompressFileListener {

    @BindView(R.id.imageView_left_jiantou_back)
    ImageView imageView_left_jiantou_back;
    @BindView(R.id.textView_title)
    TextView textView_title;
    @BindView(R.id.textView_create)
    TextView textView_create;
    @BindView(R.id.recyclerView_gallery)
    RecyclerView recyclerView_gallery;
    @BindView(R.id.radioGroup_gallery)
    RadioGroup radioGroup_gallery;
    @BindView(R.id.constrainLayout_gallery)
    ConstraintLayout constraintLayout_gallery;
    @BindView(R.id.radioButton_music_gallery_edit)
    RadioButton radioButton_music_gallery;

    private PosterPresenter posterPresenter;
    private GalleryAdapter galleryAdapter;
    /**
     * Index 0 is the add tile and is never treated as an image, so image counts are always size()
     * - 1 and loops over images start at 1.
     */
    private List<GalleryModelBean> list_gallery;
    private Vibrator mVibrator;
    private PopupWindowUtils popupWindowUtils;
    private View popupWindowView;
    private TextView textView_save;
    private TextView textView_no_save;
    private TextView textView_cancle;
    /**
     * The work being edited; it can be replaced by request 1, by the music screen's result, or by
     * an "updateMvBeanId" event.
     */
    private CreateMvBean createMvBean;
    private String id;
    /**
     * Each entry pairs a local file with its index in list_gallery, so upload results can be
     * written back to the right slot.
     */
    private List<FileMvModelBean> list_file;
    /**
     * Counts files uploaded successfully in the current save; it is reset when a save starts and
     * on any upload error.
     */
    private int countNum;
    private LoadingDailog loadingDailog;
    private UploadDialog uploadDialog;
    private UploadMvImagesThread uploadMvImagesThread;
    private int toPosition;
    /**
     * Set only by a "music_data" event and passed to the music screen, which receives "-" while it
     * is null.
     */
    private String musicName;


    /**
     * Sends requests by code: 1 loads the work by id, 2 saves workinfo and worklist as JSON
     * strings, 3 fetches the OSS upload key; onSuccess handles the same three codes.
     */
    @Override
    public void onRequestData(int requestCode, String... args) {
        HashMap<String, String> map = new HashMap<>();
        switch (requestCode) {
            case 1:
                posterPresenter.createMvData(requestCode, 4, id);
                break;
            case 2:
                map.put("workinfo", new Gson().toJson(createMvBean.getWorkinfo()));
                map.put("worklist", new Gson().toJson(createMvBean.getWorklist()));
                // Request 2 is only issued from the save chain, which starts after the save button
                // has checked that a user is logged in.
                posterPresenter.saveMvData(requestCode, 4, App.loginSmsBean.getUserid(), map);
                break;
            case 3:
                posterPresenter.getOssKey(requestCode, 4);
                break;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_gallerymv);
        ButterKnife.bind(this);
    }

    /**
     * initData must run first because it creates the adapter that initRecyclerView attaches; the
     * intent must carry a "type" extra, and "system" opens the picker at once.
     */
    @Override
    protected void obtainData() {
        ActivityStackManager.getInstance().pushHashMap("GalleryMvActivity", this);
        initData();
        initRecyclerView();
        initPopupWindow();
        if (getIntent().getStringExtra("type").equals("system")) {
            skipToGallery();
        }
    }

    /**
     * Four-column vertical grid whose items can be dragged in any direction but never swiped away.
     */
    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView_gallery.setLayoutManager(gridLayoutManager);
        recyclerView_gallery.setAdapter(galleryAdapter);
        recyclerView_gallery.setNestedScrollingEnabled(false);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // 可向四个方向拖动，不支持滑动
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Drags that start on or land on the add tile are reported as handled but move
                // nothing, which keeps the tile at index 0.
                int fromPosition = viewHolder.getAdapterPosition();
                if (fromPosition == 0) {
                    return true;
                }
                toPosition = target.getAdapterPosition();
                if (toPosition == 0) {
                    return true;
                }
                // Moves the item by adjacent swaps so the items in between shift one step;
                // dragging 2 to 5 swaps (2,3), (3,4), (4,5), leaving the dragged item at 5 and the
                // old items 3..5 at 2..4.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(list_gallery, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(list_gallery, i, i - 1);
                    }
                }
                // The list and the adapter must change together, otherwise the grid shows stale
                // positions.
                galleryAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {

                return true;

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                //震动
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // Gives a 50 ms vibration when a drag starts.
                    mVibrator.vibrate(50);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Rebinds every cell after the drop so each one reflects its final position.
                if ((recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout())) {
                    galleryAdapter.notifyDataSetChanged();
                }
            }
        }

        ).

                attachToRecyclerView(recyclerView_gallery);
    }

    /**
     * Builds the list with the add tile first, then appends any paths already in the work's
     * worklist; the intent extras must include a "bean" CreateMvBean, and "id" is kept for request
     * 1.
     */
    private void initData() {
        posterPresenter = new PosterPresenter(this);
        EventBus.getDefault().register(this);
        list_gallery = new ArrayList<>();
        GalleryModelBean galleryModelBean = new GalleryModelBean();
        galleryModelBean.setId(R.mipmap.minus2x);
        galleryModelBean.setType(2);
        list_gallery.add(galleryModelBean);
        // The adapter shares list_gallery itself, so later edits to the list only need a notify
        // call.
        galleryAdapter = new GalleryAdapter(list_gallery, this);
        textView_title.setText("图片编辑");
        textView_create.setText("完成");
        textView_create.setVisibility(View.VISIBLE);
        textView_title.setVisibility(View.VISIBLE);
        mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        createMvBean = (CreateMvBean) bundle.getSerializable("bean");
        if (createMvBean.getWorklist() != null) {
            addDataToList(createMvBean.getWorklist());
        }

    }

    @Override
    protected void initEvent() {
        galleryAdapter.setOnGalleryItenClickListener(this);
        imageView_left_jiantou_back.setOnClickListener(this);
        constraintLayout_gallery.setOnClickListener(this);
        radioButton_music_gallery.setOnClickListener(this);
        textView_create.setOnClickListener(this);
        // Any touch-down while delete badges are shown hides them; returning false lets the same
        // touch go on to scrolling and dragging.
        recyclerView_gallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && galleryAdapter.isShowDelete()) {
                    galleryAdapter.setShowDelete(false);
                    if (recyclerView_gallery.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView_gallery.isComputingLayout()) {
                        galleryAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });
    }


    /**
     * Tapping the add tile opens the picker; tapping an image only leaves delete mode.
     */
    @Override
    public void onItemClickListener(View view, int position) {
        if (position == 0) {
            skipToGallery();
        } else {
            galleryAdapter.setShowDelete(false);
            if (recyclerView_gallery.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView_gallery.isComputingLayout()) {
                galleryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A long press on an image turns on delete badges for the whole grid; a long press on the add
     * tile is ignored.
     */
    @Override
    public void onItemLongClickListener(View view, int position) {
        if (position != 0) {
            galleryAdapter.setShowDelete(true);
            if (recyclerView_gallery.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView_gallery.isComputingLayout()) {
                galleryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the entry whose index equals position, which is the same as remove(position) for an
     * index in range and removes nothing otherwise; the worklist is rebuilt from list_gallery at
     * save time.
     */
    @Override
    public void onItemDeleteClick(View view, int position) {
        for (int i = 0; i < list_gallery.size(); i++) {
            if (position == i) {//删除当前点击位置的元素
                list_gallery.remove(i);//删除显示List
                break;
            }
        }
        galleryAdapter.notifyDataSetChanged();//最后删除完成后通知adapter更新视图
    }

    private void deleteWorkList(String path) {
        for (int i = 0; i < createMvBean.getWorklist().size(); i++) {
            if (path.equals(createMvBean.getWorklist().get(i))) {
                createMvBean.getWorklist().remove(i);
            }
        }

    }

    /**
     * Opens the image picker with request code 1, which onActivityResult handles. Nothing opens
     * when no user is logged in.
     */
    private void skipToGallery() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(10);
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setImageSpanCount(4);
        mediaSelectConfig.setSelectMode(1);
        int maxCount = 0;

        if (App.loginSmsBean != null) {
            // A user with neither VIP flag equal to 1 is capped at 20 images, any other user at
            // 60. The picker may add only the remainder: a non-VIP with 15 images (list size 16)
            // may pick 20 - 15 = 5.
            if (App.loginSmsBean.getVip_status() != 1.0F && App.loginSmsBean.getSvip_status() != 1.0F) {
                maxCount = 20 - (list_gallery.size() - 1);
                mediaSelectConfig.setRealMaxCount(20);
            } else {
                maxCount = 60 - (list_gallery.size() - 1);
                mediaSelectConfig.setRealMaxCount(60);
            }

            // Clamps at zero when the list already holds the cap or more.
            if (maxCount <= 0) {
                maxCount = 0;
            }

            mediaSelectConfig.setMaxCount(maxCount);
            imageSelector.setMediaConfig(mediaSelectConfig);
            imageSelector.startImageAction(this, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths are appended after the images already in the list.
        if (requestCode == 1 && data != null) {
            List<String> list = data.getStringArrayListExtra("select_result");
            addDataToList(list);
            galleryAdapter.notifyDataSetChanged();
        }
        // Result code 4 is checked on its own and replaces the work with the "work" extra, as
        // returned by the music screen launched with request code 4.
        if (resultCode == 4) {
            createMvBean = (CreateMvBean) data.getExtras().getSerializable("work");
        }
    }

    /**
     * Returns the MV length in seconds. The first and last scenes are fixed and added once. The
     * middle scenes form a cycle, and list holds cumulative picture counts and durations for each
     * prefix of that cycle. Full cycles give num * sumScene, and the leftover images add the
     * duration of the first prefix that holds them. Example: intro 2, A(3 pics, 6 s), B(2 pics, 4
     * s), outro 3 gives prefixes (3,6) and (5,10); 12 images give num 2 and pic 2, so 20 + 6 + 2 +
     * 3 = 31.
     */
    private double calulationMusicTime() {
        double sumScene = 0;
        int sumPic;
        List<CreateMvBean.WorkinfoBean.SceneBean> scene = createMvBean.getWorkinfo().getScene();
        sumPic = 0;
        List<CreateMvBean.WorkinfoBean.SceneBean> list = new ArrayList<>();
        for (int i = 1; i < scene.size() - 1; i++) {
            sumPic += scene.get(i).getPic();
            sumScene += scene.get(i).getDuration();
            CreateMvBean.WorkinfoBean.SceneBean sceneBean = new CreateMvBean.WorkinfoBean.SceneBean();
            sceneBean.setDuration(sumScene);
            sceneBean.setPic(sumPic);
            list.add(sceneBean);
        }
        // The count skips the add tile at index 0.
        int size = list_gallery.size() - 1;//取图片张数
        int duration = 0;
        int num = size / sumPic;
        int pic = size % sumPic;

        if (pic > list.get(list.size() - 1).getPic()) {
            duration = list.size();
            for (int i = 1; i < scene.size() - 1; i++) {
                int sumPicCount = 0;
                CreateMvBean.WorkinfoBean.SceneBean sceneBean = new CreateMvBean.WorkinfoBean.SceneBean();
                sumPicCount = list.get(duration - 1).getPic() + scene.get(i).getPic();
                double sumSceneDuration = list.get(duration - 1).getDuration() + scene.get(i).getDuration();
                sceneBean.setPic(sumPicCount);
                sceneBean.setDuration(sumSceneDuration);
                list.add(sceneBean);
                if (sumPicCount >= pic) {
                    break;
                }
            }
        }
        // When there are no leftover images, the loop does not run and no partial cycle is added.
        double items = 0.0;
        for (int i = 0; pic > 0 && i < list.size(); i++) {
            if (list.get(i).getPic() >= pic) {
                items = list.get(i).getDuration();
                break;
            }
        }
        return (num * sumScene) + items + scene.get(0).getDuration() + scene.get(scene.size() - 1).getDuration();
    }

    /**
     * Appends each path as an image entry (type 1) in the given order; callers must notify the
     * adapter themselves.
     */
    private void addDataToList(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            GalleryModelBean galleryModelBean = new GalleryModelBean();
            galleryModelBean.setType(1);
            galleryModelBean.setPath(list.get(i));
            list_gallery.add(galleryModelBean);
        }
    }

    /**
     * One handler serves the toolbar, the background, the music button and the three popup buttons
     * registered in initPopupWindow.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // A logged-in user is offered the save prompt before leaving, and a guest leaves at
            // once.
            case R.id.imageView_left_jiantou_back:
                if (App.loginSmsBean != null) {
                    openPopuWindow();
                } else {
                    finish();
                }
                break;
            case R.id.textView_create:
                if (App.loginSmsBean != null) {
                    // Six entries means five images plus the add tile, matching the "at least 5"
                    // message.
                    if (list_gallery.size() < 6) {
                        ToastUtil.show("请保证至少5张图片");
                        return;
                    }

                    // The computed length goes into the shared constant and the work, and the
                    // music end time is start plus length, so a start of 10 and a length of 31
                    // give an end of 41.
                    CommonConstants.MUSIC_DURATION = (int) calulationMusicTime();
                    createMvBean.getWorkinfo().setDuration(CommonConstants.MUSIC_DURATION);
                    double mstime = createMvBean.getWorkinfo().getMusic().getMstime() + CommonConstants.MUSIC_DURATION;
                    createMvBean.getWorkinfo().getMusic().setMetime(mstime);

                    Intent createIntent = new Intent(this, CreateMvActivity.class);
                    bundle.putSerializable("work", createMvBean);
                    // The passed list still includes the add tile at index 0.
                    bundle.putSerializable("list", (Serializable) list_gallery);
                    createIntent.putExtras(bundle);
                    startActivity(createIntent);
                } else {
                    ToastUtil.show("用户未登录");
                }
                break;
            case R.id.constrainLayout_gallery:
                if (galleryAdapter != null) {
                    galleryAdapter.setShowDelete(false);
                    galleryAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.radioButton_music_gallery_edit:
                if (App.loginSmsBean != null) {
                    // The length is refreshed before opening the music screen, which returns
                    // through onActivityResult with result code 4.
                    CommonConstants.MUSIC_DURATION=(int)calulationMusicTime();
                    intent.setClass(this, ChangeCommonMusicActivity.class);
                    bundle.putSerializable("work", createMvBean);
                    if (musicName != null) {
                        bundle.putString("name", musicName);
                    } else {
                        bundle.putString("name", "-");
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 4);
                } else {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                }
                break;
            // Saving needs a logged-in user; a guest is sent to login and the popup is already
            // closed.
            case R.id.button_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                if (App.loginSmsBean == null) {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                    return;
                }
                uploadElementsImage();
                break;
            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                finish();
                break;
            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;
        }
    }

    /**
     * Gathers every image whose path is an existing local file, keeping its list_gallery index.
     * Entries whose path is not an existing file are left unchanged and are not uploaded.
     */
    private void uploadElementsImage() {
        countNum = 0;
        list_file = new ArrayList<>();
        for (int i = 1; i < list_gallery.size(); i++) {
            File file = new File(list_gallery.get(i).getPath());
            if (file.exists()) {
                FileMvModelBean fileMvModelBean = new FileMvModelBean(i, file);
                list_file.add(fileMvModelBean);
            }
        }
        if (list_file.size() > 0) {
            loadingDailog = showLoadingDialog2();
            // Compression ends in backCompressFileMvModel, which continues the chain with request
            // 3.
            new CompressImageFileModelAsyncTask(list_file, this, this).execute();
        } else {
            // With nothing to upload, the worklist is built straight away and saved without going
            // through OSS.
            List<String> list = listToArray(list_gallery);
            removeGalleryList(list);
            createMvBean.setWorklist(list);
            requestTask(2);
        }
    }


    /**
     * Shows the bottom save prompt anchored to the root layout; onDismiss runs when it closes.
     */
    private void openPopuWindow() {
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);//显示popWindow
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        popupWindowUtils.showPopupWindowFromBotton(constraintLayout_gallery, 0, 0);
    }

    /**
     * Inflates the prompt once and reuses it; its three buttons route to onClick.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_video_edit, null);
        textView_save = popupWindowView.findViewById(R.id.button_save_popupWindow);
        textView_no_save = popupWindowView.findViewById(R.id.button_no_save_popupWindow);
        textView_cancle = popupWindowView.findViewById(R.id.button_cancel_popupWindow);
        textView_cancle.setOnClickListener(this);
        textView_no_save.setOnClickListener(this);
        textView_save.setOnClickListener(this);
    }

    @Override
    public void onSuccess(int requestCode, Object object, int id) {
        super.onSuccess(requestCode, object, id);
        RequestResultBean resultBean = (RequestResultBean) object;
        switch (requestCode) {
            case 1:
                if (resultBean.getError() == 0) {
                    // The loaded work replaces the current one only when the error code is 0.
                    createMvBean = (CreateMvBean) resultBean.getData();
                }
                break;
            case 2:
                // Error codes 2 and 200 clear the stored "userBean" preferences, show the server
                // message and open login; the screen stays open.
                if (resultBean.getError() == 2 || resultBean.getError() == 200) {
                    SPUtils.clearSp(this, "userBean");
                    ToastUtil.show(resultBean.getMsg());
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {
                    // Converts the untyped response data into ResponseSaveBean by a Gson round
                    // trip through JSON.
                    String json = new Gson().toJson(resultBean.getData());
                    ResponseSaveBean data = new Gson().fromJson(json, ResponseSaveBean.class);
                    if (data != null) {
                        createMvBean.getWorkinfo().setId(data.getWorkinfo().getId());
                    } else {
                        ToastUtil.show("保存失败");
                    }
                    // After any other response, "update" is posted and the screen closes, even
                    // when the data could not be read and a failure toast was shown.
                    EventBus.getDefault().post("update");
                    finish();
                }
                break;
            case 3:
                if (resultBean.getError() == 0) {
                    OssModelBean ossModelBean = (OssModelBean) resultBean.getData();
                    // The upload dialog's total is the number of files that will be uploaded.
                    uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "图片正在上传");
                    uploadDialog.customShow(true);
                    uploadMvImagesThread = new UploadMvImagesThread(list_file, this, ossModelBean);
                    uploadMvImagesThread.start();
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, int nCode, String desc, int id) {
        super.onError(requestCode, nCode, desc, id);
        // Failed requests are only logged here.
        Log.i("MDL", "desc:" + desc + " status:" + nCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!popupWindowUtils.isShow()) {
                if (App.loginSmsBean != null) {
                    openPopuWindow();
                    return true;
                }
                // Back is consumed only when the popup opens; a second
                // back while it shows closes it.
            } else {
                // After the popup is dismissed, the key still goes on to the default handling
                // below.
                popupWindowUtils.dismissPopupWindow();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDismiss() {
        //当popWindow消失的时候
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }


    @Override
    public void onSuccess(String result, int position) {
        Gson gson = new Gson();
        UploadImgBean imgBean = gson.fromJson(result, UploadImgBean.class);
        int index = list_file.get(position).getPosition();
        list_gallery.get(index).setPath(imgBean.getData().getUrl());
        countNum += 1;
    }

    @Override
    public void onError(String desc, int position) {
        countNum = 0;
        uploadDialog.dismiss();
        if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE) {
            ToastUtil.show("没有网络");
        } else {
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void onCancelled(String desc, int position) {

    }

    @Override
    public void progress(long total, long current, int position) {
        // Percent of the current file: current = 50 of total = 200 shows 25. The image shown is
        // 1-based, hence countNum + 1.
        uploadDialog.setMessage((int) (current * 1.0 / total * 100));
        uploadDialog.setCurrentImage(countNum + 1);
    }

    @Override
    public void onFinished(int position) {
        uploadDialog.setMessage(100);
        if (countNum == list_file.size()) {
            uploadDialog.dismiss();
            List<String> list = listToArray(list_gallery);
            removeGalleryList(list);
            createMvBean.setWorklist(list);
            requestTask(2);
        }

    }

    /**
     * Collects paths from index 1 in display order, so the add tile never reaches the worklist.
     */
    private List<String> listToArray(List<GalleryModelBean> list_gallerys) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i < list_gallerys.size(); i++) {
            list.add(list_gallerys.get(i).getPath());
        }
        return list;
    }

    /**
     * Runs on the main thread; bundles without a "type" key, or with another type, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(Bundle bundle) {
        if (bundle.containsKey("type")) {
            String type = bundle.getString("type");
            switch (type) {
                case "updateMvBeanId":
                    // Replaces the work and then copies its worklist paths back into the visible
                    // list.
                    createMvBean = (CreateMvBean) bundle.getSerializable("bean");
                    handleListGallery();
                    break;
                case "music_data":
                    musicName = bundle.getString("name");
                    break;
            }
        }
    }

    /**
     * Slot i takes worklist entry i - 1, so a list of size 4 reads worklist[0..2]; the worklist
     * must hold at least that many entries.
     */
    private void handleListGallery() {
        for (int i = 1; i < list_gallery.size(); i++) {
            list_gallery.get(i).setPath(createMvBean.getWorklist().get(i - 1));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscription made in initData and closes the prompt so it does
        // not outlive the activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (popupWindowUtils != null) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    /**
     * Removes in place through the iterator, which allows removal during iteration. Paths still
     * starting with "/storage" are dropped, so only entries such as uploaded URLs are saved.
     */
    private void removeGalleryList(List<String> list_gallerys) {
        Iterator<String> stringIterator = list_gallerys.iterator();
        while (stringIterator.hasNext()) {
            String item = stringIterator.next();
            if (item.startsWith("/storage")) {
                stringIterator.remove();
            }
        }
    }

    @Override
    public void backCompressFile(List<File> list) {

    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> list) {
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(list);
        requestTask(3);
    }
}
