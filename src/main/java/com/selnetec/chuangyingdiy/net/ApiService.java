/*
 * Declares the app's HTTP endpoints for Retrofit to turn into calls that each return an RxJava
 * Observable, with templates, works, rendering, payment, login, stickers and fonts all going
 * through the same base URL. Each method's annotations say how its arguments travel: @Query values
 * go into the URL even on POST, @Field and @FieldMap values go into a form body, @Header values
 * become request headers, and @Part values become multipart sections. Several paths are declared
 * more than once with different result types or argument sets, so the chosen method decides how
 * the shared response is parsed. Nothing is sent until the returned Observable is subscribed, and
 * each subscription sends its own request.
 */
package com.selnetec.chuangyingdiy.net;

import com.selnetec.chuangyingdiy.butter.domain.FilterTemplateInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumBean;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfo;
import com.selnetec.chuangyingdiy.butter.domain.TemplateDetail;
import com.selnetec.chuangyingdiy.model.bean.AeRemoveWater;
import com.selnetec.chuangyingdiy.model.bean.BuyShowBean;
import com.selnetec.chuangyingdiy.model.bean.CarouselBean;
import com.selnetec.chuangyingdiy.model.bean.ChargeBean;
import com.selnetec.chuangyingdiy.model.bean.ChildCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.CouponInfo;
import com.selnetec.chuangyingdiy.model.bean.CreateMvBean;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoBean;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoFreeBean;
import com.selnetec.chuangyingdiy.model.bean.CutOutBean;
import com.selnetec.chuangyingdiy.model.bean.DataBean;
import com.selnetec.chuangyingdiy.model.bean.ExpenseBean;
import com.selnetec.chuangyingdiy.model.bean.ExplainCodeBean;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.H5VideListBean;
import com.selnetec.chuangyingdiy.model.bean.H5VideoCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean1;
import com.selnetec.chuangyingdiy.model.bean.H5VideoTemplateBean;
import com.selnetec.chuangyingdiy.model.bean.HotWordBean;
import com.selnetec.chuangyingdiy.model.bean.HttpResult;
import com.selnetec.chuangyingdiy.model.bean.HttpResultObj;
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.MoneyListBean;
import com.selnetec.chuangyingdiy.model.bean.MusicBean;
import com.selnetec.chuangyingdiy.model.bean.MusicCatrgory;
import com.selnetec.chuangyingdiy.model.bean.NewH5Bean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.PcWorkDatabean;
import com.selnetec.chuangyingdiy.model.bean.PcWorkPreview;
import com.selnetec.chuangyingdiy.model.bean.PollDataBeanH5;
import com.selnetec.chuangyingdiy.model.bean.PollDatabean;
import com.selnetec.chuangyingdiy.model.bean.PosterCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.PosterDetailBean;
import com.selnetec.chuangyingdiy.model.bean.PosterListBean;
import com.selnetec.chuangyingdiy.model.bean.PosterPreviewBean;
import com.selnetec.chuangyingdiy.model.bean.PosterPreviewDetailBean;
import com.selnetec.chuangyingdiy.model.bean.PosterResult;
import com.selnetec.chuangyingdiy.model.bean.PriceSumBean;
import com.selnetec.chuangyingdiy.model.bean.ReChargeBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.SmsBean;
import com.selnetec.chuangyingdiy.model.bean.SpecialEffectCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.SubjectBean;
import com.selnetec.chuangyingdiy.model.bean.TemplateBean;
import com.selnetec.chuangyingdiy.model.bean.TemplateLongTagBean;
import com.selnetec.chuangyingdiy.model.bean.TemplateShortTagBean;
import com.selnetec.chuangyingdiy.model.bean.VeLicenseBean;
import com.selnetec.chuangyingdiy.model.bean.VersionUpdate;
import com.selnetec.chuangyingdiy.model.bean.VideoPreviewBean;
import com.selnetec.chuangyingdiy.model.bean.VideoPreviewDetailBean;
import com.selnetec.chuangyingdiy.model.bean.VipRechargeModelBean;
import com.selnetec.chuangyingdiy.model.bean.WaterMarkData;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.model.bean.WorksBean;
import com.selnetec.chuangyingdiy.model.bean.WorksCountBean;
import com.selnetec.chuangyingdiy.model.bean.ZipModelBean;
import com.selnetec.chuangyingdiy.specialeffect.model.IndexEffectModleBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 客户单条数据时
     *
     * @param userId
     * @param id
     */
    @FormUrlEncoded
    @POST("\u8bf7\u6c42\u5730\u5740")
    Observable<HttpResult> getInfo(@Field("token") String userId, @Field("id") int id);

    /**
     * 多个参数时
     */
    @FormUrlEncoded
    @POST("\u8bf7\u6c42\u5730\u5740")
    Observable<HttpResult> getInfo(@FieldMap Map<String, String> params);

    /**
     * 请求参数过多时,可以放在Map集合中
     */
    @GET("")
    Observable<HttpResult> getPlayingMovie(@QueryMap Map<String, String> params);

    /**
     * api单文件上传测试
     */
    @Multipart
    @POST("\u8bf7\u6c42\u5730\u5740")
    Observable<HttpResult> upLoadTextAndFile(@Query("textKey") String textValue,
                                             @Part("fileKey\"; filename=\"test.png") RequestBody upload);

    /**
     * api多文件上传测试
     *
     * @param params
     * @param files
     */
    @Multipart
    @POST("\u8bf7\u6c42\u5730\u5740")
    Observable<HttpResult> upLoadTextsAndFiles(@QueryMap Map<String, String> params,
                                               @PartMap Map<String, RequestBody> files);

    /**
     * 正在热映的电影
     */
    @GET("v3/movie/in_theaters")
    Observable<HttpResult<Object>> getPlayingMovie(@Query("start") int start, @Query("count") int count);

    /**
     * Pages the same way as the int overload of getPlayingMovie, with start as an offset and count
     * as a page size. For example, start 20 and count 20 adds "?start=20&count=20", which is the
     * second page of twenty. The body is parsed as HttpResult with an untyped Object payload, so
     * callers have to cast or convert the data themselves.
     */
    @GET("v3/movie/coming_soon")
    Observable<HttpResult<Object>> getCommingMovie(@Query("start") int start, @Query("count") int count);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);


    /**
     * 获取海角新版图文海报 分类
     */
    @POST("v6/template/category")
    Observable<RequestResultBean<SpecialEffectCategoryBean>> getEffectCategory(@Query("type") String type);

    /**
     * 海角新版  自定义特效模板列表
     *
     */
    @GET("v6/TemplateTag/getLongTagTemplate")
    Observable<RequestResultBean<TemplateLongTagBean>> getLongTag(@QueryMap HashMap<String, String> params, @Query("is_judge_webp") int isWebp, @Query("is_open_adv") int isAdv);

    /**
     * 海角短标签列表
     *
     */

    @POST("v6/TemplateTag/getShortTag")
    Observable<RequestResultBean<TemplateShortTagBean>> getShortTag(@Query("is_index_show") int isIndex);


    /**
     *
     * 海角标签 搜索模板
     *
     *
     */

    @POST("v6/TemplateTag/searchTemplate")
    Observable<RequestResultBean<DataBean>> searchTemplate(@Query("name") String name, @Query("tag_type") int type, @Query("page") int page, @Query("is_judge_webp") int isWebp, @Query("is_open_adv") int isAdv);


    /**
     *
     * 获取音乐
     *
     */
    @GET("v3/template/musics")
    Observable<RequestResultBean<MusicBean>> getMusicData(@Query("catid") int catid, @Query("page") int page);

    /**
     *
     * 获取音乐分类
     *
     */

    @GET("v6/template/category")
    Observable<RequestResultBean<MusicCatrgory>> getMusicCategory(@Query("type") int type);


    /**
     * 获取海角视频模板的price
     */

    @POST("v5/order/renderNew")
    Observable<RequestResultBean> getRenderData(@Header("appkey") String appKey, @Header("accesstoken") String accessToken, @QueryMap Map<String, String> params);

    /**
     * 根据模板创建作品
     */
    @FormUrlEncoded
    @POST("v5/template/create")
    Observable<RequestResultBean<WorkBean>> createPosterWorks(@Field("id") String id, @Field("type") String type);

    // 获取支持海报和视频的列表
    @GET("v6/template/indexnew")
    Observable<RequestResultBean<DataBean>> filterVideo(@QueryMap HashMap<String, String> params, @Query("page") int page, @Query("pagenum") int pageNum, @Query("is_filter_video") int filter_video, @Query("is_filter_aefr") int filter_aefr, @Query("is_filter_aelocal") int filter_aelocal, @Query("is_judge_webp") int webp);

    // 修改海报信息
    @POST("v5/works/edit")
    Observable<RequestResultBean> editPosterWorks(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @QueryMap Map<String, String> params);

    // 修改新H5作品
    @POST("v5/works/edit")
    Observable<RequestResultBean<NewH5Bean>> editNewH5(@QueryMap Map<String, String> params);

    // 获取用户正在渲染的作品数量
    @POST("v3/works/getrenderingcount")
    Observable<RequestResultBean> judgeUserEligibility(@Query("userid") String userid);

    // 用户在首页收藏模板
    @POST("v3/user/collect")
    Observable<RequestResultBean> collectWork(@QueryMap HashMap<String, String> params);


    // 获取用户收藏和保存模板列表:
    @POST("v6/user/collects")
    Observable<RequestResultBean<DataBean>> getCollectList(@Query("userid") String userid, @Query("type") String type, @Query("page") String page, @Query("is_open_adv") int isOpenAdv);


    // 判断是否收藏模板
    @POST("v3/user/iscollect")
    Observable<RequestResultBean> judgeCollect(@QueryMap HashMap<String, String> params);

    // 特效视频 /收藏 获取模板
    @POST("v5/user/collects")
    Observable<RequestResultBean<DataBean>> getCollectTemplate(@Query("userid") String userid, @Query("type") String type, @Query("page") int page);


    // 获取生成特效视频url
    @POST("v5/template/create")
    Observable<RequestResultBean<CreateVideoBean>> getCreateVideoData(@Query("type") int type, @Query("id") int id);

    // 获取创建免费特效视频的数据
    @POST("v5/template/create")
    Observable<RequestResultBean<CreateVideoFreeBean>> getCreateFreeVideoData(@Query("id") int id, @Query("type") int type);

    // 编辑手机视频
    @POST("v5/works/edit")
    Observable<RequestResultBean<CreateVideoBean>> editVideoWorks(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @QueryMap Map<String, String> params);

    // 获取账户充值数据
    @POST("v6/account/index")
    Observable<RequestResultBean<ChargeBean>> getChargeData(@Query("page") int page, @Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @Query("userid") String id);


    // 第三方回调查询订单状态
    @POST("v6/account/query")
    Observable<RequestResultBean> getChargeQueryData(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @Query("out_trade_no") String out_trade_no);

    // 查询订单状态
    @POST("v6/account/query")
    Observable<RequestResultBean> queryOrder(@Query("userid") String userid, @Query("out_trade_no") String out_trade_no);

    // 发送验证码
    @POST("v5/token/mobile")
    Observable<RequestResultBean<SmsBean>> getSms(@Header("appkey") String appKey, @Query("mobile") String mobile, @Header
            ("apptoken") String appToken, @Header
                                                          ("timestamp") String timeStamp);


    // 第三方登录
    @POST("v5/token/oauth")
    Observable<RequestResultBean<LoginSmsBean>> getLoginDataByImpower(@Header("appkey") String appKey, @QueryMap Map<String, String> infoMap, @Header
            ("apptoken") String appToken, @Header
                                                                              ("timestamp") String timeStamp, @Query("platformOS") String platformOS);

    // 手机号登陆
    @POST("v5/token/mobile")
    Observable<RequestResultBean<LoginSmsBean>> getLoginDataBySms(@Header("appkey") String appKey, @Query("mobile") String mobile, @Query("captcha") String captcha, @Header
            ("apptoken") String appToken, @Header
                                                                          ("timestamp") String timeStamp, @Query("platformOS") String platformOS);

    // 获取用户的状态
    @POST("v6/user/index")
    Observable<RequestResultBean> getUserIndexStatus(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @Query("userid") String id);

    // VIP充值
    @POST("v5/account/vip")
    Observable<RequestResultBean<VipRechargeModelBean>> rechargeVip(@Query("userid") String id);

    // VIP充值（可用优惠券）

    @POST("v6/account/vipUseCouponNew")
    Observable<RequestResultBean<VipRechargeModelBean>> getVipWithCoupon(@Query("userid") String id);

    // 获取充值金额列表
    @FormUrlEncoded
    @POST("v5/account/moneys")
    Observable<RequestResultBean<MoneyListBean>> getMoneyList(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @Field("userid") String id);


    // 获取充值金额列表（可用优惠券）

    @POST("v6/account/moneysUseCoupon")
    Observable<RequestResultBean<MoneyListBean>> getMoneyWithCoupon(@Query("userid") String id);

    // 付款方式
    @POST("v5/account/recharge")
    Observable<RequestResultBean<ReChargeBean>> getReChargeData(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @QueryMap Map<String, String> params);

    // 充值下单（可用优惠券）
    @POST("v6/account/rechargeUseCouponNew")
    Observable<RequestResultBean<ReChargeBean.DataBean>> rechargeOrder(@QueryMap HashMap<String, String> params);


    // 轮播图
    @GET("v3/index/slide")
    Observable<RequestResultBean<CarouselBean>> getCarousel();

    // 支付
    @POST("v3/order/dopay")
    Observable<RequestResultBean> getDoPayData(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @QueryMap Map<String, String> params);

    // 绑定手机号
    @POST("v3/user/bindingmobile")
    Observable<RequestResultBean> bindMobile(@Query("userid") String userid, @Query("mobile") String mobile, @Query("captcha") String captcha);

    // 获取海报分类
    @FormUrlEncoded
    @POST("v6/template/category")
    Observable<RequestResultBean<PosterCategoryBean>> getPosterCategory(@Field("type") int type);

    // 获取通过海报和视频的分类  tab模板列表
    @POST("v3/template/poster")
    Observable<RequestResultBean<DataBean>> getPosterTempateByThreeMenu(@QueryMap HashMap<String, String> params);

    // 获取海报详情
    @GET("wxapi/poster/views")
    Observable<HttpResultObj<PosterDetailBean.PosterpageBean>> getPosterDetail(@Query("id") int id);

    // 获取海报列表
    @GET("wxapi/poster")
    Observable<HttpResult<List<PosterListBean>>> getPosterList();

    // 获取海报预览图
    @GET("v5/template/preview")
    Observable<RequestResultBean<PosterPreviewBean>> getPosterPreview(@Query("id") int id, @Query("type") int type, @Query("isContainAeVip") int width);

    // 获取视频预览
    @GET("v5/template/preview")
    Observable<RequestResultBean<VideoPreviewBean>> getVideoPreview(@Query("id") int id, @Query("type") int type, @Query("isContainAeVip") int width);


    // 获取首页订单的开销 详情
    @POST("v3/order/index")
    Observable<RequestResultBean<ExpenseBean>> getOrderExPense(@Query("page") int page, @Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @Query("userid") String id);


    // 获取当前优惠卷
    @POST("v3/CouponDetail/index")
    Observable<RequestResultBean<CouponInfo>> getCouponData(@Query("userid") String id, @Query("is_used") String
            isuse, @Query("page") int page);


    // 兑换优惠卷
    @POST("v3/CouponDetail/exchange")
    Observable<RequestResultBean> exchangeCoupon(@Query("userid") String id, @Query("exchange_code") String code);

    //获取热门搜索啊
    @POST("v6/index/hotwords")
    Observable<RequestResultBean<HotWordBean>> getHotWord(@Query("type") int type);

    // 获取oss上传key
    @POST("v3/oss/signature")
    Observable<RequestResultBean<OssModelBean>> getOssKey();

    //意见反馈
    @POST("v5/index/question")
    Observable<RequestResultBean> question(@QueryMap HashMap<String, String> params);

    // 获取首页精选列表
    @GET("v3/Index/index")
    Observable<RequestResultBean<DataBean>> getIndexHandPick(@Query("page") int page, @Query("pagenum") int pageNum);

    //我的作品api，海报视频都是用这api

    /**
     * @param params 查询参数
     */
    @POST("v6/works/index")
    Observable<RequestResultBean<WorksBean>> getWorksListData(@QueryMap Map<String, String> params);

    // 我的海报作品列表
    @POST("v6/works/index")
    Observable<RequestResultBean<WorksBean>> getWorkPosterListData(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @QueryMap Map<String, String> params);

    /**
     * 返回主图信息
     */
    @GET("v3/index/topic")
    Observable<RequestResultBean<TemplateBean>> getTopicIndexList();

    /**
     * 返回主图信息跟详情
     */
    @POST("v6/index/topicTemplate")
    Observable<RequestResultBean<SubjectBean>> getSubjectData(@QueryMap HashMap<String, String> params, @Query("is_open_adv") int isOpenAdv);

    //获取模板列表

    @GET("v6/template/indexnew")
    Observable<RequestResultBean<DataBean>> getTemplateList(@Query("type") int type, @Query("catid") int catid, @Query("keyword") String key, @Query("page") int page, @Query("pagenum") int pageNum, @Query("sort") int sort, @Query("screentype") int screentype, @Query("is_filter_video") int filter_video, @Query("is_filter_aefr") int filter_aefr, @Query("is_filter_aelocal") int filter_aelocal, @Query("is_judge_webp") int webp, @Query("is_open_adv") int isOpenAdv);

    /**
     * 获取视频作品详情
     */
    @POST("v5/works/preview")
    Observable<RequestResultBean<VideoPreviewDetailBean>> getWorkVideoPreviewDetail(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @QueryMap Map<String, String> params);

    // 获取海报作品详情
    @POST("v5/works/preview")
    Observable<RequestResultBean<PosterPreviewDetailBean>> getWorkPosterPreviewDetail(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @QueryMap Map<String, String> params);

    /**
     * 保存海报或者视频裂变作品
     *
     * @param userid app_id参数
     * @param isDraft
     * @param data   作品数据
     */
    @FormUrlEncoded
    @POST("v3/works/saveposter")
    Observable<RequestResultBean<PosterResult>> savePoster(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @Field("userid") String userid, @Field("is_draft") int isDraft, @Field("work") String data);

    // 保存海报作品
    @FormUrlEncoded
    @POST("v3/works/saveposter")
    Observable<RequestResultBean<PosterResult>> savePoster(@Field("userid") String userid, @FieldMap HashMap<String, String> params);


    // 轮询视频作品状态
    @POST("v3/works/worksStatus")
    Observable<PollDatabean> pollVideoStatus(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @Query("userid") String userid, @Query("ids") String ids);

    //删除作品
    @POST("v5/works/delete")
    Observable<RequestResultBean> deleteWorkData(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @QueryMap Map<String, String> params);


    // 扣费接口
    @POST("v3/works/removewatermark")
    Observable<RequestResultBean> deleteWaterMark(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @QueryMap Map<String, String> params);

    // 设置作品信息
    @POST("v3/works/setting")
    Observable<RequestResultBean> setWorkInfo(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @QueryMap Map<String, String> params);

    // 获取zip资源zip
    @POST("v6/LocalRenderTemplate/getSource")
    Observable<RequestResultBean<ZipModelBean>> getZipSourceData(@Query("id") String template_id, @Query("userid") String userid);


    // 获取新H5创建信息
    @POST("v3/h5videonew/create")
    Observable<RequestResultBean<NewH5Bean>> getNewH5CreateData(@Query("id") String id);


    /**
     * H5新解法
     *
     */
    //获取h5列表
    @POST("v3/h5video/index")
    Observable<RequestResultBean<DataBean>> getH5ModelIndexData(@Query("catid") int   catid, @Query("sort") int type,@Query("page") int page, @Query("pagenum") int pageNum, @Query("keyword") String keyword);

    //筛选h5列表
    @POST("v3/h5video/index")
    Observable<RequestResultBean<DataBean>> getH5Filter(@QueryMap HashMap<String, String> params, @Query("page") int page, @Query("pagenum") int pageNum);

    //h5模板预览
    @POST("v3/h5video/preview")
    Observable<RequestResultBean<VideoPreviewBean>> getH5ModelProviewData(@Query("id") int id);

    //H5获取分类
    @POST("v3/h5video/sceneCategory")
    Observable<RequestResultBean<H5VideoCategoryBean>> getH5VideoCategray(@Query("tid") int tid);

    //H5获取分类列表
    @POST("v3/h5video/scenePage")
    Observable<RequestResultBean<H5VideoTemplateBean>> getH5VideoTemplateList(@Query("catid") int catid, @Query("page") int page, @Query("pageNum") int pageNum);

    //获取宝专用用户视频列表
    @POST("v3/h5video/works")
    Observable<RequestResultBean<H5VideListBean>> getH5VideoWorkList(@Query("userid") String userid, @Query("page") int page, @Query("pageNum") int pageNum);

    //根据用户id获取视频详情
    @POST("v3/h5video/worksPreview")
    Observable<RequestResultBean<VideoPreviewDetailBean>> getH5VideoWorksPreview(@Query("userid") String userid, @Query("id") String id);

    //h5视频渲染
    @POST("v3/h5video/render")
    Observable<RequestResultBean> getH5VideoRenderData(@Query("userid") String userid, @Query("id") String id, @Query("is_water") boolean isWater);

    //h5视频查询渲染
    @POST("v3/h5video/queryRender")
    Observable<RequestResultBean<PollDataBeanH5>> getH5VideoQueryRender(@Query("userid") String userid, @Query("id") String id);

    //h5视频fin获取纯音频视频
    @POST("v3/h5video/buildRender")
    Observable<RequestResultBean<PollDataBeanH5>> getH5VideoRenderStatus(@Query("userid") String userid, @Query("id") String id);

    //有价值的h5视频价格
    @POST("v3/h5video/worksprice")
    Observable<RequestResultBean<PriceSumBean>> getH5VideoSumPrice(@Query("id") String id, @Query("userid") String userid);

    //H5支付接口
    @POST("v3/h5video/dopay")
    Observable<RequestResultBean> doPayH5Video(@Query("id") String workId, @Query("userid") String userid);

    //H5视频去水印
    @POST("v3/works/removewatermark")
    Observable<RequestResultBean<PriceSumBean>> removeH5VideoWaterMark(@QueryMap HashMap<String, String> params);

    //H5保存方法
    @FormUrlEncoded
    @POST("v3/h5video/save")
    Observable<RequestResultBean> saveH5VideoData(@Query("userid") String userid, @FieldMap Map<String, String> map);


    //根据用户id 以及模板id去h5视频的信息
    @POST("v3/h5video/create")
    Observable<RequestResultBean<H5VideoEditBean1>> getH5VideoDetail(@Query("id") int id, @Query("userid") String userid);

    //根据用户id 以及作品id去h5视频的信息
    @POST("v3/h5video/edit")
    Observable<RequestResultBean<H5VideoEditBean1>> getH5WorkVideoEditDetail(@Query("id") int id, @Query("userid") String userid);


    /**
     *     MV视频接口
     *
     */

    //获取mv视频列表
    @POST("v3/mv/index")
    Observable<RequestResultBean<DataBean>> getMvData(@QueryMap HashMap<String, String> params);

    //我的mv视频列表
    @POST("v3/mv/works")
    Observable<RequestResultBean<H5VideListBean>> getMvWorkList(@QueryMap HashMap<String, String> params);

    //mv视频支付接口
    @POST("v3/mv/dopay")
    Observable<RequestResultBean> doPayMvRender(@Query("userid") String userid, @Query("id") String id);



    //mv视频创建
    @POST("v3/mv/create")
    Observable<RequestResultBean<CreateMvBean>> createMvData(@Query("id") String id);



    //mv视频
    @POST("v3/mv/edit")
    Observable<RequestResultBean<CreateMvBean>> getMvEditData(@Query("userid") String userid, @Query("id") String id);

    // mv视频渲染
    @POST("v3/mv/render")
    Observable<RequestResultBean> renderMvData(@Query("userid") String userid, @Query("id") String id);

    // mv视频查询渲染状态
    @POST("v3/mv/queryRender")
    Observable<RequestResultBean<PollDataBeanH5>> getMvPollStatus(@Query("userid") String userid, @Query("id") String id);

    // mv视频去水印渲染状态
    @POST("v3/mv/buildRender")
    Observable<RequestResultBean<PollDataBeanH5>> queryMvRemoveMarkStatus(@Query("userid") String userid, @Query("id") String id);

    /**
     * The userid travels in the query string, and params becomes the form-encoded body, so the
     * same call uses both places. A null value in params throws before any request is sent, and an
     * empty map still sends a POST with an empty form body. The result is the raw
     * RequestResultBean, so success has to be read from its fields and not from a typed payload.
     */
    @FormUrlEncoded
    @POST("v3/mv/save")
    Observable<RequestResultBean> saveMvData(@Query("userid") String userid, @FieldMap Map<String, String> params);

    //ae视频保存
    @FormUrlEncoded
    @POST("v5/works/savevideoWithAdv")
    Observable<RequestResultBean> getResponseSaveVideoData(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @FieldMap Map<String, String> params);

    //H5视频详情
    @POST("http://h5.example/api/user/getscenepage/2411")
    Observable<H5VideoEditBean> getH5Data();

    //mv作品详情
    @POST("v3/mv/worksPreview")
    Observable<RequestResultBean<VideoPreviewDetailBean>> getMvWorkPreviewData(@Query("userid") String userid, @Query("id") String id, @Query("is_return_tips") int is_return_tips);

    //mv视频的预览视频的详情
    @POST("v3/mv/preview")
    Observable<RequestResultBean<VideoPreviewBean>> getMvPreviewData(@Query("id") String id);

    /**
     *
     * 分享渲染
     *
     */

    @POST("v3/h5videonew/renderNew")
    Observable<RequestResultBean> renderLightNew(@Query("userid") String userid,@Query("id") String id);

    //h5视频G分享渲染
    @POST("v3/h5videonew/render")
    Observable<RequestResultBean> renderLight(@Query("userid") String userid, @Query("id") String id);

    //h5卖点渲染
    @POST("v3/h5videonew/queryRender")
    Observable<RequestResultBean<PollDataBeanH5>> queryRenderLinght(@Query("userid") String userid, @Query("id") String id);

    //h5卖点保存
    @POST("v3/works/savelightvideo")
    Observable<RequestResultBean> saveLightVideo(@Query("userid") String userid, @Query("workinfo") String workinfo, @Query("worklist") String worklist);

    //轮询图文模板作品状态
    @POST("v5/WtTemplateSys/worksStatus")
    Observable<PollDatabean> getWtPollWorkStatus(@Query("userid") String userid, @Query("ids") String ids);


    /**
     * 海角新版图文海报
     *
     *
     */
    //海角双击--获取AE自由编辑数据
    @POST("v3/works/aefredit")
    Observable<RequestResultBean<CreateVideoFreeBean>> getAeFreeEditData(@Query("id") String id, @Query("userid") String userid);

    //海角新版首页--图文模板列表
    @POST("v5/WtTemplateSys/index")
    Observable<RequestResultBean<IndexEffectModleBean>> getWtTemplateSys(@QueryMap HashMap<String, String> params);

    //海角新版首页（分类）--图文模板列表
    @POST("v3/template/getChildCategoryByPid")
    Observable<RequestResultBean<ChildCategoryBean>> getChildCategoryByPid(@Query("pid") String pid);


    // 获取网页端视频
    @POST("v3/works/webpreview")
    Observable<RequestResultBean<PcWorkPreview>> getPcWorkPreview(@Query("userid") String userid, @Query("id") String id);

    // 获取网页端作品列表
    @POST("v3/works/webindex")
    Observable<RequestResultBean<PcWorkDatabean>> getPcWorkData(@Query("userid") String userid, @Query("page") String page, @Query("pagenum") int pageNum);


    // 版本更新
    @POST("v3/index/version?client_type=1")
    Observable<RequestResultBean<VersionUpdate>> getVersionInfo();


    // 扣费接口
    @POST("v3/order/dowatermark")
    Observable<RequestResultBean> doWaterMark(@QueryMap HashMap<String, String> params);


    // 扣费接口
    @POST("v3/order/dowatermark")
    Observable<RequestResultBean> doPayWaterMark(@Header("appkey") String appKey, @Header
            ("accesstoken") String accessToken, @QueryMap Map<String, String> params);


    // 获取我的模板
    @POST("hy/index/myTemplate")
    Observable<RequestResultBean<FilterTemplateInfo>> getButterTemplate(@Query("userid") String userId, @Query("page") int page, @Query("pagenum") int pageNum);

    // 下载模板
    @POST("hy/index/download")
    Observable<RequestResultBean> downLoadTemplate(@Query("userid") String userId, @Query("code") String code);

    // 统计
    @POST("hy/index/total")
    Observable<RequestResultBean> getStatistics(@Query("userid") String userId, @Query("code") String code, @Query("type") String type);

    //获取模板详情
    @POST("hy2/index/getScene")
    Observable<RequestResultBean<TemplateDetail>> getTempleteDetail(@Query("userid") String userId, @Query("code") String code);

    // 获取分类
    @POST("hy2/index/category")
    Observable<RequestResultBean> getCategory(@Query("userid") String userId, @Query("type") String type);

    // 获取分类模板
    @POST("hy2/index/index")
    Observable<RequestResultBean<FilterTemplateInfo>> getCategoryTemplate(@Query("userid") String userId, @Query("catid") String catid, @Query("page") int page, @Query("pagenum") int pageNum);

    // 获取贴纸列表
    @POST("hy/index/sticker")
    Observable<RequestResultBean<StickerInfo>> getStickerList(@Query("userid") String userId, @Query("catid") String catid, @Query("page") int page, @Query("pagenum") int pageNum);

    // 获取贴纸专辑
    @POST("hy/index/stickerAlbum")
    Observable<RequestResultBean<StickerAlbumInfo>> getAlbum(@Query("userid") String userId, @Query("page") int page, @Query("pagenum") int pageNum);

    // 贴纸专辑详情
    @POST("hy/index/previewStickerAlbum")
    Observable<RequestResultBean> getStickerDetail(@Query("userid") String userId, @Query("code") String code);

    // 下载贴纸专辑
    @POST("hy/index/downloadStickerAlbum")
    Observable<RequestResultBean> downLoadStickerAlbum(@Query("userid") String userId, @Query("code") String code);

    // 删除我的模板
    @POST("hy/index/delMyTempate")
    Observable<RequestResultBean> deleteTemplate(@Query("userid") String userId, @Query("ids") String ids);

    // 删除贴纸专辑
    @POST("hy/index/delMyStickerAlbum")
    Observable<RequestResultBean> deleteStickerAlbum(@Query("userid") String userId, @Query("ids") String ids);

    // 我的贴纸专辑
    @POST("hy/index/myStickerAlbum")
    Observable<RequestResultBean<StickerAlbumBean>> getMyStickerAlbum(@Query("userid") String userId, @Query("page") int page, @Query("pagenum") int pageNum);

    // AE作品支付
    @POST("v6/order/aedopay")
    Observable<RequestResultBean<AeRemoveWater>> aeDoPay(@Query("userid") String userId, @Query("id") String id, @Query("type") String type);

    // 更新AE水印状态
    @POST("v6/order/updateAeWatermark")
    Observable<RequestResultBean<AeRemoveWater>> updateAeWaterMark(@Query("userid") String userId, @Query("id") String id);


    // 记录导出日志
    @POST("v6/LocalRenderTemplate/addOptLog")
    Observable<RequestResultBean> getExportLog(@Query("id") String id, @Query("userid") String userId,
                                               @Query("is_watermark") int is_watermark);

    // 获取作品数量
    @POST("v6/works/getWorksCount")
    Observable<RequestResultBean<WorksCountBean>> getWorksCount(@Query("userid") String userId, @Query("is_contain_wt") int is_contain_wt);

    // vip购买去除水印
    @POST("v6/order/buyshow")
    Observable<RequestResultBean<BuyShowBean>> getBuyshowData(@Query("userid") String id, @Query("id") String buyId);


    // 请求分享出去的数据
    @POST("v6/LocalRenderTemplate/createNewWithAdv")
    Observable<RequestResultBean<LocalVideoEditBean>> getLocalVideoEditData(@Query("id") String templeteId,
                                                                            @Query("userid") String userid);


    // 请求分享出去的数据支持mat视频

    @POST("v6/LocalRenderTemplate/createNewWithAdv")
    Observable<RequestResultBean<LocalVideoEditBean>> getLocalMatVideoEditData(@Query("id") String templeteId,
                                                                               @Query("userid") String userid);

    // 获取h5分享出去的zip数据
    @POST("v3/h5videonew/createNew")
    Observable<RequestResultBean<NewH5Bean>> getNewH5CreateDataContainsVideo(@Query("id") String id);

    // 获取分享出去的预览数据
    @POST("v6/LocalRenderTemplate/preview")
    Observable<RequestResultBean<VideoPreviewBean>> getLocalVideoPreVidewData(@Query("id") String id);

    // 获取海角加密验证
    @POST("v6/index/getVeLicense")
    Observable<RequestResultBean<VeLicenseBean>> getVeLicense();

    // 获取水印数据
    @POST("v6/LocalRenderTemplate/getWatermark")
    Observable<RequestResultBean<WaterMarkData>> getWaterMarkData();

    // 退出登录
    @POST("v5/user/appLogoOut")
    Observable<RequestResultBean> appLogoOut(@Query("userid")String userId);

    /**
     * A POST with no parameters carries an empty request body, which Retrofit creates because POST
     * needs one. The response is parsed as RequestResultBean carrying an ExplainCodeBean. Since
     * the request has no arguments, every subscriber gets the same request, and repeated
     * subscriptions send repeated requests because nothing here caches the result.
     */
    @POST("v3/index/getExplain")
    Observable<RequestResultBean<ExplainCodeBean>> getExplainCode();

    //字体
    @FormUrlEncoded
    @POST("v3/template/newfonts")
    Observable<RequestResultBean<FontsNewBean>> getFonts(@Field("page")int page, @Field("pagenum")int pageNum);

    //字体-蝴蝶
    @FormUrlEncoded
    @POST("hy/index/fonts")
    Observable<RequestResultBean<FontsNewBean>> getButterFonts(@Field("page")int page, @Field("pagenum")int pageNum);

    //抠图接口 v3/user/cutout
    @FormUrlEncoded
    @POST("/v3/user/cutout")
    Observable<RequestResultBean<CutOutBean>> cutOut( @FieldMap Map<String,String> map);

    //叠加 v3/user/merge
    @FormUrlEncoded
    @POST("v3/user/merge")
    Observable<RequestResultBean<CutOutBean>> merge( @FieldMap Map<String,String> map);

    //蝴蝶音频
    @GET("v3/template/musics")
    Observable<RequestResultBean<MusicBean>> getButterMusicData(@Query("catid") int catid, @Query("page") int page ,@Query("pagenum") int pagenum);
}
