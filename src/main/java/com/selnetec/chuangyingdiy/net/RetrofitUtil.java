/*
 * Builds one shared Retrofit ApiService on first use and runs its Observables off the main thread.
 * Requests meant for placeholder hosts are sent to BASE_URL instead. Both HTTP stacks share
 * rewrite(): the OkHttp interceptor rewrites each Retrofit request, and XutilsHostRewrite rewrites
 * each RequestParams URI before delegating to the wrapped manager. composeToSubscribe ties a
 * subscription to a screen's lifecycle subject.
 */
package com.selnetec.chuangyingdiy.net;

import com.cykjlibrary.net.LifeCycleEvent;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit + RxJava 请求工具。
 * <p>
 * 接口服务器地址只有一个设置：系统属性 chuangying.api.base（缺省 http://127.0.0.1:8765/，
 * 以 / 结尾、不带路径前缀）。代码里写死的 *.example 主机（接口、xUtils 请求）都改发到这个地址，
 * 路径和参数不变：Retrofit 经本类 OkHttp 客户端的拦截器，xUtils 经 {@link #installXutilsHostRewrite()}
 * 装上的 HttpManager。
 */
public class RetrofitUtil {

    /**
     * Read once when the class initialises, so changing the system property later has no effect;
     * Retrofit and rewrite() both use this value.
     */
    public static final String BASE_URL = baseUrl();

    /**
     * Timeouts are in seconds; READ_TIMEOUT is reused for the write timeout.
     */
    private static final long CONNECT_TIMEOUT = 15;
    private static final long READ_TIMEOUT = 60;

    /**
     * volatile so the double-checked locking in getApiService publishes a fully built service to
     * other threads.
     */
    private static volatile ApiService apiService;

    private static String baseUrl() {
        String base = System.getProperty("chuangying.api.base", "http://127.0.0.1:8765/");
        return base.endsWith("/") ? base : base + "/";
    }

    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (RetrofitUtil.class) {
                // Checked again inside the lock so that two threads which both saw null build the
                // client only once.
                if (apiService == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                            .addInterceptor(new HostRewriteInterceptor())
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    apiService = retrofit.create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    /**
     * 在io线程请求、主线程回调，界面发出DESTROY后不再回调。不按返回的error过滤，结果全部交给observer。
     * 参数用原始类型：有的接口返回的类型和observer的泛型并不一致。
     */
    @SuppressWarnings("unchecked")
    public static void composeToSubscribe(Observable observable, Observer observer, PublishSubject<LifeCycleEvent> lifecycleSubject) {
        // Only the first DESTROY matters, and take(1) completes the trigger after it. A
        // PublishSubject does not replay, so a DESTROY sent before this subscription is not seen.
        Observable<LifeCycleEvent> destroy = lifecycleSubject.filter(new Predicate<LifeCycleEvent>() {
            @Override
            public boolean test(LifeCycleEvent event) throws Exception {
                return event == LifeCycleEvent.DESTROY;
            }
        }).take(1);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(destroy)
                .subscribe(observer);
    }

    /**
     * *.example 主机的地址换成 BASE_URL 的协议、主机和端口，其它地址原样返回。
     */
    public static String rewriteUrl(String url) {
        if (url == null) {
            return null;
        }
        // A string HttpUrl cannot parse, such as one without an http or https scheme, comes back
        // unchanged.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null || !isPlaceholderHost(httpUrl.host())) {
            return url;
        }
        return rewrite(httpUrl).toString();
    }

    private static boolean isPlaceholderHost(String host) {
        // Matches the bare host example or any subdomain of it; myexample does not match because
        // the dot is required.
        return host.equals("example") || host.endsWith(".example");
    }

    private static HttpUrl rewrite(HttpUrl url) {
        // BASE_URL is parsed on each call, and HttpUrl.get throws IllegalArgumentException if the
        // property holds an invalid URL.
        HttpUrl base = HttpUrl.get(BASE_URL);
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private static class HostRewriteInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (isPlaceholderHost(request.url().host())) {
                // Only the URL changes; newBuilder carries over the method, headers and body.
                request = request.newBuilder().url(rewrite(request.url())).build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * 给 x.http() 套上改写地址的 HttpManager（可重复调用）。须在 x.Ext.init 之后调用。
     */
    public static void installXutilsHostRewrite() {
        HttpManager current = x.http();
        // The instanceof check keeps repeat calls from wrapping the wrapper again.
        if (!(current instanceof XutilsHostRewrite)) {
            x.Ext.setHttpManager(new XutilsHostRewrite(current));
        }
    }

    private static class XutilsHostRewrite implements HttpManager {
        private final HttpManager target;

        XutilsHostRewrite(HttpManager target) {
            this.target = target;
        }

        private static RequestParams rewrite(RequestParams params) {
            // Mutates the caller's RequestParams in place, so the rewritten URI stays on the
            // object after the call.
            params.setUri(rewriteUrl(params.getUri()));
            return params;
        }

        @Override
        public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
            return target.get(rewrite(params), callback);
        }

        @Override
        public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
            return target.post(rewrite(params), callback);
        }

        @Override
        public <T> Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
            return target.request(method, rewrite(params), callback);
        }

        @Override
        public <T> T getSync(RequestParams params, Class<T> resultType) throws Throwable {
            return target.getSync(rewrite(params), resultType);
        }

        @Override
        public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
            return target.postSync(rewrite(params), resultType);
        }

        @Override
        public <T> T requestSync(HttpMethod method, RequestParams params, Class<T> resultType) throws Throwable {
            return target.requestSync(method, rewrite(params), resultType);
        }

        @Override
        public <T> T requestSync(HttpMethod method, RequestParams params, Callback.TypedCallback<T> callback) throws Throwable {
            return target.requestSync(method, rewrite(params), callback);
        }
    }
}
