/*
 * Shows the user's templates in a horizontal list whose first two entries are local placeholders,
 * passes a tapped entry to the hosting context, and deletes a template after a long press and a
 * confirm dialog. obtainData creates the presenter, asks for the list and builds the adapter. Each
 * request goes through requestTask with a code that onRequestData maps to a presenter call, and
 * onSuccess later branches on the same code: 2 loads the list, 3 deletes and 4 records use. A
 * successful delete reloads the list; if the deleted template was the selected one, the reload
 * selects the first remaining template or posts a clear event.
 */
package com.selnetec.chuangyingdiy.butter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.adapter.TemplateAdapter;
import com.selnetec.chuangyingdiy.butter.domain.FilterTemplateInfo;
import com.selnetec.chuangyingdiy.butter.domain.TemplateInfo;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 模板页面
 */

public class TemplateFragment extends BaseFragment implements OnDismissListener {

    @BindView(R.id.edit_template_view)
    RecyclerView templateList;
    private TemplateAdapter adapter;
    /**
     * Paths given to newInstance; they are copied onto the second placeholder entry each time the
     * list loads.
     */
    private String photoPath,videoPath;
    private setTemplateInfo setTemplateInfo;
    private String templateId;
    /**
     * longClick marks that the tap ending a long press must be ignored; deleteTemplate carries,
     * from the dialog to the reload in onSuccess, that the selected template was deleted.
     */
    private boolean longClick = false, deleteTemplate = false;
    private View mView;
    private String longClickId;
    private PosterPresenter presenter;
    /**
     * Reused list that holds exactly one code per delete request.
     */
    private List<String> deleteTemplateList;
    private AlertView mAlertView;

    @Override
    protected void initAction() {

    }

    public static TemplateFragment newInstance(String photoPath, String templateId,String videoPath) {
        TemplateFragment templateFragment = new TemplateFragment();
        templateFragment.photoPath = photoPath;
        templateFragment.templateId = templateId;
        templateFragment.videoPath = videoPath;
        return templateFragment;

    }

    @Override
    protected void initEvent() {

    }

    public void notificationTemplate(String templateId) {
        this.templateId = templateId;
        requestTask(2);
    }

    @Override
    public void onRequestData(int requestCode, String... param) {
        switch (requestCode) {
            case 2://模板列表
                // The request code is passed along so the result comes back to onSuccess under the
                // same case.
                presenter.getButterTemplate(App.loginSmsBean.getUserid(), 1, 500, requestCode, 4);
                break;
            case 3://删除模板
                // Cleared first so only the code in param[0] is sent; the list exists because
                // deletes only come from the dialog, which opens after initTemplate.
                deleteTemplateList.clear();
                deleteTemplateList.add(param[0]);
                presenter.deleteTemplate(App.loginSmsBean.getUserid(), deleteTemplateList, requestCode, 4);
                break;
            case 4://记录模板使用次数
                presenter.getStatistics(App.loginSmsBean.getUserid(), param[0], "1", requestCode, 1);
                break;
        }

    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_template, container, false);
        return mView;
    }

    @Override
    protected void obtainData() {
        presenter = new PosterPresenter(this);
        requestTask(2);
        // The hosting context must implement setTemplateInfo or this cast throws
        // ClassCastException.
        setTemplateInfo = (setTemplateInfo) getContext();
        initTemplate();
    }



    private void initTemplate() {
        deleteTemplateList = new ArrayList<>();
        // Starts with no data; onSuccess case 2 fills it.
        adapter = new TemplateAdapter(R.layout.fragment_template_adapter_item, null, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        templateList.setLayoutManager(layoutManager);
        templateList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions include the two placeholders, so position 0 is the 更多模板 entry and
                // position 1 the photo entry.
                TemplateInfo templateInfo = (TemplateInfo) adapter.getData().get(position);
                //长按后松开触发的点击不处理
                if (longClick) {
                    if (templateInfo.getCode().equalsIgnoreCase(longClickId)) {
                        longClick = false;
                        return;
                    }
                }
                // Placeholder entries reach the host the same way as real templates.
                setTemplateInfo.showTemplateInfo(templateInfo);
                templateId = templateInfo.getCode();
                requestTask(4, templateId);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                //长按
                longClick = true;
                final TemplateInfo mLongClickTemplateInfo = (TemplateInfo) adapter.getData().get(position);
                longClickId = mLongClickTemplateInfo.getCode();
                openPopupWindow(mLongClickTemplateInfo.getCode());
                // Returning false leaves the click free to fire when the finger lifts, which is
                // why longClick and longClickId are set first.
                return false;
            }
        });

    }

    /**
     * 菜单弹窗
     */
    private void openPopupWindow(final String templateId) {
        // Only position 0, the 删除 button, starts a delete.
        mAlertView = new AlertView("提示", "是否删除该模板", "取消", new String[]{"删除"}, null, getContext(), AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // The parameter shadows the field, so the selected id is read through
                    // TemplateFragment.this; the comparison ignores case.
                    deleteTemplate = longClickId != null && longClickId.equalsIgnoreCase(TemplateFragment.this.templateId);
                    requestTask(3, templateId);
                }
            }
        }).setCancelable(true).setOnDismissListener(this);
        // onDismiss runs when this dialog closes because the fragment is registered as its dismiss
        // listener.
        mAlertView.show();

    }


    @Override
    public void onSuccess(int requestCode, Object success, int tag) {
        super.onSuccess(requestCode, success, tag);
        switch (requestCode) {
            case 2:
                FilterTemplateInfo filterTemplateInfo = (FilterTemplateInfo) success;
                // Placeholders are inserted into the returned list in place, so real templates
                // start at index 2: three returned templates give five entries with the first at
                // index 2, while none gives size 2 and the clear branch below.
                TemplateInfo moreTemplateInfo = new TemplateInfo();
                moreTemplateInfo.setCode("更多模板");
                filterTemplateInfo.getList().add(0, moreTemplateInfo);
                //自定义模板占位，多选图片显示用
                TemplateInfo photoTemplateInfo = new TemplateInfo();
                photoTemplateInfo.setPhotoPath(photoPath);
                photoTemplateInfo.setVideoPath(videoPath);
                filterTemplateInfo.getList().add(1, photoTemplateInfo);
                adapter.setNewData(filterTemplateInfo.getList());
                // The flag is consumed once, so later reloads from notificationTemplate do not
                // change the selection.
                if (deleteTemplate) {
                    deleteTemplate = false;
                    if (filterTemplateInfo.getList().size() > 2) {
                        //如果是删除模板操作默认选中两个占位项之后的第一个模版
                        templateId = filterTemplateInfo.getList().get(2).getCode();
                        setTemplateInfo.showTemplateInfo(filterTemplateInfo.getList().get(2));
                    } else {
                        //没有模板的时候需要在控制器里清除页面展示
                        Bundle clearBundle = new Bundle();
                        clearBundle.putString("type", "clearTemplate");
                        clearBundle.putString("value", "clearTemplate");
                        EventBus.getDefault().post(clearBundle);
                    }
                }
                break;
            case 3:
                // The reload is what lets case 2 act on the deleteTemplate flag set in the dialog.
                requestTask(2);
            default:
                break;
        }
    }

    @Override
    public void onDismiss(Object o) {
        // Restores the activity window to full opacity whenever the delete dialog is dismissed.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1.0f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 设置模板信息实现接口
     */
    public interface setTemplateInfo {

        /**
         * Called with the chosen entry on each tap, and after deleting the selected template when
         * others remain.
         */
        void showTemplateInfo(TemplateInfo templateInfo);
    }

}
