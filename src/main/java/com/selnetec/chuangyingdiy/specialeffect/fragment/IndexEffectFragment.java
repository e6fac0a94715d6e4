/*
 * Shows the effect templates of one category, passed in the arguments as id, as a vertical
 * subcategory menu beside a two-column template grid. Code 1 loads the menu; its success fills
 * list_handle_menu and then requests code 2. Code 2 loads one page of templates for the selected
 * menu entry. onSuccess replaces the grid on type 4 and appends a page on any other type, so
 * currentPage, the selected index and list_effect must change together. Tapping a template opens
 * the editor, the VIP page or the login page, depending on the logged-in user.
 */
package com.selnetec.chuangyingdiy.specialeffect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.HandleChildCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.SpecialEffectCategoryBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.specialeffect.activity.SpecialEffectWebViewActivity;
import com.selnetec.chuangyingdiy.specialeffect.adapter.EffectAdapter;
import com.selnetec.chuangyingdiy.specialeffect.model.IndexEffectModleBean;
import com.selnetec.chuangyingdiy.specialeffect.model.SpecialEffectEditorModleBean;
import com.selnetec.chuangyingdiy.utils.APKVersionCodeUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.utils.SystemUtil;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.selnetec.chuangyingdiy.view.adapter.ChildCatrgoryAdapter;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe:特效主页的界面
 */

public class IndexEffectFragment extends BaseFragment {

    @BindView(R.id.recyclerView_menu)
    RecyclerView recyclerView_menu;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.relativeLayout_noData)
    RelativeLayout relativeLayout_noData;
    @BindView(R.id.recyclerview_content)
    RecyclerView recyclerView_content;

    private EffectAdapter effectAdapter;
    /**
     * Menu entries built by handleMenu and shown by ChildCatrgoryAdapter; code 2 reads the entry
     * at the adapter's selected index.
     */
    private List<HandleChildCategoryBean> list_handle_menu = new ArrayList<>();
    private ChildCatrgoryAdapter childCatrgoryAdapter;
    /**
     * Page sent with code 2. It resets to 1 on refresh or a menu change and is incremented before
     * each load-more.
     */
    private int currentPage = 1;
    /**
     * Same list object EffectAdapter reads, so every change here needs a notify call to show.
     */
    private List<IndexEffectModleBean.ListBean> list_effect = new ArrayList<>();
    private PosterPresenter posterPresenter;
    /**
     * Category id from the arguments. It is sent with code 1 and becomes the first id of the 全部
     * menu entry.
     */
    private int id;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_indexeffect, container, false);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        // Requires arguments holding an int under "id"; the presenter and id must be set before
        // requestTask runs.
        id = getArguments().getInt("id");
        initRecycleViewConfig();
        initAdapter();
        requestTask(1, "refresh");
    }

    private void initRecycleViewConfig() {
        //菜单
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_menu.setLayoutManager(linearLayoutManager);
        //内容
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView_content.setLayoutManager(gridLayoutManager);
        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(20);
        recyclerView_content.addItemDecoration(spacesItemForRecycleView);

    }

    private void initAdapter() {
        //模板左侧的界面的适配器
        childCatrgoryAdapter = new ChildCatrgoryAdapter(getContext(), list_handle_menu);
        // Selects the first entry before any menu data exists, so the first code 2 request reads
        // index 0.
        childCatrgoryAdapter.setSelectIndex(0);
        recyclerView_menu.setAdapter(childCatrgoryAdapter);
        //列表的适配器
        effectAdapter = new EffectAdapter(getContext(), list_effect);
        recyclerView_content.setAdapter(effectAdapter);
    }

    @Override
    protected void initEvent() {
        //刷新控制
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request; an empty reply then sets no-more-data in
                // onSuccess.
                currentPage++;
                requestTask(2, "loadMore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // Code 2 with "refresh" requests type 4, so the reply replaces the grid.
                requestTask(2, "refresh");
            }
        });
        //滚动菜单
        childCatrgoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Scrolling to the top and resetting the page come before the request, so a new
                // category starts at its first page.
                recyclerView_content.scrollToPosition(0);
                currentPage = 1;
                childCatrgoryAdapter.setSelectIndex(position);
                //加载数据
                requestTask(2, "refresh");
            }
        });
        //item点击
        effectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // A null App.loginSmsBean means no logged-in user, so the user goes to login with
                // flag "other".
                if (App.loginSmsBean != null) {
                    IndexEffectModleBean.ListBean bean = list_effect.get(position);
                    // A VIP template (vip_template 1) opens only when vip_status or svip_status is
                    // 1. Otherwise the VIP management page opens with no extras.
                    if (bean.getVip_template() == 1) {
                        if ((App.loginSmsBean.getVip_status() == 1) || (App.loginSmsBean.getSvip_status() == 1)) {
                            intent.setClass(getActivity(), SpecialEffectWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", getSpecialEffectEditorModleBean(position));
                            bundle.putString("title", bean.getTitle());
                            intent.putExtras(bundle);
                        } else {
                            intent.setClass(getActivity(), VipManagerActivity.class);
                        }
                    } else {
                        intent.setClass(getActivity(), SpecialEffectWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", getSpecialEffectEditorModleBean(position));
                        bundle.putString("title", bean.getTitle());
                        intent.putExtras(bundle);
                    }
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                }
                startActivity(intent);
                // Zero animation ids turn off the transition animation.
                getActivity().overridePendingTransition(0, 0);


            }
        });


    }

    /**
     * Needs a non-null App.loginSmsBean, which the click handler checks first. Packs the item's
     * ids, URLs and types with the user's token, app key and user id, model and OS version joined
     * by a comma, device id and app version name; the ninth argument is empty.
     */
    private SpecialEffectEditorModleBean getSpecialEffectEditorModleBean(int position) {
        IndexEffectModleBean.ListBean bean = list_effect.get(position);
        String version = SystemUtil.getSystemModel() + "," + SystemUtil.getSystemVersion();
        return new SpecialEffectEditorModleBean(String.valueOf(bean.getSub_catid()), String.valueOf(bean.getCatid_new()),
                String.valueOf(bean.getId()), String.valueOf(bean.getScreen_type()), bean.getSource_url(), bean.getThumb(),
                bean.getTemplate_type(), String.valueOf(bean.getT_type()), "", App.loginSmsBean.getAccesstoken(),
                App.loginSmsBean.getAppkey(), "android", version, App.loginSmsBean.getUserid(),
                PhoneInfoUtils.getDeviceID(), APKVersionCodeUtils.getVerName(App.getAppContext()), bean.getVideo_url());
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
        HashMap<String, String> map = new HashMap<>();
        switch (requestCode) {
            case 1:
                // Requests the subcategory menu for id with type 4.
                posterPresenter.getEffectCategory(requestCode, 4, String.valueOf(id));
                break;
            case 2:
                // With an empty menu no list is requested. handleMenu always appends a trailing
                // entry, so index 0 exists once code 1 has succeeded.
                if (list_handle_menu.isEmpty()) {
                    currentPage = 1;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    break;
                }
                // The selected entry sets catid and sub_catid; the 全部 entry sends id and 0.
                int selectIndex = childCatrgoryAdapter.getSelectIndex();
                map.put("catid", String.valueOf(list_handle_menu.get(selectIndex).getFirst_id()));
                map.put("sub_catid", String.valueOf(list_handle_menu.get(selectIndex).getSecond_id()));
                map.put("page", String.valueOf(currentPage));
                map.put("is_filter_video", "0");
                // No params or "refresh" gives type 4 (replace); any other value gives type 5
                // (append), matching the branch in onSuccess.
                if (params.length == 0) {
                    posterPresenter.getWtTemplateSys(requestCode, 4, map);
                } else {
                    if (params[0].equals("refresh")) {
                        posterPresenter.getWtTemplateSys(requestCode, 4, map);
                    } else {
                        posterPresenter.getWtTemplateSys(requestCode, 5, map);
                    }
                }
                // Both indicators end right after the request is issued, not when its reply
                // arrives.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result, int type) {
        super.onSuccess(requestCode, result, type);
        RequestResultBean resultBean = (RequestResultBean) result;
        // A non-zero error only shows the server message and leaves both lists unchanged.
        if (resultBean.getError() == 0) {
            switch (requestCode) {
                case 1:
                    SpecialEffectCategoryBean categoryBean = (SpecialEffectCategoryBean) resultBean.getData();
                    List<HandleChildCategoryBean> list = handleMenu(categoryBean);
                    // Entries are appended to list_handle_menu, then a code 2 refresh loads the
                    // list for the selected entry.
                    list_handle_menu.addAll(list);
                    childCatrgoryAdapter.notifyDataSetChanged();
                    //请求当前分类的列表
                    requestTask(2, "refresh");
                    break;
                case 2:
                    IndexEffectModleBean modleBean = (IndexEffectModleBean) resultBean.getData();
                    List<IndexEffectModleBean.ListBean> pageItems = modleBean.getList();
                    // Type 4 is a first page. It clears a no-more-data flag left by an earlier
                    // empty load-more and replaces the list; an empty result swaps the grid for
                    // the no-data view.
                    if (type == 4) {
                        smartRefreshLayout.setNoMoreData(false);
                        list_effect.clear();
                        list_effect.addAll(pageItems);
                        if (list_effect.isEmpty()) {
                            relativeLayout_noData.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            relativeLayout_noData.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On append, an empty page marks the end so load-more stops; otherwise
                        // items go after the current ones.
                        if (pageItems.isEmpty()) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            list_effect.addAll(pageItems);
                        }
                    }
                    // One full notify serves both replace and append.
                    effectAdapter.notifyDataSetChanged();
                    break;
            }
        } else {
            ToastUtil.show(resultBean.getMsg());
        }
    }

    /**
     * @describe: 处理从服务器得到的分类数据
     */
    private List<HandleChildCategoryBean> handleMenu(SpecialEffectCategoryBean categoryBean) {
        // Each server entry becomes a level 2 item. The 全部 entry takes this fragment's id with
        // second id 0; others take their pid and id. A level -1 item with no ids goes last, so 3
        // server entries give 4 items.
        List<HandleChildCategoryBean> list = new ArrayList<>();
        List<SpecialEffectCategoryBean.ListBean> list_back = categoryBean.getList();
        int size = list_back.size();
        for (int i = 0; i < size; i++) {
            HandleChildCategoryBean bean = new HandleChildCategoryBean();
            SpecialEffectCategoryBean.ListBean listBean = list_back.get(i);
            bean.setLevel(2);
            if (listBean.getName().equals("全部")) {
                bean.setFirst_id(id);
                bean.setSecond_id(0);
            } else {
                bean.setFirst_id(listBean.getPid());
                bean.setSecond_id(listBean.getId());
            }
            bean.setName(listBean.getName());
            list.add(bean);
        }
        HandleChildCategoryBean bean = new HandleChildCategoryBean();
        bean.setLevel(-1);
        list.add(bean);
        return list;
    }

}
