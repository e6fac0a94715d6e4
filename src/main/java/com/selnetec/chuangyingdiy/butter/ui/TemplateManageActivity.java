/*
 * Lets the user browse their templates by group and category and delete a chosen set of them.
 * Three radio buttons switch the category list among three lists, all built from one category
 * response. Picking a category or refreshing loads page 1 of its templates, and load-more appends
 * later pages. Requests go through requestTask to a PosterPresenter, and onRequestData and
 * onSuccess switch on the same type codes: 1 for categories, 2 for templates and 3 for delete. The
 * callbacks share the current categoryId, the page number and the codes marked for deletion.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.adapter.TemplateCategoryAdapter;
import com.selnetec.chuangyingdiy.butter.adapter.TemplateChildAdapter;
import com.selnetec.chuangyingdiy.butter.domain.FilterTemplateInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerCategory;
import com.selnetec.chuangyingdiy.butter.domain.TemplateInfo;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TemplateManageActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{

    @BindView(R.id.template_manage_return_btn)
    ImageView templateManageReturnBtn;
    @BindView(R.id.template_manage_group)
    RadioGroup templateManageGroup;

    private PosterPresenter presenter;
    @BindView(R.id.template_manage_category_list)
    RecyclerView templateManageCategoryList;
    @BindView(R.id.template_manage_detail_list)
    RecyclerView templateManageDetailList;
    /**
     * These are the category lists for the three radio buttons. Each starts with an entry named as
     * the whole group that carries the parent category's id, followed by the parent's children,
     * and onCheckedChanged reads index 0 of the chosen list.
     */
    private List<StickerCategory> totalCategory;
    private List<StickerCategory> picTemplateList;
    private List<StickerCategory> textTemplateList;
    private TemplateChildAdapter templateChildAdapter;
    /**
     * This backs templateChildAdapter: a refresh replaces its contents and a load-more appends to
     * them.
     */
    private List<TemplateInfo> templateInfoList;
    /**
     * Holds the codes of the marked templates. It is cleared whenever page 1 is reloaded, so a
     * delete sends only codes marked since the last reload.
     */
    private List<String> deleteTemplateList;
    /**
     * categoryId and page are the arguments of the next type-2 request. page is reset to 1 before
     * every refresh and incremented before every load-more.
     */
    private String categoryId;
    private int page = 1;
    @BindView(R.id.template_manage_delate)
    TextView templateManageDelate;
    @BindView(R.id.template_manage_smart_refresh)
    SmartRefreshLayout manageSmartRefresh;

    private TemplateCategoryAdapter categoryAdapter;

    public static void startTemplateManageActivity(Context context)
    {
        Intent intent = new Intent(context, TemplateManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.activity_template_manage);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData()
    {
        templateManageReturnBtn.setOnClickListener(this);
        templateManageDelate.setOnClickListener(this);
        templateManageGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initEvent()
    {
        presenter = new PosterPresenter(this);
        // The lists are created before the type-1 request, since its result fills the three
        // category lists and the click callbacks write to deleteTemplateList.
        totalCategory = new ArrayList<>();
        picTemplateList = new ArrayList<>();
        textTemplateList = new ArrayList<>();
        deleteTemplateList = new ArrayList<>();

        requestTask(1);
        initCategoryList();
        initTemplateList();
        initRefresh();
    }

    private void initTemplateList()
    {
        templateInfoList = new ArrayList<>();
        templateManageDetailList.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        templateChildAdapter = new TemplateChildAdapter(R.layout.template_child_adapter_item, templateInfoList, this, true);
        templateManageDetailList.setAdapter(templateChildAdapter);
        templateChildAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                // A child click flips the item's selected flag and mirrors it in
                // deleteTemplateList: selecting adds the code and deselecting removes one matching
                // entry. Clicking the same item twice leaves the list as it was.
                TemplateInfo info = (TemplateInfo) adapter.getData().get(position);
                info.setSelected(!info.isSelected());
                templateChildAdapter.notifyItemChanged(position);
                if (info.isSelected())
                {
                    deleteTemplateList.add(info.getCode());
                } else
                {
                    deleteTemplateList.remove(info.getCode());
                }
            }
        });
    }

    private void initCategoryList()
    {
        templateManageCategoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new TemplateCategoryAdapter(R.layout.template_category_adapter_item, totalCategory, this);
        templateManageCategoryList.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Highlights the clicked category, drops marks from the previous category and
                // loads page 1 of the new one.
                categoryAdapter.setPosition(position);
                deleteTemplateList.clear();
                page = 1;
                StickerCategory category = (StickerCategory) adapter.getData().get(position);
                categoryId = String.valueOf(category.getId());
                requestTask(2, "refresh");
            }
        });
    }

    private void initRefresh()
    {
        manageSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                // page is advanced before the request, so the request carries the next page
                // number.
                page++;
                requestTask(2, "loadMore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                // A pull-to-refresh drops all marks, because the list is about to be replaced by
                // page 1.
                deleteTemplateList.clear();
                page = 1;
                requestTask(2, "refresh");
            }
        });
    }

    // type 1: categories, 2: templates of a category, 3: delete selected templates
    @Override
    public void onRequestData(int type, String... params)
    {
        switch (type)
        {
            case 1:
                //分类
                presenter.getCategory(App.loginSmsBean.getUserid(),
                        "1", 1, 4);
                break;
            // Both branches ask for the current page with a size of 1000. Only the last argument
            // differs: 4 for a refresh and 5 for a load-more, which match the mode values that
            // onSuccess tells apart.
            case 2:
                // A type-2 call needs a second argument, since params[0] is read here; without one
                // it throws ArrayIndexOutOfBoundsException.
                if (params[0].equals("refresh"))
                {
                    presenter.getCategoryTemplate(App.loginSmsBean.getUserid(), categoryId, page, 1000, type, 4);
                } else
                {
                    presenter.getCategoryTemplate(App.loginSmsBean.getUserid(), categoryId, page, 1000, type, 5);
                }
                break;
            case 3:
                // Sends every code in deleteTemplateList in one request.
                presenter.deleteTemplate(App.loginSmsBean.getUserid(), deleteTemplateList, type, 4);
                break;
        }

    }

    @Override
    public void onSuccess(int type, Object result, int mode)
    {
        switch (type)
        {
            case 1:
                // The untyped data is turned back into JSON and parsed with a TypeToken, so that
                // Gson builds a typed List of StickerCategory despite generic type erasure.
                RequestResultBean bean = (RequestResultBean) result;
                Gson gson = new Gson();
                String categoryJson = gson.toJson(bean.getData());
                Type categoryType = new TypeToken<List<StickerCategory>>()
                {
                }.getType();
                List<StickerCategory> categoryList = gson.fromJson(categoryJson, categoryType);
                // Each top-level category whose name matches one of three fixed names, ignoring
                // case, fills one of the three lists, and categories with other names are skipped.
                // Only the first name's match also sets categoryId and triggers a template
                // refresh.
                for (StickerCategory category : categoryList)
                {
                    if (category.getName().equalsIgnoreCase("照片模板"))
                    {
                        categoryId = String.valueOf(category.getId());
                        requestTask(2, "refresh");
                        // For example, a parent with id 7 and children A and B gives [entry with
                        // id 7, A, B], so index 0 loads the parent's id.
                        totalCategory.add(new StickerCategory(category.getId(), "全部"));
                        totalCategory.addAll(category.getChildren());
                    }
                    if (category.getName().equalsIgnoreCase("贴图模板"))
                    {
                        picTemplateList.add(new StickerCategory(category.getId(), "全部"));
                        picTemplateList.addAll(category.getChildren());
                    }
                    if (category.getName().equalsIgnoreCase("文字模板"))
                    {
                        textTemplateList.add(new StickerCategory(category.getId(), "全部"));
                        textTemplateList.addAll(category.getChildren());
                    }

                }
                // totalCategory is shown to match the first radio button, which is checked next.
                // If that button was not already checked, checking it fires onCheckedChanged,
                // which also selects index 0 and requests a refresh.
                categoryAdapter.setNewData(totalCategory);
                ((RadioButton) templateManageGroup.getChildAt(0)).setChecked(true);
                break;
            case 2:
                FilterTemplateInfo info = (FilterTemplateInfo) result;
                // Drops the items whose is_down is 0. The removal goes through the iterator,
                // because removing from the list inside a for-each loop would throw
                // ConcurrentModificationException.
                Iterator<TemplateInfo> iterator = info.getList().iterator();
                while (iterator.hasNext())
                {
                    TemplateInfo next = iterator.next();
                    if (next.getIs_down() == 0)
                    {
                        iterator.remove();
                    }
                }
                // mode 4 is a refresh, anything else a load-more
                if (mode == 4)
                {
                    // A refresh re-enables load-more and replaces the shown items.
                    manageSmartRefresh.setNoMoreData(false);
                    templateInfoList.clear();
                } else
                {
                    // The size is checked after filtering, so a load-more whose items all have
                    // is_down 0 also ends paging. For example, 3 items that all have is_down 0
                    // leave 0, and no-more-data is set.
                    if (info.getList().size() == 0)
                    {
                        manageSmartRefresh.setNoMoreData(true);
                    }
                }
                templateInfoList.addAll(info.getList());
                templateChildAdapter.setNewData(templateInfoList);
                // Both finish calls run on every result, so whichever of refresh or load-more
                // started the request stops its indicator.
                manageSmartRefresh.finishLoadMore();
                manageSmartRefresh.finishRefresh();
                // A first page scrolls the list back to the top, so switching category does not
                // keep the old scroll offset.
                if (page == 1)
                {
                    templateManageDetailList.scrollToPosition(0);
                }
                // When no template is left after filtering, a full-size empty view is installed on
                // the adapter.
                if (templateChildAdapter.getData().size() == 0)
                {
                    View view = getLayoutInflater().inflate(R.layout.template_empty_view, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    templateChildAdapter.setEmptyView(view);
                }
                break;
            case 3:
                //删除模板
                deleteTemplateList.clear();
                page = 1;
                requestTask(2, "refresh");
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.template_manage_return_btn:
                finish();
                break;
            case R.id.template_manage_delate:
                // An empty selection shows a toast instead of sending a delete with no codes.
                if (deleteTemplateList.size() == 0)
                {
                    SmartToast.showText("请至少选择一个模板");
                } else
                {
                    requestTask(3);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id)
    {
        // Switching group always selects index 0, the entry carrying the group's parent id. get(0)
        // needs the list to be filled by the type-1 result, and on an empty list it throws
        // IndexOutOfBoundsException.
        categoryAdapter.setPosition(0);
        deleteTemplateList.clear();
        page = 1;
        switch (id)
        {
            case R.id.template_manage_total:
                categoryAdapter.setNewData(totalCategory);
                categoryId = String.valueOf(totalCategory.get(0).getId());
                requestTask(2, "refresh");
                break;
            case R.id.template_manage_pic:
                categoryAdapter.setNewData(picTemplateList);
                categoryId = String.valueOf(picTemplateList.get(0).getId());
                requestTask(2, "refresh");
                break;
            case R.id.template_manage_text:
                categoryAdapter.setNewData(textTemplateList);
                categoryId = String.valueOf(textTemplateList.get(0).getId());
                requestTask(2, "refresh");

                break;
        }
    }
}
