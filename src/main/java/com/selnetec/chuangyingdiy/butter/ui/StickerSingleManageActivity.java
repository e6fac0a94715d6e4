/*
 * Lets the user select stickers already stored on the device and delete their files.
 * StickerUtil.getLocalStickerData fills a four-column grid. Tapping a cell flips its selected flag
 * and adds or removes its thumb string in selectedList, and the select-all button marks every
 * item. Delete uses each collected thumb as a file path, removes those files, reloads the grid
 * from disk and shows the empty view if nothing remains. selectedList is created in initEvent, and
 * every tap and button press relies on it.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.adapter.StickerRecommendAdapter;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfoBean;
import com.selnetec.chuangyingdiy.butter.util.StickerUtil;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerSingleManageActivity extends BaseActivity {
    @BindView(R.id.return_btn)
    TextView returnBtn;
    @BindView(R.id.sticker_single_manage_recycle_view)
    RecyclerView stickerSingleManageRecycleView;
    @BindView(R.id.sticker_single_manage_all_selected_btn)
    TextView stickerSingleManageAllSelectedBtn;
    @BindView(R.id.sticker_single_manage_delete_btn)
    TextView stickerSingleManageDeleteBtn;

    private StickerRecommendAdapter recommendAdapter;
    /**
     * Holds the thumb strings of the selected items, kept in step with the beans' selected flags.
     */
    private List<String> selectedList;

    public static void jumpStickerSingleManageActivity(Context context) {
        Intent intent = new Intent(context, StickerSingleManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_sticker_single_manage);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        stickerSingleManageRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        recommendAdapter = new StickerRecommendAdapter(R.layout.sticker_recommend_adapter_item, StickerUtil.getLocalStickerData(), false);
        stickerSingleManageRecycleView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<StickerInfoBean> data = adapter.getData();
                StickerInfoBean stickerInfoBean = data.get(position);
                boolean selected = stickerInfoBean.isSelected();
                stickerInfoBean.setSelected(!selected);
                // Redraws only the tapped cell to show its new selection state.
                recommendAdapter.notifyItemChanged(position);
                if (stickerInfoBean.isSelected()) {
                    selectedList.add(stickerInfoBean.getThumb());
                } else {
                    // remove(Object) drops one matching entry; the list holds no duplicates,
                    // because select-all checks contains before adding.
                    selectedList.remove(stickerInfoBean.getThumb());
                }
            }
        });
        setEmptyView();
    }

    /**
     * Sets the empty view only when there is no data; it runs again after a delete reloads the
     * grid.
     */
    private void setEmptyView() {
        if (recommendAdapter.getData().size() == 0) {
            View emptyView = getLayoutInflater().inflate(R.layout.template_empty_view, null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            recommendAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    protected void initEvent() {
        selectedList = new ArrayList<>();
    }

    @Override
    public void onRequestData(int requestCode, String... params) {

    }

    @OnClick({R.id.return_btn, R.id.sticker_single_manage_all_selected_btn, R.id.sticker_single_manage_delete_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.sticker_single_manage_all_selected_btn:
                // An empty grid has nothing to select.
                if (recommendAdapter.getData().size() == 0) {
                    return;
                }
                List<StickerInfoBean> data = recommendAdapter.getData();
                for (StickerInfoBean bean : data) {
                    bean.setSelected(true);
                    // Items that were already selected are in the list already, so they are
                    // skipped.
                    if (!selectedList.contains(bean.getThumb())) {
                        selectedList.add(bean.getThumb());
                    }
                }
                recommendAdapter.notifyDataSetChanged();
                break;
            case R.id.sticker_single_manage_delete_btn:
                // With nothing selected, a toast asks for at least one item and nothing is
                // deleted.
                if (selectedList.size() == 0) {
                    SmartToast.showText("请至少选择一个素材");
                    return;
                }
                for (String path : selectedList) {
                    // The thumb string is used directly as the file path to delete.
                    File file = new File(path);
                    file.delete();
                }
                // Cleared so the selection starts empty for the reloaded data.
                selectedList.clear();
                // Reloads from disk rather than removing items one by one, so the grid shows
                // whatever files remain.
                recommendAdapter.setNewData(StickerUtil.getLocalStickerData());
                setEmptyView();
                break;
        }
    }
}
