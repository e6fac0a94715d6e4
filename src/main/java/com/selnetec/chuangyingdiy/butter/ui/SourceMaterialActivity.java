/*
 * Material center screen with two areas. The template area shows a category list beside a paged
 * two-column template grid, and the sticker area shows a horizontal strip of recommended stickers
 * above a sticker album grid. Setup registers listeners, asks for categories (type 1) and fonts
 * (type 5), and builds the template lists. The numbers passed to requestTask are the ones
 * onRequestData switches on and onSuccess handles. The click handlers, requests and
 * onActivityResult share page, categoryId, clickTemplateId and showReturn. Picking a template
 * either returns its code to the caller or opens the album through AlbumUtil, and a selection that
 * comes back under request code 2 goes on to photo editing or video cropping.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.adapter.StickerAlbumAdapter;
import com.selnetec.chuangyingdiy.butter.adapter.StickerEditAdapter;
import com.selnetec.chuangyingdiy.butter.adapter.TemplateCategoryAdapter;
import com.selnetec.chuangyingdiy.butter.adapter.TemplateChildAdapter;
import com.selnetec.chuangyingdiy.butter.domain.FilterTemplateInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerCategory;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfoBean;
import com.selnetec.chuangyingdiy.butter.domain.TemplateInfo;
import com.selnetec.chuangyingdiy.butter.util.AlbumUtil;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.activity.CropVideoActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 素材中心界面
 */

public class SourceMaterialActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code for the storage permission prompt. onActivityResult also checks it as an
     * activity request code, and then reloads page 1 of the current category.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 100;
    /**
     * Extra key for the launch mode. onSuccess compares the extra's value with this same string,
     * ignoring case, to decide whether the last radio tab starts checked.
     */
    public static final String IS_PIC = "is_pic";
    /**
     * Serves as both the incoming extra and the result key. If the extra is present (kept in
     * showReturn), the screen is in return mode; the picked template code is sent back under this
     * key.
     */
    public static final String RETURN_TEMPLATE_ID = "template_id";
    /**
     * Result key for the sticker's local path, relayed when request code 3 comes back OK.
     */
    public static final String RETURN_STICKER_PATH = "sticker_path";
    /**
     * Result key for the openStickerView value, relayed when request code 4 comes back OK.
     */
    public static final String RETURN_OPEN_STICKER_VIEW = "open_sticker_view";

    @BindView(R.id.material_return_btn)
    ImageView materialReturnBtn;
    @BindView(R.id.material_template_pic)
    RadioButton materialTemplatePic;
    @BindView(R.id.sticker_material_group)
    RadioGroup stickerMaterialGroup;
    @BindView(R.id.meterial_administration)
    ImageView meterialAdministration;
    @BindView(R.id.template_category_list)
    RecyclerView templateCategoryList;
    @BindView(R.id.template_detail_list)
    RecyclerView templateDetailList;
    @BindView(R.id.template_smart_refresh)
    SmartRefreshLayout templateSmartRefresh;
    @BindView(R.id.material_template_layout)
    LinearLayout materialTemplateLayout;
    @BindView(R.id.sticker_list_layout)
    LinearLayout stickerListLayout;
    @BindView(R.id.jump_recommend_btn)
    TextView jumpRecommendBtn;
    @BindView(R.id.single_recommend_list)
    RecyclerView singleRecommendList;
    @BindView(R.id.sticker_album_list)
    RecyclerView stickerAlbumList;
    private TemplateCategoryAdapter categoryAdapter;
    private TemplateChildAdapter templateChildAdapter;
    private StickerAlbumAdapter stickerAlbumAdapter;
    /**
     * Created only in initStickerRecommend, so it stays null until a logged-in user first opens
     * the sticker tab.
     */
    private StickerEditAdapter stickerAdapter;
    private List<TemplateInfo> templateInfoList;
    private PosterPresenter presenter;
    /**
     * Children of the first category returned by request 1. They back the first tab's category
     * list, and their first entry gives that tab's default categoryId.
     */
    private List<StickerCategory> totalCategory;
    /**
     * Category list shown when the material_text_pic tab is checked; initEvent creates it empty.
     */
    private List<StickerCategory> picTemplateList;
    /**
     * Category list shown when the material_total_template tab is checked; initEvent creates it
     * empty.
     */
    private List<StickerCategory> textTemplateList;
    /**
     * Category id sent with every type 2 request. It is set from a clicked category row or from
     * the first category of the checked tab.
     */
    private String categoryId;
    private String isPic;
    /**
     * Non-null only when the launcher passed a template-id extra. A template pick then returns its
     * code instead of opening the album, and the value is forwarded to the sticker screens.
     */
    private String showReturn;
    /**
     * Code of the template clicked last. Photo editing receives it once an image or a cropped
     * video comes back.
     */
    private String clickTemplateId;
    private boolean firstEnter = true;
    /**
     * Null until the sticker tab is first opened; onCheckedChanged uses that null check to build
     * the album grid only once.
     */
    private List<StickerAlbumInfo.AlbumBean> albumInfos;
    /**
     * Static, so it is shared beyond this instance; each type 5 result appends every font that has
     * a name.
     */
    public static List<FontsNewBean.ListBean.FontlistBean> butterFonts = new ArrayList<>();
    /**
     * Recommended stickers. Null until the sticker tab is first opened, then replaced by each type
     * 6 result and passed whole to the recommend screen.
     */
    private List<StickerInfoBean> stickerInfoBeans;

    /**
     * Adds only the launch-mode extra and no template-id extra, so a screen opened this way never
     * runs in return mode.
     */
    public static void startActivity(Context context, String isPic) {
        Intent intent = new Intent(context, SourceMaterialActivity.class);
        intent.putExtra(IS_PIC, isPic);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_source_material);
        // Binding must follow setContentView so that the bound views exist to be found.
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        isPic = getIntent().getStringExtra(IS_PIC);
        // Only whether this is null matters here. Its value is only forwarded to the sticker and
        // recommend screens.
        showReturn = getIntent().getStringExtra(RETURN_TEMPLATE_ID);
        materialReturnBtn.setOnClickListener(this);
        meterialAdministration.setOnClickListener(this);
        stickerMaterialGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initEvent() {
        presenter = new PosterPresenter(this);
        // The lists are created before initCategoryList hands totalCategory to its adapter, and
        // before any result can be added to them.
        totalCategory = new ArrayList<>();
        picTemplateList = new ArrayList<>();
        textTemplateList = new ArrayList<>();
        // The category result later checks a radio tab, which fires onCheckedChanged and so loads
        // the first template page.
        requestTask(1);
        requestTask(5);
        initCategoryList();
        initTemplateList();
        initRefresh();
        initRecommend();
    }

    /**
     * 初始化推荐按钮
     */

    private void initRecommend() {
        jumpRecommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current recommended list and the return-mode flag to the recommend
                // screen.
                StickerRecommendActivity.jumpRecommendActivity(SourceMaterialActivity.this, stickerInfoBeans, showReturn);
            }
        });
    }

    private void initCategoryList() {
        templateCategoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new TemplateCategoryAdapter(R.layout.template_category_adapter_item, totalCategory, this);
        templateCategoryList.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Highlights the clicked row, restarts at page 1, and reloads the grid for the
                // clicked category's id.
                categoryAdapter.setPosition(position);
                page = 1;
                StickerCategory category = (StickerCategory) adapter.getData().get(position);
                categoryId = String.valueOf(category.getId());
                requestTask(2, "refresh");
            }
        });
    }

    /**
     * Page index for template requests, starting at 1. Load-more increments it; a refresh,
     * category click or tab change resets it to 1.
     */
    private int page = 1;

    private void initTemplateList() {
        templateInfoList = new ArrayList<>();
        // Two vertical columns. GAP_HANDLING_NONE keeps the layout from moving items between spans
        // to fill gaps while scrolling.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        templateDetailList.setLayoutManager(staggeredGridLayoutManager);
        templateChildAdapter = new TemplateChildAdapter(R.layout.template_child_adapter_item, templateInfoList, this, false);
        templateDetailList.setAdapter(templateChildAdapter);
        templateChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a login, opens the login screen with flag "other" and stops. The later
                // download and statistics requests read the user id, so they never run without a
                // user.
                if (App.loginSmsBean == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                    return;
                }
                TemplateInfo templateInfo = (TemplateInfo) adapter.getData().get(position);
                // First pick of a template not yet marked as downloaded sends a download request
                // (3) and a statistics request (4). It then marks the template locally, so later
                // clicks skip both requests.
                if (templateInfo.getIs_down() == 0) {
                    requestTask(3, templateInfo.getCode());
                    requestTask(4, templateInfo.getCode());
                    TemplateInfo clickedTemplate = (TemplateInfo) templateChildAdapter.getData().get(position);
                    clickedTemplate.setIs_down(1);
                }
                clickTemplateId = templateInfo.getCode();
                // Return mode: puts the template code on this screen's own intent, sets RESULT_OK
                // and closes instead of opening the album.
                if (showReturn != null) {
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString(RETURN_TEMPLATE_ID, clickTemplateId);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    SourceMaterialActivity.this.finish();
                    return;
                }
                // On SDK levels above 23, read-storage is checked at runtime. If it is missing,
                // the prompt's answer arrives in onRequestPermissionsResult, which opens the album
                // once granted.
                if (Build.VERSION.SDK_INT > 23) {
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SourceMaterialActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
                    } else {
                        //打开相册
                        AlbumUtil.openAlbum(SourceMaterialActivity.this);
                    }
                } else {
                    //打开相册
                    AlbumUtil.openAlbum(SourceMaterialActivity.this);
                }
            }
        });
    }

    private void initRefresh() {
        templateSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the next page. Its result is appended rather than replacing the list,
                // because the last argument becomes 5 in onRequestData.
                page++;
                requestTask(2, "loadMore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1 for the current categoryId.
                page = 1;
                requestTask(2, "refresh");
            }
        });
    }

    // 请求类型：1 分类，2 分类模板，3 下载模板，4 统计，5 字体，6 推荐贴纸，7 贴纸相册
    @Override
    public void onRequestData(int type, String... param) {
        switch (type) {
            case 1:
                // Category request; its result is parsed in onSuccess case 1.
                presenter.getCategory("", "2437", 1, 4);
                break;
            case 2:
                // Pages hold 20 templates. The last argument is 4 for a refresh and 5 for
                // load-more, and onSuccess case 2 replaces the list only when it sees 4.
                if (param[0].equals("refresh")) {
                    presenter.getCategoryTemplate("", categoryId, page, 20, type, 4);
                } else {
                    presenter.getCategoryTemplate("", categoryId, page, 20, type, 5);
                }
                break;
            case 3:
                // Cases 3, 4, 6 and 7 read the logged-in user id. They are only issued from paths
                // that first pass a login check: the template click and the sticker tab.
                presenter.downLoadTemplate(App.loginSmsBean.getUserid(), param[0], type, 4);
                break;
            case 4:
                presenter.getStatistics(App.loginSmsBean.getUserid(), param[0], "1", type, 1);
                break;
            case 5:
                // Fonts are asked for as one page of up to 1000 entries.
                presenter.getButterFonts(type, 1, 1, 1000);
                break;
            case 6:
                presenter.getStickerList(App.loginSmsBean.getUserid(), "0", type, 4);
                break;
            case 7:
                presenter.getStickerAlbum(App.loginSmsBean.getUserid(), 7, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int type, Object result, int taskPriority) {
        switch (type) {
            case 1:
                RequestResultBean resultBean = (RequestResultBean) result;
                // The data payload is turned back into JSON and parsed as a list of
                // StickerCategory. Only the first category is used: its children fill the category
                // list and its name labels the first tab.
                String json = new Gson().toJson(resultBean.getData());
                Type listType = new TypeToken<List<StickerCategory>>() {
                }.getType();
                List<StickerCategory> categories = new Gson().fromJson(json, listType);
                totalCategory.addAll(categories.get(0).getChildren());
                materialTemplatePic.setText(categories.get(0).getName());
                categoryAdapter.setNewData(totalCategory);
                // Launched with the is_pic value in any case, the last tab is checked; otherwise
                // the first. Checking fires onCheckedChanged, which loads that tab's templates.
                if (isPic != null && isPic.equalsIgnoreCase(IS_PIC)) {
                    RadioButton radioButton = (RadioButton) stickerMaterialGroup.getChildAt(stickerMaterialGroup.getChildCount() - 1);
                    radioButton.setChecked(true);
                } else {
                    RadioButton radioButton = (RadioButton) stickerMaterialGroup.getChildAt(0);
                    radioButton.setChecked(true);
                }
                break;
            case 2:
                FilterTemplateInfo templateInfo = (FilterTemplateInfo) result;
                // 优先级 4 为刷新，其余为加载更多
                if (taskPriority == 4) {
                    // A refresh re-enables load-more and clears the old items. An empty first page
                    // hides the whole refresh layout, grid included.
                    templateSmartRefresh.setNoMoreData(false);
                    templateInfoList.clear();
                    if (templateInfo.getList().size() == 0) {
                        templateSmartRefresh.setVisibility(View.GONE);
                    } else {
                        templateSmartRefresh.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty load-more page marks the end, so load-more stays disabled until the
                    // next refresh.
                    if (templateInfo.getList().size() == 0) {
                        templateSmartRefresh.setNoMoreData(true);
                    }
                }
                // Example: a refresh returning 20 items leaves 20 in the list; a load-more for
                // page 2 returning 7 leaves 27, and the same list is set on the adapter again.
                templateInfoList.addAll(templateInfo.getList());
                templateChildAdapter.setNewData(templateInfoList);
                // Both finish calls run whichever action started the request, so neither the
                // refresh header nor the load-more footer keeps spinning.
                templateSmartRefresh.finishLoadMore();
                templateSmartRefresh.finishRefresh();
                // Page 1 always scrolls back to the top, for example after switching category or
                // tab.
                if (page == 1) {
                    templateDetailList.scrollToPosition(0);
                }
                break;
            case 5:
                // Flattens the fonts of every group into butterFonts, skipping entries whose name
                // is null.
                if (result instanceof FontsNewBean) {
                    FontsNewBean fontsNewBean = (FontsNewBean) result;
                    for (int i = 0; i < fontsNewBean.getList().size(); i++) {
                        FontsNewBean.ListBean listBean = fontsNewBean.getList().get(i);
                        //真实字体集合
                        for (int j = 0; j < listBean.getFontlist().size(); j++) {
                            FontsNewBean.ListBean.FontlistBean fontlistBean = listBean.getFontlist().get(j);
                            if (fontlistBean.getName() != null) {
                                butterFonts.add(fontlistBean);
                            }
                        }
                    }
                }
                break;
            case 6:
                StickerInfo stickerInfo = (StickerInfo) result;
                // Replaces the recommended list and shows its size as the recommend button's text.
                stickerInfoBeans = stickerInfo.getList();
                stickerAdapter.setNewData(stickerInfoBeans);
                jumpRecommendBtn.setText(String.valueOf(stickerInfoBeans.size()));
                break;
            case 7:
                // Replaces the album list with the result and shows it in the grid.
                albumInfos = (List<StickerAlbumInfo.AlbumBean>) result;
                stickerAlbumAdapter.setNewData(albumInfos);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.material_return_btn:
                finish();
                break;
            case R.id.meterial_administration:
                // Template management needs a login; without one, the login screen opens instead.
                if (App.loginSmsBean == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                    return;
                }
                TemplateManageActivity.startTemplateManageActivity(this);
                break;
        }
    }

    private void initStickerRecommend() {
        // Runs once, on the first sticker-tab visit, because assigning the list makes it non-null.
        // Any tap on a sticker opens the recommend screen with the whole list, not only the tapped
        // item.
        stickerInfoBeans = new ArrayList<>();
        requestTask(6);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        singleRecommendList.setLayoutManager(linearLayoutManager);
        stickerAdapter = new StickerEditAdapter(R.layout.sticker_recommend_item_adapter, stickerInfoBeans, this, true);
        stickerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StickerRecommendActivity.jumpRecommendActivity(SourceMaterialActivity.this, stickerInfoBeans, showReturn);
            }
        });
        singleRecommendList.setAdapter(stickerAdapter);
    }

    /**
     * 初始化相册列表
     */

    private void initStickerAlbum() {
        // Assigning the list first marks the album grid as built for later tab changes. The grid
        // has three columns, and a tap opens the album's detail screen with its code and the
        // return-mode flag.
        albumInfos = new ArrayList<>();
        requestTask(7);
        stickerAlbumList.setLayoutManager(new GridLayoutManager(this, 3));
        stickerAlbumAdapter = new StickerAlbumAdapter(R.layout.adapter_sticker_album_item_layout, albumInfos);
        stickerAlbumList.setAdapter(stickerAlbumAdapter);
        stickerAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StickerAlbumInfo.AlbumBean albumBean = (StickerAlbumInfo.AlbumBean) adapter.getData().get(position);
                StickerAlbumDetailActivity.jumpAlbumDetailActivity(SourceMaterialActivity.this, albumBean.getCode(), showReturn);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Sticker tab: needs a login, swaps the template area for the sticker area and builds each
        // sticker list only once. It makes no template request.
        if (checkedId == R.id.material_sticker_btn) {
            if (App.loginSmsBean == null) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.putExtra("flag", "other");
                startActivity(intent);
                return;
            }
            materialTemplateLayout.setVisibility(View.GONE);
            stickerListLayout.setVisibility(View.VISIBLE);
            if (stickerInfoBeans == null) {
                initStickerRecommend();
            }
            if (albumInfos == null) {
                initStickerAlbum();
            }
            return;
        }
        // Every other tab shows the template area, highlights the first category row and requests
        // page 1 of that tab's first category. The tab's category list must therefore hold at
        // least one entry before its get(0) is read.
        materialTemplateLayout.setVisibility(View.VISIBLE);
        stickerListLayout.setVisibility(View.GONE);
        categoryAdapter.setPosition(0);
        page = 1;
        switch (checkedId) {
            case R.id.material_template_pic:
                categoryAdapter.setNewData(totalCategory);
                categoryId = String.valueOf(totalCategory.get(0).getId());
                requestTask(2, "refresh");
                break;
            case R.id.material_text_pic:
                categoryAdapter.setNewData(picTemplateList);
                categoryId = String.valueOf(picTemplateList.get(0).getId());
                requestTask(2, "refresh");
                break;
            case R.id.material_total_template:
                categoryAdapter.setNewData(textTemplateList);
                categoryId = String.valueOf(textTemplateList.get(0).getId());
                requestTask(2, "refresh");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first selected path is used. A path containing png, jpg, jpeg or webp anywhere, in
        // any case, counts as an image and goes to photo editing. Anything else is cropped as a video, and the crop
        // result returns under request code 10.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> arrayList = data.getStringArrayListExtra("select_result");
                String lowerPath = arrayList.get(0).toLowerCase(Locale.ROOT);
                boolean isImage = lowerPath.contains("png") || lowerPath.contains("jpg") || lowerPath.contains("jpeg") || lowerPath.contains("webp");
                if (isImage) {
                    PhotoEditActivity.jumpEdtActivity(SourceMaterialActivity.this, arrayList.get(0), clickTemplateId, null, null, null);
                } else {
                    Intent intent = new Intent(this, CropVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", arrayList.get(0));
                    // The crop screen receives the selected path and the string "10" under
                    // "duration".
                    bundle.putString("duration", "10");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10);
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Request code 3: relays the sticker's local path to this screen's caller and closes.
            // Nothing happens if the extras bundle is null.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String localPath = bundle.getString("stickerLocalPath");
                Intent intent = getIntent();
                Bundle resultBundle = new Bundle();
                resultBundle.putString(RETURN_STICKER_PATH, localPath);
                intent.putExtras(resultBundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            // Request code 4: relays openStickerView and the sticker album id to the caller and
            // closes.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Intent intent = getIntent();
                String directOpen = bundle.getString("openStickerView");
                String albumId = bundle.getString("sticker_album_id");
                Bundle resultBundle = new Bundle();
                resultBundle.putString(RETURN_OPEN_STICKER_VIEW, directOpen);
                resultBundle.putString("sticker_album_id", albumId);
                intent.putExtras(resultBundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == REQUEST_PERMISSION_STORAGE && resultCode == RESULT_OK) {
            // A result under the permission request code reloads page 1 of the current category.
            requestTask(2, "refresh");
        } else if (requestCode == 10 && resultCode == 10) {
            // The crop screen signals with result code 10, not RESULT_OK. Its path goes to photo
            // editing as the last argument, with the image argument null.
            String finalPath = data.getStringExtra("path");
            PhotoEditActivity.jumpEdtActivity(this, null, clickTemplateId, null, null, finalPath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The album opens only when the storage request was granted. Every other outcome shows a
        // toast asking the user to grant storage in settings.
        if (requestCode == REQUEST_PERMISSION_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //打开相册
            AlbumUtil.openAlbum(this);
        } else {
            Toast.makeText(getContext(), "请去设置页面授予存储权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reports result code 10002, which differs from the RESULT_OK used by
            // picks, and then finishes; the key event still goes to the superclass.
            setResult(10002);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
