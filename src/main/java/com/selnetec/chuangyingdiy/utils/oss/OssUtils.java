/*
 * Uploads a local file to an OSS bucket in the background and reports the outcome to listeners
 * registered on a single shared instance. init must run before any upload, because it stores the
 * bucket name and builds the client, credential provider and configuration held in static fields.
 * asyncPutImage checks its input, builds a put request that carries server-callback parameters,
 * and starts the upload. Success and failure are moved to the Android main thread with RxJava
 * before reaching the result listener. Progress is forwarded straight from the SDK callback, and
 * each report carries the caller's position so the listener can match it to an item.
 */
package com.selnetec.chuangyingdiy.utils.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.view.App;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;

public class OssUtils {

    /**
     * Created lazily; volatile so the double-checked locking in getInstance hands other threads a
     * fully constructed object.
     */
    private static volatile OssUtils ossUtils; // 单例

    /**
     * Static and replaced on every init call, so all later uploads use the most recent client.
     */
    private static OSS oss;
    private static OSSCredentialProvider credentialProvider;
    private static ClientConfiguration conf;
    /**
     * Set by init; stays null until init runs.
     */
    private String bucket;
    private String path = "";
    /**
     * Task of the most recently started upload; each call to asyncPutImage overwrites it.
     */
    private OSSAsyncTask ossAsyncTask;

    /**
     * Per-upload outcome listener; position is echoed unchanged from asyncPutImage.
     */
    public interface picResultCallback {
        void getPicData(String objectName, String srcPath, int position);

        void uploadFailure(String message, int position);
    }

    private picResultCallback callback;

    public interface PicUploadProgress {
        void progressCallback(long totalSize, long currentSize, int position);
    }

    private PicUploadProgress picUploadProgress;

    public void setPicUploadProgress(PicUploadProgress picUploadProgress) {
        this.picUploadProgress = picUploadProgress;
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two racing threads from each creating one.
     */
    public static OssUtils getInstance() {
        if (ossUtils == null) {
            synchronized (OssUtils.class) {
                if (ossUtils == null) {
                    ossUtils = new OssUtils();
                }
            }
        }
        return ossUtils;
    }

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private OssUtils() {
    }

    /**
     * Timeouts are in milliseconds, so 15 * 1000 gives 15 seconds.
     */
    public void init(OssModelBean ossModelBean) {
        bucket = ossModelBean.getBucketName();
        credentialProvider = new STSGetter(ossModelBean);
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        oss = new OSSClient(App.getAppContext(), ossModelBean.getEndpoint(), credentialProvider, conf);
    }

    /**
     * Must be set before uploading: every failure path, including the early input checks, calls it
     * without a null check.
     */
    public void setResultCallBack(picResultCallback callBack) {
        this.callback = callBack;
    }

    /**
     * Returns at once; the result arrives later through the listeners.
     */
    public void asyncPutImage(final String objectname, final String srcPath, final int position, final String filename, final String type, final String duration,
                              final String folder) {
        // These two failures are reported synchronously on the calling thread, unlike SDK results,
        // which are posted to the main thread.
        if (objectname.equals("")) {
            callback.uploadFailure("上传失败", position);
            return;
        }
        File file = new File(srcPath);
        if (!file.exists()) {
            callback.uploadFailure("上传失败", position);
            return;
        }

        PutObjectRequest put = new PutObjectRequest(bucket, objectname, srcPath);


        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream"); // 设置content-type
        put.setMetadata(metadata);
        // Asks OSS to notify the server after the upload; each ${x:...} placeholder in
        // callbackBody is filled from the callbackVars below, so their keys must match exactly.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", "https://api.example/v3/oss/callback");
                put("callbackBody",
                        "filename=${x:filename}&userid=${x:userid}&file=${x:file}&duration=${x:duration}&type=${x:type}");
                // 设置获取的参数key和value的对应关系,格式为key=param
            }
        });

        HashMap<String, String> callbackVars = new HashMap<>();
        callbackVars.put("x:filename", filename);
        // Needs App.loginSmsBean to be set, that is, a logged-in user.
        callbackVars.put("x:userid", App.loginSmsBean.getUserid());
        // Folder and key are joined as they are, so folder "video/" and key "a.mp4" give
        // "video/a.mp4"; the folder needs its own trailing separator.
        callbackVars.put("x:file", folder + objectname);
        callbackVars.put("x:duration", duration);
        callbackVars.put("x:type", type);
        put.setCallbackVars(callbackVars);

        // The progress listener must be set before uploading, because it is called without a null
        // check.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                long progress = 100 * currentSize / totalSize;
                picUploadProgress.progressCallback(totalSize, currentSize, position);
            }
        });
        // A one-element array lets the anonymous callbacks read the task reference, which is
        // assigned only after they are created, because captured locals must be effectively final.
        final OSSAsyncTask[] currentTask = new OSSAsyncTask[1];
        currentTask[0] = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {

                // Moves the result to the main thread so the listener can update UI.
                Observable.just(result).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PutObjectResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PutObjectResult putObjectResult) {
                        callback.getPicData(objectname, srcPath, position);
                        try {
                            // After reporting success, calls App.transferHandoff.take(); an
                            // interruption is only printed.
                            App.transferHandoff.take();

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers exceptions raised inside this Rx chain, for example from the
                        // listener; it reports them and cancels the task.
                        callback.uploadFailure(e.getMessage(), position);
                        if (currentTask[0] != null) {
                            currentTask[0].cancel();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


            }


            // The SDK gives either exception, or both, so each is checked for null on its own.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("MDL", serviceException.getErrorCode());
                    Log.e("MDL", serviceException.getRequestId());
                    Log.e("MDL", serviceException.getHostId());
                    Log.e("MDL", serviceException.getRawMessage());
                    serviceException.toString();
                }
                // Failure is reported with an empty message, on the main thread.
                Observable.just(request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PutObjectRequest>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PutObjectRequest putObjectRequest) {
                        callback.uploadFailure("", position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.uploadFailure("", position);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                if (currentTask[0] != null) {
                    currentTask[0].cancel();
                }
            }
        });
        // Only the latest task is kept here.
        ossAsyncTask = currentTask[0];
    }


}
