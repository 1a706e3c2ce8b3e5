/*
 * Exception that carries a numeric code and a replaceable message, used across the request
 * pipeline. handleException maps a raw Throwable to a code by its type, and isSuccess decides
 * whether an ApiResult counts as success. The converters and functions in this package rely on
 * both, so changing the success status or the type mapping changes how every response is
 * classified.
 */
package cn.lannenia.common.net.exception;

import android.net.ParseException;

import cn.lannenia.common.net.mode.ApiResult;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ApiException extends Exception {

    private static final int PARSE_ERROR = 1001;
    private static final int NETWORK_ERROR = 1002;
    private static final int HTTP_ERROR = 1003;
    private static final int UNKNOWN = 1000;
    private static final int SSL_ERROR = 1005;
    private static final int TIMEOUT_ERROR = 1006;
    private static final int UN_KNOW_ERROR = 1007;

    public final int code;
    public String message = "";

    /**
     * Copies the cause's message, which may be null, into the field that getMessage returns. The
     * stack trace is printed on every construction.
     */
    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable.getMessage();
        printStackTrace();
    }

    public static boolean isSuccess(ApiResult apiResult){
        if (null == apiResult) {
            return false;
        }
        // Only a status of exactly 1000 is success. A null result or any other status, for example
        // 1003, is not.
        return apiResult.getStatus() == UNKNOWN;
    }

    public static ApiException unknowException() {
        return new ApiException(new Exception("UN_KNOW ERROR"), UN_KNOW_ERROR);
    }

    /**
     * The checks run in order, with the specific network, parse, SSL and timeout types first. An
     * existing ApiException passes through unchanged and keeps its code, and anything else gets
     * code 1000 with the cause's own message.
     */
    public static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            ex = new ApiException(e, HTTP_ERROR);
            // Every HTTP status, 500 included, gets the same message. The real status can only be
            // read from the wrapped cause.
            switch (httpException.code()) {
                case 500:
                    ex.message = "NETWORK_ERROR";
                    break;

                default:
                    ex.message = "NETWORK_ERROR";  //均视为网络错误
                    break;
            }
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ApiException(e, PARSE_ERROR);
            ex.message = "PARSE_ERROR";//均视为解析错误
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, NETWORK_ERROR);
            ex.message = "NETWORK_ERROR";  //均视为网络错误
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ApiException(e, SSL_ERROR);
            ex.message = "SSL_ERROR";//均视为ssl证书错误
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, TIMEOUT_ERROR);
            ex.message = "TIMEOUT_ERROR";
            return ex;
        } else if (e instanceof ApiException) {
            return (ApiException) e;
        } else {
            ex = new ApiException(e, UNKNOWN);
            ex.message = e.getMessage();
            return ex;
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Appends the code to the message, so a timeout shows as TIMEOUT_ERROR(code:1006).
     */
    public String getDisplayMessage() {
        return message + "(code:" + code + ")";
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns this so that a new message can be chained onto a constructor or handleException
     * call.
     */
    public ApiException setMessage(String message) {
        this.message = message;
        return this;
    }
}
