/*
 * Runs an editor for a list of H5 scenes. It parses the "index.json" asset into an
 * H5VideoEditBean, copies its scene list into list_h5VideoEditBean with one extra empty entry at
 * the end for the add-scene tile, and creates one H5FragmentHasViewpager per real scene inside
 * relativeLayout_h5_video_edit. Clicking, deleting and long-press dragging in the horizontal strip
 * update the bean's list, the fragment list and the adapter's selected index together, so each
 * index names the same scene in all three. Switching hides the fragment at currentFragment and
 * shows or first adds the target, handing it the whole bean and its index. String events arriving
 * on EventBus rebuild the strip, and the back icon opens a bottom popup offering save, discard or
 * cancel.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnActivityButtonClickListener;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.callback.OnItemDeleteListener;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.H5VideoEditBelowAdapter;
import com.selnetec.chuangyingdiy.view.fragment.H5FragmentHasViewpager;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 此Activity主要是用来做H5视频编辑
 * H5视频编辑直接改变bean数据
 */
public class VideoEditH5Activity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * These views are set by VideoEditH5Activity_ViewBinding when ButterKnife.bind runs in
     * setContentLayout, and they are nulled again by its unbind.
     */
    @BindView(R.id.relativeLayout_video_edit_h5)
    RelativeLayout relativeLayout_video_edit_h5;
    @BindView(R.id.imageView_repeal_h5_video_edit)
    ImageView imageView_repeal_h5_video_edit;
    @BindView(R.id.imageView_go_next_h5_video_edit)
    ImageView imageView_go_next_h5_video_edit;
    @BindView(R.id.textView_save_h5_video_edit)
    TextView textView_save_h5_video_edit;
    @BindView(R.id.textView_next_h5_video_edit)
    TextView textView_next_h5_video_edit;
    @BindView(R.id.recyclerView_horizontal_h5_video_edit)
    RecyclerView recyclerView_horizontal_h5_video_edit;//水平RecyclerView
    @BindView(R.id.relativeLayout_h5_video_edit)
    RelativeLayout relativeLayout_h5_video_edit;
    @BindView(R.id.imageView_back_h5_video_edit)
    ImageView imageView_back_h5_video_edit;
    private PosterPresenter posterPresenter;
    private H5VideoEditBean h5VideoEditBean;//h5实体类
    /**
     * Always one longer than h5VideoEditBean.getLists(), because of the trailing empty ListsBean.
     * For example, 3 scenes give size 4, and index 3 is the add tile.
     */
    private List<H5VideoEditBean.ListsBean> list_h5VideoEditBean;//该实体类的集合
    private H5VideoEditBelowAdapter h5VideoEditBelowAdapter;//adapter
    private OnActivityButtonClickListener onActivityButtonClickListener;//activity中操作按钮
    private OnItemClickListener onItemClickListener;//外部设置的item点击回调
    private PopupWindowUtils popupWindowUtils;//popupWindow工具类
    private View popupWindowView;//popupWindowView
    private FragmentManager fragmentManager;
    /**
     * Index-aligned with h5VideoEditBean.getLists(). Drags rotate both lists together and deletes
     * remove the same index from both.
     */
    private List<H5FragmentHasViewpager> list_fragmentHasViewPager;//每个场景对应的fragment
    /**
     * Index of the fragment that switchFragment hides before showing the next one.
     */
    private int currentFragment = 0;//表示当前显示的fragment
    /**
     * Drag state. fromPositionStart holds the adapter position from the first onMove of a drag,
     * gated by isStartMove. toPosition holds the latest target. clearView resets all three.
     */
    private int fromPositionStart = 0;//从哪个开始
    private int toPosition = 0;//到哪个位置
    private boolean isStartMove = true;
    private static int position_recycleView;//RecycleView 的 position。
    private static int position;//ViewPager页数的Position。
    private static int cur_content;//ViewPager下contant第几个。
    /**
     * Set by onMove. clearView only reorders the bean and fragment lists if a move actually
     * happened during the drag.
     */
    private boolean isMove;
    /**
     * initEvent runs again from update(), and each run builds a new ItemTouchHelper. This flag
     * lets only the first one be attached to the strip.
     */
    private boolean isTouchHelperAttached = false;

    private int cur_Position = 0;

    private Vibrator mVibrator;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_h5_video_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Paired with the unregister in onDestroy. Subscriber methods receive posted events only
        // while registered.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        // Both lists must exist before getH5Data fills them and before the listeners in initEvent
        // read them.
        list_h5VideoEditBean=new ArrayList<>();
        list_fragmentHasViewPager=new ArrayList<>();
        fragmentManager=getSupportFragmentManager();
        initPopupWindow();
        initRecycleViewConfig();
        initVideoScreenParams();

        //获取H5数据
        getH5Data();
    }

    /**
     * The popup view is inflated once and reused for every showing. Its three buttons share this
     * activity's onClick.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_video_edit, null);
        popupWindowView.findViewById(R.id.button_save_popupWindow).setOnClickListener(this);
        popupWindowView.findViewById(R.id.button_no_save_popupWindow).setOnClickListener(this);
        popupWindowView.findViewById(R.id.button_cancel_popupWindow).setOnClickListener(this);
    }

    private void initRecycleViewConfig() {
        //配置recyclerview
        recyclerView_horizontal_h5_video_edit.setAdapter(h5VideoEditBelowAdapter);
        // A span count of 1 with horizontal orientation lays the scenes out as a single scrolling
        // row.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView_horizontal_h5_video_edit.setLayoutManager(manager);
        SpacesItemForRecycleView spacesItemDecoration = new SpacesItemForRecycleView(10);
        recyclerView_horizontal_h5_video_edit.addItemDecoration(spacesItemDecoration);

    }

    /**
     * Can run more than once, because update() calls it. Each run replaces the adapter's click and
     * delete listeners.
     */
    @Override
    protected  void initEvent() {
        imageView_repeal_h5_video_edit.setOnClickListener(this);
        imageView_go_next_h5_video_edit.setOnClickListener(this);
        imageView_back_h5_video_edit.setOnClickListener(this);
        textView_save_h5_video_edit.setOnClickListener(this);
        textView_next_h5_video_edit.setOnClickListener(this);

        h5VideoEditBelowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last index is the add tile, so it calls addScene instead of switching. With
                // 3 scenes, clicking index 3 takes the else branch.
                if (position != list_h5VideoEditBean.size() - 1) {
                    cur_Position = position;
                    switchFragment(position);
                    EventBus.getDefault().post("hidden");
                    h5VideoEditBelowAdapter.setSelectItem(position);
                    h5VideoEditBelowAdapter.notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                } else {
                    if (onActivityButtonClickListener != null) {
                        onActivityButtonClickListener.addScene();
                    }
                }
            }
        });

        // deleteScene first updates the bean, the strip list and the fragment list. The selection
        // is then recomputed against the shortened list.
        h5VideoEditBelowAdapter.setmOnItemDeleteListener(new OnItemDeleteListener() {
            @Override
            public void onItemDeleteClick(View view, int position) {
                //删除场景
                deleteScene(position);
                if (onActivityButtonClickListener != null) {
                    onActivityButtonClickListener.deleteScene(position);
                }
                h5VideoEditBelowAdapter.notifyItemRemoved(position);//调用这里是删除列表项的事件
                //Recycleview 删除定位
                int i = h5VideoEditBelowAdapter.getSelectItem();
                // Items after the deleted one shift left by one. So with selection 2, deleting 0
                // leaves selection 1.
                if (position < i) {
                    i--;
                }
                // If the selection would land on the add tile, it moves to the new last real
                // scene. With 4 scenes left (size 5) and index 4 selected, i becomes 3. With no
                // scenes left, size is 1 and max(-1, 0) gives 0.
                if ((i+1)==list_h5VideoEditBean.size()){
                    i=Math.max(list_h5VideoEditBean.size()-2, 0);
                }
                h5VideoEditBelowAdapter.setSelectItem(i);
                //ViewPager 定位
                if (!list_fragmentHasViewPager.isEmpty()) {
                    showFragment(i);
                }
                h5VideoEditBelowAdapter.notifyDataSetChanged();//调用这里是刷新数据的
            }
        });

        // Used only for the short haptic pulse when a drag starts.
        mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);


        // Drag and swipe directions are both LEFT|RIGHT, but onSwiped ignores swipes, so only
        // dragging changes anything.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // A 50 ms vibration each time an item enters drag state.
                    mVibrator.vibrate(50);
                }
            }

            // Called repeatedly as the dragged item passes each neighbour. Each call swaps
            // adjacent entries in the strip list only. The bean list and fragments are reordered
            // once, in clearView.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                if (isStartMove) {
                    fromPositionStart = fromPosition;
                    isStartMove = false;
                }
                toPosition = target.getAdapterPosition();
                // Refuses moves that start on the add tile or target it. With 4 scenes (size 5),
                // dragging from 1 to 3 swaps (1,2) then (2,3), while a target of 4 swaps nothing.
                if (fromPositionStart != list_h5VideoEditBean.size() - 1 && toPosition < (list_h5VideoEditBean.size() - 1)) {
                    if (fromPosition < toPosition) {
                        //交换位置listBean的位置
                        for (int i =fromPosition; i < toPosition; i++) {
                            Collections.swap(list_h5VideoEditBean, i, i + 1);
                        }
                    } else {
                        //交换位置
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(list_h5VideoEditBean, i, i - 1);
                        }
                    }
                    h5VideoEditBelowAdapter.notifyItemMoved(fromPosition, toPosition);
                }
                // Clamps a target on the add tile to the last real scene. With size 5, a target of
                // 4 becomes 3, so clearView never rotates the add tile into place.
                if (toPosition >= (list_h5VideoEditBean.size() - 1)) {
                    toPosition = list_h5VideoEditBean.size() - 2;
                }
                isMove = true;
                return true;

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // 不处理滑动
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Runs when the drag ends. The selected index is adjusted so it still points at
                // the same scene. For a drag from 1 to 3: if 2 was selected it becomes 1, if 1 was
                // selected it becomes 3, and if 3 was selected it becomes 2.
                if ((fromPositionStart != list_h5VideoEditBean.size() - 1 && toPosition < (list_h5VideoEditBean.size() - 1)) && isMove) {
                    int  i = h5VideoEditBelowAdapter.getSelectItem();
                    //选中项不在移动范围内时，不改变选中位置
                    if ((fromPositionStart > i && toPosition > i) || (fromPositionStart < i && toPosition < i)) {

                    } else if (fromPositionStart > i && toPosition < i) {
                        h5VideoEditBelowAdapter.setSelectItem(i + 1);
                    } else if (fromPositionStart < i && toPosition > i) {
                        h5VideoEditBelowAdapter.setSelectItem(i - 1);
                    } else if (fromPositionStart == i) {
                        h5VideoEditBelowAdapter.setSelectItem(toPosition);
                    } else if (toPosition == i) {
                        h5VideoEditBelowAdapter.setSelectItem(fromPositionStart < i ? i - 1 : i + 1);
                    }
                    //将改变位置后的数据，我们在h5VideoEditBean.getLists() 中更新，顺道把fragment重新再保存进去
                    exChangeListBean(fromPositionStart, toPosition,h5VideoEditBelowAdapter.getSelectItem());
                    h5VideoEditBelowAdapter.notifyDataSetChanged();
                }
                // Resetting here makes the next drag record a fresh starting position.
                isMove = false;
                fromPositionStart = 0;
                toPosition = 0;
                isStartMove = true;
            }
        });

        // Attaching only once avoids stacking drag handlers on the strip when initEvent is re-run.
        if (!isTouchHelperAttached) {
            itemTouchHelper.attachToRecyclerView(recyclerView_horizontal_h5_video_edit);
            isTouchHelperAttached = true;
        }
    }


    /**
     * 把fromPositon 位置上的ListBean 和对应的fragment 移到toPosition 位置，
     * 然后显示当前选中的fragment。
     *
     * @param fromPositon 从哪儿来，
     * @param toPosition  实际到哪儿去
     * @param cur_Position 第几个item
     */
    private void exChangeListBean(int fromPositon, int toPosition, int cur_Position) {
        if (fromPositon < toPosition) {
            // Rotating the sublist [from..to] by -1 carries the element at from to to and shifts
            // the others left. For example, B,C,D at indices 1..3 become C,D,B. Both lists get the
            // same rotation, so they stay aligned.
            Collections.rotate(h5VideoEditBean.getLists().subList(fromPositon, toPosition + 1), -1);
            Collections.rotate(list_fragmentHasViewPager.subList(fromPositon, toPosition + 1), -1);
        } else {
            // When moving backwards, rotating [to..from] by +1 carries the element at from down to
            // to. For example, B,C,D at indices 1..3 with from 3 and to 1 become D,B,C.
            Collections.rotate(h5VideoEditBean.getLists().subList(toPosition, fromPositon + 1), 1);
            Collections.rotate(list_fragmentHasViewPager.subList(toPosition, fromPositon + 1), 1);
        }
        switchFragment(cur_Position);
    }





    /**
     * fragment 隐藏 替换
     *
     * @param position
     */
    private void switchFragment(int position) {
        // position must be a valid index in list_fragmentHasViewPager, or get throws. On first
        // display, the fragment is added to relativeLayout_h5_video_edit with arguments "bean"
        // (the whole bean) and "position".
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (list_fragmentHasViewPager.get(position).isAdded()) {
            transaction.hide(list_fragmentHasViewPager.get(currentFragment));
            transaction.show(list_fragmentHasViewPager.get(position));
        } else {
            transaction.hide(list_fragmentHasViewPager.get(currentFragment)).add(R.id.relativeLayout_h5_video_edit, list_fragmentHasViewPager.get(position));
            Bundle bundle=new Bundle();
            bundle.putSerializable("bean",h5VideoEditBean);
            bundle.putInt("position",position);
            // setArguments happens before commit, and the transaction runs later. The fragment
            // therefore has its arguments by the time it is attached.
            list_fragmentHasViewPager.get(position).setArguments(bundle);
            transaction.show(list_fragmentHasViewPager.get(position));
        }
        transaction.commit();
        // Remembered so the next switch knows which fragment to hide.
        currentFragment = position;
    }

    /**
     * Works like switchFragment, but does not hide the fragment at currentFragment. It only shows
     * or adds the target and records it as current.
     */
    private void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (list_fragmentHasViewPager.get(position).isAdded()) {
            transaction.show(list_fragmentHasViewPager.get(position));
        } else {
            transaction.add(R.id.relativeLayout_h5_video_edit, list_fragmentHasViewPager.get(position));
            Bundle bundle=new Bundle();
            bundle.putSerializable("bean",h5VideoEditBean);
            bundle.putInt("position",position);
            list_fragmentHasViewPager.get(position).setArguments(bundle);
            transaction.show(list_fragmentHasViewPager.get(position));
        }
        transaction.commit();
        currentFragment = position;
    }

    /**
     * Reads the asset in 1024-byte chunks into a byte buffer. An IOException is printed and the
     * code continues with whatever bytes were read.
     */
    private void getH5Data() {
        String data = "";
        byte[] buffer = new byte[1024];
        int len = 0;
        //创建字节数组输出流
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        InputStream is = null;
        try {
            //获取文件的字节输入流
            is = this.getAssets().open("index.json");
            while ((len = is.read(buffer)) != -1) {
                //将读取出来的数据存入到字节流中
                bos.write(buffer, 0, len);
                bos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //bos.toString() 获取文件内容
        data = bos.toString();
        h5VideoEditBean = new Gson().fromJson(data, H5VideoEditBean.class);
        // The order matters: copy the scenes, create one fresh fragment per scene, append the add
        // tile, then show scene 0.
        list_h5VideoEditBean.addAll(h5VideoEditBean.getLists());
        for (int i=0;i<h5VideoEditBean.getLists().size();i++){
            list_fragmentHasViewPager.add(new H5FragmentHasViewpager());
        }
        list_h5VideoEditBean.add(new H5VideoEditBean.ListsBean());
        h5VideoEditBelowAdapter.notifyDataSetChanged();
        switchFragment(0);
    }

    private void initVideoScreenParams() {
    }

    /**
     * These setters write static fields, so every instance of this activity shares the values.
     */
    public static void setPosition(int position_recycleView, int cur_content) {
        VideoEditH5Activity.position_recycleView = position_recycleView;
        VideoEditH5Activity.cur_content = cur_content;
    }

    public static void setPagePosition(int position) {
        VideoEditH5Activity.position = position;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestData(int requestId, String... params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imageView_back_h5_video_edit:
                openPopuWindow();
                break;

            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;

            // Dismisses the popup and, when App.loginSmsBean is null, opens LoginActivity with the
            // extra "flag" set to "other".
            case R.id.button_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                //未登录时跳转到登录页面
				if(App.loginSmsBean == null){
					Intent intent=new Intent(this,LoginActivity.class);
					intent.putExtra("flag","other");
					startActivity(intent);
				}
				break;

            // Discards by closing the activity.
            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                this.finish();
                break;
            default:
                break;
        }
    }


    private void openPopuWindow() {
        // Registers this activity as the dismiss listener so onDismiss runs when the popup closes.
        // The popup is then shown from the bottom, anchored to the root layout.
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        popupWindowUtils.showPopupWindowFromBotton(relativeLayout_video_edit_h5, 0, 0);
    }


    @Override
    public void onDismiss() {
        // Sets the window alpha back to fully opaque (1f) whenever the popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }


    public void setOnActivityButtonClickListener(OnActivityButtonClickListener onActivityButtonClickListener) {
        this.onActivityButtonClickListener = onActivityButtonClickListener;
        // The listener is used immediately to receive the undo and redo icons, so it must not be
        // null. Calling this before binding passes null views.
        this.onActivityButtonClickListener.callButton(imageView_repeal_h5_video_edit, imageView_go_next_h5_video_edit);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * 删除item数据
     * 把它fragment移除出去
     * 把h5VideoEditBean 中 没有用的card项，删除。
     *
     * @param position
     */
    private void deleteScene(int position) {
        // position must be a real scene index, below the size of h5VideoEditBean.getLists(). The
        // fragment removal is committed as a transaction, while the list edits happen immediately.
        fragmentManager.beginTransaction().remove(list_fragmentHasViewPager.get(position)).commit();
        h5VideoEditBean.getLists().remove(position);
        list_h5VideoEditBean.clear();
        list_h5VideoEditBean.addAll(h5VideoEditBean.getLists());
        // Re-appends the add tile, keeping the strip list one longer than the bean's list.
        list_h5VideoEditBean.add(new H5VideoEditBean.ListsBean());
        list_fragmentHasViewPager.remove(position);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //更新各个文本，页面的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTypeFromH5PageEditFragment(String type) {
        // Only "1" and "4" trigger update() and a redraw of the strip.
        switch (type) {
            case "2":

                break;
            case "3":

                break;
            case "4":
                update();
                h5VideoEditBelowAdapter.notifyDataSetChanged();
                break;
            case "1":
                update();
                h5VideoEditBelowAdapter.notifyDataSetChanged();
                break;
            case "5":

                break;
            case "6":

                break;
            case "7":
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the strip list from the bean, re-sets the adapter and re-runs initEvent to
     * reinstall the listeners. It then shows the previously selected scene.
     */
    private void update() {
        int i = h5VideoEditBelowAdapter.getSelectItem();
        list_h5VideoEditBean.clear();
        list_h5VideoEditBean.addAll(h5VideoEditBean.getLists());
        list_h5VideoEditBean.add(new H5VideoEditBean.ListsBean());
        recyclerView_horizontal_h5_video_edit.setAdapter(h5VideoEditBelowAdapter);
        initEvent();
        // If the old selection equals the new size, it lies past the add tile and is moved back by
        // one. For example, size 4 with selection 4 gives 3.
        if (i==list_h5VideoEditBean.size()) {
            i=i-1;
        }
        h5VideoEditBelowAdapter.setSelectItem(i);
        switchFragment(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity directly, without the save popup. super.onKeyDown still
        // runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
