/*
 * Turns view requests into PosterModel calls and routes each answer back to an IProjectView. Each
 * public method passes its request arguments to one model method, together with an anonymous
 * HttpObserver or HttpObserverObj and the view's lifecycle subject. Success goes to
 * mIView.getSuccess and failure to mIView.getFail, both tagged with the caller's reqCode and
 * cmdId, so one view can match many replies to their requests. Typed observers forward from
 * onNext(message, data, extra). Untyped ones, apart from getChargeQuery, forward from
 * onNext(Object) with an empty extra and leave the three-argument override empty. The only shared
 * state is the inherited mIView and the posterModel field. The view must be attached when a method
 * is called, because getLifeSubject is read from it right away, while each callback re-checks
 * mIView and drops the result once it is null.
 */
package com.selnetec.chuangyingdiy.presenter;

import android.util.Log;

import com.selnetec.chuangyingdiy.butter.domain.FilterTemplateInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumBean;
import com.selnetec.chuangyingdiy.butter.domain.StickerAlbumInfo;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfo;
import com.selnetec.chuangyingdiy.butter.domain.TemplateDetail;
import com.selnetec.chuangyingdiy.model.PosterModel;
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
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.SmsBean;
import com.selnetec.chuangyingdiy.model.bean.VideoPreviewDetailBean;
import com.selnetec.chuangyingdiy.model.bean.WorksBean;
import com.selnetec.chuangyingdiy.net.HttpObserver;
import com.selnetec.chuangyingdiy.net.HttpObserverObj;
import com.selnetec.chuangyingdiy.presenter.base.BasePresenter;
import com.selnetec.chuangyingdiy.presenter.iview.IProjectView;
import com.cykjlibrary.util.log.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-request state: reqCode, cmdId and the request values are captured by each anonymous
 * observer, so several requests can be outstanding at once. The view tells their answers apart
 * only by the echoed reqCode and cmdId.
 */
public class PosterPresenter extends BasePresenter<IProjectView> {
    /**
     * Used only by the debug log lines of getPosterList, getPosterDetail and getIndexHandPick;
     * every other log call in this class uses the literal tags "KFC" or "MDL".
     */
    private static final String TAG = "PosterPresenter";
    /**
     * Fetched once, when the presenter is constructed, and never reassigned here, so every request
     * method below goes through this one model object.
     */
    private PosterModel posterModel = PosterModel.getInstance();


    /**
     * Passes the view on to BasePresenter. mIView, which every callback below reads and
     * null-checks, is inherited from that class rather than declared here.
     */
    public PosterPresenter(IProjectView iView) {
        super(iView);
    }


    /**
     * 获取海报列表
     *
     * @param reqCode  请求id
     * @param page     页码
     * @param pageSize 请数量
     * @param cmdId    命令id
     */
    public void getPosterList(final int reqCode, int page, int pageSize, final int cmdId) {
        // Only page and pageSize are sent; reqCode and cmdId stay in this presenter and are only
        // echoed back. For example, getPosterList(7, 1, 20, 3) asks for page 1 with 20 entries
        // and, on success, calls getSuccess(7, posters, 3, "").
        posterModel.getPosterList(page, pageSize, new HttpObserver<List<PosterListBean>>() {

            // This observer is the generic HttpObserver, whose success callback carries a message
            // and the typed list but no extra string, so the view is given an empty extra.
            @Override
            public void onNext(String message, List<PosterListBean> posters) {
                // Logs the server's message at debug level under TAG before the null check, so the
                // entry is written even if the view has gone. The list itself is passed on
                // unchanged, including when it is empty.
                LogUtil.d(TAG, "获取" + message + "成功");
                // The response can arrive after the view is detached; if mIView is null by then,
                // the list is dropped and nothing else happens.
                if (mIView != null) {
                    mIView.getSuccess(reqCode, posters, cmdId, "");
                }
            }

            // errCode and errMessage pass straight through without logging, and the same reqCode
            // and cmdId are used as on success, so the view can clear the pending state of exactly
            // this request.
            @Override
            public void onError(int errCode, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errCode, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取海报详情
     *
     * @param reqCode  请求id
     * @param posterId 海报id
     * @param cmdId    命令id
     */
    public void getPosterDetail(final int reqCode, int posterId, final int cmdId) {
        // The extra from the typed onNext is passed on, so the view receives both the page bean and
        // the extra in the same getSuccess call.
        posterModel.getPosterDetail(posterId, new HttpObserverObj<PosterDetailBean.PosterpageBean>() {
            // The observer is typed to the nested PosterpageBean, so the view receives that page
            // object directly rather than a whole PosterDetailBean.
            @Override
            public void onNext(String message, PosterDetailBean.PosterpageBean posterpageBean, String extra) {
                // Debug log of the server message under TAG. It has no effect on what reaches the
                // view.
                LogUtil.d(TAG, "获取" + message + "成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, posterpageBean, cmdId, extra);
                }
            }

            // Failure is reported without logging. posterId is not echoed, so a view with several
            // detail requests in flight must tell them apart through reqCode or cmdId.
            @Override
            public void onError(int errCode, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errCode, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 首页精选
     *
     * @param page
     * @param reqCode
     * @param cmdId
     */
    public void getIndexHandPick(int page, final int reqCode, final int cmdId) {
        // Only page is sent. The parameter order here is page first, then reqCode and cmdId, which
        // differs from getPosterList. A call getIndexHandPick(2, 5, 9) asks for page 2 and answers
        // through getSuccess(5, data, 9, extra).
        posterModel.getIndexHandPick(page, new HttpObserverObj<DataBean>() {
            // Forwards the DataBean together with the server's extra string; the extra is not read
            // or checked here.
            @Override
            public void onNext(String message, DataBean data, String extra) {
                LogUtil.d(TAG, "获取" + message + "成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {
                // The error is written to the platform log under "KFC" with code and message
                // before the null check, so failures show up in the log even when no view remains
                // to be told.
                Log.i("KFC", "errType:" + errCode + " errMessage:" + errMessage);
                if (mIView != null) {
                    mIView.getFail(reqCode, errCode, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 保存海报-创建海报作品
     *
     * @param reqCode
     * @param cmdId
     * @param workJson
     */
    public void createPosterWorks(final int reqCode, final int cmdId, String workName, String workJson) {
        // workName and workJson are sent as given. The raw HttpObserverObj means the result
        // arrives as Object, and the view has to cast it to whatever type it expects.
        posterModel.createPosterWorks(workName, workJson, new HttpObserverObj() {
            // Left empty: this method forwards success only from the single-argument onNext below,
            // so anything delivered here does not reach the view.
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                // Logged at info level under "KFC" with the error type appended. Because the log
                // comes before the null check, the entry is written even when no view remains.
                LogUtil.i("KFC", "获取海报数据失败" + errMessage + " errType:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The view receives the raw result object and an empty extra; this presenter does no
            // typed conversion.
            @Override
            public void onNext(Object data) {
                LogUtil.i("KFC", "获取海报数据成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 保存海报-编辑海报作品
     *
     * @param reqCode
     * @param cmdId
     * @param accessToken
     */
    public void editPosterWorks(final int reqCode, final int cmdId, String appKey, String accessToken, Map<String, String> params) {
        // The model takes params first, then appKey and accessToken, which is a different order from this
        // method's signature. Success is forwarded only from onNext(Object).
        posterModel.editPosterWorks(params, appKey, accessToken, new HttpObserverObj() {
            // Empty override; a result delivered here with a message and extra is not forwarded
            // for this request.
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                // The failure log text here is the same as in createPosterWorks, so only the
                // reqCode and cmdId reaching the view show which of the two saves failed.
                LogUtil.i("KFC", "获取海报数据失败" + errMessage + " errType:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // appKey and accessToken are used only by the model call; the view's success callback
            // carries just the data and the echoed codes.
            @Override
            public void onNext(Object data) {
                LogUtil.i("KFC", "获取海报数据成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取验证码
     *
     * @param reqcode
     * @param cmdId
     * @param mobile
     * @param uiId
     * @param isExsit
     */
    public void getSmsCode(final int reqcode, final int cmdId, String mobile, String uiId, String isExsit, String type) {
        // The signature takes mobile before uiId, but the model takes uiId first, then mobile,
        // isExsit and type. Swapping the two here would still compile, since both are Strings, and
        // would send the phone number in the wrong slot.
        posterModel.getSmsCode(uiId, mobile, isExsit, type, new HttpObserverObj<SmsBean>() {
            // Typed to SmsBean, so the view receives the parsed response and the server's extra
            // string.
            @Override
            public void onNext(String message, SmsBean data, String extra) {
                LogUtil.i("KFC", "获取成功");
                if (mIView != null) {
                    mIView.getSuccess(reqcode, data, cmdId, extra);
                }
            }

            // errorType is forwarded as the view's error code; the message text is also logged
            // under "KFC" before the null check.
            @Override
            public void onError(int errorType, String errorMessage) {
                LogUtil.i("KFC", "获取失败---" + errorMessage);
                if (mIView != null) {
                    mIView.getFail(reqcode, errorType, errorMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 通过验证码登录
     *
     * @param reqcode
     * @param cmdId
     * @param mobile
     * @param uiId
     * @param code
     * @param isExsit
     * @param password
     */
    public void getLoginDataBySms(final int reqcode, final int cmdId, String mobile, String uiId, String code, String isExsit, String password) {
        // The arguments are reordered to uiId, mobile, code, isExsit, password for the model. All
        // five are Strings, so the order is kept only by position. mobile, code and password are
        // not logged in this method.
        posterModel.getLoginDataBySms(uiId, mobile, code, isExsit, password, new HttpObserverObj() {
            // Not used for forwarding; login results reach the view only through onNext(Object).
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                // Logs the message and the numeric code before the view is told; no request value
                // is included in the log.
                LogUtil.i("KFC", "获取失败---" + errMessage + " code:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqcode, errType, errMessage, cmdId);
                }
            }

            // Success is not logged. The raw login result goes to the view with an empty extra,
            // and the view has to cast it.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqcode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 授权登录
     *
     * @param reqcode
     * @param cmdId
     */
    public void getLoginDataByImpower(final int reqcode, final int cmdId, String type, String uid, String uiId, Map<String, String> params) {
        // The model takes type, then params, then uid and uiId, which differs from this signature,
        // where params comes last. This presenter passes the map along without copying it.
        posterModel.getLoginDataByImpower(type, params, uid, uiId, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                // Only the message is logged, not the error type, before the view is informed.
                LogUtil.i("KFC", "获取失败" + errMessage);
                if (mIView != null) {
                    mIView.getFail(reqcode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqcode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取底下列表分类
     *
     * @param reqCode
     * @param cmdId
     */
    public void getPosterCategory(final int reqCode, final int cmdId, int type) {
        // type is the only request argument; reqCode and cmdId are kept for the reply. For
        // example, getPosterCategory(4, 6, 1) requests type 1 and answers with either
        // getSuccess(4, data, 6, "") or getFail(4, code, message, 6).
        posterModel.getPosterCategory(type, new HttpObserverObj() {
            // Empty: this method takes results only from onNext(Object).
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            // Nothing is logged on this path; the error goes straight to the view.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取模板列表
     */
    public void getTemplateList(final int reqcode, final int cmdId, int page, int pageSize, String zeplinId, int categroy, int category2, int dropImgId, int dropCateId) {
        // Seven request values are passed in signature order: page, pageSize, zeplinId, categroy,
        // category2, dropImgId, dropCateId. Six of them are int, so swapping any two of those
        // would compile without error and send wrong filters.
        posterModel.getTemplateList(page, pageSize, zeplinId, categroy, category2, dropImgId, dropCateId, new HttpObserverObj<DataBean>() {

            // Typed to DataBean; the server's extra string is forwarded with it, unlike
            // searchTemplate, which uses the same type.
            @Override
            public void onNext(String message, DataBean data, String extra) {
                LogUtil.i("KFC", "获取成功");
                if (mIView != null) {
                    mIView.getSuccess(reqcode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errorType, String errorMessage) {
                // Only the message is logged; the numeric errorType reaches the view but not the
                // log.
                LogUtil.i("KFC", "获取失败" + errorMessage);
                if (mIView != null) {
                    mIView.getFail(reqcode, errorType, errorMessage, cmdId);
                }
            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取费用流水
     *
     * @param page
     * @param reqcode
     * @param cmdId
     * @param token
     */
    public void getExpenseOrderData(int page, final int reqcode, final int cmdId, String token) {
        // Calls the model's getExpenseOrder with page, then token. For example,
        // getExpenseOrderData(1, 10, 11, token) fetches page 1 and answers with reqcode 10 and
        // cmdId 11.
        posterModel.getExpenseOrder(page, token, new HttpObserverObj<ExpenseBean>() {

            // The ExpenseBean and extra are forwarded as received, after a "KFC" log line written
            // before the null check.
            @Override
            public void onNext(String message, ExpenseBean data, String extra) {
                LogUtil.i("KFC", "获取成功");
                if (mIView != null) {
                    mIView.getSuccess(reqcode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errorType, String errorMessage) {
                // The failure log contains the message but not errorType.
                LogUtil.i("KFC", "获取失败" + errorMessage);
                if (mIView != null) {
                    mIView.getFail(reqcode, errorType, errorMessage, cmdId);
                }
            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取充值记录
     *
     * @param page
     * @param reqcode
     * @param cmdId
     * @param token
     */
    public void getChargeOrder(int page, final int reqcode, final int cmdId, String token) {
        // Same layout as getExpenseOrderData, but typed to ChargeBean: page, then token, with
        // reqcode and cmdId only echoed back.
        posterModel.getChargeOrder(page, token, new HttpObserverObj<ChargeBean>() {

            @Override
            public void onNext(String message, ChargeBean data, String extra) {
                // Logs under "KFC" before the null check, then forwards the bean and extra.
                LogUtil.i("KFC", "获取充值记录成功");
                if (mIView != null) {
                    mIView.getSuccess(reqcode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errorType, String errorMessage) {
                // The failure log includes the message but not errorType.
                LogUtil.i("KFC", "获取充值记录失败" + errorMessage);
                if (mIView != null) {
                    mIView.getFail(reqcode, errorType, errorMessage, cmdId);
                }
            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取轮播数据
     *
     * @param reqCode
     * @param cmdId
     */
    public void getCarouselData(final int reqCode, final int cmdId) {
        // cmdId is sent to the model as the request argument and also echoed back to the view, so
        // one number both selects what to load and labels the reply. Changing one use without the
        // other would mislabel the answer. reqCode is not sent.
        posterModel.getCarouselData(cmdId, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            // Errors are forwarded without logging.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The raw carousel payload goes to the view with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取可支持的价目表
     *
     * @param reqCode
     * @param cmdId
     * @param zahlenversion
     * @param terminal
     * @param market
     */
    public void getMoneyList(final int reqCode, final int cmdId, String zahlenversion, String terminal, String market) {
        // zahlenversion, terminal and market are passed in signature order. All three are Strings,
        // and none is checked for null here.
        posterModel.getMoneyList(zahlenversion, terminal, market, new HttpObserverObj<MoneyListBean>() {

            // Typed to MoneyListBean; the extra string is forwarded with it, after a "KFC" log
            // line.
            @Override
            public void onNext(String message, MoneyListBean data, String extra) {
                LogUtil.i("KFC", "获取成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errorType, String errorMessage) {
                // Logs the message before the null check; the numeric errorType goes only to the
                // view.
                LogUtil.i("KFC", "获取失败" + errorMessage);
                if (mIView != null) {
                    mIView.getFail(reqCode, errorType, errorMessage, cmdId);
                }
            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取作品列表
     *
     * @param reqCode
     * @param cmdId
     * @param params
     */
    public void getWorksListData(final int reqCode, final int cmdId, HashMap<String, String> params) {
        // The HashMap of request parameters is passed on as is; this presenter neither reads nor
        // copies it.
        posterModel.getWorksListData(params, new HttpObserverObj<WorksBean>() {
            // No logging in this method; the WorksBean and extra go straight to the view.
            @Override
            public void onNext(String message, WorksBean data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            // The failure goes to the view with the same reqCode and cmdId as a success would.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取作品列表详细信息--海报
     *
     * @param reqCode
     * @param cmdId
     * @param appKey
     * @param accessToken
     * @param params
     */
    public void getWorkPosterListData(final int reqCode, final int cmdId, String appKey, String accessToken, HashMap<String, String> params) {
        // appKey and accessToken come before params in the model call as well. The extra string is
        // forwarded.
        posterModel.getWorkPosterListData(appKey, accessToken, params, new HttpObserverObj<WorksBean>() {
            // Uses the same WorksBean type as getWorksListData, so the view tells the two replies
            // apart only by reqCode and cmdId.
            @Override
            public void onNext(String message, WorksBean data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            // Errors are forwarded without logging.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取视频预览数据
     *
     * @param reqCode
     * @param cmdId
     * @param workId
     */
    public void getVideoPreViewData(final int reqCode, final int cmdId, int workId, int pageType) {
        // Calls the model's getVideoPreviewData with workId, then pageType. Both are ints, so
        // their order matters and a swap would still compile.
        posterModel.getVideoPreviewData(workId, pageType, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            // Forwarded without logging.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The raw preview data goes to the view with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取主模板预览 --海报
     *
     * @param reqCode
     * @param cmdId
     * @param id
     */
    public void getPosterPreviewData(final int reqCode, final int cmdId, int id, int appClientType) {
        // id and appClientType are passed in order, and the result is typed to PosterPreviewBean.
        // For example, getPosterPreviewData(2, 8, 1001, 1) requests id 1001 for client type 1 and
        // replies with getSuccess(2, bean, 8, extra).
        posterModel.getPosterPreviewData(id, appClientType, new HttpObserverObj<PosterPreviewBean>() {
            @Override
            public void onNext(String message, PosterPreviewBean data, String extra) {
                // Logs under "KFC" before the null check, so the entry appears even when no view
                // remains.
                LogUtil.i("KFC", "获取成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                // The message is logged, the type is not; both reach the view.
                LogUtil.i("KFC", "获取失败" + errMessage);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 拼成视频合成-- 海报
     *
     * @param reqCode
     * @param cmdId
     * @param workId
     */
    public void getCreateVideoData(final int reqCode, final int cmdId, int workId, int appClientType) {
        // workId and appClientType go to getCreateVideoData. getCreateFreeVideoData further down
        // has the same arguments and callbacks but calls a different model method, so only the
        // method name picks the endpoint.
        posterModel.getCreateVideoData(workId, appClientType, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            // Errors are forwarded without logging.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The raw result goes to the view with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     *  保存视频作品相关场景信息
     * @param reqCode
     * @param cmdId
     * @param appKey
     * @param accessToken
     */
    public void getResponseSaveData(final int reqCode, final int cmdId, String appKey, String accessToken, Map<String, String> map) {
        // Calls the model's saveVideoWorkData, not a method named after this one, with appKey,
        // accessToken and the map in signature order.
        posterModel.saveVideoWorkData(appKey, accessToken, map, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                // The failure is logged with message and type under "KFC" before the null check.
                LogUtil.i("KFC", "保存视频场景信息失败" + errMessage + " errType:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                // Success is logged before the null check, then the raw result is handed over with
                // an empty extra.
                LogUtil.i("KFC", "保存视频场景信息成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取音乐列表
     *
     * @param reqCode
     * @param cmdId
     * @param page
     * @param size
     */
    public void getMusicOrderData(final int reqCode, final int cmdId, int page, int size) {
        // page and size are sent, and the result is typed to MusicBean. For example,
        // getMusicOrderData(3, 4, 1, 30) asks for page 1 of 30 entries and answers through
        // getSuccess(3, music, 4, extra).
        posterModel.getMusicOrderData(page, size, new HttpObserverObj<MusicBean>() {
            @Override
            public void onNext(String message, MusicBean data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            // No log line; the error goes directly to the view.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 分类音乐
     *
     * @param reqCode
     * @param cmdId
     * @param dropOrderId 分类ID
     */

    public void getMusicCateGoryData(final int reqCode, final int cmdId, int dropOrderId) {
        // dropOrderId is the only request argument and goes to getMusicCategoryData; the typed
        // result is a MusicCatrgory, forwarded with its extra.
        posterModel.getMusicCategoryData(dropOrderId, new HttpObserverObj<MusicCatrgory>() {
            @Override
            public void onNext(String message, MusicCatrgory data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            // Errors are forwarded without logging.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 渲染海报视频获取返回数据
     *
     * @param reqCode
     * @param cmdId
     * @param appKey
     * @param accessToken
     * @param params
     */
    public void getRendarData(final int reqCode, final int cmdId, String appKey, String accessToken, HashMap<String, String> params) {
        // getRenderData takes params first, then appKey and accessToken, which is reordered from
        // this signature. Success goes through onNext(Object).
        posterModel.getRenderData(params, appKey, accessToken, new HttpObserverObj() {
            // Unused override for this request; the render response is taken only from
            // onNext(Object).
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The render response reaches the view untyped, with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 项目支付
     *
     * @param reqCode
     * @param cmdId
     * @param params
     */
    public void getDoPay(final int reqCode, final int cmdId, String id, String versionType, HashMap<String, String> params) {
        // Calls getDopay with params first, then id and versionType, which is the reverse of this
        // signature's order. id and versionType are both Strings, so swapping them would compile.
        posterModel.getDopay(params, id, versionType, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                // Logged with message and type before the null check, so a failed payment is
                // recorded even without a view.
                LogUtil.i("KFC", "支付失败" + errMessage + " errType:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                // Success is logged, then the raw payment result goes to the view with an empty
                // extra.
                LogUtil.i("KFC", "支付成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取我的作品预览页---视频
     *
     * @param reqCode
     * @param cmdId
     * @param appKey
     * @param params
     */
    public void getWorkVideoPreviewDetail(final int reqCode, final int cmdId, String appKey, String accessToken, HashMap<String, String> params) {
        // appKey, accessToken and params keep their order. The typed VideoPreviewDetailBean and the
        // extra string are forwarded.
        posterModel.getWorkVideoPreviewDetail(appKey, accessToken, params, new HttpObserverObj<VideoPreviewDetailBean>() {
            // No logging; the typed bean and the extra are passed on unchanged.
            @Override
            public void onNext(String message, VideoPreviewDetailBean data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            // Errors are forwarded directly.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取我的作品预览页---海报
     *
     * @param reqCode
     * @param cmdId
     * @param appKey
     * @param params
     */
    public void getWorkPosterPreviewDetail(final int reqCode, final int cmdId, String appKey, String accessToken, HashMap<String, String> params) {
        // appKey, accessToken and params are passed in order, as in getWorkVideoPreviewDetail, but
        // the result is typed to PosterPreviewDetailBean.
        posterModel.getWorkPosterPreviewDetail(appKey, accessToken, params, new HttpObserverObj<PosterPreviewDetailBean>() {
            @Override
            public void onNext(String message, PosterPreviewDetailBean data, String extra) {
                // Logs under "KFC" before the null check, then forwards the bean and extra.
                LogUtil.i("KFC", "获取我的作品视频详情页成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                // The failure log carries neither message nor type; only the view receives errType
                // and errMessage.
                LogUtil.i("KFC", "获取我的作品视频详情页失败");
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 视频水印信息
     *
     * @param reqCode
     * @param cmdId
     * @param workJson
     * @param params
     */
    public void deleteWaterMark(final int reqCode, final int cmdId, String workJson, String platForm, HashMap<String, String> params) {
        // Calls deleteWaterMark with params first, then workJson and platForm, while
        // doPayWatermark below passes workJson, platForm, params. Keep each order as it is:
        // workJson and platForm are both Strings, so a swap would compile.
        posterModel.deleteWaterMark(params, workJson, platForm, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                // Failure is logged with message and type before the null check.
                LogUtil.i("KFC", "去水印失败" + errMessage + " errType:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                // Success is logged before the null check, then forwarded untyped.
                LogUtil.i("KFC", "去水印成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 视频去水印支付
     *
     * @param reqCode
     * @param cmdId
     * @param workJson
     * @param params
     */
    public void doPayWatermark(final int reqCode, final int cmdId, String workJson, String platForm, HashMap<String, String> params) {
        // The model's doPayWaterMark receives workJson, platForm and params in signature order;
        // only the model method name differs in case from this method.
        posterModel.doPayWaterMark(workJson, platForm, params, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                // Logs the payment failure with message and type, then tells the view.
                LogUtil.i("KFC", "去水印支付失败" + errMessage + " errType:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                // Logs the payment success, then hands the raw result to the view.
                LogUtil.i("KFC", "去水印支付成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 配置作品信息--海报
     *
     * @param reqCode
     * @param cmdId
     * @param appKey
     * @param params
     */
    public void setWorkInfo(final int reqCode, final int cmdId, String appKey, String accessToken, HashMap<String, String> params) {
        // appKey, accessToken and params are passed in order. Only onNext(Object) forwards success
        // to the view.
        posterModel.setWorkInfo(appKey, accessToken, params, new HttpObserverObj() {

            // Unused override: a result delivered here is not forwarded.
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                // Failure is logged with message and type under "KFC".
                LogUtil.i("KFC", "配置作品信息失败" + errMessage + " errType:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                // Success is logged, then forwarded untyped with an empty extra.
                LogUtil.i("KFC", "配置作品信息成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());

    }

    /**
     * 充值落单接口
     *
     * @param reqCode
     * @param cmdId
     * @param id
     * @param versionType
     * @param params
     */
    public void getReChargeData(final int reqCode, final int cmdId, String id, String versionType, HashMap<String, String> params) {
        // id, versionType and params are passed in signature order, unlike getDoPay, which puts
        // params first. The result is typed to ReChargeBean.
        posterModel.getReChargeData(id, versionType, params, new HttpObserverObj<ReChargeBean>() {
            @Override
            public void onNext(String message, ReChargeBean data, String extra) {
                // Logged before the null check; the bean and extra are forwarded.
                LogUtil.i("KFC", "充值数据返回成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                // The failure log omits the message and type; the view still receives both.
                LogUtil.i("KFC", "充值数据返回失败");
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 充值查询接口
     *
     * @param reqCode
     * @param cmdId
     * @param orderId
     * @param token
     * @param marketSign
     */
    public void getChargeQuery(final int reqCode, final int cmdId, String orderId, String token, String marketSign) {
        // orderId, token and marketSign are sent in order. Unlike every other untyped observer in
        // this class, this one forwards success from the three-argument onNext, passing extra on,
        // and leaves onNext(Object) empty. Swapping the two bodies would change which delivery the
        // view sees.
        posterModel.getChargeQuery(orderId, token, marketSign, new HttpObserverObj() {
            // The parameters are named s and o here: o is the result passed to the view, and extra
            // comes from the server.
            @Override
            public void onNext(String s, Object o, String extra) {
                LogUtil.i("KFC", "获取充值查询数据成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, o, cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                // Failure is logged with message and type, then passed to the view.
                LogUtil.i("KFC", "获取充值查询结果失败" + errMessage + " errType:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // Empty: results delivered through this overload are not passed on for this request.
            @Override
            public void onNext(Object o) {

            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取编辑作品数据
     *
     * @param reqCode
     * @param cmdId
     * @param appKey
     * @param params
     */
    public void getEditWorksData(final int reqCode, final int cmdId, String appKey, String accessToken, Map<String, String> params) {
        // The model takes params first, then appKey and accessToken. The result goes through
        // onNext(Object) with an empty extra.
        posterModel.getEditWorksData(params, appKey, accessToken, new HttpObserverObj() {
            // Unused override for this request.
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            // Errors are forwarded without logging.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The edit data goes to the view untyped with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取字体列表
     *
     * @param reqCode
     * @param cmdId
     * @param type
     * @param categroy
     * @param updateTime
     */
    public void getFonts(final int reqCode, final int cmdId, int type, int categroy, long updateTime) {
        // type, categroy and updateTime are passed in order; updateTime is a long and is passed on
        // without conversion.
        posterModel.getFonts(type, categroy, updateTime, new HttpObserverObj<FontsBean>() {

            @Override
            public void onNext(String message, FontsBean data, String extra) {
                // Logs under "KFC" before the null check, then forwards the typed FontsBean and
                // extra.
                LogUtil.i("KFC", "获取作品编辑作品数据成功");
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                // Failure is logged with message and type; the same log text is used by both
                // savePoster overloads, so the log alone does not show which request failed.
                LogUtil.i("KFC", "获取作品编辑作品数据失败" + errMessage + " errType:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取新版字体列表
     *
     * @param reqCode
     * @param cmdId
     * @param type
     * @param categroy
     * @param updateTime
     */
    public void getNewFonts(final int reqCode, final int cmdId, int type, int categroy, long updateTime) {
        // Takes the same three arguments as getFonts but is typed to FontsNewBean and does no
        // logging.
        posterModel.getNewFonts(type, categroy, updateTime, new HttpObserverObj<FontsNewBean>() {
            @Override
            public void onNext(String message, FontsNewBean data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            // Errors are forwarded directly.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * First of two savePoster overloads. It passes type, imgExt, token, width and md5 to the model
     * in that order and reports the untyped result. The other overload takes platForm and a
     * parameter map, and Java picks between the two by argument count and types.
     */
    public void savePoster(final int reqCode, final int cmdId, String type, String imgExt, String token, int width, String md5) {
        posterModel.savePoster(type, imgExt, token, width, md5, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            // Logs with message and type, then tells the view.
            @Override
            public void onError(int errType, String errMessage) {
                LogUtil.i("KFC", "获取作品编辑作品数据失败" + errMessage + " errType:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The raw save result goes to the view with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 保存海报作品
     *
     * @param reqCode
     * @param cmdId
     * @param platForm
     */
    public void savePoster(final int reqCode, final int cmdId, String platForm, HashMap<String, String> params) {
        // Second overload: platForm and params are passed in order to the model's two-argument
        // savePoster.
        posterModel.savePoster(platForm, params, new HttpObserverObj() {

            @Override
            public void onNext(String message, Object data, String extra) {

            }

            // Same log text as the first overload and getFonts; reqCode and cmdId are what tell
            // the view which request failed.
            @Override
            public void onError(int errType, String errMessage) {
                LogUtil.i("KFC", "获取作品编辑作品数据失败" + errMessage + " errType:" + errType);
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // Forwarded untyped with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 删除作品接口
     *
     * @param reqCode
     * @param cmdId
     * @param appKey
     * @param params
     */
    public void deleteWorkData(final int reqCode, final int cmdId, String appKey, String accessToken, HashMap<String, String> params) {
        // The model takes params first, then appKey and accessToken. Success is forwarded through
        // onNext(Object).
        posterModel.deleteWorkData(params, appKey, accessToken, new HttpObserverObj() {

            // Empty override with no body; deletion results reach the view only through
            // onNext(Object) below.
            @Override
            public void onNext(String message, Object data, String extra) {
            }

            // Errors are forwarded without logging.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The deletion result goes to the view untyped, with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 轮询渲染状态
     *
     * @param reqCode
     * @param cmdId
     * @param appKey
     * @param accessToken
     * @param userId
     * @param ids
     */
    public void pollData(final int reqCode, final int cmdId, String appKey, String accessToken, String userId, String ids) {
        // appKey, accessToken, userId and ids are passed in order. Each call makes one
        // request; any repetition has to be driven by the caller.
        posterModel.pollData(appKey, accessToken, userId, ids, new HttpObserverObj() {

            @Override
            public void onNext(String message, Object data, String extra) {

            }

            // A failed poll is reported with the same codes as a successful one, so a repeating
            // caller has to decide itself whether to continue after an error.
            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // Each poll result goes to the view with the same reqCode and cmdId, so a caller that
            // repeats the poll gets identically tagged replies and must track which one is the
            // latest.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取用户首页状态
     *
     * @param reqCode
     * @param cmdId
     */
    public void getUserIndexStatus(final int reqCode, final int cmdId, String marketSign, String osVersionNo, String channleNo) {
        // marketSign, osVersionNo and channleNo are passed in order. All three are Strings, so the
        // order is kept only by position.
        posterModel.getUserIndexStatus(marketSign, osVersionNo, channleNo, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The status payload goes to the view untyped, with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取app最新版本更新信息
     *
     * @param reqCode
     * @param cmdId
     */
    public void getVersionUpdateInfo(final int reqCode, final int cmdId) {
        // Takes no request arguments; the model's getApkVersionUpdate is called with only the
        // observer and the lifecycle subject.
        posterModel.getApkVersionUpdate(new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The update information goes to the view untyped; this presenter does not compare or
            // store versions.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 收藏模板
     *
     * @param params
     * @param reqCode
     * @param cmdId
     */
    public void collectWork(HashMap<String, String> params, final int reqCode, final int cmdId) {
        // The parameter order here is params, reqCode, cmdId; the map is passed through unchanged.
        posterModel.collectWork(params, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The collect result goes to the view untyped, with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 判断是否是收藏状态
     *
     * @param map
     * @param reqCode
     * @param cmdId
     */
    public void judgeCollect(HashMap<String, String> map, final int reqCode, final int cmdId) {
        // Same layout as collectWork: the map is forwarded, and the answer reaches the view
        // untyped.
        posterModel.judgeCollect(map, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The collected state comes back as raw data; the view has to read the flag from it.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取收藏列表
     *
     * @param userId
     * @param type
     * @param page
     * @param reqCode
     * @param cmdId
     */
    public void getCollectList(String userId, String type, String page, final int reqCode, final int cmdId) {
        // userId, type and page are passed in order, and reqCode and cmdId come last in this
        // signature.
        posterModel.getCollectList(userId, type, page, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // page is a String here, whereas getCollectTmeplate takes an int page; the result goes
            // to the view untyped.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取H5视频底部列表
     *
     * @param reqCode
     * @param cmdId
     */
    public void getH5VideoData(final int reqCode, final int cmdId) {
        // No request arguments; the model's getH5Data is called with only the observer.
        posterModel.getH5Data(new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    // Logs the error message under "MDL" inside the null check, so nothing is
                    // logged once the view is gone.
                    Log.i("MDL", "errMessage:" + errMessage);
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    // Serialises the whole response with a new Gson instance on each success, only
                    // for this log line, so a large payload costs a full JSON pass before the view
                    // receives it.
                    Log.i("MDL", "测试数据:" + new Gson().toJson(data));
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取H5分类模板列表
     *
     * @param categroyId
     * @param dropOrderId
     * @param dropImgId
     * @param page
     * @param marketSign
     * @param reqCode
     * @param cmdId
     */
    public void getH5VideoModelData(int categroyId, int dropOrderId, int dropImgId, int page, String marketSign, final int reqCode, final int cmdId) {
        // Five request values are passed in signature order: categroyId, dropOrderId, dropImgId,
        // page, marketSign. The four ints could be swapped without a compile error. For example,
        // getH5VideoModelData(3, 0, 0, 1, sign, 12, 13) asks for page 1 of category 3 and answers
        // with reqCode 12 and cmdId 13.
        posterModel.getH5VideoIndex(categroyId, dropOrderId, dropImgId, page, marketSign, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    // Logs type and message under "MDL" inside the null check.
                    Log.i("MDL", "errType:" + errType + " errMessage:" + errMessage);
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 分类筛选
     *
     * @param map
     * @param page
     * @param reqCode
     * @param cmdId
     */
    public void getH5Filter(HashMap<String, String> map, int page, int categroyId, final int reqCode, final int cmdId) {
        // The map, page and categroyId are passed in signature order; reqCode and cmdId are the
        // trailing parameters.
        posterModel.getH5Filter(map, page, categroyId, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    // Logs type and message under "MDL" before telling the view.
                    Log.i("MDL", "errType:" + errType + " errMessage:" + errMessage);
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 视频预览页
     *
     * @param id
     * @param reqCode
     * @param cmdId
     */
    public void getH5VideoPreviewData(int id, final int reqCode, final int cmdId) {
        // id is the only request value and is sent to getH5VideoPreview as an int.
        posterModel.getH5VideoPreview(id, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The preview payload goes to the view untyped.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取视频详情页
     *
     * @param id
     * @param userId
     * @param reqCode
     * @param cmdId
     */
    public void getH5VideoDetail(int id, String userId, final int reqCode, final int cmdId) {
        // id, then userId, as declared; the detail is forwarded untyped.
        posterModel.getH5VideoDetail(id, userId, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取视频编辑页
     *
     * @param cateId
     * @param id
     * @param reqCode
     * @param cmdId
     */
    public void getH5WorkVideoEditDetail(int cateId, String id, final int reqCode, final int cmdId) {
        // cateId (an int), then id (a String), are passed in that order; because the types differ,
        // swapping them would not compile.
        posterModel.getH5WorkVideoEditDetail(cateId, id, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取视频编辑页分类
     *
     * @param cateId
     * @param reqCode
     * @param cmdId
     */
    public void getH5VideoCategray(int cateId, final int reqCode, final int cmdId) {
        // cateId is the only request value.
        posterModel.getH5VideoCategray(cateId, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The category data goes to the view untyped, with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 在使用模板页面选择模板 -- 分类筛选使用
     *
     * @param catId
     * @param page
     * @param pageNum
     * @param reqCode
     * @param cmdId
     */
    public void getH5VideoTemplateList(int catId, int page, int pageNum, final int reqCode, final int cmdId) {
        // catId, page and pageNum are passed in order. Success is forwarded through
        // onNext(Object).
        posterModel.getH5VideoTemplateList(catId, page, pageNum, new HttpObserverObj() {
            // Unused override for this request.
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The template page goes to the view untyped; paging state is left to the caller.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 视频保存接口
     *
     * @param userId
     * @param params
     * @param reqCode
     * @param cmdId
     */
    public void saveH5VideoData(String userId, HashMap<String, String> params, final int reqCode, final int cmdId) {
        // userId and params keep their order. The result reaches the view with an empty extra.
        posterModel.saveH5VideoData(userId, params, new HttpObserverObj() {
            // Unused override for this request.
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The save result goes to the view without logging.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 渲染视频配置
     *
     * @param userId
     * @param params
     * @param reqCode
     * @param cmdId
     */
    public void getH5VideoRenderData(String userId, String params, boolean isNeed, final int reqCode, final int cmdId) {
        // userId, the params string and the isNeed flag are passed in order. params is a String
        // here rather than a map, so the caller has to encode any structure itself.
        posterModel.getH5VideoRenderData(userId, params, isNeed, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The render configuration result goes to the view untyped.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }


    /**
     * 获取我的作品列表
     *
     * @param userId
     * @param appVersion
     * @param platForm
     * @param reqCode
     * @param cmdId
     */
    public void getH5VideoWorkList(String userId, int appVersion, int platForm, final int reqCode, final int cmdId) {
        // userId, appVersion and platForm are passed in order; appVersion and platForm are both
        // ints, so their order is kept only by position.
        posterModel.getH5VideoWorkList(userId, appVersion, platForm, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 搜索接口
     *
     * @param params
     * @param reqCode
     * @param cmdId
     */
    public void getSubjectData(HashMap<String, String> params, final int reqCode, final int cmdId) {
        // The params map is passed unchanged; the search result reaches the view untyped.
        posterModel.getSubjectData(params, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 渲染视频查询接口
     *
     * @param userId
     * @param id
     * @param reqCode
     * @param cmdId
     */
    public void getH5VideoQueryRender(String userId, String id, final int reqCode, final int cmdId) {
        // userId, then id. Each call is a single query; any repetition is up to the caller, and
        // each reply carries the same reqCode and cmdId.
        posterModel.getH5VideoQueryRender(userId, id, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 作品预览页
     *
     * @param id
     * @param userId
     * @param reqCode
     * @param cmdId
     */
    public void getH5VideoWorksPreview(String id, String userId, final int reqCode, final int cmdId) {
        // Here id comes before userId, the reverse of getH5VideoQueryRender. Both are Strings, so
        // a swap would compile.
        posterModel.getH5VideoWorksPreview(id, userId, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取已选媒体总价（去水印 & 创建）
     *
     * @param id
     * @param userId
     * @param reqCode
     * @param cmdId
     */
    public void getH5VideoSumPrice(String id, String userId, final int reqCode, final int cmdId) {
        // id, then userId, the same order as getH5VideoWorksPreview.
        posterModel.getH5VideoSumPrice(id, userId, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The price comes back as raw data; no arithmetic is done on it here.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 支付
     *
     * @param id
     * @param userId
     * @param reqCode
     * @param cmdId
     */
    public void doPayH5Video(String id, String userId, final int reqCode, final int cmdId) {
        // id, then userId. The payment result reaches the view untyped, and nothing is logged on
        // either path.
        posterModel.doPayH5Video(id, userId, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 去水印
     *
     * @param params
     * @param reqCode
     * @param cmdId
     */
    public void removeH5WaterMark(HashMap<String, String> params, final int reqCode, final int cmdId) {
        // The params map is the only request value.
        posterModel.removeH5WaterMark(params, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 生成水印
     *
     * @param params
     * @param reqCode
     * @param cmdId
     */
    public void doH5WaterMark(HashMap<String, String> params, final int reqCode, final int cmdId) {
        // Calls the model's doWaterMark with the map; the method name here has an extra H5 the
        // model's lacks.
        posterModel.doWaterMark(params, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);

                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 去水印状态
     *
     * @param id
     * @param userId
     * @param reqCode
     * @param cmdId
     */
    public void queryRemoveWaterStatus(String id, String userId, final int reqCode, final int cmdId) {
        // id, then userId. Each call is a single status query.
        posterModel.queryRemoveWaterStatus(id, userId, new HttpObserverObj() {


            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取创作主题首页列表
     *
     * @param reqCode
     * @param cmdId
     */
    public void getTopicIndexList(final int reqCode, final int cmdId) {
        // No request arguments. Here the overrides are declared in the order onError,
        // onNext(Object), then the empty three-argument onNext; the declaration order has no
        // effect on which one is called.
        posterModel.getTopicIndexList(new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 绑定手机号
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     * @param moblie
     * @param smsCode
     */
    public void bindMobile(final int reqCode, final int cmdId, String userId, String moblie, String smsCode) {
        // userId, moblie and smsCode go to the model in order; none of them is logged in this
        // method.
        posterModel.bindMobile(userId, moblie, smsCode, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }


    /**
     * 视频列表 - 分类筛选
     *
     * @param reqCode
     * @param cmdId
     * @param params
     * @param page
     */
    public void filterVideo(int reqCode, int cmdId, HashMap<String, String> params, int page) {
        // reqCode and cmdId are not declared final but are captured by the anonymous observer,
        // which Java allows only while they stay effectively final; assigning to either in this
        // method would stop it compiling. The params map and page are passed in order.
        posterModel.filterVideo(params, page, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            // The filtered list goes to the view untyped, with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 视频音乐列表分类
     *
     * @param reqCode
     * @param cmdId
     * @param params
     */
    public void getMvData(int reqCode, int cmdId, HashMap<String, String> params) {
        // params is the only request value; reqCode and cmdId are captured as effectively final
        // values.
        posterModel.getMvData(params, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 视频预览页
     *
     * @param reqCode
     * @param cmdId
     * @param id
     */
    public void getMvPreviewData(int reqCode, int cmdId, String id) {
        // id is the only request value. It is a String here, while getH5VideoPreviewData takes an
        // int id.
        posterModel.getMvPreviewData(id, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 保存视频
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     * @param params
     */
    public void saveMvData(int reqCode, int cmdId, String userId, HashMap<String, String> params) {
        // userId and params keep their order. Only onNext(Object) forwards the result.
        posterModel.saveMvData(userId, params, new HttpObserverObj() {
            // A failed save is forwarded without logging.
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * ae渲染记录
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     */
    public void createMvData(int reqCode, int cmdId, String userId) {
        // userId is the only request value.
        posterModel.createMvData(userId, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            // The record result goes to the view untyped.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 视频渲染配置
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     * @param id
     */
    public void renderMv(int reqCode, int cmdId, String userId, String id) {
        // This method's result comes from renderMvData. id is a single String here.
        posterModel.renderMvData(userId, id, new HttpObserverObj() {
            // Errors are forwarded without logging.
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取视频作品列表
     *
     * @param reqCode
     * @param cmdId
     * @param map
     */
    public void getMvWorkList(int reqCode, int cmdId, HashMap<String, String> map) {
        // The map is forwarded unchanged.
        posterModel.getMvWorkList(map, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 视频支付
     *
     * @param reqCode
     * @param cmdId
     * @param md5
     * @param time
     */
    public void doPayMvRender(int reqCode, int cmdId, String md5, String time) {
        // md5 and time are passed in order. Both are Strings, so a swap would compile.
        posterModel.doPayMvRender(md5, time, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            // The payment result goes to the view untyped, with an empty extra and no log.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 视频轮询
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     * @param id
     */
    public void getMvPollStatus(int reqCode, int cmdId, String userId, String id) {
        // userId and id are passed in order. Each call is a single poll.
        posterModel.getMvPollStatus(userId, id, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            // Every poll reply carries the same reqCode and cmdId, so the caller must tell a new
            // status from an old one by its content.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 查询去水印接口
     *
     * @param reqCode
     * @param cmdId
     * @param md5
     * @param time
     */
    public void queryMvRemoveMarkStatus(int reqCode, int cmdId, String md5, String time) {
        // md5, then time, the same pair and order as doPayMvRender.
        posterModel.queryMvRemoveMarkStatus(md5, time, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取创作页数据
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     * @param id
     */
    public void getMvWorkPreviewData(int reqCode, int cmdId, String userId, String id) {
        // userId, then id.
        posterModel.getMvWorkPreviewData(userId, id, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取编辑页
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     * @param id
     */
    public void getMvEditData(int reqCode, int cmdId, String userId, String id) {
        // userId, then id, the same layout as getMvWorkPreviewData.
        posterModel.getMvEditData(userId, id, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 作品我的收藏模板
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     * @param type
     * @param page
     */
    public void getCollectTmeplate(int reqCode, int cmdId, String userId, String type, int page) {
        // userId, type and page are passed in order, and page is an int here. For example,
        // getCollectTmeplate(20, 21, uid, "1", 2) requests page 2 and answers with getSuccess(20,
        // data, 21, "").
        posterModel.getCollectTmeplate(userId, type, page, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data){
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 反馈问题
     *
     * @param reqCode
     * @param cmdId
     * @param map
     */
    public void question(int reqCode, int cmdId, HashMap<String, String> map) {
        // The feedback map is forwarded as is.
        posterModel.question(map, new HttpObserverObj() {

            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }
        }, mIView.getLifeSubject());
    }

    /**
     * 充vip
     *
     * @param reqCode
     * @param cmdId
     * @param platform
     */
    public void rechargeVip(int reqCode, int cmdId, String platform) {
        // platform is the only request value.
        posterModel.rechargeVip(platform, new HttpObserverObj() {

            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }
        }, mIView.getLifeSubject());
    }

    /**
     * 作品页-新建模板接口
     *
     * @param reqCode
     * @param cmdId
     * @param type
     */
    public void getNewH5CreateData(int reqCode, int cmdId, String type) {
        // type is passed to the model. getNewH5CreateDataContainsVideo below takes the same
        // argument but calls a different model method.
        posterModel.getNewH5CreateData(type, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取新建模板含有videodiy的
     *
     * @param reqCode
     * @param cmdId
     * @param type
     */
    public void getNewH5CreateDataContainsVideo(int reqCode, int cmdId, String type) {
        // type is the only request value; the reply is handled exactly as in getNewH5CreateData.
        posterModel.getNewH5CreateDataContainsVideo(type, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取热词
     *
     * @param reqCode
     * @param cmdId
     * @param categroyId
     */
    public void getHotWord(int reqCode, int cmdId, int categroyId) {
        // categroyId is the only request value, passed as an int.
        posterModel.getHotWord(categroyId, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取用户是否符合第一次参与条件
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     */
    public void judgeUserEligibility(int reqCode, int cmdId, String userId) {
        // userId is the only request value; the eligibility answer comes back as raw data.
        posterModel.judgeUserEligibility(userId, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 购买展示售卖信息
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     * @param marketSign
     */
    public void getBuyShowData(int reqCode, int cmdId, String userId, String marketSign) {
        // userId, then marketSign.
        posterModel.getBuyShowData(userId, marketSign, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * ae支付
     *
     * @param reqCode
     * @param cmdId
     * @param id
     * @param time
     * @param couponId - 可选
     */
    public void aeDoPay(int reqCode, int cmdId, String id, String time, String couponId) {
        // id, time and couponId are passed in order. couponId is documented as optional and is
        // handed over unchanged, with no null or empty check here.
        posterModel.aeDoPay(id, time, couponId, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 保存年味视频接口
     *
     * @param reqCode
     * @param cmdId
     * @param id
     * @param sceneId
     * @param atmDialog
     */
    public void saveLightVideo(int reqCode, int cmdId, String id, String sceneId, String atmDialog) {
        // id, sceneId and atmDialog are passed in order. All three are Strings, so the order is
        // kept only by position.
        posterModel.saveLightVideo(id, sceneId, atmDialog, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * Sends the render request for userId and id. Success is forwarded only from
     * onNext(Object), with an empty extra.
     */
    public void renderLight(int reqCode, int cmdId, String userId, String id) {
        // userId, then id.
        posterModel.renderLight(userId, id, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * A separate model call from renderLight, taking the same userId and id arguments.
     */
    public void renderLightNew(int reqCode, int cmdId, String userId, String id) {
        // The callbacks are the same as in renderLight; only the model method differs.
        posterModel.renderLightNew(userId, id, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }


    /**
     * 获取年视频我的作品列表
     *
     * @param reqCode
     * @param cmdId
     * @param map
     */
    public void getNewH5WorksData(int reqCode, int cmdId, Map<String, String> map) {
        // Takes a Map rather than a HashMap, so any Map implementation can be passed on.
        posterModel.getNewH5WorksData(map, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }


    /**
     * 查询渲染状态
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     * @param id
     */
    public void queryRenderLight(int reqCode, int cmdId, String userId, String id) {
        // userId and id are passed in order. Each call is a single status query.
        posterModel.queryRenderLight(userId, id, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            // Each status reply carries the same codes as earlier ones from this method.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取优惠券
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     * @param sysType
     * @param stage
     */
    public void getCouponData(int reqCode, int cmdId, String userId, String sysType, int stage) {
        // userId, sysType and stage are passed in order; stage is an int.
        posterModel.getCouponData(userId, sysType, stage, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取优惠券兑换码
     *
     * @param reqCode
     * @param cmdId
     */
    public void getExplainCode(int reqCode, int cmdId) {
        // No request arguments; the code comes back untyped.
        posterModel.getExplainCode(new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 兑换优惠券
     *
     * @param reqCode
     * @param cmdId
     * @param userId
     * @param explainCode
     */
    public void exchangeCoupon(int reqCode, int cmdId, String userId, String explainCode) {
        // userId, then explainCode.
        posterModel.exchangeCoupon(userId, explainCode, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 提币- 优惠券
     *
     * @param reqCode
     * @param cmdId
     * @param couponId
     */
    public void getMoneyWithCoupon(int reqCode, int cmdId, String couponId) {
        // couponId is the only request value.
        posterModel.getMoneyWithCoupon(couponId, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 充会员_优惠券
     *
     * @param reqCode
     * @param cmdId
     * @param couponId
     */
    public void getVipWithCoupon(int reqCode, int cmdId, String couponId) {
        // couponId only; same shape as getMoneyWithCoupon but calling a different model method.
        posterModel.getVipWithCoupon(couponId, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 根据父级ID查渠道下级
     *
     * @param reqCode
     * @param cmdId
     * @param pid
     */

    public void getChildCategoryByPid(int reqCode, int cmdId, String pid) {
        // pid is the only request value and is sent as a String.
        posterModel.getChildCategoryByPid(pid, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * Sends the map to the model method of the same name and forwards the untyped result with an
     * empty extra. reqCode and cmdId are captured as effectively final values.
     */
    public void getPosterTempateByThreeMenu(int reqCode, int cmdId, HashMap<String, String> map) {
        posterModel.getPosterTempateByThreeMenu(map, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 拼成视频合成-- 海报
     *
     * @param reqCode
     * @param cmdId
     * @param workId
     */
    public void getCreateFreeVideoData(final int reqCode, final int cmdId, int workId, int appClientType) {
        // Takes workId and appClientType, as getCreateVideoData does, but sends them to
        // getCreateFreeVideoData.
        posterModel.getCreateFreeVideoData(workId, appClientType, new HttpObserverObj() {
            @Override
            public void onNext(String message, Object data, String extra) {

            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }

            // The raw result goes to the view with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * Fetches data for id and userId. Only onNext(Object) forwards the result to the view.
     */
    public void getAeFreeEditData(int reqCode, int cmdId, String id, String userId) {
        // id, then userId.
        posterModel.getAeFreeEditData(id, userId, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * userId and page are passed in order. The result reaches the view as untyped data with
     * an empty extra.
     */
    public void getPcWorkData(int reqCode, int cmdId, String userId, String page) {
        // page is a String here and is passed on without parsing.
        posterModel.getPcWorkData(userId, page, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * userId and id are passed in order. Success goes through onNext(Object).
     */
    public void getPcWorkPreview(int reqCode, int cmdId, String userId, String id) {
        // userId, then id; both are Strings.
        posterModel.getPcWorkPreview(userId, id, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * Requests with no arguments and hands the untyped response to the view; this presenter
     * neither stores nor logs it.
     */
    public void getOssKey(int reqCode, int cmdId) {
        posterModel.getOssKey(new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * 获取本地视频预览数据
     * @param reqCode
     * @param cmdId
     * @param id
     */
    public void getLocalVideoPreVidewData(int reqCode, int cmdId, String id) {
        // id is the only request value.
        posterModel.getLocalVideoPreVidewData(id, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * Passes id, then userId, and forwards the untyped result. Both are Strings, so their order is
     * kept only by position.
     */
    public void getLocalVideoEditData(int reqCode, int cmdId, String id, String userId) {
        posterModel.getLocalVideoEditData(id, userId, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * id and userId are passed in order. Success goes through onNext(Object) with an empty
     * extra.
     */
    public void getZipSourceData(int reqCode, int cmdId, String id, String userId) {
        // Errors are forwarded without logging.
        posterModel.getZipSourceData(id, userId, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * No request arguments; the result goes to the view untyped, with an empty extra.
     */
    public void getWaterMarkData(int reqCode, int cmdId) {
        posterModel.getWaterMarkData(new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * sysType, optId and optUserType go to the model in order; reqCode and cmdId are the last two
     * parameters here.
     */
    public void addOptLog(String sysType, String optId, int optUserType, int reqCode, int cmdId) {
        posterModel.addOptLog(sysType, optId, optUserType, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            // The log call's result goes to the view like any other response, so the view receives
            // a reply for this request too.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * templateId and userId are passed in order, and reqCode and cmdId come last.
     */
    public void getLocalMatVideoEditData(String templateId, String userId, int reqCode, int cmdId) {
        // Errors are forwarded without logging.
        posterModel.getLocalMatVideoEditData(templateId, userId, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());

    }

    /**
     * 图片抠图接口
     *
     * @param params
     * @param reqCode
     * @param cmdId
     */
    public void cutOut(HashMap<String, String> params, final int reqCode, final int cmdId) {
        // params is the only request value; the cut-out result comes back untyped.
        posterModel.cutOut(params, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * Same shape as cutOut: forwards the map and returns the untyped result, with reqCode and
     * cmdId as the trailing parameters.
     */
    public void merge(HashMap<String, String> params, final int reqCode, final int cmdId) {
        posterModel.merge(params, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * The typed FilterTemplateInfo and its extra string are forwarded. userId, page and
     * pageNum keep their order.
     */
    public void getButterTemplate(String userId, int page, int pageNum, int reqCode, int cmdId) {
        // No logging on either path.
        posterModel.getButterTemplate(userId, page, pageNum, new HttpObserverObj<FilterTemplateInfo>() {
            @Override
            public void onNext(String message, FilterTemplateInfo data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * userId, catId, page and pageNum are passed in order. The extra string is
     * forwarded.
     */
    public void getCategoryTemplate(String userId, String catId, int page, int pageNum, int reqCode, int cmdId) {
        // Uses the same FilterTemplateInfo type as getButterTemplate, so the view tells the two
        // apart by reqCode and cmdId.
        posterModel.getCategoryTemplate(userId, catId, page, pageNum, new HttpObserverObj<FilterTemplateInfo>() {
            @Override
            public void onNext(String message, FilterTemplateInfo data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * Passes userId and code, then forwards the typed TemplateDetail with the server's extra
     * string.
     */
    public void getTemplateDetail(String userId, String code, int reqCode, int cmdId) {
        posterModel.getTemplateDetail(userId, code, new HttpObserverObj<TemplateDetail>() {
            @Override
            public void onNext(String message, TemplateDetail data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * userId, code and type are passed in order. The result goes through onNext(Object).
     */
    public void getStatistics(String userId, String code, String type, int reqCode, int cmdId) {
        // Errors are forwarded without logging.
        posterModel.getStatistics(userId, code, type, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * userId and type are passed in order. Success is cast before it is forwarded, as noted
     * below.
     */
    public void getCategory(String userId, String type, int reqCode, int cmdId) {
        posterModel.getCategory(userId, type, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    // The cast is not checked at compile time: data must be a RequestResultBean or
                    // null, otherwise a ClassCastException is thrown here before the view is
                    // called.
                    RequestResultBean object = (RequestResultBean) data;
                    mIView.getSuccess(reqCode, object, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * Passes userId and catId, then forwards the typed StickerInfo with its extra.
     */
    public void getStickerList(String userId, String catId, int reqCode, int cmdId) {
        posterModel.getStickerList(userId, catId, new HttpObserverObj<StickerInfo>() {
            @Override
            public void onNext(String message, StickerInfo data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * userId and code are passed in order. Only onNext(Object) forwards the result.
     */
    public void downLoadTemplate(String userId, String code, int reqCode, int cmdId) {
        // Errors are forwarded without logging.
        posterModel.downLoadTemplate(userId, code, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * Uses the plain HttpObserver rather than HttpObserverObj, so its empty second override has
     * the two-argument form onNext(message, data). The ids list is passed as the caller built it.
     */
    public void deleteTemplate(String userId, List<String> ids, int reqCode, int cmdId) {
        posterModel.deleteTemplate(userId, ids, new HttpObserver() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            // The deletion result goes to the view untyped, with an empty extra.
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data) {

            }

        }, mIView.getLifeSubject());

    }

    /**
     * page and pageSize go to getButterFonts. The typed FontsNewBean is the same type getNewFonts
     * returns, and extra is forwarded.
     */
    public void getButterFonts(final int reqCode, final int cmdId, int page, int pageSize) {
        posterModel.getButterFonts(page, pageSize, new HttpObserverObj<FontsNewBean>() {
            @Override
            public void onNext(String message, FontsNewBean data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * userId is the only request value; the count comes back untyped with an empty extra.
     */
    public void getWorksCount(final int reqCode, final int cmdId, String userId) {
        posterModel.getWorksCount(userId, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * isIndexShow is the only request argument.
     */
    public void getShortTag(int reqCode, int cmdId, int isIndexShow) {
        // The tag data goes to the view untyped.
        posterModel.getShortTag(isIndexShow, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * Forwards the map; the untyped result reaches the view with an empty extra.
     */
    public void getLongTag(int reqCode, int cmdId, HashMap<String, String> params) {
        posterModel.getLongTag(params, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * name, tagType and page are passed in order.
     */
    public void searchTemplate(int reqCode, int cmdId, String name, int tagType, int page) {
        posterModel.searchTemplate(name, tagType, page, new HttpObserverObj<DataBean>() {
            @Override
            public void onNext(String message, DataBean data, String extra) {
                // Unlike the other DataBean observers in this class, this one does not forward
                // extra: searchTemplate(1, 2, "name", 0, 1) replies with getSuccess(1, data, 2,
                // "") whatever extra the model delivered.
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject()
        );

    }

    /**
     * Passes userId and forwards the untyped response; nothing is cleared or logged here.
     */
    public void appLogoOut(int reqCode, int cmdId, String userId) {
        posterModel.appLogoOut(userId, new HttpObserverObj() {

            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());

    }

    /**
     * Sends userId and, on success, hands the view the list from StickerAlbumInfo.getList() rather
     * than the wrapper, with extra forwarded.
     */
    public void getStickerAlbum(String userId, int reqCode, int cmdId) {
        posterModel.getStickerAlbum(userId, new HttpObserverObj<StickerAlbumInfo>() {
            @Override
            public void onNext(String message, StickerAlbumInfo data, String extra) {
                if (mIView != null) {
                    // data is dereferenced before the view sees it, so a null data object throws
                    // NullPointerException at this line.
                    mIView.getSuccess(reqCode, data.getList(), cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());


    }

    /**
     * userId and code are passed in order.
     */
    public void getStickerDetail(String userId, String code, int reqCode, int cmdId) {
        posterModel.getStickerDetail(userId, code, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    // data must be a RequestResultBean or null; any other runtime type ends in a
                    // ClassCastException before getSuccess.
                    RequestResultBean object = (RequestResultBean) data;
                    mIView.getSuccess(reqCode, object, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());


    }

    /**
     * userId and code are passed in order.
     */
    public void downLoadStickerAlbum(String userId, String code, int reqCode, int cmdId) {
        posterModel.downLoadStickerAlbum(userId, code, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    // The same cast as in getStickerDetail: only a RequestResultBean or null
                    // reaches the view.
                    RequestResultBean object = (RequestResultBean) data;
                    mIView.getSuccess(reqCode, object, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());


    }

    /**
     * Same shape as getStickerAlbum but typed to StickerAlbumBean.
     */
    public void getMyStickerAlbum(String userId, int reqCode, int cmdId) {
        posterModel.getMyStickerAlbum(userId, new HttpObserverObj<StickerAlbumBean>() {
            @Override
            public void onNext(String message, StickerAlbumBean data, String extra) {
                if (mIView != null) {
                    // The view gets data.getList(), so a null data object throws
                    // NullPointerException before reaching the view.
                    mIView.getSuccess(reqCode, data.getList(), cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());

    }

    /**
     * userId and ids are passed in order.
     */
    public void deleteStickerAlbum(String userId, String ids, int reqCode, int cmdId) {
        // Uses the plain HttpObserver, like deleteTemplate, but ids is a single String here rather
        // than a list.
        posterModel.deleteStickerAlbum(userId, ids, new HttpObserver() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    // The cast requires the result to be a RequestResultBean or null.
                    RequestResultBean object = (RequestResultBean) data;
                    mIView.getSuccess(reqCode, object, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * Forwards the map and returns the result untyped.
     */
    public void getWtTemplateSys(int reqCode, int cmdId, HashMap<String, String> params){
        posterModel.getWtTemplateSys(params, new HttpObserverObj() {

            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }
        }, mIView.getLifeSubject());
    }
     /**
      * userId and ids are passed in order. Each call is a single poll.
      */
     public void getWtPollWorkStatus(int reqCode, int cmdId, String userId, String ids){
        // userId, then ids. Every reply carries the same reqCode and cmdId.
        posterModel.getWtPollWorkStatus(userId, ids, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }
        }, mIView.getLifeSubject());
     }

    /**
     * Passes type. Success is cast to RequestResultBean before it reaches the view, so any other
     * runtime type ends in a ClassCastException.
     */
    public void getEffectCategory(int reqCode, int cmdId, String type) {
        posterModel.getEffectCategory(type, new HttpObserverObj() {
            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    RequestResultBean result = (RequestResultBean) data;
                    mIView.getSuccess(reqCode, result, cmdId, "");
                }
            }

            @Override
            public void onError(int errorType, String errorMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errorType, errorMessage, cmdId);
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * Only page is sent, with no page size, unlike getMusicOrderData. The typed MusicBean and
     * extra are forwarded.
     */
    public void getButterMusicOrderData(final int reqCode, final int cmdId, int page) {
        posterModel.getButterMusicOrderData(page, new HttpObserverObj<MusicBean>() {
            @Override
            public void onNext(String message, MusicBean data, String extra) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, extra);
                }
            }

            @Override
            public void onError(int errType, String errMessage) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMessage, cmdId);
                }
            }
        }, mIView.getLifeSubject());
    }

    /**
     * No request arguments. The license response is forwarded untyped and is not logged or stored
     * by this presenter.
     */
    public void getVeLicense(final int reqCode, final int cmdId) {
        posterModel.getVeLicense(new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }

    /**
     * Forwards the order map and reports the untyped result with an empty extra.
     */
    public void rechargeOrder(int reqCode, int cmdId,HashMap<String, String> params){
        posterModel.rechargeOrder(params, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data){
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());

    }

    /**
     * Passes the first String, named ossPath here, and then marketSign, in that order.
     */
    public void queryOrder(int reqCode, int cmdId,String ossPath, String marketSign){
        posterModel.queryOrder(ossPath,marketSign, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data){
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());

    }

    /**
     * Takes the same two arguments as queryOrder, ossPath then marketSign, and sends them to a
     * different model method.
     */
    public void updateAeWaterMark(int reqCode,int cmdId,String ossPath,String marketSign){
        posterModel.updateAeWaterMark(ossPath, marketSign, new HttpObserverObj() {
            @Override
            public void onError(int errType, String errMsg) {
                if (mIView != null) {
                    mIView.getFail(reqCode, errType, errMsg, cmdId);
                }
            }

            @Override
            public void onNext(Object data) {
                if (mIView != null) {
                    mIView.getSuccess(reqCode, data, cmdId, "");
                }
            }

            @Override
            public void onNext(String message, Object data, String extra) {

            }

        }, mIView.getLifeSubject());
    }
}
