/*
 * Maps the Throwable from a failed request to one of the int codes declared below plus a short
 * Chinese message for the user. handleException tests the type in a fixed order. It wraps the
 * original throwable as the cause of a ResponseThrowable, whose constructor fills the code and a
 * default message that handleException then replaces.
 */
package com.cykjlibrary.net;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns the Throwable of an Rx onError into a code and a message the user can be shown.
 */
public class ExceptionHandler {

    /**
     * Codes stored in ResponseThrowable.code. NETWORK_ERROR covers both a failed connect or host
     * lookup and any other IOException.
     */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;

    /**
     * Order matters here. MalformedJsonException, ConnectException, UnknownHostException,
     * SSLException and the timeout types are all IOExceptions, so they must be tested before the
     * plain IOException branch or they would fall into the generic network error.
     */
    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ResponseThrowable(e, HTTP_ERROR);
            // For an HTTP status of, for example, 404, the message becomes 网络错误(404).
            ex.message = "网络错误(" + httpException.code() + ")";
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof com.google.gson.stream.MalformedJsonException) {
            ex = new ResponseThrowable(e, PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponseThrowable(e, NETWORK_ERROR);
            ex.message = "连接失败,请检查网络";
        } else if (e instanceof SSLException) {
            ex = new ResponseThrowable(e, SSL_ERROR);
            ex.message = "证书验证失败";
        } else if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            ex = new ResponseThrowable(e, TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof IOException) {
            ex = new ResponseThrowable(e, NETWORK_ERROR);
            ex.message = "网络错误";
        } else {
            ex = new ResponseThrowable(e, UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        /**
         * The message starts as the cause's own message, or 未知错误 when the cause or its message is
         * null.
         */
        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
            this.message = throwable != null && throwable.getMessage() != null
                    ? throwable.getMessage() : "未知错误";
        }
    }
}
