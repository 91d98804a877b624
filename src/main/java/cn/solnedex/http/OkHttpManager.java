/*
 * Sends asynchronous HTTP requests through one shared OkHttpClient, with static helpers for GET,
 * form POST, JSON POST, multipart upload and JSON DELETE. Each request helper first calls
 * getmInstance. That call creates the singleton on first use and rebuilds the shared header map
 * from the saved cookie, the stored login token or APPCODE, and a fixed User-Agent, and the
 * request builders then copy that map into each request. deliveryResponse enqueues the call and
 * hands onStart, onFinish and then one of onSuccess, onFailure or onError to the main thread
 * through a Handler. The first Set-Cookie of a successful response is kept in Constants.cookie and
 * sent back on later requests.
 */
package cn.solnedex.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.solnedex.base.BaseApplication;
import cn.solnedex.util.Constants;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求框架（封装OkHttp）
 */

public class OkHttpManager {

    /**
     * Bound to the main looper, so every BaseCallBack method runs on the UI thread, in the order
     * its post was made.
     */
    private Handler mHnadler;
    /**
     * Turns a response body into the callback's mType, and is shared by all requests.
     */
    private Gson mGson;
    /**
     * Assigned only by the constructor, so it stays null until the first request helper has run
     * getmInstance.
     */
    public static OkHttpClient client;
    /**
     * Content type of each text part in a multipart upload; it declares GBK, while the form and
     * JSON bodies declare UTF-8.
     */
    private static MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=GBK");
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static OkHttpManager mInstance;
    /**
     * Rewritten by getmInstance before each request and copied into the request by setHeaders, so
     * a request carries the cookie, Authorization and User-Agent values current when it was built.
     */
    private static Map<String, String> headersParams;
    /**
     * Request and response lines go to LogTools under the tag "OkHttpManager"; the constructor
     * raises the level to BODY.
     */
    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogTools.i("OkHttpManager", message);
        }
    });

    /**
     * Builds a form body from getParamsByMap; keys and values go in as their toString() text,
     * URL-encoded (UTF-8) and joined with '&', in the map's iteration order; the body declares UTF-8.
     */
    private Request buildPostRequest(String url, Map<String, Object> params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), getParamsByMap(params));
        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(requestBody).build();
    }

    /**
     * Each entry is put into a JSONObject; an entry it rejects, such as a NaN or infinite number,
     * is only logged and left out, while the rest are still sent.
     */
    private Request buildPostRequestForJson(String url, Map<String, Object> params) {
        JSONObject paramsObject = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                paramsObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestBody requestBody = RequestBody.create(JSON, paramsObject.toString());
        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(requestBody).build();
    }


    /**
     * Passing null key and trust managers makes the context use the platform defaults; if building
     * fails the error is printed and null is returned.
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    private OkHttpManager() {
        // BODY logs the headers and full bodies of every request and response, including the
        // Cookie and Authorization headers.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mHnadler = new Handler(Looper.getMainLooper());
        mGson = new Gson();
        // Starts empty; getmInstance fills it right after construction.
        headersParams = new HashMap<>();
        OkHttpClient.Builder builder = new OkHttpClient.Builder().sslSocketFactory(createSSLSocketFactory())
                .addInterceptor(loggingInterceptor);
        //设置超时
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // A call that stalls past these limits (10 s to connect or write, 15 s per read) ends in
        // onFailure with the timeout's IOException.
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);

        // Every request shares this one client and its connection pool.
        client = builder.build();
    }

    //Get方法获取网络数据URL不带参数
    public static void get(String url, BaseCallBack callBack) {
        getmInstance().getRequest(url, callBack);
    }

    //Get方法获取网络数据URL带参数
    public static void get(String url, Map<String, Object> params, BaseCallBack callBack) {
        getmInstance().getRequest(getUrlParamsByMap(url, params), callBack);
    }

    //Post方法以JSON提交Map参数
    public static void postJson(String url, Map<String, Object> params, BaseCallBack callBack) {
        getmInstance().postRequestForJson(url, params, callBack);
    }

    /**
     * The list goes out as a JSON array, e.g. [1, "a"] is sent as [1,"a"].
     */
    public static void postJson(String url, List<Object> params, BaseCallBack callBack) {
        getmInstance().postRequestForJson(url, params, callBack);
    }

    //Post方法以表单提交参数
    public static void post(String url, Map<String, Object> params, BaseCallBack callBack) {
        // The body is URL-encoded UTF-8 text such as a=1&b=2.
        getmInstance().postRequest(url, params, callBack);
    }

    //Post方法以UTF-8表单提交参数
    public static void postForUTF8(String url, Map<String, Object> params, BaseCallBack callBack) {
        // Uses its own UTF-8 form type, so the shared FORM type of multipart text fields is left as is.
        OkHttpManager manager = getmInstance();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), getParamsByMap(params));
        manager.deliveryResponse(new Request.Builder().url(url).headers(setHeaders(headersParams)).post(requestBody).build(), callBack);
    }

    //Post方法上传表单参数和文件
    public static void post(String url, HashMap<String, String> params, HashMap<String, File> fileparams, BaseCallBack callBack) {
        // Both maps are iterated directly when the multipart body is built, so neither may be
        // null; pass an empty map instead.
        getmInstance().postRequest(url, params, fileparams, callBack);
    }

    //删除
    public static void delete(String url, List<Object> params, BaseCallBack callBack) {
        getmInstance().delRequest(url, params, callBack);
    }

    //Post方法请求网络数据URL片段
    private void postRequest(String url, Map<String, Object> params, BaseCallBack callBack) {
        deliveryResponse(buildPostRequest(url, params), callBack);
    }

    //Post方法请求网络数据URL片段
    private void postRequestForJson(String url, Map<String, Object> params, BaseCallBack callBack) {
        deliveryResponse(buildPostRequestForJson(url, params), callBack);
    }

    //Post方法请求网络数据URL片段
    private void postRequestForJson(String url, List<Object> params, BaseCallBack callBack) {
        deliveryResponse(buildPostRequestForJson(url, params), callBack);
    }

    private void postRequest(String url, Map<String, String> params, HashMap<String, File> fileparams, BaseCallBack callBack) {
        deliveryResponse(buildPostRequest(url, params, fileparams), callBack);
    }

    //Get方法请求网络数据URL片段
    private void getRequest(String url, BaseCallBack callBack) {
        deliveryResponse(new Request.Builder().url(url).headers(setHeaders(headersParams)).build(), callBack);
    }

    //Delete方法请求网络数据，参数以JSON提交
    private void delRequest(String url, List<Object> params, BaseCallBack callBack) {
        // A fresh Gson serialises the list, e.g. [3, 7] becomes "[3,7]".
        String mapParams = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(JSON, mapParams);
        deliveryResponse(new Request.Builder().url(url).headers(setHeaders(headersParams)).delete(requestBody).build(), callBack);
    }

    //网络请求的返回数据
    private void deliveryResponse(Request request, final BaseCallBack callBack) {
        //开始请求
        onSendStartMessage(callBack);
        // enqueue returns at once, and the callbacks below run on OkHttp's dispatcher thread,
        // which is why every BaseCallBack method is reached only through mHnadler posts.
        client.newCall(request).enqueue(new Callback() {
            //请求失败时候调用
            @Override
            public void onFailure(Call call, IOException e) {
                //请求结束
                onSendFinishMessage(callBack);
                //请求失败的信息，通过handler返回到UI线程中，调用回调方法
                onSendFailureMessage(callBack, call, e);
            }

            //请求成功调用
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求结束
                onSendFinishMessage(callBack);
                // Only 2xx statuses count as success; any other status, e.g. 404, is reported as
                // onError(404), the body is not read and no cookie is saved.
                if (response.isSuccessful()) {
                    // Runs before the body is read, so the cookie is stored even if parsing fails.
                    setSession(response);
                    //response，resultBytes,转为string
                    String string = response.body().string();
                    // 没有传入具体类型时，默认按照String处理
                    if (callBack.mType == null || callBack.mType == String.class) {
                        //将结果数据返回
                        onSendSuccessMessage(callBack, string);
                    } else {
                        //通过gson将string转为泛型特指的对象
                        try {
                            // Gson maps the text onto mType. An empty body yields null, which
                            // still goes to onSuccess, while text that cannot fit the type becomes
                            // onFailure with the parse error wrapped in an IOException.
                            onSendSuccessMessage(callBack, mGson.fromJson(string, callBack.mType));
                        } catch (JsonParseException e) {
                            onSendFailureMessage(callBack, call, new IOException(e));
                        }
                    }
                    // string() above has already read the whole body; closing it here releases it
                    // whichever callback was chosen.
                    if (response.body() != null) {
                        response.body().close();
                    }
                } else {
                    onSendErrorMessage(callBack, response.code());
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    //Handler失败回调
    private void onSendFailureMessage(final BaseCallBack callback, final Call call, final IOException e) {
        // Receives either OkHttp's own IOException or the IOException that wraps a Gson parse
        // error.
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, e);
            }
        });
    }

    //Handler成功回调
    private void onSendSuccessMessage(final BaseCallBack callback, final Object obj) {
        // obj is the raw String when mType is null or String, otherwise the parsed object, which
        // may be null.
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(obj);
            }
        });
    }

    //Handler请求开始回调
    private void onSendStartMessage(final BaseCallBack callback) {
        // Posted on the caller's thread before the call is enqueued, so onStart is queued ahead of
        // the request's other callbacks.
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
    }

    //Handler请求结束回调
    private void onSendFinishMessage(final BaseCallBack callback) {
        // Posted from the dispatcher thread just before the outcome, so onFinish runs before
        // onSuccess, onError or onFailure for the same request.
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }

    //Handler请求错误回调
    private void onSendErrorMessage(final BaseCallBack callback, final int code) {
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                // code is the HTTP status of a response outside 200–299.
                callback.onError(code);
            }
        });
    }

    //OkHttpManage的get请求需要URL参数
    public static String getUrlParamsByMap(String url, Map<String, Object> params) {
        if (params == null) {
            return url;
        }
        return url + "?" + getParamsByMap(params);
    }

    //URL参数拼接
    private static String getParamsByMap(Map<String, Object> params) {
        // Example: {a=1, b=x y} gives "a=1&b=x%20y": names and values URL-encoded (UTF-8), the
        // trailing '&' trimmed. A null value throws at toString().
        if (params == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            stringBuilder.append(Uri.encode(entry.getKey()))
                    .append("=")
                    .append(Uri.encode(entry.getValue().toString()))
                    .append("&");
        }
        String urlParams = stringBuilder.toString();
        // An empty map produces "" here and nothing is trimmed.
        if (urlParams.endsWith("&")) {
            urlParams = urlParams.substring(0, urlParams.length() - 1);
        }
        return urlParams;
    }

    //OkHttpManage单例模式
    private static synchronized OkHttpManager getmInstance() {
        // The method is synchronized, so threads calling at once share one instance and refresh
        // the header map one at a time.
        if (mInstance == null) {
            mInstance = new OkHttpManager();
        }
        // Headers are added, overwritten, or removed once their source becomes empty.
        if (Constants.cookie != null && !"".equals(Constants.cookie)) {
            // Constants.cookie holds the name=value pair kept by setSession, e.g. "SID=abc".
            headersParams.put("cookie", Constants.cookie);//将session存入Header
        } else {
            headersParams.remove("cookie");
        }

        // Read afresh on each call, so a token saved or cleared later applies to the next request.
        String authorization = BaseApplication.getSpUtils().getString("loginToken");
        if (authorization != null && !"".equals(authorization)) {
            headersParams.put("Authorization", authorization);//将登录token存入Header
        } else {
            headersParams.remove("Authorization");
        }
        //APPCODE存在时覆盖登录token
        if (Constants.AUTHORIZATION_APPCODE != null && !"".equals(Constants.AUTHORIZATION_APPCODE)) {
            // put replaces the token value, so whenever an APPCODE is set the header is "APPCODE "
            // plus that code, whatever the stored token is.
            headersParams.put("Authorization", "APPCODE " + Constants.AUTHORIZATION_APPCODE);//将APPCODE存入Header
        }
        // Set to the same fixed value on every call, so every request sends this User-Agent.
        headersParams.put("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
        return mInstance;
    }

    private void setSession(Response response) {
        // All Set-Cookie values come back in header order, but only the first is kept; a response
        // without one leaves the saved cookie as it was.
        List<String> cookies = response.headers().values("Set-Cookie");
        if (cookies.size() != 0) {
            Constants.cookie = cookies.get(0);
            // e.g. "SID=abc; Path=/; HttpOnly" is cut at the first ';' to "SID=abc"; a value with
            // no ';' is kept whole.
            int semicolon = cookies.get(0).indexOf(";");
            if (semicolon >= 0) {
                Constants.cookie = Constants.cookie.substring(0, semicolon);
            }
        }
    }

    private static Headers setHeaders(final Map<String, String> headersParams) {
        // Takes a snapshot, so later changes made to the map by getmInstance do not alter a
        // request already built.
        Headers.Builder headersbuilder = new Headers.Builder();
        if (headersParams != null) {
            Iterator iterator = headersParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                // Each key is added once; the values come from getmInstance, which stores only
                // non-empty strings.
                headersbuilder.add(key, headersParams.get(key));
            }
        }
        return headersbuilder.build();
    }

    //拼接文件上传参数
    private Request buildPostRequest(String url, Map<String, String> params, Map<String, File> fileparams) {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data.
        multipartBody.setType(MultipartBody.FORM);

        // 普通表单字段
        for (String key : params.keySet()) {
            String value = params.get(key);

            // Each text field becomes a part with no filename and the GBK text type from FORM.
            RequestBody fileBody = RequestBody.create(FORM, value);
            multipartBody.addFormDataPart(key, null, fileBody);
        }

        // 文件字段
        for (String key : fileparams.keySet()) {
            File file = fileparams.get(key);
            // With a null media type the file part carries no Content-Type header. The file is
            // read only when the body is written on the dispatcher thread, so an unreadable file
            // surfaces through onFailure.
            RequestBody fileBody = RequestBody.create(null, file);
            multipartBody.addFormDataPart(key, file.getName(), fileBody);
        }

        // Text parts come before file parts in the body, each group in its map's iteration order.
        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(multipartBody.build()).build();
    }

    //拼接JSON参数
    private Request buildPostRequestForJson(String url, List<Object> params) {
        // e.g. a list holding one map {id=1} is sent as [{"id":1}].
        String mapParams = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(JSON, mapParams);
        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(requestBody).build();
    }
}
