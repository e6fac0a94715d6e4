/*
 * Shows one album of stickers in an eight-column grid and posts the chosen sticker on EventBus. In
 * zip mode the stickers come from the album passed in the arguments and need no download.
 * Otherwise initEvent asks the presenter for the sticker list and onSuccess fills the grid. Each
 * item's download button logs a statistic, shows a loading dialog and downloads that one sticker,
 * and its saved path is posted when done. Taps are posted as a Bundle with type stickerUrl, and
 * finished downloads as a plain path string.
 */
package com.selnetec.chuangyingdiy.butter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.adapter.StickerEditAdapter;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumBean;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfoBean;
import com.selnetec.chuangyingdiy.butter.domain.StickerZipInfo;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.cykjlibrary.util.LoadingDailog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StickerAlbumFragment extends BaseFragment implements XDownLoadCallBack {

    @BindView(R.id.sticker_album_fragment_recycle_view)
    RecyclerView stickerAlbumFragmentRecycleView;
    private View rootView;
    private StickerEditAdapter stickerEditAdapter;
    private PosterPresenter presenter;
    //  判断是不是用的是本地的
    private boolean isZip;
    /**
     * Reused for every download click; it is cleared first, so each click downloads exactly one
     * sticker.
     */
    private List<StickerInfoBean> downloadList;
    private LoadingDailog loadingDailog;
    /**
     * Set on each download click and read by onFinished; a second click before the first download
     * finishes moves it to the newer row.
     */
    private int currentStickerPosition = 0;

    public void updateData() {
        if (stickerEditAdapter != null) {
            stickerEditAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Stores only localPath and isZip; obtainData reads albumBeanInfo when isZip is true, so zip
     * mode needs getFragmentInstance.
     */
    public static StickerAlbumFragment getInstance(String localPath, boolean isZip) {
        StickerAlbumFragment fragment = new StickerAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("localPath", localPath);
        bundle.putBoolean("isZip", isZip);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the album as a Serializable; obtainData turns its images into grid items when isZip
     * is true.
     */
    public static StickerAlbumFragment getFragmentInstance(StickerAlbumBean.AlbumBeanInfo albumBeanInfo, boolean isZip) {
        StickerAlbumFragment fragment = new StickerAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("albumBeanInfo", albumBeanInfo);
        bundle.putBoolean("isZip", isZip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sticker_fragment_album_layout, container, false);
        // Fills stickerAlbumFragmentRecycleView from rootView through
        // StickerAlbumFragment_ViewBinding.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void obtainData() {
        getArguments().getString("localPath");
        isZip = getArguments().getBoolean("isZip");

        stickerAlbumFragmentRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 8));
        // Starts empty; setNewData fills it later, either from the album or from the network
        // response.
        stickerEditAdapter = new StickerEditAdapter(R.layout.sticker_adapter_item_adapter, new ArrayList<StickerInfoBean>(), getContext(), false);

        stickerEditAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StickerInfoBean stickerInfoBean = (StickerInfoBean) adapter.getData().get(position);
                // A sticker can be chosen at any time in zip mode, but in network mode only once
                // its downloaded flag is set.
                if (!isZip && !stickerInfoBean.isDownloadSticker()) {
                    SmartToast.showText("请先下载贴纸");
                } else {
//                发送贴纸的地址
                    Bundle bundle = new Bundle();
                    // Subscribers tell events apart by this type key; the value is whatever the
                    // item's getThumb returns.
                    bundle.putString("type", "stickerUrl");
                    bundle.putString("value", stickerInfoBean.getThumb());
                    EventBus.getDefault().post(bundle);
                }
            }
        });
        stickerAlbumFragmentRecycleView.setAdapter(stickerEditAdapter);

        if (isZip) {
            List<StickerZipInfo> images = ((StickerAlbumBean.AlbumBeanInfo) getArguments().getSerializable("albumBeanInfo")).getImages();
            List<StickerInfoBean> stickerInfoBeanList = new ArrayList<>();
            for (StickerZipInfo stickerZipInfo : images) {
                // Each archive image URL becomes a grid item through the one-argument
                // StickerInfoBean constructor.
                stickerInfoBeanList.add(new StickerInfoBean(stickerZipInfo.getUrl()));
            }
            stickerEditAdapter.setNewData(stickerInfoBeanList);
            // Zip items need no download, so the download button is hidden.
            stickerEditAdapter.setShowDownload(false);
        } else {
            downloadList = new ArrayList<>();
            stickerEditAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    StickerInfoBean item = (StickerInfoBean) adapter.getData().get(position);
                    // Logs the download statistic for this sticker's code before the file transfer
                    // starts.
                    requestTask(2, item.getCode());
                    currentStickerPosition = position;
                    // The dialog is dismissed in onFinished.
                    loadingDailog = showLoadingDialog2();
                    downloadList.clear();
                    downloadList.add(item);
                    downloadStickers(downloadList);
                }
            });
        }


    }

    private void downloadStickers(List<StickerInfoBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // The file extension is the text after the thumb's last dot. For example, a thumb
            // ending in abc.png with code 42 is saved as App.stickerDir + "42.png".
            String[] thumbParts = list.get(i).getThumb().split("\\.");

            String fileType = "." + thumbParts[thumbParts.length - 1];
            // Results arrive through this fragment's XDownLoadCallBack methods.
            XutilsHttp.getInstance().downFile(list.get(i).getThumb(), App.stickerDir + list.get(i).getCode() + fileType, this);
        }
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initEvent() {
        // onRequestData uses presenter, so it is created here, before the first list request.
        presenter = new PosterPresenter(this);
        if (!isZip) {
            // In zip mode the grid already holds the album, so no list request is sent.
            requestTask(1);
        }
    }

    @Override
    public void onRequestData(int act, String... values) {
        switch (act) {
            case 1:
                // act 1 requests the sticker list for the logged-in user.
                presenter.getStickerList(App.loginSmsBean.getUserid(), "0", act, 4);
                break;
            case 2:
                // act 2 needs the sticker code as values[0], which the download click supplies.
                presenter.getStatistics(App.loginSmsBean.getUserid(), values[0], "2", act, 1);
                break;
        }
    }

    @Override
    public void onSuccess(int type, Object success, int currentPage) {
        super.onSuccess(type, success, currentPage);
        // Only type 1 is handled here, with its result cast to StickerInfo; any other type is
        // ignored.
        if (type == 1) {
            StickerInfo stickerInfoList = (StickerInfo) success;
            stickerEditAdapter.setNewData(stickerInfoList.getList());
            // Network stickers show the download button.
            stickerEditAdapter.setShowDownload(true);
        }

    }

    /**
     * 下载回调
     *
     * @param file
     */
    @Override
    public void onSuccess(File file) {
        // Posted as a String rather than a Bundle, so it reaches different EventBus subscribers
        // than taps do.
        EventBus.getDefault().post(file.getAbsolutePath());
    }

    @Override
    public void onFail(String throwable) {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onstart() {

    }

    @Override
    public void onFinished() {
        // Redraws only the clicked row so its download state can refresh, then closes the dialog
        // opened on click.
        stickerEditAdapter.notifyItemChanged(currentStickerPosition);
        loadingDailog.dismiss();

    }
}
