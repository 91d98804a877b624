/*
 * Sends HTTP requests through one shared OkHttpClient and delivers results to a BaseCallBack on
 * the main thread. Static entry points get the instance from getmInstance, which also refreshes
 * the static header map from Constants.cookie and Constants.token. Builders turn a parameter map
 * into a query string, a UTF-8 form body, a JSON body or a multipart body, and every POST copies
 * the header map when it is built. deliveryResponse enqueues the call, saves the first Set-Cookie
 * value into Constants.cookie on success, and decodes the body according to the callback's mType.
 */
package com.dorrotix.repayment.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dorrotix.repayment.util.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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

public class OkHttpManager {
    /**
     * Set lazily by getmInstance; the public constructor also rebuilds the static client and
     * headersParams each time it runs.
     */
    public static OkHttpManager mInstance;
    /**
     * Main-looper handler; every callback is posted through it, so callback code runs on the UI
     * thread, not on OkHttp's worker.
     */
    public Handler mHnadler;
    public Gson mGson;
    /**
     * The charset of every multipart text field; form bodies are URL-encoded UTF-8 and declare
     * it, as postForUTF8's do.
     */
    public static MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=GBK");
    public static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Shared by every request: getmInstance fills it, and setHeaders takes a snapshot when a POST
     * is built, so later changes do not touch requests already built.
     */
    public static Map<String, String> headersParams;

    /**
     * Sends OkHttp's log lines through LogTools, so they print only when debug mode is on; the
     * constructor sets body-level logging.
     */
    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogTools.i("OkHttpManager", message);
        }
    });

    /**
     * Replaced whenever the constructor runs; calls already enqueued keep the client that created
     * them.
     */
    public static OkHttpClient client;

    public OkHttpManager() {
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mHnadler = new Handler(Looper.getMainLooper());
        mGson = new Gson();

        headersParams = new HashMap<>();
        //设置连接超时 设置读取超时时间 设置写入超时时间
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor).connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS)
                .build();


    }




    /**
     * Passing null key and trust managers makes the TLS context use the platform defaults; if
     * creating or initialising it throws, the stack trace is printed and null is returned.
     */
    public static SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");//上下文
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();//信任证书
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }



    /**
     * Callback order on the main thread: onStart is posted before the call is enqueued, and in
     * every outcome onFinish is posted before onSuccess, onError or onFailure, so onFinish runs
     * first. For example, a 200 reply with mType User gives onStart, onFinish, onSuccess(User),
     * and a 404 gives onStart, onFinish, onError(404).
     */
    private void deliveryResponse(final Request request, final BaseCallBack callBack) {
        onSendStartMessage(callBack);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFinish(OkHttpManager.this, callBack);
                notifyFailure(OkHttpManager.this, callBack, call, e);
            }

            @Override
            public void onResponse(Call call,Response response) throws IOException {
                notifyFinish(OkHttpManager.this, callBack);
                if (response.isSuccessful()) {
                    // The cookie is stored before decoding, so it is kept even when the body then
                    // fails to parse.
                    saveSession(OkHttpManager.this, response);
                    // Reads the whole body into memory on the OkHttp worker thread.
                    String string = response.body().string();
                    // Raw callbacks (mType null) and String callbacks receive the text unchanged.
                    if (callBack.mType == null || callBack.mType == String.class) {
                        notifySuccess(OkHttpManager.this, callBack, string);
                    } else {
                        Object o;
                        try {
                            // A body that does not match mType raises JsonParseException, which
                            // reaches the callback as onFailure with the exception wrapped in an
                            // IOException.
                            o = getGson(OkHttpManager.this).fromJson(string, callBack.mType);
                        } catch (JsonParseException e) {
                            notifyFailure(OkHttpManager.this, callBack, call, new IOException(e));
                            return;
                        }
                        notifySuccess(OkHttpManager.this, callBack, o);
                    }
                    //释放资源

                    if (response.body() != null) {
                        response.body().close();
                    }

                } else {
                    // isSuccessful covers codes 200 to 299; any other status goes to onError with
                    // just that code, and the body is not read.
                    notifyError(OkHttpManager.this, callBack, response.code());
                    if (response.body() != null) {
                        response.body().close();
                    }
                }

            }
        });

    }

    /**
     * Params become the query string: url u with {a=1} gives u?a=1, and {b=x y} gives u?b=x%20y.
     * GET requests are built without headersParams.
     */
    public static void get(String url, Map<String, Object> params, BaseCallBack callBack) {
        getmInstance().getRequest(getUrlParamsByMap(url, params), callBack);
    }

    public static void get(String url, BaseCallBack callBack) {
        getmInstance().getRequest(url, callBack);
    }

    public static void post(String url, Map<String, Object> params, BaseCallBack  callBack){
        getmInstance().postRequest(url, params, callBack);
    }

    /**
     * Builds the same UTF-8 form request as post does, but inline rather than through
     * buildPostRequest.
     */
    public static void postForUTF8(String url, Map<String, Object> params, BaseCallBack  callBack){
        OkHttpManager manager = getmInstance();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), getParamsByMap(params));
        manager.deliveryResponse(new Request.Builder().url(url).headers(setHeaders(headersParams)).post(requestBody).build(), callBack);
    }

    public static void postJson(String url, Map<String, Object> params,  BaseCallBack callBack) {
        getmInstance().postRequestForJson(url, params, callBack);
    }

    /**
     * urlParams go into the query string and params into the JSON body.
     */
    public static void postJson(String url, Map<String, Object> urlParams, Map<String, Object> params, BaseCallBack callBack) {
        getmInstance().postRequestForJson(getUrlParamsByMap(url, urlParams), params, callBack);
    }

    /**
     * Only the URL is set, so no cookie, token or User-Agent header is sent.
     */
    private void getRequest(String url, BaseCallBack callBack) {
        Request build = new Request.Builder().url(url).build();
        deliveryResponse(build, callBack);
    }

    private void postRequest(String url, Map<String, Object> params, BaseCallBack callBack) {
        Request request = buildPostRequest(url, params);
        deliveryResponse(request, callBack);
    }

    private void postRequestForJson(String url, Map<String, Object> params, BaseCallBack callBack) {
        Request request = buildPostRequestForJson(url, params);
        deliveryResponse(request, callBack);
    }

    private Request buildPostRequest(String url, Map<String, Object> params) {
        // The body is getParamsByMap's text, so null params give an empty body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), getParamsByMap(params));
        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(requestBody).build();
    }

    /**
     * Each map value goes into a JSONObject as it is; an entry whose put throws JSONException,
     * such as a NaN number, is logged and left out. params must not be null.
     */
    private Request buildPostRequestForJson(String url, Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();

        Set<Map.Entry<String, Object>> entries = params.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(requestBody).build();
    }

    /**
     * Refreshes the shared headers on every call. cookie and token are added only when non-empty;
     * a cookie already in the map stays until it is overwritten, an emptied token is removed.
     */
    public static synchronized OkHttpManager getmInstance() {
        // Synchronized so that concurrent first calls create only one instance.
        if (mInstance == null) {
            mInstance = new OkHttpManager();
        }
        if (Constants.cookie != null && !"".equals(Constants.cookie)) {
            headersParams.put("cookie", Constants.cookie);
        }

        if (Constants.token != null && !"".equals(Constants.token)) {
            headersParams.put("token", Constants.token);
        } else {
            headersParams.remove("token");
        }

        // Set on every call with a fixed value, replacing any earlier one.
        headersParams.put("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");

        return mInstance;
    }

    public static Headers setHeaders(Map<String, String> params) {
        Headers.Builder headersBuilder = new Headers.Builder();
        // A null map yields empty Headers.
        if(params != null) {
            for (String key : params.keySet()) {
                headersBuilder.add(key, params.get(key));
            }
        }
        return headersBuilder.build();
    }

    /**
     * Only the first Set-Cookie header is kept, cut at its first ';': "SID=abc; Path=/" becomes
     * "SID=abc", which getmInstance later sends as the cookie header. A reply without Set-Cookie
     * leaves Constants.cookie unchanged.
     */
    private void setSession(Response response) {
        List<String> values = response.headers().values("Set-Cookie");
        if (values.size() != 0) {
            String cookie = values.get(0);
            int end = cookie.indexOf(";");
            Constants.cookie = end >= 0 ? cookie.substring(0, end) : cookie;
        }
    }

    /**
     * These static notify helpers only forward to the instance's main-thread posting methods.
     */
    public static void notifyFinish(final OkHttpManager okHttpManager, final BaseCallBack callBack) {
        okHttpManager.onSendFinishMessage(callBack);
    }

    public static void notifyFailure(final OkHttpManager okHttpManager, final BaseCallBack callBack, final Call call, final IOException e) {
        okHttpManager.onSendFailureMessage(callBack, call, e);
    }

    public static void notifySuccess(final OkHttpManager okHttpManager, final BaseCallBack callBack, final Object t) {
        okHttpManager.onSendSuccessMessage(callBack, t);
    }

    public static void notifyError(final OkHttpManager okHttpManager, final BaseCallBack callBack, final int responseCode) {
        okHttpManager.onSendErrorMessage(callBack, responseCode);
    }

    private void onSendStartMessage(final BaseCallBack callBack) {
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });

    }

    private void onSendSuccessMessage(final BaseCallBack callBack, final Object o) {
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(o);
            }
        });
    }

    private void onSendErrorMessage(final BaseCallBack callBack, final int responseCode) {
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(responseCode);
            }
        });
    }

    private void onSendFailureMessage(final BaseCallBack callBack, final Call c, final IOException e) {
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(c, e);
            }
        });
    }

    private void onSendFinishMessage(final BaseCallBack callBack) {
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFinish();
            }
        });
    }

    /**
     * One Gson per instance, shared by all decodes.
     */
    public static Gson getGson(OkHttpManager okHttpManager) {
        return okHttpManager.mGson;
    }

    public static void saveSession(OkHttpManager okHttpManager, Response response) {
        okHttpManager.setSession(response);
    }

    /**
     * A null map returns url unchanged; an empty map still appends '?', giving u?.
     */
    public static String getUrlParamsByMap(String url, Map<String, Object> params) {
        if (params == null) {
            return url;
        }
        return url + "?" + getParamsByMap(params);
    }


    /**
     * Joins entries as key=value pairs with '&'. For example, {a=1, b=2} gives "a=1&b=2", in the
     * map's iteration order. Names and values are URL-encoded (UTF-8), and a null value throws
     * NullPointerException.
     */
    public static String getParamsByMap(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(Uri.encode(entry.getKey()));
            sb.append("=");
            sb.append(Uri.encode(entry.getValue().toString()));
            sb.append("&");
        }
        String newParams = sb.toString();
        // Drops the '&' left after the last pair; an empty map leaves nothing to trim.
        if (newParams.endsWith("&")) {
            newParams = newParams.substring(0, newParams.length() - 1);
        }
        return newParams;
    }

    /**
     * Multipart upload: params and files must both be non-null; the text fields come first, then
     * one part per file.
     */
    public static void post(String url, HashMap<String, String> params,
                            HashMap<String, File> files, BaseCallBack callBack)  {
        getmInstance().postRequest(url, params, files, callBack);
    }


    private void postRequest(String url, Map<String, String> params,
                             HashMap<String, File> files, BaseCallBack callBack) {
        Request request = buildPostRequest(url, params, files);
        deliveryResponse(request, callBack);
    }


    private Request buildPostRequest(String url, Map<String, String> params,
                                     HashMap<String, File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Each text field is sent without a filename and typed with FORM.
            builder.addFormDataPart(key, null,
                    RequestBody.create(FORM, value));
        }

        for (String key : files.keySet()) {
            File file = files.get(key);
            // Every file part is labelled image/jpeg whatever its content, with the field key as
            // the part name and the file's own name as the filename.
            builder.addFormDataPart(key, file.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        MultipartBody build = builder.build();
        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(build).build();
    }


}
