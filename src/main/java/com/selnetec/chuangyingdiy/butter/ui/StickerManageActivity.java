/*
 * Lists the user's sticker albums that both come back from the server and are present on disk,
 * shows a thumbnail of the first single sticker, and lets the user delete an album. Request type 1
 * loads the album list, and onSuccess filters it by checking each album's zip against its hash.
 * Request type 2 deletes one album on the server, and its success reloads the list. A delete click
 * also removes the album's local folder in the same handler. Leaving by the return button or the
 * back key sets RESULT_OK for the caller, which started this screen with request code 10003.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.adapter.StickerManageAdapter;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumBean;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfoBean;
import com.selnetec.chuangyingdiy.butter.util.AlbumUtil;
import com.selnetec.chuangyingdiy.butter.util.StickerUtil;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.cykjlibrary.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StickerManageActivity extends BaseActivity {

    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.sticker_manage_single_first_img)
    ImageView stickerManageSingleFirstImg;
    @BindView(R.id.sticker_manage_album_recycle_view)
    RecyclerView stickerManageAlbumRecycleView;
    private PosterPresenter presenter;
    /**
     * Holds the filtered album list, and child-view clicks on its rows trigger deletion.
     */
    private StickerManageAdapter stickerManageAdapter;
    @BindView(R.id.sticker_manager_single_layout)
    RelativeLayout stickerManagerSingleLayout;

    public static void jumpStickerManageActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity,
                StickerManageActivity.class), 10003);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_sticker_manage);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        initList();
        initRightImg();
    }

    /**
     * Sets the thumbnail from the first local sticker, or clears it if none exist. onRestart reruns this so
     * changes made on the single-sticker screen appear.
     */
    private void initRightImg() {
        List<StickerInfoBean> list = StickerUtil.getLocalStickerData();
        if (list.size() > 0) {
            Glide.with(this).load(list.get(0).getThumb()).into(stickerManageSingleFirstImg);
        } else {
            stickerManageSingleFirstImg.setImageDrawable(null);
        }
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        stickerManageAlbumRecycleView.setLayoutManager(layoutManager);
        stickerManageAdapter = new StickerManageAdapter(R.layout.sticker_manage_adapter_item,
                new ArrayList<>());
        stickerManageAlbumRecycleView.setAdapter(stickerManageAdapter);
        // Any child-view click in a row counts as a delete of that row's album, and the position
        // indexes the adapter's current data.
        stickerManageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StickerAlbumBean.AlbumBeanInfo beanInfo = (StickerAlbumBean.AlbumBeanInfo)
                        adapter.getData().get(position);
                // Request type 2 carries the album code as params[0] to deleteStickerAlbum.
                requestTask(2, beanInfo.getCode());
                String albumDirPath = App.stickerAlbumDir + beanInfo.getCode();
                File folder = new File(albumDirPath);
                // The folder stickerAlbumDir/<code> is removed whatever the server answers, so any
                // later list load drops the album because its zip check fails.
                if (folder.exists()) {
                    AlbumUtil.deleteDir(albumDirPath);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        presenter = new PosterPresenter(this);
        // Loads the album list right after the presenter is created, because onRequestData needs
        // the presenter.
        requestTask(1);
    }

    @Override
    public void onRequestData(int requestType, String... params) {
        switch (requestType) {
            case 1:
                presenter.getMyStickerAlbum(App.loginSmsBean.getUserid(),requestType, 4);
                break;
            case 2:
                presenter.deleteStickerAlbum(App.loginSmsBean.getUserid(), params[0], requestType, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int requestType, Object result, int flag) {
        super.onSuccess(requestType, result, flag);
        switch (requestType) {
            case 1:
                // The result is cast straight to an album list, so request 1 must deliver that
                // type.
                List<StickerAlbumBean.AlbumBeanInfo> albumBeanList = (List<StickerAlbumBean.AlbumBeanInfo>) result;
                Iterator<StickerAlbumBean.AlbumBeanInfo> iterator = albumBeanList.iterator();
                while (iterator.hasNext()) {
                    StickerAlbumBean.AlbumBeanInfo albumBeanInfo = iterator.next();
                    String codeStr = albumBeanInfo.getCode();
                    // The expected path is stickerAlbumDir/<code>/<code>.zip, so code "A1" gives
                    // stickerAlbumDir + "A1/A1.zip". Albums whose zip is missing or fails the hash
                    // check are removed through the iterator, which avoids a
                    // ConcurrentModificationException.
                    String zipPath = App.stickerAlbumDir + codeStr + "/" + codeStr + ".zip";
                    //判断Zip文件是否存在
                    if (!FileUtil.judgeStickerZipFileExits(zipPath, albumBeanInfo.getHash())) {
                        iterator.remove();
                    }
                }
                stickerManageAdapter.setNewData(albumBeanList);
                // When the filtered list is empty, a full-size placeholder view is shown instead.
                if (stickerManageAdapter.getData().size() == 0) {
                    View emptyView = getLayoutInflater().inflate(R.layout.template_empty_view, null);
                    emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    stickerManageAdapter.setEmptyView(emptyView);
                }
                break;
            case 2:
                RequestResultBean resultBean = (RequestResultBean) result;
                SmartToast.showText(resultBean.getMsg());
                // After a delete the list is fetched again, so what remains reflects both the
                // server's answer and the folder removal.
                requestTask(1);
                break;
        }
    }


    @OnClick({R.id.return_btn, R.id.sticker_manager_single_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_btn:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.sticker_manager_single_layout:
                StickerSingleManageActivity.jumpStickerSingleManageActivity(this);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the thumbnail when the user comes back from another screen, such as the
        // single-sticker screen.
        initRightImg();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK just like the return button, and the super call still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
