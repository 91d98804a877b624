/*
 * Maps a failed request to a ResponseThrowable by testing the throwable's class in a fixed order
 * and attaching a Chinese message to show. An HttpException keeps its status as code, so a 404
 * gives code 404; anything unmatched gets UNKNOWN.
 */
package cn.solnedex.http;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns a failed request into a ResponseThrowable whose message the presenters show. code is the
 * HTTP status for an HTTP error, else one of the codes below.
 */
public class ExceptionHandle {
    /**
     * Codes from 1000 up sit above the HTTP statuses, so code tells a local failure from a server
     * status.
     */
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int SSL_ERROR = 1003;
    public static final int TIMEOUT_ERROR = 1004;
    public static final int UNKNOWN = 1000;

    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        if (e instanceof HttpException) {
            ex = new ResponseThrowable(e, ((HttpException) e).code());
            ex.message = "网络错误";
        } else if (e instanceof JsonParseException) {
            ex = new ResponseThrowable(e, PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponseThrowable(e, TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponseThrowable(e, NETWORK_ERROR);
            ex.message = "连接失败";
        } else if (e instanceof SSLException) {
            ex = new ResponseThrowable(e, SSL_ERROR);
            ex.message = "证书验证失败";
        } else {
            ex = new ResponseThrowable(e, UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }
}
