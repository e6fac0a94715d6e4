/*
 * Edits an MV template made of scenes holding pages: a horizontal thumbnail strip lists the scenes
 * and a ViewPager shows the selected scene's page fragments. The intent's bean, kept in static
 * allBean, is the single model. The strip list, the per-scene fragment lists and a two-dimensional
 * OptionBean array are all derived from its worklist, and are rebuilt or reordered together on
 * each add, delete or drag. Saving chains image picking, compression, an OSS key request, per-file
 * upload, URL substitution and a JSON post. The save response then closes the editor, opens the
 * music step or just records the returned id.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.OnActivityButtonClickListener;
import com.selnetec.chuangyingdiy.callback.OnBackCompressFileListener;
import com.selnetec.chuangyingdiy.callback.OnDoubleArrayCallback;
import com.selnetec.chuangyingdiy.callback.OnItemDeleteListener;
import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.model.bean.H5VideoCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean1;
import com.selnetec.chuangyingdiy.model.bean.OptionBean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ResponseSaveBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.DoubleArray;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.utils.upload.CompressImageFileAysnctask;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.H5VideoEditBelowAdapter;
import com.selnetec.chuangyingdiy.view.adapter.H5VideoEditViewPagerAdapter;
import com.selnetec.chuangyingdiy.view.dialog.FontStateDialog;
import com.selnetec.chuangyingdiy.view.fragment.H5PageEditFragment;
import com.cykjlibrary.util.ActivityStackManager;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MV模板编辑
 */
public class VideoEditNewActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackCompressFileListener, OnItemClickListener {
    /**
     * These views are injected by ButterKnife.bind in setContentLayout, so they stay null until
     * that call has run.
     */
    @BindView(R.id.imageView_back_h5_video_edit)
    ImageView imageView_back_h5_video_edit;
    @BindView(R.id.textView_save_h5_video_edit)
    ImageView textView_save_h5_video_edit;
    @BindView(R.id.textView_next_h5_video_edit)
    ImageView textView_next_h5_video_edit;
    @BindView(R.id.imageView_go_next_h5_video_edit)
    ImageView imageView_go_next_h5_video_edit;
    @BindView(R.id.imageView_repeal_h5_video_edit)
    ImageView imageView_repeal_h5_video_edit;
    @BindView(R.id.textView_time_h5_video_edit)
    TextView textView_time_h5_video_edit;
    @BindView(R.id.recyclerView_horizontal_h5_video_edit)
    RecyclerView recyclerView_horizontal_h5_video_edit;
    @BindView(R.id.imageView_add_h5_video_edit)
    ImageView imageView_add_h5_video_edit;
    @BindView(R.id.relativeLayout_video_edit_h5)
    LinearLayout relativeLayout_video_edit_h5;
    @BindView(R.id.textView_page)
    TextView textView_page;
    @BindView(R.id.imageView_right_h5_video_edit)
    ImageView imageView_right_h5_video_edit;
    @BindView(R.id.imageView_left_h5_video_edit)
    ImageView imageView_left_h5_video_edit;
    /**
     * These static fields are written by each new instance of this activity and stay reachable
     * through the class itself, so the last activity to start owns them.
     */
    public static ViewPager viewPager;
    public static LinearLayout textOption;
    /**
     * The one model that every derived structure is built from; onActivityResult and updateBeanId
     * replace it, and the save response writes the returned id into its workinfo.
     */
    public static H5VideoEditBean1 allBean;
    public static RelativeLayout headLay;//头容器
    private View popupWindowView;
    private PopupWindowUtils popupWindowUtils;
    private H5VideoEditBelowAdapter h5VideoEditBelowAdapter;//底部缩略图
    public H5VideoEditViewPagerAdapter h5VideoEditViewPagerAdapter;
    /**
     * Rows follow scene order in the worklist and columns run to the largest page count of any
     * scene; DoubleArray produces a replacement on add, delete and drag.
     */
    private List<OptionBean>[][] arrays;//存放图片和json
    private Vibrator mVibrator;
    /**
     * Scenes shown in the thumbnail strip: the worklist entries with non-null pages, in worklist
     * order. During a drag, onMove reorders this list first, and clearView then moves the worklist
     * to match.
     */
    private List<H5VideoEditBean1.WorklistBean> list_h5VideoEditBean;
    /**
     * Image elements chosen for upload by getNeedUploadImage; index i here matches index i of
     * list_file and the flag passed to the upload callbacks.
     */
    private List<H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean> list_elements = null;
    private List<File> list_file = null;
    public static LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * One list of page fragments per scene, at the same index as that scene in the worklist; it is
     * rebuilt whole after a delete or drag and grows by one list in addPage.
     */
    private List<List<H5PageEditFragment>> all_list_h5PageEditFragment;
    /**
     * Holds only the selected scene's fragments; switchFragment refills it in place, because this
     * instance is the one passed to the pager adapter's constructor.
     */
    private List<Fragment> list_h5PageEditFragment1;
    private OnDoubleArrayCallback onDoubleArrayCallback;
    private OnActivityButtonClickListener onActivityButtonClickListener;
    private PosterPresenter posterPresenter;
    private String tId;
    private UploadDialog uploadDialog = null;
    /**
     * Successful uploads in the current save; onFinished sends the save request only when it
     * equals the size of list_elements.
     */
    private int countNum = 0;
    private int imageCount;
    /**
     * Drag state: the start index is captured once per drag while isStartMove is true, toPosition
     * tracks the latest target, and clearView resets all four values when the drag ends.
     */
    private int fromPositionStart = 0;
    private int toPosition = 0;
    private boolean isStartMove = true;
    private boolean isMove;
    /**
     * isWorkEdit and isDraft come from the intent; editing a work whose is_draft is 0 hides the
     * add-scene button each time the strip is rebuilt.
     */
    private boolean isWorkEdit = false;
    private int isDraft = 0;
    /**
     * Set by deletes, drags, added scenes and the isModify event; it decides whether back opens
     * the save popup and whether save sends anything, and a successful save clears it.
     */
    private boolean isModify = false;//是否修改过数据标志位
    /**
     * Tells the save response which button started the chain: true for the popup's save button,
     * after which the editor closes.
     */
    private boolean isPopupWindow = false;
    /**
     * False only while a next-step save is pending, so a successful save opens the music step; it
     * returns to true after that navigation or after a failed save.
     */
    private boolean isOnlySave = true;
    private UploadImagesThread uploadImagesThread = null;
    private LoadingDailog loadingDailog;

    public void setOnActivityButtonClickListener(OnActivityButtonClickListener onActivityButtonClickListener) {
        this.onActivityButtonClickListener = onActivityButtonClickListener;
        // The listener is called right away with the undo and redo buttons, so it must not be
        // null.
        onActivityButtonClickListener.callButton(imageView_repeal_h5_video_edit, imageView_go_next_h5_video_edit);
    }

    /**
     * 为需要二维数组的界面设置接口
     *
     * @param onDoubleArrayCallback
     */
    public void setOnDoubleArrayCallback(OnDoubleArrayCallback onDoubleArrayCallback) {
        this.onDoubleArrayCallback = onDoubleArrayCallback;
        // A callback registered after the array exists gets it immediately; one registered earlier
        // first hears of it when addDoubleArray runs.
        if (arrays != null) {
            this.onDoubleArrayCallback.onDoubleArrayBack(arrays);
        }

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_video_edit_new);
        // Binding must follow setContentView; the three static views are looked up by id here
        // because they are not ButterKnife fields.
        ButterKnife.bind(this);
        textOption = findViewById(R.id.textOption);
        viewPager = findViewById(R.id.viewPager);
        headLay = findViewById(R.id.headLay);
    }

    @Override
    protected void obtainData() {
        ActivityStackManager.getInstance().pushHashMap("VideoEditNewActivity", this);
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        list_h5VideoEditBean = new ArrayList<>();
        list_h5PageEditFragment1 = new ArrayList<>();
        all_list_h5PageEditFragment = new ArrayList<>();
        // The pager adapter is created before the intent is read, because readAssertData ends in
        // switchFragment, which notifies this adapter.
        initPopupWindow();
        initViewPagerAdapter();
        // Any exception while reading the intent or building the scenes is printed and swallowed,
        // and setup continues with whatever state was reached.
        try {
            fenBianLv();
            Bundle bundle = getIntent().getExtras();
            allBean = (H5VideoEditBean1) bundle.getSerializable("detailBean");
            // The work flag marks editing an existing work; imageCount is read only when it is
            // false.
            isWorkEdit = bundle.getBoolean("work");
            if (!isWorkEdit) {
                imageCount = bundle.getInt("imageCount");
            }
            // is_draft is optional, so isDraft stays 0 when the key is absent.
            if (bundle.containsKey("is_draft")) {
                isDraft = bundle.getInt("is_draft");
            }
            // Scenes without pages are dropped first so the scene indices used by the strip, the
            // fragments and the array all line up.
            handleAllbean();
            tId = allBean.getWorkinfo().getTid();
            readAssertData();

        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化横向recycleView适配器和属性
        initRecycleViewConfig();
        // The array is sized from the cleaned worklist, so it must come after handleAllbean, and
        // the strip adapter above needs the list filled by readAssertData.
        initDoubleArray();
        initViewPagerParams();
        initImageViewAddParams();
        new FontStateDialog(VideoEditNewActivity.this, R.style.CustomTheme_Dialog).show();
        //设置时间
        textView_time_h5_video_edit.setText(DateUtils.secondTFormat((int) Math.ceil(Double.parseDouble(allBean.getWorkinfo().getDuration()))));
    }

    /**
     * Sizes the add-scene button to the template's shape: 80x45dp for screentype "5", 45x80dp for
     * "6", and a 60dp square for any other value.
     */
    private void initImageViewAddParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView_add_h5_video_edit.getLayoutParams();
        String screentype = allBean.getWorkinfo().getScreentype();//横竖版
        if (screentype.equals("5")) {//横板
            params.width = DensityUtil.dp2px(this, 80);
            params.height = DensityUtil.dp2px(this, 45);
            imageView_add_h5_video_edit.setBackgroundResource(R.mipmap.addsixtonine3x);
        } else if (screentype.equals("6")) {//竖板
            params.height = DensityUtil.dp2px(this, 80);
            params.width = DensityUtil.dp2px(this, 45);
            imageView_add_h5_video_edit.setBackgroundResource(R.mipmap.add3x);
        } else {//正方形
            params.width = DensityUtil.dp2px(this, 60);
            params.height = params.width;
            imageView_add_h5_video_edit.setBackgroundResource(R.mipmap.addsquare3x);
        }
        imageView_add_h5_video_edit.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView_add_h5_video_edit.setLayoutParams(params);
    }

    /**
     * 设置initViewPagerParams
     */
    private void initViewPagerParams() {
        // The pager keeps the template's aspect ratio. For type "5" on a 1080px-wide screen the
        // width is 918 and the height 918*9/16 = 516 after integer division. Type "6" fits the
        // height instead: 90% of the screen height minus the status bar and 47+80+10 dp, with the
        // width set to 9/16 of that.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        String screentype = allBean.getWorkinfo().getScreentype();//横竖版
        if (screentype.equals("5")) {//横板
            params.width = (int) (DensityUtil.getPhoneWidth(this) * 0.85f);
            params.height = params.width * 9 / 16;
        } else if (screentype.equals("6")) {//竖板
            params.height = (int) ((DensityUtil.getPhoneHeight(this) - DensityUtil.statusBarHeight(getResources()) - DensityUtil.dp2px(this, 47) - DensityUtil.dp2px(this, 80)-DensityUtil.dp2px(this,10))*0.9f);
            params.width = (int) (params.height * 9 / 16f);
        } else {//正方形
            params.width = (int) (DensityUtil.getPhoneWidth(this) * 0.85f);
            params.height = params.width;
        }
        viewPager.setLayoutParams(params);
        //设置页码
        setPage(1, 1, allBean.getWorklist().get(0).getPages().size());
        //设置左右箭头
        showLeftOrRightImage(1, allBean.getWorklist().get(0).getPages().size());
    }

    private void setPage(int sceneNumber, int pageNumber, int pageCount) {
        // Both numbers are 1-based; scene 2 showing page 3 of 4 reads 页2 3/4.
        textView_page.setText("页" + sceneNumber + " " + pageNumber + "/" + pageCount);
    }

    /**
     * 设置点击箭头切换图片
     *
     * @param pagePosition
     * @param pageCount    allBean.getWorklist().get(h5VideoEditBelowAdapter.getSelectItem()).getPages().size()
     */
    private void showLeftOrRightImage(int pagePosition, int pageCount) {
        // pagePosition is 1-based. With 3 pages, position 1 shows only the right arrow, 3 only the
        // left, and 2 both; a single page hides both.
        if (pageCount == 1) {//当前只有一个页面
            imageView_left_h5_video_edit.setVisibility(View.INVISIBLE);
            imageView_right_h5_video_edit.setVisibility(View.INVISIBLE);
        } else if (pagePosition == 1 && pageCount > pagePosition) {//第一页
            imageView_left_h5_video_edit.setVisibility(View.INVISIBLE);
            imageView_right_h5_video_edit.setVisibility(View.VISIBLE);
        } else if (pagePosition == pageCount && pageCount > 1) {//最后一页
            imageView_left_h5_video_edit.setVisibility(View.VISIBLE);
            imageView_right_h5_video_edit.setVisibility(View.INVISIBLE);
        } else {//其他页
            imageView_left_h5_video_edit.setVisibility(View.VISIBLE);
            imageView_right_h5_video_edit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化viewpager和adapter
     */
    private void initViewPagerAdapter() {
        // The adapter receives list_h5PageEditFragment1 while it is still empty, and
        // switchFragment fills it later. An off-screen limit of 2 keeps up to two pages alive on
        // each side of the current one.
        h5VideoEditViewPagerAdapter = new H5VideoEditViewPagerAdapter(getSupportFragmentManager(), list_h5PageEditFragment1);
        viewPager.setAdapter(h5VideoEditViewPagerAdapter);
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * 删除模型链接中pages为null的bean
     */
    private void handleAllbean() {
        // Stepping i back after a removal re-checks the index the next scene shifted into, so [A,
        // null, null, B] loses both nulls instead of skipping the second one.
        for (int i = 0; i < allBean.getWorklist().size(); i++) {
            if (allBean.getWorklist().get(i).getPages() == null) {
                allBean.getWorklist().remove(i);
                i--;
            }
        }
    }

    /**
     * 初始化二元数组
     */
    private void initDoubleArray() {
        // Worked example: scenes with 3 and 1 pages give a 2x3 array; row 0 gets three filled
        // cells, and row 1 gets one filled cell and two OptionBean(1, null) placeholders.
        int maxSize = 0;//用来记录最大页面个数
        //1.获取最大数组长度
        for (int i = 0; i < allBean.getWorklist().size(); i++) {
            if (allBean.getWorklist().get(i).getPages() != null && allBean.getWorklist().get(i).getPages().size() > maxSize) {
                maxSize = allBean.getWorklist().get(i).getPages().size();//获取最大页面个数
            }
        }
        //2.初始化数组,最多有这么多场景
        int[] lines = {allBean.getWorklist().size(), maxSize};
        // Array.newInstance with two lengths creates a rectangular array whose cells all start
        // null, which is why every cell is assigned a new list below.
        arrays = (List<OptionBean>[][]) Array.newInstance(List.class, lines);
        for (int i = 0; i < arrays.length; i++) {
            for (int j = 0; j < arrays[i].length; j++) {
                //初始化每个数组
                arrays[i][j] = new ArrayList<>();
                //面板类型+场景的页面
                if (allBean.getWorklist().get(i).getPages() != null) {
                    if (allBean.getWorklist().get(i).getPages().size() <= j) {//超出该场景页面数的位置添加空
                        arrays[i][j].add(new OptionBean(1, null));//页面类型,页面
                    } else {
                        // Each in-range cell stores type 1 with the Gson JSON of the whole pages
                        // list of that scene.
                        arrays[i][j].add(new OptionBean(1, new Gson().toJson(allBean.getWorklist().get(i).getPages())));
                    }
                }
            }
        }
    }

    @Override
    protected void initEvent() {
        //撤销事件
        imageView_repeal_h5_video_edit.setOnClickListener(this);
        //前进事件
        imageView_go_next_h5_video_edit.setOnClickListener(this);
        // Both tags start false, so undo and redo clicks post nothing until something sets a tag
        // to true; onClick casts the tag to Boolean, so it must stay a Boolean.
        imageView_repeal_h5_video_edit.setTag(false);
        imageView_go_next_h5_video_edit.setTag(false);

        //返回编辑模板页
        imageView_back_h5_video_edit.setOnClickListener(this);
        //保存
        textView_save_h5_video_edit.setOnClickListener(this);
        //下一步
        textView_next_h5_video_edit.setOnClickListener(this);

        imageView_add_h5_video_edit.setOnClickListener(this);
        imageView_right_h5_video_edit.setOnClickListener(this);
        imageView_left_h5_video_edit.setOnClickListener(this);
        h5VideoEditBelowAdapter.setOnItemClickListener(new com.selnetec.chuangyingdiy.callback.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Selecting a scene always opens its first page: the pager goes to 0, the label
                // and arrows show page 1, the fragments are swapped, and the old and new
                // thumbnails are redrawn with payload 1.
                viewPager.setCurrentItem(0);
                //设置第几页
                setPage(position + 1, 1, allBean.getWorklist().get(position).getPages().size());
                //设置左右箭头
                showLeftOrRightImage(1, allBean.getWorklist().get(position).getPages().size());
                switchFragment(position);
                int oldSelect = h5VideoEditBelowAdapter.getSelectItem();
                h5VideoEditBelowAdapter.setSelectItem(position);
                h5VideoEditBelowAdapter.notifyItemChanged(oldSelect, 1);
                h5VideoEditBelowAdapter.notifyItemChanged(position, 1);
            }
        });
        h5VideoEditBelowAdapter.setmOnItemDeleteListener(new OnItemDeleteListener() {
            @Override
            public void onItemDeleteClick(View view, final int position) {
                // The last remaining scene cannot be deleted, so the worklist never becomes empty
                // through this path.
                if (list_h5VideoEditBean.size() > 1) {
                    //提示删除
                    new AlertView("删除页面", "删除页面不可恢复,是否继续", "取消", new String[]{"确定"}, null, VideoEditNewActivity.this.getContext(), AlertView.Style.Alert,
                            new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int buttonIndex) {
                                    if (buttonIndex == 0) {//click 确定
                                        // Order matters: the scene leaves the worklist and strip
                                        // list first, then its array row, then the fragment lists
                                        // are rebuilt from the shortened worklist, and only then
                                        // can switchFragment index them.
                                        isModify = true;
                                        deleteScene(position);//删除场景
                                        deleteRawArray(position);
                                        deletePositionInAllList(position);//删除all——list中的时间轴position
                                        h5VideoEditBelowAdapter.notifyItemRemoved(position);
                                        int oldSelect = h5VideoEditBelowAdapter.getSelectItem();
                                        // Keeps the same scene selected when an earlier one is
                                        // removed, and falls back to the new last scene when the
                                        // selected last one goes. With three scenes and 2
                                        // selected, deleting 0 selects 1, and deleting 2 also
                                        // selects 1.
                                        if (position < oldSelect) {
                                            oldSelect--;
                                        }
                                        //处理切换选中
                                        if (oldSelect == list_h5VideoEditBean.size()) {
                                            oldSelect = list_h5VideoEditBean.size() - 1;
                                        }
                                        h5VideoEditBelowAdapter.setSelectItem(oldSelect);//选中当前位置下一个位置的item
                                        h5VideoEditBelowAdapter.notifyDataSetChanged();//refresh ui
                                        switchFragment(oldSelect);
                                        // The duration is recomputed from the remaining scenes
                                        // before the label reads CommonConstants.MUSIC_DURATION.
                                        caculateModelDuration();
                                        textView_time_h5_video_edit.setText(DateUtils.secondTFormat(CommonConstants.MUSIC_DURATION));
                                    }
                                }
                            }).setCancelable(true).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {

                        }
                    }).show();
                } else {
                    ToastUtil.show("当前最后一个模板,无法删除");
                }
            }
        });
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        //拖动事件
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // An adapter position equal to the scene count lies past the last scene, so that
                // holder is never moved, although the move is still reported as handled.
                int oldPosition = viewHolder.getAdapterPosition();
                if (oldPosition == list_h5VideoEditBean.size()) {
                    return true;
                }
                // The drag's origin is captured only on the first onMove; later calls move from
                // the holder's current position.
                if (isStartMove) {
                    fromPositionStart = oldPosition;
                    isStartMove = false;
                }
                toPosition = target.getAdapterPosition();
                int lastPosition = list_h5VideoEditBean.size();
                if (fromPositionStart != lastPosition && toPosition < lastPosition) {
                    // Adjacent swaps shift the dragged scene one slot at a time. From 1 to 3 it
                    // swaps 1-2 and then 2-3, so the scenes at 2 and 3 each slide left one place.
                    if (oldPosition < toPosition) {
                        for (int i = oldPosition; i < toPosition; i++) {
                            Collections.swap(list_h5VideoEditBean, i, i + 1);
                        }
                    } else {
                        for (int i = oldPosition; i > toPosition; i--) {
                            Collections.swap(list_h5VideoEditBean, i, i - 1);
                        }
                    }
                    h5VideoEditBelowAdapter.notifyItemMoved(oldPosition, toPosition);
                }
                // Targets past the last scene are clamped so that clearView works with a real
                // scene index.
                if (toPosition >= lastPosition) {
                    toPosition = lastPosition - 1;
                }
                isMove = true;
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // A 50ms vibration marks the moment a long press turns into a drag.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    //震动反馈50ms
                    mVibrator.vibrate(50);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                int lastPosition = list_h5VideoEditBean.size();
                if (fromPositionStart != lastPosition && toPosition < lastPosition) {
                    if (isMove) {
                        // The selection is recomputed so the highlighted scene stays the same
                        // scene after the move. With scene 2 selected, dragging 4 to 0 selects 3,
                        // dragging 0 to 4 selects 1, and dragging 2 itself to 4 selects 4.
                        int oldSelect = h5VideoEditBelowAdapter.getSelectItem();
                        if ((fromPositionStart > oldSelect && toPosition > oldSelect) || ((fromPositionStart < oldSelect && toPosition < oldSelect))) {
                            //移动不影响整体ui
                        } else if (fromPositionStart > oldSelect && toPosition < oldSelect) {
                            h5VideoEditBelowAdapter.setSelectItem(oldSelect + 1);
                        } else if (fromPositionStart < oldSelect && toPosition > oldSelect) {
                            h5VideoEditBelowAdapter.setSelectItem(oldSelect - 1);
                        } else if (fromPositionStart == oldSelect) {
                            h5VideoEditBelowAdapter.setSelectItem(toPosition);
                        } else if (toPosition == oldSelect && fromPositionStart > oldSelect) {
                            h5VideoEditBelowAdapter.setSelectItem(oldSelect + 1);
                        } else if (toPosition == oldSelect && fromPositionStart < oldSelect) {
                            h5VideoEditBelowAdapter.setSelectItem(oldSelect - 1);
                        }
                        isModify = true;
                        // The strip list was already reordered in onMove; this moves the same
                        // scene in the worklist and rebuilds the fragments so that both orders
                        // agree.
                        exChangeListBean(fromPositionStart, toPosition, h5VideoEditBelowAdapter.getSelectItem());
                        h5VideoEditBelowAdapter.notifyDataSetChanged();
                    }
                    // The array rows are moved with the same start and end indices whether or not
                    // isMove was set.
                    exChangeDoubleArray(fromPositionStart, toPosition);
                    setPage(h5VideoEditBelowAdapter.getSelectItem() + 1, viewPager.getCurrentItem() + 1, allBean.getWorklist().get(h5VideoEditBelowAdapter.getSelectItem()).getPages().size());
                    //设置左右箭头
                    showLeftOrRightImage(viewPager.getCurrentItem() + 1, allBean.getWorklist().get(h5VideoEditBelowAdapter.getSelectItem()).getPages().size());

                    EventBus.getDefault().post("updateImageAlpha");
                }
                isMove = false;
                fromPositionStart = 0;
                toPosition = 0;
                isStartMove = true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A drag starts on long press; swipe directions are registered, but onSwiped does
                // nothing.
                return true;
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView_horizontal_h5_video_edit);
        //viewPager滑动事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the page now shown has its image-alpha flag set, and every other page of
                // the selected scene is cleared; the label and arrows then switch to the 1-based
                // page number.
                H5PageEditFragment.setCurrentPage(position);
                //设置是否显示图片透明度
                int pageSize = all_list_h5PageEditFragment.get(h5VideoEditBelowAdapter.getSelectItem()).size();
                for (int i = 0; i < pageSize; i++) {
                    if (i == position) {
                        all_list_h5PageEditFragment.get(h5VideoEditBelowAdapter.getSelectItem()).get(position).setIsImageAlpha(true);
                    }else {
                        all_list_h5PageEditFragment.get(h5VideoEditBelowAdapter.getSelectItem()).get(i).setIsImageAlpha(false);
                    }
                }
                //设置第几页
                setPage(h5VideoEditBelowAdapter.getSelectItem() + 1, position + 1, allBean.getWorklist().get(h5VideoEditBelowAdapter.getSelectItem()).getPages().size());
                //设置左右箭头
                showLeftOrRightImage(position + 1, allBean.getWorklist().get(h5VideoEditBelowAdapter.getSelectItem()).getPages().size());
                // The updateImageAlpha event is posted after each change of page, scene or scene
                // order.
                EventBus.getDefault().post("updateImageAlpha");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 删除列表中position位置的时间轴
     *
     * @param position
     */
    private void deletePositionInAllList(int position) {
        // Instead of removing one entry, this clears and rebuilds every scene's fragments from the
        // worklist, which by then no longer holds the deleted scene.
        all_list_h5PageEditFragment.clear();
        initViewPagerFragment();
    }

    private void exChangeDoubleArray(int fromPositionStart, int toPosition) {
        // The result from DoubleArray replaces the field; only addDoubleArray passes the new array
        // on to onDoubleArrayCallback.
        arrays = new DoubleArray(arrays).exChangeDoubleArray(fromPositionStart, toPosition);
    }

    private void addDoubleArray() {
        // Builds the grown array from the current bean and, unlike delete and drag, pushes it to
        // the registered callback.
        arrays = new DoubleArray(arrays).addDoubleArray(allBean);
        if (onDoubleArrayCallback != null) {
            onDoubleArrayCallback.onDoubleArrayBack(arrays);
        }
    }

    /**
     * 删除二维数组的一行
     *
     * @param position
     */
    private void deleteRawArray(int position) {
        arrays = new DoubleArray(arrays).deleteDoubleArray(position);
    }

    private void initData() {
        try {
            for (int i = 1; i < allBean.getWorklist().size(); i++) {
                H5VideoEditBean1.WorklistBean bean = allBean.getWorklist().get(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readAssertData() {
        // Fills the strip list from scenes that have pages, prepares every scene's fragments,
        // shows scene 0 and sets the total duration; scene 0 must exist, since switchFragment(0)
        // indexes it.
        for (int i = 0; i < allBean.getWorklist().size(); i++) {
            if (allBean.getWorklist().get(i).getPages() != null) {
                list_h5VideoEditBean.add(allBean.getWorklist().get(i));//时间轴
            }
        }
        //修改但素材
        if (isWorkEdit && isDraft == 0) {
            imageView_add_h5_video_edit.setVisibility(View.GONE);
        }
        initViewPagerFragment();
        switchFragment(0);
        caculateModelDuration();
    }

    private void caculateModelDuration() {
        double duration = 0.0;
        for (int i = 0; i < allBean.getWorklist().size(); i++) {
            // Worked example: durations "2.5" and "3.2" sum to about 5.7, with float parsing
            // adding small rounding. The sum is stored back as a string and rounded up to 6 whole
            // seconds in CommonConstants.MUSIC_DURATION. A duration that is not a number throws
            // NumberFormatException.
            duration += Float.parseFloat(allBean.getWorklist().get(i).getPageanim().getDuration());
        }
        allBean.getWorkinfo().setDuration(duration + "");
        CommonConstants.MUSIC_DURATION = (int) Math.ceil(duration);
    }

    public void fenBianLv() {
        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * 初始化viewPager
     */
    private void initViewPagerFragment() {
        // Each fragment's arguments carry its page index, its scene index i and the whole bean; i
        // matches the list index because scenes without pages were already removed.
        all_list_h5PageEditFragment.clear();
        for (int i = 0; i < allBean.getWorklist().size(); i++) {
            if (allBean.getWorklist().get(i).getPages() != null) {
                List<H5PageEditFragment> list = new ArrayList<>();
                for (int j = 0; j < allBean.getWorklist().get(i).getPages().size(); j++) {
                    H5PageEditFragment h5PageEditFragment = new H5PageEditFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("last", false);
                    bundle.putInt("position", j);
                    bundle.putInt("position_recycleView", i);
                    bundle.putSerializable("bean", allBean);
                    h5PageEditFragment.setArguments(bundle);
                    list.add(h5PageEditFragment);
                }
                all_list_h5PageEditFragment.add(list);
            }
        }
    }

    /**
     * 移动list位置
     *
     * @param fromPosition
     * @param toPosition
     * @param oldSelect
     */
    private void exChangeListBean(int fromPosition, int toPosition, int oldSelect) {
        // Remove-then-insert moves one scene, so moving 0 to 2 in [A, B, C] gives [B, C, A]. After
        // the rebuild, oldSelect, the already-adjusted selection, is shown.
        H5VideoEditBean1.WorklistBean bean = allBean.getWorklist().get(fromPosition);
        allBean.getWorklist().remove(fromPosition);
        allBean.getWorklist().add(toPosition, bean);
        initViewPagerFragment();
        switchFragment(oldSelect);
    }

    //切换viewpager的fragment
    private void switchFragment(int position) {
        // Clearing and refilling keeps the list instance the adapter was given; the notify then
        // makes the pager show the new scene's pages.
        list_h5PageEditFragment1.clear();
        list_h5PageEditFragment1.addAll(all_list_h5PageEditFragment.get(position));
        h5VideoEditViewPagerAdapter.notifyDataSetChanged();
        // Stores the scene index in H5PageEditFragment's static state before the alpha flags are
        // set.
        H5PageEditFragment.setPagePosition(position);
        //设置是否显示图片透明度
        int pageSize = all_list_h5PageEditFragment.get(position).size();
        // Only page 0 of the new scene gets the image-alpha flag, and the rest are cleared.
        for (int i = 0; i < pageSize; i++) {
            if (i==0) {
                all_list_h5PageEditFragment.get(position).get(0).setIsImageAlpha(true);
            }else {
                all_list_h5PageEditFragment.get(position).get(i).setIsImageAlpha(false);
            }
        }
        EventBus.getDefault().post("updateImageAlpha");

    }

    private void addScene() {
        // Adding a scene changes nothing here: it requests the template categories with code 1,
        // and onSuccess opens the template picker with them.
        requestTask(1);
    }

    private void deleteScene(int position) {
        allBean.getWorklist().remove(position);
        list_h5VideoEditBean.clear();
        list_h5VideoEditBean.addAll(allBean.getWorklist());
        //修改但素材
        if (isWorkEdit && isDraft == 0) {
            imageView_add_h5_video_edit.setVisibility(View.GONE);
        }
    }

    private void initRecycleViewConfig() {
        h5VideoEditBelowAdapter = new H5VideoEditBelowAdapter(list_h5VideoEditBean, this, allBean.getWorkinfo().getScreentype());
        recyclerView_horizontal_h5_video_edit.setAdapter(h5VideoEditBelowAdapter);
        // A GridLayoutManager with one span and horizontal orientation lays out the thumbnails in
        // a single scrolling row.
        GridLayoutManager layout = new GridLayoutManager(this, 1);
        layout.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView_horizontal_h5_video_edit.setLayoutManager(layout);
        SpacesItemForRecycleView decoration = new SpacesItemForRecycleView(10);
        recyclerView_horizontal_h5_video_edit.addItemDecoration(decoration);
    }

    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        // The popup view is inflated once and reused each time openPopuWindow shows it; its three
        // buttons share this activity's onClick.
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_video_edit, null);
        popupWindowView.findViewById(R.id.button_save_popupWindow).setOnClickListener(this);
        popupWindowView.findViewById(R.id.button_no_save_popupWindow).setOnClickListener(this);
        popupWindowView.findViewById(R.id.button_cancel_popupWindow).setOnClickListener(this);
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
        HashMap<String, String> map = new HashMap<>();
        switch (requestCode) {
            case 1://获取H5模板分类
                // Code 1 needs tId to parse as an int, and code 2 posts worklist and workinfo as
                // JSON strings together with the logged-in user's id.
                posterPresenter.getH5VideoCategray(Integer.parseInt(tId), requestCode, 4);
                break;
            case 2://保存
                // Case 2 reads App.loginSmsBean, so it is only requested after the login checks in
                // onClick and skipCreateH5Activity.
                map.put("worklist", new Gson().toJson(allBean.getWorklist()));
                map.put("workinfo", new Gson().toJson(allBean.getWorkinfo()));
                posterPresenter.saveH5VideoData(App.loginSmsBean.getUserid(), map, requestCode, 4);
                break;
            case 3://获取oss key
                posterPresenter.getOssKey(requestCode, 4);
                break;
        }
    }

    private void openPopuWindow() {
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        popupWindowUtils.showPopupWindowFromBotton(relativeLayout_video_edit_h5, 0, 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            //取消
            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;
            //不保存
            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                // Discarding deletes everything in App.videoThumbDir before closing, the same
                // cleanup as a back press with no changes.
                FileUtil.deleteAllFile(App.videoThumbDir);
                finish();
                break;
            //保存
            case R.id.button_save_popupWindow://从弹窗进来数据
                popupWindowUtils.dismissPopupWindow();
                // Both save entries send a logged-out user to login with flag "other" instead of
                // saving.
                if (App.loginSmsBean == null) {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {
                    // isPopupWindow is set before the upload chain starts, so the save response
                    // closes the editor.
                    isPopupWindow = true;
                    uploadElementsImage(getNeedUploadImage());//替换多张图片
                }
                break;
            //添加页面
            case R.id.imageView_add_h5_video_edit:
                addScene();
                break;
            case R.id.imageView_back_h5_video_edit://返回编辑模板页
                if (isModify) {
                    openPopuWindow();
                } else {
                    FileUtil.deleteAllFile(App.videoThumbDir);
                    finish();
                }
                break;
            case R.id.imageView_go_next_h5_video_edit://下撤销标志位
                // The Boolean tag gates the event: only a true tag posts cancel_repeal here, or
                // repeal for the other button.
                boolean isClickRedo = (Boolean) v.getTag();
                if (isClickRedo) {
                    EventBus.getDefault().post("cancel_repeal");
                }
                break;
            case R.id.imageView_left_h5_video_edit:
                // Arrow clicks step the pager by one, and its page-change listener then updates
                // the label and arrows.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.imageView_repeal_h5_video_edit://上撤销标志位
                boolean isClickRepeal = (Boolean) v.getTag();
                if (isClickRepeal) {
                    EventBus.getDefault().post("repeal");
                }
                break;
            case R.id.imageView_right_h5_video_edit:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.textView_next_h5_video_edit://下一步,进入背景音乐页面
                skipCreateH5Activity();
                break;
            case R.id.textView_save_h5_video_edit:
                if (App.loginSmsBean == null) {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {
                    // Without changes nothing is uploaded or sent; the user only sees a toast.
                    if (isModify) {
                        isPopupWindow = false;//是否带入弹窗点击确定事件
                        uploadElementsImage(getNeedUploadImage());//替换多张图片
                    } else {
                        ToastUtil.show("当前没有需要保存的数据");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 hands back an updated bean that replaces allBean; other result codes leave
        // it as it is.
        if (resultCode == 1) {
            allBean = (H5VideoEditBean1) data.getExtras().getSerializable("bean");
        }
    }

    /**
     * 上传多张图片
     */
    private void uploadElementsImage(List<H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean> list_element) {
        // Each element's src is taken as a local file path in element order, so list_file index i
        // matches list_elements index i. With no images, the save request (code 2) goes out at
        // once; otherwise compression runs and backCompressFile continues the chain.
        countNum = 0;//成功的个数
        list_file = new ArrayList<>();
        for (int i = 0; i < list_element.size(); i++) {
            File file = new File(list_element.get(i).getSrc());
            list_file.add(file);
        }
        if (list_file.size() > 0) {
            loadingDailog = showLoadingDialog2();
            //压缩
            new CompressImageFileAysnctask(list_file, this, this).execute();
        } else {
            requestTask(2);
        }
    }

    /**
     * 返回需要上传到oss的图片地址
     *
     * @return
     */
    private List<H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean> getNeedUploadImage() {
        // Walks every scene, page and element, picking type "4" elements whose src names an
        // existing file, so sources already replaced by uploaded URLs are skipped.
        list_elements = new ArrayList<>();
        for (int i = 0; i < allBean.getWorklist().size(); i++) {
            for (int j = 0; j < allBean.getWorklist().get(i).getPages().size(); j++) {
                for (int k = 0; k < allBean.getWorklist().get(i).getPages().get(j).getElements().size(); k++) {
                    H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean elementsBean = allBean.getWorklist().get(i).getPages().get(j).getElements().get(k);
                    if (elementsBean.getType().equals("4") && new File(elementsBean.getSrc()).exists()) {//需要上传的本地图片
                        list_elements.add(elementsBean);
                    }
                }
            }
        }
        return list_elements;
    }

    @Override
    public void onDismiss() {
        // Returns the window to full opacity when the bottom popup closes.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1f;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onSuccess(int requestCode, Object result, int type) {
        super.onSuccess(requestCode, result, type);
        switch (requestCode) {
            case 1:
                // Category data arrives wrapped in RequestResultBean, and the picker screen
                // receives the title, the categories and the screen type.
                if (result instanceof RequestResultBean) {
                    H5VideoCategoryBean h5VideoCategoryBean = (H5VideoCategoryBean) ((RequestResultBean) result).getData();
                    Intent intent = new Intent(this, VideoH5TemplateActivity.class);
                    intent.putExtra("title", allBean.getWorkinfo().getTitle());
                    intent.putExtra("items", h5VideoCategoryBean);
                    intent.putExtra("screenType", allBean.getWorkinfo().getScreentype());
                    startActivity(intent);
                }
                break;
            case 2://保存
                RequestResultBean saveResult = (RequestResultBean) result;
                // Error 2 or 200 is handled as a lost login: the stored userBean is cleared and
                // login opens, while isModify stays true because nothing was saved.
                if (saveResult.getError() == 2 || saveResult.getError() == 200) {
                    //重新登录
                    SPUtils.clearSp(this, "userBean");
                    ToastUtil.show(saveResult.getMsg());
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else if (saveResult.getError() != 0) {
                    // Any other error resets isOnlySave, so a pending next-step flow does not open
                    // the music screen on a later plain save.
                    isOnlySave = true;
                    ToastUtil.show(saveResult.getMsg());
                } else {
                    ToastUtil.show("保存成功");
                    //删除已上传的缓存文件
                    deleteFile();
                    // Three outcomes: a popup save stores the new id, clears the thumbnails, posts
                    // update and closes; a next-step save stores the id and opens the music step
                    // with request code 1; a plain save only stores the id.
                    if (isPopupWindow) {//点击保存+确定按钮
                        popupWindowUtils.dismissPopupWindow();
                        //将远程id和返回的数组赋给ui
                        ResponseSaveBean responseSaveBean = new Gson().fromJson(new Gson().toJson(saveResult.getData()), ResponseSaveBean.class);
                        if (responseSaveBean != null) {
                            allBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                        } else {
                            ToastUtil.show("保存失败");
                        }
                        FileUtil.deleteAllFile(App.videoThumbDir);
                        EventBus.getDefault().post("update");
                        finish();
                    } else {//点击下一步+确定按钮
                        if (!isOnlySave) {
                            Intent intent = new Intent();
                            intent.setClass(this, ChangeH5VideoMusicActivity.class);
                            Bundle bundle = new Bundle();
                            ResponseSaveBean responseSaveBean = new Gson().fromJson(new Gson().toJson(saveResult.getData()), ResponseSaveBean.class);
                            if (saveResult.getError() == 0) {
                                allBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                                bundle.putSerializable("work", allBean);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1);
                                isOnlySave = true;
                            } else {
                                ToastUtil.show(saveResult.getMsg());
                            }
                        } else {
                            ResponseSaveBean responseSaveBean = new Gson().fromJson(new Gson().toJson(saveResult.getData()), ResponseSaveBean.class);
                            if (responseSaveBean != null) {
                                allBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                            } else {
                                ToastUtil.show("保存失败");
                            }
                        }
                    }
                    // A successful response marks the data as saved, so back closes without
                    // prompting.
                    isModify = false;
                }

                break;
            case 3://获取oss key
                RequestResultBean requestResultBean = (RequestResultBean) result;
                if (requestResultBean.getError() == 0) {
                    OssModelBean ossModelBean = (OssModelBean) requestResultBean.getData();
                    // The dialog is sized from list_file, which by now holds the compressed files;
                    // each upload then reports through onSuccess, onError, progress and
                    // onFinished, with flag as the element index.
                    uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "正在上传");
                    uploadDialog.show();
                    uploadImagesThread = new UploadImagesThread(list_file, this, ossModelBean);
                    uploadImagesThread.start();
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;
        }
    }

    /**
     * 删除上传的图片
     */
    private void deleteFile() {
        if (list_file != null) {
            for (int i = 0; i < list_file.size(); i++) {
                FileUtil.deleteFile(list_file.get(i));
            }
        }
    }

    @Override
    public void onError(int requestCode, int statusCode, String error, int type) {
        super.onError(requestCode, statusCode, error, type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(String name) {
        // refreshEditList makes addPage treat the last worklist scene as new, so the strip,
        // fragments and array grow by one and the duration label is recomputed; the isModify event
        // only marks the data as changed.
        if (name.equals("refreshEditList")) {
            isModify = true;
            addPage();
            caculateModelDuration();
            textView_time_h5_video_edit.setText(DateUtils.secondTFormat(CommonConstants.MUSIC_DURATION));
        } else if (name.equals("isModify")) {
            isModify = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBeanId(Bundle bundle) {
        // Replaces the whole bean when type is updateBeanId; other types are ignored.
        switch (bundle.getString("type")) {
            case "updateBeanId":
                allBean = (H5VideoEditBean1) bundle.getSerializable("bean");
                break;
        }
    }

    /**
     * 添加一页
     */
    private void addPage() {
        // Rebuilds the strip, then selects and scrolls to the last scene. Fragments are built only
        // for that scene and appended, so all_list_h5PageEditFragment must already match every
        // earlier scene.
        list_h5VideoEditBean.clear();
        for (int i = 0; i < allBean.getWorklist().size(); i++) {
            if (allBean.getWorklist().get(i).getPages() != null) {
                list_h5VideoEditBean.add(allBean.getWorklist().get(i));//时间轴
            }
        }
        //修改但素材
        if (isWorkEdit && isDraft == 0) {
            imageView_add_h5_video_edit.setVisibility(View.GONE);
        }
        h5VideoEditBelowAdapter.setSelectItem(list_h5VideoEditBean.size() - 1);
        recyclerView_horizontal_h5_video_edit.smoothScrollToPosition(list_h5VideoEditBean.size() - 1);
        h5VideoEditBelowAdapter.notifyDataSetChanged();        //viewpager
        List<H5PageEditFragment> list = new ArrayList<>();
        for (int j = 0; j < allBean.getWorklist().get(allBean.getWorklist().size() - 1).getPages().size(); j++) {
            H5PageEditFragment h5PageEditFragment = new H5PageEditFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("last", false);
            bundle.putInt("position", j);
            bundle.putInt("position_recycleView", allBean.getWorklist().size() - 1);
            bundle.putSerializable("bean", allBean);
            h5PageEditFragment.setArguments(bundle);
            list.add(h5PageEditFragment);
        }
        all_list_h5PageEditFragment.add(list);
        switchFragment(h5VideoEditBelowAdapter.getSelectItem());

        // The array grows last, after the bean already holds the new scene.
        addDoubleArray();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to pair with the register in obtainData; the static fields
        // keep their values after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String fileUrl, int flag) {
        // fileUrl is the upload response JSON, and its data url replaces the local src of the
        // element at index flag.
        UploadImgBean uploadImgBean = new Gson().fromJson(fileUrl, UploadImgBean.class);
        list_elements.get(flag).setSrc(uploadImgBean.getData().getUrl());
        countNum++;
    }

    /**
     * Resetting the success count means a later onFinished never reaches the element total, so no
     * save request follows a failed upload.
     */
    @Override
    public void onError(String error, int flag) {
        countNum = 0;
        uploadDialog.dismiss();
        if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE) {
            ToastUtil.show("没有网络");
        } else {
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void onCancelled(String error, int flag) {

    }

    @Override
    public void progress(long total, long progress, int flag) {
        // Percentage of the current file, so 512 of 2048 bytes gives 25. The image number shown is
        // 1-based, so after two successes it shows 3.
        int percent = (int) ((double) (progress) * 1.0d / total * 100.0d);
        uploadDialog.setMessage(percent);
        uploadDialog.setCurrentImage(countNum + 1);
    }

    @Override
    public void onFinished(int flag) {
        // Each finished file sets the bar to 100; the save goes out only when the last success
        // makes countNum equal the element count, for example after the third of three uploads.
        uploadDialog.setMessage(100);
        if (countNum == list_elements.size()) {
            uploadDialog.dismiss();
            //上传json和url
            requestTask(2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed here; other keys get the default handling. Back either prompts
        // to save or discards the thumbnails and closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isModify) {
                openPopuWindow();
            } else {
                FileUtil.deleteAllFile(App.videoThumbDir);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void backCompressFile(List<File> files) {
        // The compressed files replace the originals in the same list instance, which the upload
        // thread later reads by index, and then the OSS key is requested with code 3.
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(files);
        requestTask(3);
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> mvModelBeans) {

    }

    private void skipCreateH5Activity() {
        Intent intent = new Intent();
        if (App.loginSmsBean != null) {
            // Unchanged data goes straight to the music step with the current bean. Changed data
            // is saved first, with isPopupWindow and isOnlySave both false, so that the save
            // response opens the music step.
            if (isModify) {
                uploadElementsImage(getNeedUploadImage());//替换多张图片
                isPopupWindow = false;//是否带入弹窗点击确定事件
                isOnlySave = false;
            } else {
                intent.setClass(this, ChangeH5VideoMusicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("work", allBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        } else {
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("flag", "other");
            startActivity(intent);
        }
    }

    /**
     * 获取当前需要裁切的素材个数
     *
     * @return
     */
    private int caculateImageCount() {
        int count = 0;
        for (int i = 0; i < allBean.getWorklist().size(); i++) {
            List<H5VideoEditBean1.WorklistBean.PagesBean> pages = allBean.getWorklist().get(i).getPages();
            for (int j = 0; j < pages.size(); j++) {
                List<H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean> elements = pages.get(j).getElements();
                for (int k = 0; k < elements.size(); k++) {
                    H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean elementsBean = elements.get(k);
                    if (elementsBean.getType().equals("4")) {
                        if (elementsBean.getIn().getProperties() != null) {
                            float alpha = Float.valueOf(Float.parseFloat(elementsBean.getIn().getProperties().getEditable()));
                        }
                    }
                }
            }
        }
        return count;
    }

    @Override
    public void onItemClick(Object o, int position) {
        // The cancel button is ignored; any other button continues to the next step.
        if (position != AlertView.CANCELPOSITION) {
            skipCreateH5Activity();
        }
    }
}
