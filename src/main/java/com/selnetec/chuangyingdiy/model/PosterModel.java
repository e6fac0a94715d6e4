/*
 * Wraps the app's remote API as one method per call. Each method builds its request from
 * RetrofitUtil.getApiService() and fills in the caller's arguments plus any fixed values, page
 * sizes or device strings. It then hands that request, the caller's observer and the lifecycle
 * subject to RetrofitUtil.composeToSubscribe. Every method returns void, so results and failures
 * reach the caller only through the observer it passed. The single instance holds no fields, and
 * no method needs another to run first. The only outside state read is App.loginSmsBean, in
 * getExpenseOrder and getChargeOrder, and the device model and version from SystemUtil, in the two
 * login methods.
 */
package com.selnetec.chuangyingdiy.model;

import android.util.Log;

import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.butter.domain.FilterTemplateInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumBean;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfo;
import com.selnetec.chuangyingdiy.butter.domain.TemplateDetail;
import com.selnetec.chuangyingdiy.model.bean.ChargeBean;
import com.selnetec.chuangyingdiy.model.bean.DataBean;
import com.selnetec.chuangyingdiy.model.bean.ExpenseBean;
import com.selnetec.chuangyingdiy.model.bean.FontsBean;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.MoneyListBean;
import com.selnetec.chuangyingdiy.model.bean.MusicBean;
import com.selnetec.chuangyingdiy.model.bean.MusicCatrgory;
import com.selnetec.chuangyingdiy.model.bean.PosterDetailBean;
import com.selnetec.chuangyingdiy.model.bean.PosterListBean;
import com.selnetec.chuangyingdiy.model.bean.PosterPreviewBean;
import com.selnetec.chuangyingdiy.model.bean.PosterPreviewDetailBean;
import com.selnetec.chuangyingdiy.model.bean.ReChargeBean;
import com.selnetec.chuangyingdiy.model.bean.SmsBean;
import com.selnetec.chuangyingdiy.model.bean.VideoPreviewDetailBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.model.bean.WorksBean;
import com.selnetec.chuangyingdiy.net.HttpObserver;
import com.selnetec.chuangyingdiy.net.HttpObserverObj;
import com.selnetec.chuangyingdiy.net.RetrofitUtil;
import com.selnetec.chuangyingdiy.utils.SystemUtil;
import com.selnetec.chuangyingdiy.view.App;
import com.cykjlibrary.net.LifeCycleEvent;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海报相关
 */
public class PosterModel {

    /**
     * Holder class for the shared instance. The JVM runs its static initializer once, under
     * class-initialization locking, the first time getInstance touches it, so the instance is
     * built lazily and only once without any explicit synchronization.
     */
    private static class SingletonHolder {
        /**
         * PosterModel has no fields, so this one instance carries no per-caller state and can be
         * shared by every screen that issues requests.
         */
        private static final PosterModel instance = new PosterModel();
    }

    /**
     * Always returns the same object, created on the first call through SingletonHolder. Callers
     * never construct PosterModel themselves.
     */
    public static PosterModel getInstance() {
        return PosterModel.SingletonHolder.instance;
    }

    /***********  获取海报列表数据   **********/
    public void getPosterList(int type, int page, HttpObserver<List<PosterListBean>> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // This is one of three methods here that take an HttpObserver instead of an
        // HttpObserverObj, and its observer is typed to receive a List<PosterListBean>. The
        // service call itself is built with no arguments.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getPosterList(), observer, eventPublishSubject);


    }

    /***********  根据海报列表获取海报详情数据   **********/
    public void getPosterDetail(int id, HttpObserverObj<PosterDetailBean.PosterpageBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The id goes to the service unchanged, and the response is typed as the nested
        // PosterDetailBean.PosterpageBean rather than PosterDetailBean itself.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getPosterDetail(id), observer, eventPublishSubject);
    }

    /***********  获取首页精选数据   **********/
    public void getIndexHandPick(int pageIndex, HttpObserverObj<DataBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Only the page index comes from the caller. The page size is always
        // CommonConstants.PAGENUM, so every paged home request asks for the same number of items.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getIndexHandPick(pageIndex, CommonConstants.PAGENUM), observer, eventPublishSubject);
    }

    /***********  创建海报   **********/
    public void createPosterWorks(String userid, String acctk, HttpObserverObj<WorkBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userid and acctk are passed in the same order they arrive. The typed observer receives a
        // WorkBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().createPosterWorks(userid, acctk), observer, eventPublishSubject);
    }

    /***********  获取验证码   **********/
    public void getSmsCode(String phone, String imei, String brandName, String timeStamp, HttpObserverObj<SmsBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // All four values are strings, including the timestamp, and they keep the order phone,
        // imei, brandName, timeStamp in the service call. No formatting or validation happens
        // here.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getSms(phone, imei, brandName, timeStamp), observer, eventPublishSubject);

    }

    /***********  登录   **********/
    public void getLoginDataBySms(String appKey, String mobile, String captcha, String appToken, String timeStamp, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Builds the device description by joining the system model and system version with a
        // single comma and no spaces. For example, model M100 and version 10 give "M100,10". It is
        // computed fresh on every call.
        String model = SystemUtil.getSystemModel() + "," + SystemUtil.getSystemVersion();
        // The device string is appended as the sixth and last argument, after the five values the
        // caller supplied. The observer is a raw HttpObserverObj, so the response type is not
        // checked at compile time.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getLoginDataBySms(appKey, mobile, captcha, appToken, timeStamp, model), observer, eventPublishSubject);

    }

    /***********  授权登录   **********/
    public void getLoginDataByImpower(String appKey, Map<String, String> infoMap, String appToken, String timeStamp, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Uses the same comma-joined model and version string as the SMS login, so both login
        // paths describe the device identically.
        String model = SystemUtil.getSystemModel() + "," + SystemUtil.getSystemVersion();

        // The infoMap is handed to the service as it is, so whatever keys the caller put in it are
        // sent unchanged.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getLoginDataByImpower(appKey, infoMap, appToken, timeStamp, model), observer, eventPublishSubject);

    }


    /***********  分类数据   **********/

    public void getPosterCategory(int poster, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The int passed as poster is the only request argument, and the observer is raw-typed.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getPosterCategory(poster), observer, eventPublishSubject);
    }

    /***********  模板数据  **********/

    public void getTemplateList(int categoryPid, int categoryId, String uldata, int pageNum, int arefine, int searchType, int IsReal, HttpObserverObj<DataBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The caller's arguments map in order to categoryPid, categoryId, uldata and pageNum. The
        // page size is fixed at CommonConstants.PAGENUM. searchType and IsReal follow, and then
        // five constants: 0, 0, 0, 1, 1. Those constants are the same on every call, so callers
        // can't change them.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTemplateList(categoryPid, categoryId, uldata, pageNum, CommonConstants.PAGENUM, searchType, IsReal,
                0, 0, 0, 1, 1), observer, eventPublishSubject);
    }

    /***********  渲染界面消费详情**********/
    public void getExpenseOrder(int tid, String extra, HttpObserverObj<ExpenseBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Reads the access token and user id from the static App.loginSmsBean at the moment of the
        // call. App.loginSmsBean must already be set, or the getter calls throw
        // NullPointerException before any request is built. A login change after this call does
        // not alter the request already built.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getOrderExPense(tid, extra, App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid()), observer, eventPublishSubject);

    }

    /***********vip**********/
    public void getChargeOrder(int type, String extra, HttpObserverObj<ChargeBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Like getExpenseOrder, this depends on App.loginSmsBean being non-null when called, and
        // passes the token before the user id, after the caller's type and extra.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getChargeData(type, extra, App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid()), observer, eventPublishSubject);
    }

    /***********轮播数据**********/
    public void getCarouselData(int position, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The carousel request is built without arguments, and the result goes to a raw
        // HttpObserverObj.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getCarousel(), observer, eventPublishSubject);
    }

    /***********会员价格列表**********/
    public void getMoneyList(String duration, String userId, String actTk, HttpObserverObj<MoneyListBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // duration is kept as a String all the way to the service, followed by the user id and
        // token in that order.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMoneyList(duration, userId, actTk), observer, eventPublishSubject);

    }

    /***********获取作品列表**********/
    public void getWorksListData(HashMap<String, String> hashMap, HttpObserverObj<WorksBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The whole map is forwarded as the request's only argument. Any keys the caller omits are
        // simply absent, since nothing is added or checked here.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getWorksListData(hashMap), observer, eventPublishSubject);

    }

    /***********获取海报列表数据**********/
    public void getWorkPosterListData(String appKey, String accesstoken, HashMap<String, String> map, HttpObserverObj<WorksBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // appKey and the token precede the map in both this signature and the service call.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getWorkPosterListData(appKey, accesstoken, map), observer, eventPublishSubject);

    }


    /***********获取作品预览数据**********/
    public void getVideoPreviewData(int id, int userAccountMode, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // A constant 1 is sent as the third argument after the caller's id and userAccountMode.
        // getPosterPreviewData sends the same constant.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getVideoPreview(id, userAccountMode, 1), observer, eventPublishSubject);

    }


    /***********获取海报作品预览数据**********/
    public void getPosterPreviewData(int id, int userAccountMode, HttpObserverObj<PosterPreviewBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Mirrors getVideoPreviewData: id, userAccountMode, then a fixed 1. The response is typed
        // PosterPreviewBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getPosterPreview(id, userAccountMode, 1), observer, eventPublishSubject);


    }

    /***********判断是否可以做视频 update **********/
    public void getUserIndexStatus(String userMobile, String accessToken, String imeiNum, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The three strings go out in the order userMobile, accessToken, imeiNum, with nothing
        // added.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getUserIndexStatus(userMobile, accessToken, imeiNum), observer, eventPublishSubject);
    }

    /***********保存视频作品 update**********/
    public void getCreateVideoData(int id, int isReal, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The service call takes isReal before id, the reverse of this method's parameter order
        // and of getCreateFreeVideoData. Swapping the arguments here would send the id where
        // isReal is expected.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getCreateVideoData(isReal, id), observer, eventPublishSubject);
    }


    /***********保存视频作品（新）**********/
    public void getCreateFreeVideoData(int id, int isReal, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Here id comes before isReal, matching this method's own signature.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getCreateFreeVideoData(id, isReal), observer, eventPublishSubject);
    }


    /***********渲染保存作品编辑 update **********/
    public void getEditWorksData(Map<String, String> hashMap, String appKey, String accessToken, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The map is the first parameter here, but the service takes it last, after appKey and
        // accessToken. Keep the two orders apart when adding arguments.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().editVideoWorks(appKey, accessToken, hashMap), observer, eventPublishSubject);
    }

    /***********渲染保存作品编辑 update **********/
    public void editPosterWorks(Map<String, String> hashMap, String appKey, String accesstoken, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Reorders the arguments so appKey and accesstoken come first and the map last, the same
        // reordering getEditWorksData applies.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().editPosterWorks(appKey, accesstoken, hashMap), observer, eventPublishSubject);
    }

    /***********调用微信支付 update **********/
    public void doPayWaterMark(String userid, String accesstoken, HashMap<String, String> map, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Unlike the appKey-based calls, this leads with userid, then the token and the map.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().doPayWaterMark(userid, accesstoken, map), observer, eventPublishSubject);
    }

    /***********保存作品编辑 update  海报视频保存**********/
    public void saveVideoWorkData(String appKey, String accessToken, Map<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Parameter order matches the service order: appKey, token, then the map.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getResponseSaveVideoData(appKey, accessToken, hashMap), observer, eventPublishSubject);
    }

    /***********音乐**********/
    public void getMusicOrderData(int position, int type, HttpObserverObj<MusicBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // position and type are both ints and are forwarded in that order. The response is typed
        // MusicBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMusicData(position, type), observer, eventPublishSubject);
    }


    /***********音乐分类**********/
    public void getMusicCategoryData(int position, HttpObserverObj<MusicCatrgory> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Only the position is sent. The observer is typed to the MusicCatrgory response class.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMusicCategory(position), observer, eventPublishSubject);
    }


    /***********渲染数据**********/

    public void getRenderData(Map<String, String> hashMap, String appKey, String accessToken, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The map comes first in this method's signature and last in the service call, after
        // appKey and accessToken.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getRenderData(appKey, accessToken, hashMap), observer, eventPublishSubject);
    }

    /***********删除作品**********/
    public void deleteWorkData(Map<String, String> map, String appKey, String accessToken, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The map parameter is passed after appKey and accessToken, not in the position it has in
        // this signature.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().deleteWorkData(appKey, accessToken, map), observer, eventPublishSubject);
    }

    /***********去水印**********/

    public void deleteWaterMark(Map<String, String> map, String userId, String accessToken, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The map is moved from first parameter to last argument. userId and accessToken lead, in
        // that order.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().deleteWaterMark(userId, accessToken, map), observer, eventPublishSubject);
    }

    /***********调用微信支付**********/

    public void getDopay(Map<String, String> map, String userId, String accessToken, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Same reordering as deleteWaterMark: userId, accessToken, then the map, though the
        // signature lists the map first.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getDoPayData(userId, accessToken, map), observer, eventPublishSubject);

    }

    /***********选中海报**********/
    public void savePoster(String id, String userId, String accessToken, int posterId, String acivetureUrl, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        Log.e("PosterModel", "ffffff");
        // All five values are forwarded in signature order, with posterId the only int among them.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().savePoster(id, userId, accessToken, posterId, acivetureUrl), observer, eventPublishSubject);
    }

    /***********选中海报**********/
    public void savePoster(String id,
                           HashMap<String, String> map, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Overload of savePoster that sends the id plus a free-form map instead of separate user,
        // token, poster and URL values. Java picks it by the HashMap second argument.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().savePoster(id, map), observer, eventPublishSubject);
    }

    /***********字体**********/
    public void getFonts(int type, int timeStamp, long serviceStamp, HttpObserverObj<FontsBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // type and timeStamp are forwarded as ints, and the result is typed FontsBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getFonts(type, timeStamp), observer, eventPublishSubject);
    }

    /***********新字体**********/
    public void getNewFonts(int type, int timeStamp, long serviceStamp, HttpObserverObj<FontsNewBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Builds the same getFonts service call with the same two arguments as getFonts. Only the
        // observer's type parameter differs, so the same response is read as FontsNewBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getFonts(type, timeStamp), observer, eventPublishSubject);
    }

    /***********视频作品预览**********/

    public void getWorkVideoPreviewDetail(String appKey, String accesstoken,
                                          HashMap<String, String> map, HttpObserverObj<VideoPreviewDetailBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // appKey and the token lead, and the map carries the rest of the preview query.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getWorkVideoPreviewDetail(appKey, accesstoken, map), observer, eventPublishSubject);
    }

    /*****海报作品预览*****/
    public void getWorkPosterPreviewDetail(String appKey, String accesstoken,
                                           HashMap<String, String> map, HttpObserverObj<PosterPreviewDetailBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Same argument shape as the video preview: appKey, token, then map.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getWorkPosterPreviewDetail(appKey, accesstoken, map), observer, eventPublishSubject);
    }


    /***********编辑个人信息随时更新**********/

    public void setWorkInfo(String appKey, String accesstoken,
                            HashMap<String, String> map, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // appKey, token and map go out in signature order. The observer is raw, so no typed
        // response is enforced.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().setWorkInfo(appKey, accesstoken, map), observer, eventPublishSubject);


    }

    /***********会员充值界面获取接口**********/
    public void getReChargeData(String userid, String accesstoken,
                                HashMap<String, String> map, HttpObserverObj<ReChargeBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Leads with userid rather than an appKey, and the response is typed ReChargeBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getReChargeData(userid, accesstoken, map), observer, eventPublishSubject);


    }

    /*****轮询数据*****/

    public void getChargeQuery(String userid, String accesstoken,
                               String cashNum, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // cashNum stays a String. The three values are forwarded as userid, accesstoken, cashNum.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getChargeQueryData(userid, accesstoken, cashNum), observer, eventPublishSubject);


    }

    /***********轮询**********/
    public void pollData(String appKey, String accessToken, String userId, String ids, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // All four values are strings and go out in parameter order, including ids.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().pollVideoStatus(appKey, accessToken, userId, ids), observer, eventPublishSubject);

    }

    /****app更新****/
    public void getApkVersionUpdate(HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Takes no request arguments at all. Only the observer and lifecycle subject are supplied.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getVersionInfo(), observer, eventPublishSubject);
    }

    /***********收藏作品**********/
    public void collectWork(HashMap<String, String> map, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Forwards the caller's map as the only argument. Nothing is added to it here.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().collectWork(map), observer, eventPublishSubject);
    }

    /*****判断作品是否已经被收藏*****/
    public void judgeCollect(HashMap<String, String> map, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Same shape as collectWork: only the caller-built map is sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().judgeCollect(map), observer, eventPublishSubject);
    }

    /***********获取收藏列表数据**********/

    public void getCollectList(String userId, String type, String page, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The last argument is fixed at 1, so callers control only userId, type and page.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getCollectList(userId, type, page, 1), observer, eventPublishSubject);


    }

    /***********获取H5首页数据**********/

    public void getH5Data(HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // A no-argument request whose response goes to a raw observer.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5Data(), observer, eventPublishSubject);
    }

    /***********视频分类**********/
    public void getH5VideoIndex(int userId, int isReal, int categoryPid, int categoryId, String accessToken, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Sends userId, isReal and categoryPid, then CommonConstants.PAGENUM as a fixed fourth
        // argument, then the access token.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5ModelIndexData(userId, isReal, categoryPid, CommonConstants.PAGENUM, accessToken), observer, eventPublishSubject);
    }

    /***********h5视频预览**********/
    public void getH5VideoPreview(int videoId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The video id is the only argument, passed as an int.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5ModelProviewData(videoId), observer, eventPublishSubject);

    }

    /***********h5视频编辑**********/
    public void getH5VideoDetail(int id, String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Sends the id and userId in that order to the getH5VideoDetail service.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5VideoDetail(id, userId), observer, eventPublishSubject);
    }

    /***********h5视频编辑**********/
    public void getH5WorkVideoEditDetail(int id, String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Same arguments as getH5VideoDetail, but it builds a different service call,
        // getH5WorkVideoEditDetail. Choose between them by which service the caller needs.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5WorkVideoEditDetail(id, userId), observer, eventPublishSubject);
    }

    /***********h5视频渲染时计算价格**********/
    public void getH5VideoSumPrice(String modelId, String tkString, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Both values are strings, and modelId is sent before tkString.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5VideoSumPrice(modelId, tkString), observer, eventPublishSubject);

    }

    /***********获取分类**********/

    public void getH5VideoCategray(int catePid, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // The parent category id is the only value sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5VideoCategray(catePid), observer, eventPublishSubject);
    }

    /***********获取根据子分类获取模板列表**********/
    public void getH5VideoTemplateList(int catId, int page, int pageNum, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // catId and page are sent, and the size argument is always CommonConstants.PAGENUM.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5VideoTemplateList(catId, page, CommonConstants.PAGENUM), observer, eventPublishSubject);
    }

    /***********保存h5视频**********/
    public void saveH5VideoData(String userId, HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userId is sent separately ahead of the caller's map.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().saveH5VideoData(userId, hashMap), observer, eventPublishSubject);
    }

    /***********视频渲染**********/
    public void getH5VideoRenderData(String isOnly, String tkString, boolean isDoNotify, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {


        // isDoNotify is forwarded as a boolean, not converted to a string or number here, after
        // isOnly and tkString.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5VideoRenderData(isOnly, tkString, isDoNotify), observer, eventPublishSubject);


    }


    /***********获取视频作品列表**********/
    public void getH5VideoWorkList(String userId, int position, int isReal, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // position is sent as the second argument, followed by the fixed CommonConstants.PAGENUM.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5VideoWorkList(userId, position, CommonConstants.PAGENUM), observer, eventPublishSubject);
    }

    /*****搜索模块*****/
    public void getSubjectData(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // A constant 1 follows the caller's map on every search request.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getSubjectData(hashMap, 1), observer, eventPublishSubject);
    }

    /*****查询视频渲染状态*****/
    public void getH5VideoQueryRender(String userId, String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userId comes before the work id, both as strings.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5VideoQueryRender(userId, id), observer, eventPublishSubject);


    }

    /*****获取视频预览参数*****/
    public void getH5VideoWorksPreview(String userId, String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {


        // Same two-string shape as getH5VideoQueryRender, userId first, but it builds the
        // getH5VideoWorksPreview call.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5VideoWorksPreview(userId, id), observer, eventPublishSubject);

    }

    /*****微信支付*****/
    public void doPayH5Video(String userId, String tkString, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {


        // userId and tkString are the only values sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().doPayH5Video(userId, tkString), observer, eventPublishSubject);
    }

    /*****去水印*****/

    public void removeH5WaterMark(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {


        // The map is forwarded alone to removeH5VideoWaterMark.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().removeH5VideoWaterMark(hashMap), observer, eventPublishSubject);
    }

    /*****打水印*****/
    public void doWaterMark(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {


        // The map is forwarded alone to doWaterMark.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().doWaterMark(hashMap), observer, eventPublishSubject);
    }

    /*****查询本地去水印情况*****/
    public void queryRemoveWaterStatus(String id, String type, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Builds the getH5VideoRenderStatus service call with id and then type.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5VideoRenderStatus(id, type), observer, eventPublishSubject);

    }

    /*****获取状态列表*****/
    public void getTopicIndexList(HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // No request arguments are sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTopicIndexList(), observer, eventPublishSubject);
    }

    /*****绑定手机号*****/
    public void bindMobile(String userId, String mobile, String captcha, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId, mobile and captcha go out in signature order.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().bindMobile(userId, mobile, captcha), observer, eventPublishSubject);
    }

    /*****视频过滤搜索功能*****/
    public void filterVideo(HashMap<String, String> hashMap, int pageIndex, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // After the map, the caller's pageIndex is sent with CommonConstants.PAGENUM and then the
        // fixed values 0, 0, 0, 1, which callers can't alter.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().filterVideo(hashMap, pageIndex, CommonConstants.PAGENUM, 0, 0, 0, 1), observer, eventPublishSubject);
    }

    /******mv首页******/

    public void getMvData(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The map is the only argument.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMvData(hashMap), observer, eventPublishSubject);
    }


    /*****mv过滤搜素*****/
    public void getH5Filter(HashMap<String, String> hashMap, int type, int position, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The map, type and position are sent in signature order.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getH5Filter(hashMap, type, position), observer, eventPublishSubject);
    }

    /******进入mv视频预览界面******/

    public void getMvPreviewData(String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The id is passed as a String.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMvPreviewData(id), observer, eventPublishSubject);
    }

    /******保存mv视频******/

    public void saveMvData(String userId, HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId precedes the map, the same shape as saveH5VideoData but built with saveMvData.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().saveMvData(userId, hashMap), observer, eventPublishSubject);
    }

    /*****创建 MV视频*****/
    public void createMvData(String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Only the id is sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().createMvData(id), observer, eventPublishSubject);

    }

    /*****渲染MV视频*****/

    public void renderMvData(String userId, String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userId then id, both strings.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().renderMvData(userId, id), observer, eventPublishSubject);

    }

    /*****微信支付*****/
    public void doPayMvRender(String id, String payment, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // id then payment, both strings. No user or token is sent by this method.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().doPayMvRender(id, payment), observer, eventPublishSubject);

    }

    /*****获取mv作品列表*****/

    public void getMvWorkList(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // The caller's map is forwarded unchanged.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMvWorkList(hashMap), observer, eventPublishSubject);
    }

    /*****MV视频轮询*****/

    public void getMvPollStatus(String userId, String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId then id, the same two-string shape used by the other MV status calls.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMvPollStatus(userId, id), observer, eventPublishSubject);
    }

    /*****查询mv水印状态*****/
    public void queryMvRemoveMarkStatus(String id, String type, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // id then type, matching queryRemoveWaterStatus's argument shape but built with
        // queryMvRemoveMarkStatus.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().queryMvRemoveMarkStatus(id, type), observer, eventPublishSubject);

    }

    /*****获取mv作品预览参数*****/
    public void getMvWorkPreviewData(String userId, String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The trailing 1 is constant, so callers can only supply the userId and id.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMvWorkPreviewData(userId, id, 1), observer, eventPublishSubject);
    }

    /*****获取mv作品编辑参数*****/

    public void getMvEditData(String userId, String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userId then id, with no constant appended, unlike getMvWorkPreviewData.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMvEditData(userId, id), observer, eventPublishSubject);
    }


    /*****获取合集数据*****/

    public void getCollectTmeplate(String userId, String type, int page, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // page stays an int through to the service, while userId and type remain strings.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getCollectTemplate(userId, type, page), observer, eventPublishSubject);
    }


    /*****意见反馈*****/

    public void question(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The feedback map is sent as the only argument.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().question(hashMap), observer, eventPublishSubject);
    }

    /*****升级会员*****/
    public void rechargeVip(String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userId is the only value sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().rechargeVip(userId), observer, eventPublishSubject);
    }

    /*****获取新创建h5视频数据*****/
    public void getNewH5CreateData(String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userId is the only value sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getNewH5CreateData(userId), observer, eventPublishSubject);
    }

    /*****获取包含短视频的h5新创建列表*****/

    public void getNewH5CreateDataContainsVideo(String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Same single userId argument as getNewH5CreateData but built with
        // getNewH5CreateDataContainsVideo.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getNewH5CreateDataContainsVideo(userId), observer, eventPublishSubject);
    }

    /***********获取热搜**********/

    public void getHotWord(int sort, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // sort is forwarded as an int.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getHotWord(sort), observer, eventPublishSubject);


    }


    /*
        判断用户是否可以创建视频
     */

    public void judgeUserEligibility(String userid, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userid is the only value sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().judgeUserEligibility(userid), observer, eventPublishSubject);
    }

    /*
       精品购
     */
    public void getBuyShowData(String userid, String tkstring, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userid then tkstring.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getBuyshowData(userid, tkstring), observer, eventPublishSubject);
    }

    /*
       ae模版微信支付
     */

    public void aeDoPay(String userid, String tkstring, String projectId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userid, tkstring and projectId go out in signature order.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().aeDoPay(userid, tkstring, projectId), observer, eventPublishSubject);
    }

    /*
         提交用户当前渲染的作品的ae
     */
    public void saveLightVideo(String userid, String tkstring, String data, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // data is forwarded as a single String after the user id and token. It is not parsed or
        // checked here.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().saveLightVideo(userid, tkstring, data), observer, eventPublishSubject);
    }

    /*
         渲染请求
     */
    public void renderLight(String userId, String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userId then id to renderLight.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().renderLight(userId, id), observer, eventPublishSubject);
    }


    /*
         渲染请求
     */
    public void renderLightNew(String userId, String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Identical arguments to renderLight, but it builds the renderLightNew service call
        // instead.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().renderLightNew(userId, id), observer, eventPublishSubject);
    }


    /*
         H5编辑页面数据
     */
    public void getNewH5WorksData(Map<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The map is the only argument, sent through the editNewH5 service call.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().editNewH5(hashMap), observer, eventPublishSubject);
    }

    /*
        查询视频渲染状态
     */
    public void queryRenderLight(String userId, String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId then id to the queryRenderLinght service call, whose name is spelled that way in
        // the service.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().queryRenderLinght(userId, id), observer, eventPublishSubject);
    }


    /*
        获取用户优惠券
     */

    public void getCouponData(String userid, String tkString, int orderPrice, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {


        // orderPrice stays an int and is sent last, after userid and tkString.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getCouponData(userid, tkString, orderPrice), observer, eventPublishSubject);

    }

    /*
        获取邀请码
     */
    public void getExplainCode(HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // No request arguments are sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getExplainCode(), observer, eventPublishSubject);
    }

    /*
         兑换优惠券
     */

    public void exchangeCoupon(String userid, String tkString, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userid then tkString.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().exchangeCoupon(userid, tkString), observer, eventPublishSubject);
    }

    /**
     * Fetches through getMoneyWithCoupon using only the user id, and the result goes to a raw
     * observer.
     */
    public void getMoneyWithCoupon(String userid, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userid is the single request argument.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMoneyWithCoupon(userid), observer, eventPublishSubject);
    }

    /**
     * Counterpart of getMoneyWithCoupon, built with getVipWithCoupon and the same single user id
     * argument.
     */
    public void getVipWithCoupon(String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId is the single request argument.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getVipWithCoupon(userId), observer, eventPublishSubject);
    }

    /*
        第三级数据
     */
    public void getChildCategoryByPid(String pid, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // pid is passed as a String.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getChildCategoryByPid(pid), observer, eventPublishSubject);

    }

    /*
        获取模板接口
     */
    public void getPosterTempateByThreeMenu(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // The map is forwarded alone.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getPosterTempateByThreeMenu(hashMap), observer, eventPublishSubject);
    }


    /*
        免费版AE编辑模版
     */
    public void getAeFreeEditData(String id, String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // id is sent before userId, the reverse of getLocalVideoEditData's templateId, userId
        // shape in name only; both pass their first parameter first.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getAeFreeEditData(id, userId), observer, eventPublishSubject);
    }


    /*
      pc端
     */

    public void getPcWorkData(String userId, String page, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // page is a String, and the size argument is fixed at the int 20 rather than
        // CommonConstants.PAGENUM.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getPcWorkData(userId, page, 20), observer, eventPublishSubject);
    }

    /*
        音视频 预览界面
     */
    public void getPcWorkPreview(String userId, String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // userId then id.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getPcWorkPreview(userId, id), observer, eventPublishSubject);
    }

    /*
        获取key
     */

    public void getOssKey(HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // A no-argument request. The observer is raw-typed.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getOssKey(), observer, eventPublishSubject);
    }

    /*
        获取视频预览数据
     */
    public void getLocalVideoPreVidewData(String id, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // The id is the only value sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getLocalVideoPreVidewData(id), observer, eventPublishSubject);

    }

    /*
     获取视频编辑数据
  */

    public void getLocalVideoEditData(String templateId, String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // templateId then userId, in signature order.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getLocalVideoEditData(templateId, userId), observer, eventPublishSubject);

    }

    /*
     获取素材
*/
    public void getZipSourceData(String templateId, String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Same templateId, userId shape as getLocalVideoEditData, built with getZipSourceData.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getZipSourceData(templateId, userId), observer, eventPublishSubject);
    }

    //获取水印信息
    public void getWaterMarkData(HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // No request arguments are sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getWaterMarkData(), observer, eventPublishSubject);
    }

    /*
        添加统计记录
     */

    public void addOptLog(String os, String agent, int workId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // Builds the getExportLog service call. os, agent and workId are forwarded in that order,
        // with workId as an int.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getExportLog(os, agent, workId), observer, eventPublishSubject);
    }

    /*
       本地视频素材获取渲染参数
    */

    public void getLocalMatVideoEditData(String templateId, String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {

        // templateId then userId, built with getLocalMatVideoEditData.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getLocalMatVideoEditData(templateId, userId), observer, eventPublishSubject);
    }

    /*
   剪出操作
*/
    public void cutOut(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // The map is forwarded alone.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().cutOut(hashMap), observer, eventPublishSubject);
    }

    /*
         素材合并
     */
    public void merge(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // The map is forwarded alone.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().merge(hashMap), observer, eventPublishSubject);
    }

    /**
     * 获取月版迁移后的模板数据
     */
    public void getButterTemplate(String userId, int page, int pageNum, HttpObserverObj<FilterTemplateInfo> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Unlike the sticker and music lists, page and pageNum here are both caller-supplied
        // and passed straight through.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getButterTemplate(userId, page, pageNum), observer, eventPublishSubject);
    }

    /**
     * 通过模版分类获取模板
     */
    public void getCategoryTemplate(String userId, String catId, int page, int pageNum, HttpObserverObj<FilterTemplateInfo> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // page and pageNum pass through unchanged, and catId narrows the result to one
        // category code.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getCategoryTemplate(userId, catId, page, pageNum), observer, eventPublishSubject);
    }

    /**
     * 获取新版模板详情
     */
    public void getTemplateDetail(String userId, String code, HttpObserverObj<TemplateDetail> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId then code, sent through the service method spelled getTempleteDetail. The
        // response is typed TemplateDetail.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTempleteDetail(userId, code), observer, eventPublishSubject);
    }

    /**
     * 获取用户统计数据(累计登录、总分享等)
     */
    public void getStatistics(String userId, String code, String type, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId, code and type are all strings and go out in that order.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getStatistics(userId, code, type), observer, eventPublishSubject);
    }

    /**
     * 获取一级菜单
     */
    public void getCategory(String userId, String type, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId then type.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getCategory(userId, type), observer, eventPublishSubject);
    }

    /**
     * 获取底版上贴纸数据
     */
    public void getStickerList(String userId, String catId, HttpObserverObj<StickerInfo> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // The last two arguments are fixed at 1 and 500 for every call. Callers choose only
        // userId and catId.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getStickerList(userId, catId, 1, 500), observer, eventPublishSubject);
    }

    /**
     * 滤镜模版下载
     */
    public void downLoadTemplate(String userId, String code, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId then the template code.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().downLoadTemplate(userId, code), observer, eventPublishSubject);
    }

    /**
     * 删除用户下载过的模板
     */
    public void deleteTemplate(String userId, List<String> refineIds, HttpObserver observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Joins the ids by appending a comma after each one. For example, ["7", "9"] builds
        // "7,9,", and the following step trims the last comma. A null list throws
        // NullPointerException in the loop, and a null element is appended as the text "null".
        StringBuilder s = new StringBuilder();
        for (String refineId : refineIds) {
            s.append(refineId);
            s.append(",");
        }
        // Cutting at lastIndexOf(",") removes only the final separator, so "7,9," becomes "7,9".
        // With an empty list no comma exists, lastIndexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException, so refineIds must hold at least one id. Ids are not
        // escaped, so an id containing a comma can't be told apart from two ids in the result.
        String ids = s.toString().substring(0, s.toString().lastIndexOf(","));
        // The joined string is sent as one value after userId. This is one of three methods here
        // that take an HttpObserver rather than an HttpObserverObj.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().deleteTemplate(userId, ids), observer, eventPublishSubject);
    }

    /**
     * 获取月版字体
     */
    public void getButterFonts(int pageNum, int pageSize, HttpObserverObj<FontsNewBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // pageNum and pageSize are both caller-supplied here, with no CommonConstants default.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getButterFonts(pageNum, pageSize), observer, eventPublishSubject);
    }

    /**
     * 获取用户保存的作品数量
     */
    public void getWorksCount(String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // A constant 1 follows userId on every call.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getWorksCount(userId, 1), observer, eventPublishSubject);
    }

    /**
     * 获取短视频标签
     */
    public void getShortTag(int isIndexShow, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // isIndexShow is forwarded as an int.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getShortTag(isIndexShow), observer, eventPublishSubject);
    }

    /**
     * 获取长视频标签
     */
    public void getLongTag(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Two constant 1s follow the caller's map, so only the map varies between calls.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getLongTag(hashMap, 1, 1), observer, eventPublishSubject);
    }

    /**
     * 退出登录
     */
    public void appLogoOut(String userId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId is the only value sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().appLogoOut(userId), observer, eventPublishSubject);
    }

    /**
     * 获取特效列表
     */
    public void getEffectCategory(String type, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // type is passed as a String.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getEffectCategory(type), observer, eventPublishSubject);
    }

    /**
     * 合拍模版获取接口
     */
    public void getWtTemplateSys(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // The map is forwarded alone.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getWtTemplateSys(hashMap), observer, eventPublishSubject);
    }

    /**
     * 合拍轮询获取视频数据
     */
    public void getWtPollWorkStatus(String userId, String ids, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId then ids, with ids passed as a single String.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getWtPollWorkStatus(userId, ids), observer, eventPublishSubject);
    }

    /**
     * 搜索模版
     */
    public void searchTemplate(String keyWord, int tagType, int page, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // keyWord, tagType and page vary per call, and the two trailing 1s are constant.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().searchTemplate(keyWord, tagType, page, 1, 1), observer, eventPublishSubject);
    }

    /**
     * 贴纸专辑列表
     */
    public void getStickerAlbum(String userId, HttpObserverObj<StickerAlbumInfo> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // The constants 1 and 100 follow userId on every call. getMyStickerAlbum uses the same
        // pair.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getAlbum(userId, 1, 100), observer, eventPublishSubject);
    }

    /**
     * 获取贴纸专辑
     */
    public void getStickerDetail(String userId, String code, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId then code.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getStickerDetail(userId, code), observer, eventPublishSubject);
    }

    /**
     * 下载贴纸/下载专辑
     */
    public void downLoadStickerAlbum(String userId, String code, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId then code. The same method is used whether the code names a sticker or an album,
        // since nothing here distinguishes them.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().downLoadStickerAlbum(userId, code), observer, eventPublishSubject);
    }

    /**
     * 账号已下载专辑
     */
    public void getMyStickerAlbum(String userId, HttpObserverObj<StickerAlbumBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // Same fixed 1 and 100 as getStickerAlbum. Only userId varies.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMyStickerAlbum(userId, 1, 100), observer, eventPublishSubject);
    }

    /**
     * 删除专辑
     */
    public void deleteStickerAlbum(String userId, String refineIds, HttpObserver observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // refineIds arrives as one String and is passed as is, unlike deleteTemplate, which joins
        // a List itself. Any joining must be done by the caller. This also takes an HttpObserver
        // rather than an HttpObserverObj.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().deleteStickerAlbum(userId, refineIds), observer, eventPublishSubject);
    }

    /**
     * 获取月版音乐
     */
    public void getButterMusicOrderData(int position, HttpObserverObj<MusicBean> observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // position is followed by the constants 1 and 500, the same trailing pair getStickerList
        // uses.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getButterMusicData(position, 1, 500), observer, eventPublishSubject);
    }

    /*****获取曲线编辑权限*****/
    public void getVeLicense(HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // No request arguments are sent.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getVeLicense(), observer, eventPublishSubject);
    }

    /* 购买会员 */
    public void rechargeOrder(HashMap<String, String> hashMap, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // The map is forwarded alone.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().rechargeOrder(hashMap), observer, eventPublishSubject);
    }

    /* 查询订单支付状态*/
    public void queryOrder(String orderNum, String os, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // orderNum then os, both strings.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().queryOrder(orderNum, os), observer, eventPublishSubject);
    }

    /* 月版底版ae去除水印*/
    public void updateAeWaterMark(String userId, String projectId, HttpObserverObj observer, PublishSubject<LifeCycleEvent> eventPublishSubject) {
        // userId then projectId, both strings.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().updateAeWaterMark(userId, projectId), observer, eventPublishSubject);
    }
}
