/*
 * Shows a two-column grid of poster templates for one category, with a row of radio-button tabs
 * for its third-level categories. Picking a tab or pulling to refresh reloads page 1, and
 * scrolling to the end requests the next page. Each request is picked in onRequestData by an
 * integer flag, and its reply comes back to onSuccess with the same flag and a mode (4 replaces
 * the list, 5 appends to it). Tapping a template opens a bottom popup preview; a logged-in user's
 * status check (9) also sets the collect icon, and the icon submits a collect action (11). "Make
 * now" checks storage permission and login, then a VIP template needs a membership check (17)
 * before a work is created (13). The fonts that work needs are downloaded before the editor opens.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.model.bean.ChildCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.DataBean;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.ButtonFastClickUtils;
import com.selnetec.chuangyingdiy.utils.DownloadFontsUtils;
import com.selnetec.chuangyingdiy.utils.PermissionUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.utils.ToastUtils;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterEditNewActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.selnetec.chuangyingdiy.view.adapter.IndexHandPickAdapter;
import com.selnetec.chuangyingdiy.view.dialog.MaterialPrepareDialog;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class IndexPosterFragment extends BaseFragment implements View.OnClickListener,PopupWindow.OnDismissListener,XDownLoadCallBack{
    private View rootView;

    @BindView(R.id.hvChannel_secondLevel)
    HorizontalScrollView hvChannel_secondLevel;
    /**
     * Holds one radio button per third-level category; each button's id is its list index, so a
     * checked id is also an index into thirdLevelBeanList.
     */
    @BindView(R.id.rgChannel_secondLevel)
    RadioGroup rgChannel;

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private IndexHandPickAdapter indexHandPickAdapter;
    private PosterPresenter posterPresenter;
    /**
     * 1-based page sent with each list request; reset to 1 on a tab change or refresh, raised
     * before a load-more, and lowered again when that load-more fails.
     */
    private int currentPage=1;
    /**
     * Index of the selected third-level category, taken straight from the checked radio button's
     * id.
     */
    private int currentPosition=0;
    /**
     * Category read from the fragment arguments; its pid and id go into every list request.
     */
    private ChildCategoryBean.ListBean listBean=null;
    private List<ChildCategoryBean.ListBean.ThirdLevelBean> thirdLevelBeanList=null;
    /**
     * Backing list shared with the adapter: a mode 4 reply clears it and a mode 5 reply appends to
     * it, so adapter positions index it directly.
     */
    private List<DataBean.ListBean>listBeans= new ArrayList<>();
    /**
     * Template last tapped in the grid; flags 10, 11 and 13 and the make-now button read its id,
     * type and VIP flag, so they need a tap first.
     */
    private DataBean.ListBean listBeanSelect=null;
    private PopupWindowUtils popupWindowUtils=null;
    private View view_popup;
    private ImageView imageView_poster;
    private CardView cardView_popup;
    private JiaoZiPlayer jcVideoPlayer;
    private TextView textView_title,textView_cantext,textView_canimage,textView_play_num,textView_play_time,textView_play_screendetail,textView_price_type,textView_desc;
    private ImageView imageView_vip_preview,imageView_screendetail,imageView1,imageView2,imageView3,imageView4,imageView_collect,imageView_exit,imageView_shareTemplate;
    private Button button_makeNow_preview;
    private RelativeLayout relativeLayout_popup_detail;
    /**
     * Starts true; a status reply with error 2 or 200 sets it false and any other status reply
     * sets it true. While false, collect and make-now open the login screen.
     */
    private boolean isLogin=true;
    /**
     * Work returned by flag 13; it is also placed on BaseActivity.workBean, and the font lookup
     * and editor launch read it.
     */
    private WorkBean workBean=null;
    private String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; binding must come after this because
        // ButterKnife looks the views up inside rootView.
        rootView=inflater.inflate(R.layout.fragment_index_poster,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }
    /**
     * Inflates the preview layout once and caches its views; the item click handler reuses them
     * for every preview, and their clicks go to this fragment's onClick.
     */
    private void initPopupWindow(){
        popupWindowUtils=PopupWindowUtils.getInstance();
        view_popup= LayoutInflater.from(getContext()).inflate(R.layout.video_preview_popupwindow,null);
        jcVideoPlayer=view_popup.findViewById(R.id.videocontroller1);
        imageView_poster=view_popup.findViewById(R.id.imageView_poster);
        cardView_popup=view_popup.findViewById(R.id.cardView_popup);
        relativeLayout_popup_detail=view_popup.findViewById(R.id.relativeLayout_popup_detail);

        textView_title = view_popup.findViewById(R.id.textView_popup_title);
        textView_cantext = view_popup.findViewById(R.id.textView_cantext);
        textView_canimage = view_popup.findViewById(R.id.textView_canimage);
        textView_play_num = view_popup.findViewById(R.id.textView_play_num);
        textView_play_time = view_popup.findViewById(R.id.textView_play_time);
        textView_play_screendetail = view_popup.findViewById(R.id.textView_play_screendetail);
        textView_price_type = view_popup.findViewById(R.id.textView_price_type);
        textView_desc = view_popup.findViewById(R.id.textView_desc);

        imageView_vip_preview=view_popup.findViewById(R.id.imageView_vip_preview);
        button_makeNow_preview=view_popup.findViewById(R.id.button_makeNow_preview);
        imageView_screendetail=view_popup.findViewById(R.id.imageView_screendetail);
        imageView1=view_popup.findViewById(R.id.imageView1);
        imageView2=view_popup.findViewById(R.id.imageView2);
        imageView3=view_popup.findViewById(R.id.imageView3);
        imageView4=view_popup.findViewById(R.id.imageView4);
        imageView_collect=view_popup.findViewById(R.id.imageView_collect);
        imageView_shareTemplate=view_popup.findViewById(R.id.imageView_share_template);
        imageView_exit=view_popup.findViewById(R.id.imageView_exit);
        imageView_exit.setOnClickListener(this);
        imageView_collect.setOnClickListener(this);
        button_makeNow_preview.setOnClickListener(this);
        imageView_shareTemplate.setOnClickListener(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter=new PosterPresenter(this);
        initPopupWindow();
        // Requires the arguments bundle to hold a ChildCategoryBean.ListBean under
        // "post_category"; its third-level list feeds both the tabs and the requests.
        listBean= (ChildCategoryBean.ListBean) getArguments().getSerializable("post_category");
        thirdLevelBeanList=listBean.getThird_level();
        initTab();
    }
    /**
     * Adds one radio button per third-level category and checks the first one. It needs at least
     * one category, since child 0 is read without a check.
     */
    private void initTab() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        RadioGroup.LayoutParams pl = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < thirdLevelBeanList.size(); i++) {
            final RadioButton rb = (RadioButton) mInflater.inflate(
                    R.layout.tab_rb_second, null);
            rb.setId(i);
            // The same LayoutParams object is reused for every button, so all of them get 10-unit
            // side margins.
            pl.setMargins(10,0,10,0);
            rb.setText(thirdLevelBeanList.get(i).getName());
            // 加入radiogroup组
            rgChannel.addView(rb, pl);
        }
        RadioButton radioButton= (RadioButton) rgChannel.getChildAt(0);
        radioButton.setChecked(true);
    }
    @Override
    protected void initEvent() {
        // Called without extra arguments, so onRequestData sends mode 4 and the first page of
        // category index 0 replaces the list.
        requestTask(1);
        // Must run before the item click listener is set below, because the adapter is created
        // here.
        initAdapter();
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new tab starts again at page 1 and clears the no-more-data state that an
                // earlier tab's empty load-more may have set.
                currentPage=1;
                currentPosition=checkedId;
                smartRefreshLayout.setNoMoreData(false);
                requestTask(1,"refresh");
            }
        });
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                    // The page is raised before the request; if the reply fails, onSuccess lowers
                    // it again so the next load-more asks for the same page.
                    currentPage =currentPage+1;
                    requestTask(1,"loadMore");
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage=1;
                requestTask(1,"refresh");
            }
        });
        indexHandPickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes listBeans directly, since the adapter was built on
                // that same list.
                listBeanSelect=listBeans.get(position);
                // Only a logged-in user triggers the status check; its reply sets isLogin and the
                // collect icon, while the popup opens right away either way.
                if (App.loginSmsBean!=null){
                    requestTask(9);
                }
                // The preview shows the still image and hides the video card, title, details and
                // share icon. The collect icon's right margin is set to 0 because the share icon
                // beside it is hidden.
                imageView_poster.setVisibility(View.VISIBLE);
                cardView_popup.setVisibility(View.GONE);

                loadImagePoster();
                textView_title.setVisibility(View.GONE);
                relativeLayout_popup_detail.setVisibility(View.GONE);
                imageView_shareTemplate.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
                params.rightMargin=0;
                imageView_collect.setLayoutParams(params);
                button_makeNow_preview.setText(R.string.make_now);
               showPopupWindow();
            }


        });
    }
    /**
     * Any exception while building or showing the popup is caught, and the popup is dismissed
     * instead.
     */
    private void showPopupWindow(){
        try {
            popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(this);
            popupWindowUtils.makePopupWindowFromBottom(view_popup);
            popupWindowUtils.showPopupWindowFromBotton(view_popup, 0, 0);
        }catch (Exception e){
            popupWindowUtils.dismissPopupWindow();
        }
    }
    /**
     * A thumbnail URL containing "gif" anywhere is bound with GIF playback on, so "a/b.gif"
     * animates; any other URL is bound as a still image. Only the ignore-GIF setting differs
     * between the branches.
     */
    private void loadImagePoster() {
        if (listBeanSelect.getThumb_list().contains("gif")) {
            imageOptions.setIgnoreGif(false);
            x.image().bind(imageView_poster, listBeanSelect.getThumb_list(), imageOptions.build());
        } else {
            imageOptions.setIgnoreGif(true);
            x.image().bind(imageView_poster, listBeanSelect.getThumb_list(), imageOptions.build());
        }
    }
    private void initAdapter(){
        // Two columns with a spacing of 10 between items.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),2);
        recyclerview.setLayoutManager(gridLayoutManager);
        SpacesItemForRecycleView mDividerItemDecoration=new SpacesItemForRecycleView(10);
        recyclerview.addItemDecoration(mDividerItemDecoration);
        // The adapter is given the listBeans reference itself, so notifyDataSetChanged shows
        // changes made to that list.
        indexHandPickAdapter=new IndexHandPickAdapter(getContext(),listBeans,true);
        indexHandPickAdapter.setHideTittle(true);
        recyclerview.setAdapter(indexHandPickAdapter);
    }

    @Override
    public void onRequestData(int flag, String... params) {
        HashMap<String,String> map=new HashMap<>();
        switch (flag){
            // Page query built from the category pid, category id, selected third-level id and
            // current page. No argument or "refresh" asks for mode 4 (replace); any other first
            // argument, such as "loadMore", asks for mode 5 (append).
            case 1:
                map.put("catid_new",""+listBean.getPid());
                map.put("sub_catid_new",""+listBean.getId());
                map.put("third_catid",""+thirdLevelBeanList.get(currentPosition).getId());
                map.put("page",""+currentPage);
                if (params.length==0){
                    posterPresenter.getPosterTempateByThreeMenu(flag,4,map);
                }else {
                    if (params[0].equals("refresh")){
                        posterPresenter.getPosterTempateByThreeMenu(flag,4,map);
                    }else {
                        posterPresenter.getPosterTempateByThreeMenu(flag,5,map);
                    }
                }
                break;
            // User status check using the stored login's appkey, token and user id; it needs
            // App.loginSmsBean to be set, which the item click checks before calling it.
            case 9:
                posterPresenter.getUserIndexStatus(flag,4,App.loginSmsBean.getAppkey(),App.loginSmsBean.getAccesstoken(),App.loginSmsBean.getUserid());
                break;
            // Flags 10 and 11 send the same user id, template id and type 1; 10 asks for the
            // current collect state and 11 submits the collect action.
            case 10:
                map.put("userid",App.loginSmsBean.getUserid());
                map.put("id",""+listBeanSelect.getId());
                map.put("type",""+1);
                posterPresenter.judgeCollect(map,flag,4);
                break;
            case 11:
                map.put("userid",App.loginSmsBean.getUserid());
                map.put("id",""+listBeanSelect.getId());
                map.put("type",""+1);
                posterPresenter.collectWork(map,flag,4);
                break;
            // Creates a work from the selected template's id and type.
            case 13:
                posterPresenter.createPosterWorks(flag,4,""+listBeanSelect.getId(),""+listBeanSelect.getType());
                break;
            // The same status call as flag 9, but its reply is used to refresh the stored user and
            // check VIP membership.
            case 17:
                posterPresenter.getUserIndexStatus(flag,4,App.loginSmsBean.getAppkey(),App.loginSmsBean.getAccesstoken(),App.loginSmsBean.getUserid());
                break;
        }
    }

    @Override
    public void onSuccess(int flag, Object object, int mode) {
        super.onSuccess(flag, object, mode);
        RequestResultBean requestResultBean= (RequestResultBean) object;
        // Error 0 is handled per flag, as is a status check's 2 or 200 (a lost login). Every other
        // error shows the server message; a failed page request also ends its animation.
        if (requestResultBean.getError()==0||(flag==9&&(requestResultBean.getError()==2||requestResultBean.getError()==200))) {
            switch (flag) {
                case 1:
                    // In mode 4 the list is replaced and the refresh layout is hidden when page 1
                    // is empty. In mode 5 an empty page marks that no more data remains.
                    DataBean dataBean = (DataBean) requestResultBean.getData();
                    if (mode == 4) {
                        smartRefreshLayout.setNoMoreData(false);
                        listBeans.clear();
                        if (dataBean.getList().size()==0){
                            smartRefreshLayout.setVisibility(View.GONE);
                        }else {
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (dataBean.getList().size()==0){
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                    // Example: page 1 brings 10 items, so the list holds 10; page 2 brings 0, so
                    // no-more-data is set and the list stays at 10.
                    listBeans.addAll(dataBean.getList());
                    indexHandPickAdapter.notifyDataSetChanged();
                    // Both finish calls are made so that whichever animation is running, refresh
                    // or load-more, ends.
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    break;
                case 9:
                    // A lost login clears the saved "userBean" and resets the icon; otherwise flag
                    // 10 is requested. In both cases the parse below still runs on this status
                    // reply.
                    if (requestResultBean.getError()==2||requestResultBean.getError()==200){
                        isLogin=false;
                        imageView_collect.setImageResource(R.mipmap.icon_collect3x);
                        SPUtils.clearSp(getContext(),"userBean");
                        ToastUtil.show(requestResultBean.getMsg());
                    }else {
                        isLogin=true;
                        requestTask(10);
                    }
                    // falls through to the collect state parsing below
                case 10:
                    // The data is turned back into JSON text so org.json can read the boolean
                    // "iscollect". A missing key throws JSONException, which is only printed and
                    // leaves the icon as it was.
                    String collectStateJson = new Gson().toJson(requestResultBean.getData());
                    try {
                        JSONObject data = new JSONObject(collectStateJson);
                        boolean iscollect = data.getBoolean("iscollect");
                        setImageCollect(iscollect,"init");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    // Same parse as above, but "click" mode makes setImageCollect show a toast for
                    // the new state.
                    String collectResultJson = new Gson().toJson(requestResultBean.getData());
                    try {
                        JSONObject data = new JSONObject(collectResultJson);
                        boolean iscollect = data.getBoolean("iscollect");
                        setImageCollect(iscollect,"click");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 13:
                    workBean=(WorkBean)requestResultBean.getData();
                    BaseActivity.workBean=workBean;
                    searchFont();
                    break;
                case 17:
                    // The data is converted to LoginSmsBean and saved under "userBean", then
                    // App.loginSmsBean is reloaded from storage so the membership check uses the
                    // fresh VIP flags.
                    LoginSmsBean loginSmsBean=new Gson().fromJson(new Gson().toJson(requestResultBean.getData()), LoginSmsBean.class);
                    SPUtils.saveObj2SP(getContext(),loginSmsBean,"userBean");
                    App.loginSmsBean= (LoginSmsBean) SPUtils.getObjFromSp(getContext(),"userBean");
                    // A member gets the popup dismissed, an analytics event logged and a work
                    // created; anyone else is sent to the VIP management screen.
                    if (judgeUserStatus()) {
                        popupWindowUtils.dismissPopupWindow();
                        MobclickAgent.onEvent(getContext(), "posterTemplateCreateWork");
                        requestTask(13);
                    } else {
                        skipToVipManager();
                    }
                    break;
            }
        }else {
            // A failed load-more lowers the page it raised. Example: page 3 fails, currentPage
            // goes back to 2, and the next load-more asks for 3 again.
            if (flag==1){
                if (mode==5){
                    currentPage=currentPage-1;
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
            ToastUtil.show(requestResultBean.getMsg());
        }
    }
    /**
     * Progress dialog shown while fonts download; onFinished closes it after the last download.
     */
    private MaterialPrepareDialog materialPrepareDialog=null;
    /**
     * Fonts the current work still needs; its size is the count onFinished waits for.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font=null;
    /**
     * With no missing fonts it opens the editor at once. Otherwise it resets the finish counter,
     * shows the dialog and starts every download, and onFinished opens the editor.
     */
    public void searchFont(){
        list_font= DownloadFontsUtils.getInstance().getNeedFonts(getContext(),workBean);
        if (list_font.size()>0){
            countNum=0;
            materialPrepareDialog=new MaterialPrepareDialog(getContext(),R.style.CustomTheme_Dialog);
            materialPrepareDialog.show();
            downloadFonts(list_font);
        }else {
            skipPostEditActivity();
        }
    }
    private void skipPostEditActivity(){
        // A work with no work list shows a message and does not open the editor.
        if (workBean.getWorkListBeans()==null) {
            ToastUtil.show("该模板暂时不能使用");
        }else {
            Intent intent=new Intent(getActivity(), PosterEditNewActivity.class);
            startActivity(intent);
        }

    }
    /**
     * Starts all downloads at once, each reporting to this fragment. The extension is the text
     * after the last dot of the URL, so ".../b.ttf" is saved as App.fontDir + name + ".ttf".
     */
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list_font){
        for (int i=0;i<list_font.size();i++) {
            String[] urls=list_font.get(i).getFonturl().split("\\.");
            String extension=urls[urls.length-1];
            String fontType="."+extension;
            XutilsHttp.getInstance().downFile(list_font.get(i).getFonturl(), App.fontDir+list_font.get(i).getName()+fontType, this);
        }
    }
    /**
     * Sets the icon from the collect state; only "click" mode shows a toast, so the lookup after
     * opening a preview changes the icon silently.
     */
    private void setImageCollect(boolean iscollect,String mode){
        if (iscollect){
            imageView_collect.setImageResource(R.mipmap.collected3x);
            if (mode.equals("click")) {
                ToastUtils.show(getContext(), "收藏成功!", Color.BLACK, true);
            }
        }else {
            imageView_collect.setImageResource(R.mipmap.icon_collect3x);
            if (mode.equals("click")) {
                ToastUtils.show(getContext(), "取消收藏!", Color.WHITE, false);
            }
        }
    }
    private void skipToVipManager(){
        Intent intent=new Intent(getActivity(),VipManagerActivity.class);
        startActivity(intent);
    }
    /**
     * True only when a user is stored and its vip_status or svip_status equals 1.0; with no stored
     * user it shows a login prompt and returns false.
     */
    private boolean judgeUserStatus(){
        boolean isVip=false;
        if (App.loginSmsBean!=null){
            if (App.loginSmsBean.getVip_status()==1.0F||App.loginSmsBean.getSvip_status()==1.0F){
                isVip=true;
            }else {
                isVip=false;
            }
        }else {
            ToastUtil.show(R.string.please_login);
            isVip=false;
        }
        return isVip;
    }
    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        switch (view.getId()){
            // The players are released before the popup closes, so audio or video does not keep
            // playing.
            case R.id.imageView_exit:
                jcVideoPlayer.releaseMusicPlay();
                JZVideoPlayerStandard.releaseAllVideos();
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.imageView_collect:
                // A missing user or a lost login (isLogin false) opens the login screen with flag
                // "other"; otherwise the collect action is sent.
                if (App.loginSmsBean==null){
                    intent.setClass(getActivity(),LoginActivity.class);
                    intent.putExtra("flag","other");
                    startActivity(intent);
                }else {
                    if (!isLogin){
                        intent.setClass(getActivity(),LoginActivity.class);
                        intent.putExtra("flag","other");
                        startActivity(intent);
                    }else {
                        requestTask(11,"NO_DIALOG");
                    }
                }
                break;
            case R.id.button_makeNow_preview:
                // The popup is dismissed before any checks, so it closes even when permission is
                // refused or the click is ignored.
                popupWindowUtils.dismissPopupWindow();
                // The fast-click check runs only after the permission check passes, because &&
                // stops at the first false result.
                if (PermissionUtils.getInstance().chekPermissions(getActivity(),permissions,permissionsResult)&& ButtonFastClickUtils.isFastClick()) {
                    jcVideoPlayer.releaseMusicPlay();
                    JZVideoPlayerStandard.releaseAllVideos();
                    if (App.loginSmsBean == null||!isLogin) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    } else {
                        // vip_template is parsed as a float, so "1" gives 1.0 and goes through the
                        // membership check; any other number creates the work directly. A value
                        // that is not a number throws NumberFormatException.
                        if (Float.parseFloat(listBeanSelect.getVip_template()) == 1.0F) {
                            requestTask(17);
                        } else {
                            MobclickAgent.onEvent(getContext(), "posterTemplateCreateWork");
                            requestTask(13);
                        }
                    }
                }
                break;
        }
    }
    /**
     * When permissions are granted it creates every app directory; when they are refused it only
     * shows a message.
     */
    PermissionUtils.IPermissionsResult permissionsResult=new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            createFloder(App.cropDir);
            createFloder(App.imageDir);
            createFloder(App.cacheDir);
            createFloder(App.videoThumbDir);
            createFloder(App.fontDir);
            createFloder(App.clipVideoDir);
            createFloder(App.cropVideoDir);
            createFloder(App.musicDir);
            FileUtil.generateDirectory(FileUtil.getFilesDir(), "generate");
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };
    /**
     * mkdirs also creates missing parent directories; its result is not checked.
     */
    private void createFloder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    /**
     * Runs however the popup closes: it releases the players and sets the window alpha back to
     * 1.0, fully opaque.
     */
    @Override
    public void onDismiss() {
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        WindowManager.LayoutParams lp = ((Activity)getContext()).getWindow().getAttributes();

        lp.alpha=1.0f;
        ((Activity)getContext()).getWindow().setAttributes(lp);
    }

    /**
     * Number of font downloads that have reported onFinished.
     */
    private int countNum=0;
    @Override
    public void onSuccess(File result) {

    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onstart() {

    }

    @Override
    public void onFinished() {
        // Counts every onFinished call. Example: with 3 fonts, the third call closes the dialog
        // and opens the editor.
        countNum++;
        if (countNum==list_font.size()){
            // The dialog is created in searchFont before any download starts, so this check passes
            // for downloads started there.
            if (materialPrepareDialog!=null) {
                materialPrepareDialog.stopAnimation();
                materialPrepareDialog.disMissDialog();
                skipPostEditActivity();
            }
        }
    }

    @Override
    protected void initAction() {

    }


}
