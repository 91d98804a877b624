/*
 * Sends requests through its own shared OkHttpClient and posts outcomes to a BaseCallBack on the
 * main thread, like OkHttpManager but with String-only parameter maps. getmInstance creates the
 * instance on first use and copies Constants.session into the static header map as the cookie
 * header, and POST builders take a snapshot of that map. On a 2xx reply the first Set-Cookie value
 * is saved into Constants.session and the body is decoded by the callback's mType. Only onSuccess,
 * onError and onFailure are posted; onStart and onFinish are not called here.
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

public class OkHttpNewManager {
    /**
     * Set lazily by getmInstance; running the constructor again replaces the static client and
     * header map.
     */
    public static OkHttpNewManager mInstance;
    /**
     * Main-looper handler that puts every callback on the UI thread.
     */
    public Handler mHnadler;
    public Gson mGson;
    /**
     * Final, so multipart text fields built here always declare GBK; form bodies are URL-encoded UTF-8.
     */
    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=GBK");
    public static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Holds only the cookie header; once added, the entry stays until a later non-empty session
     * overwrites it.
     */
    public static Map<String, String> headersParams;

    /**
     * Logs through LogTools under its own tag, so output depends on the debug flag.
     */
    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogTools.i("OkHttpNewManager", message);
        }
    });

    public static OkHttpClient client;

    public OkHttpNewManager() {
        // Body-level logging prints headers and full bodies whenever debug mode is on.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mHnadler = new Handler(Looper.getMainLooper());
        mGson = new Gson();

        headersParams = new HashMap<>();
        //设置连接超时 设置读取超时时间 设置写入超时时间
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * TLS context with the platform's default key and trust managers; returns null if setup
     * throws.
     */
    public static  SSLSocketFactory createSSLSocketFactory() {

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
     * Routes each outcome: transport errors reach onFailure, 2xx replies reach onSuccess (or
     * onFailure if decoding fails), and other codes reach onError.
     */
    private void deliveryResponse(final Request request, final BaseCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(OkHttpNewManager.this, callBack, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The session is saved before decoding, so a bad body still updates the
                    // cookie.
                    saveSession(OkHttpNewManager.this, response);

                    String string = response.body().string();

                    // Raw or String callbacks get the body text as it is.
                    if (callBack.mType == null || callBack.mType == String.class) {
                        notifySuccess(OkHttpNewManager.this, callBack, string);
                    } else {
                        try {
                            // Decoding and delivery share the try, so execution falls through to
                            // close the body below whether parsing succeeds or fails.
                            Object o = getGson(OkHttpNewManager.this).fromJson(string, callBack.mType);
                            notifySuccess(OkHttpNewManager.this, callBack, o);
                        } catch (JsonParseException e) {
                            notifyFailure(OkHttpNewManager.this, callBack, call, new IOException(e));
                        }

                    }

                    //释放资源
                    if (response.body() != null) {
                        response.body().close();
                    }
                } else {
                    // Non-2xx: the code goes to onError and the whole response is closed without
                    // reading the body.
                    notifyError(OkHttpNewManager.this, callBack, response.code());
                    response.close();
                }
            }
        });

    }

    /**
     * The query string is built from params; GET carries no headersParams, so no session cookie is
     * sent.
     */
    public static void get(String url, Map<String, String> params, BaseCallBack callBack) {
        getmInstance().getRequest(getUrlParamsByMap(url, params), callBack);
    }

    public static void get(String url, BaseCallBack callBack) {
        getmInstance().getRequest(url, callBack);
    }

    /**
     * Form POST whose params are URL-encoded as UTF-8.
     */
    public static void post(String url, Map<String, String> params, BaseCallBack  callBack) {
        getmInstance().postRequest(url, params, callBack);
    }

    /**
     * Each value is stored in the JSON body as a string.
     */
    public static void postJson(String url, Map<String, String> params, BaseCallBack  callBack) {
        getmInstance().postRequestForJson(url, params, callBack);
    }

    private void getRequest(String url, BaseCallBack callBack) {
        Request build = new Request.Builder().url(url).build();
        deliveryResponse(build, callBack);
    }

    private void postRequest(String url, Map<String, String> params, BaseCallBack callBack) {
        Request request = buildPostRequest(url, params);
        deliveryResponse(request, callBack);
    }

    private void postRequestForJson(String url, Map<String, String> params, BaseCallBack callBack) {
        Request request = buildPostRequestForJson(url, params);
        deliveryResponse(request, callBack);
    }

    /**
     * URL-encoded UTF-8 form body; null params give an empty body.
     */
    private Request buildPostRequest(String url, Map<String, String> params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), getParamsByMap(params));
        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(requestBody).build();
    }

    private Request buildPostRequestForJson(String url, Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();

        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            try {
                // A null key makes put throw JSONException, which is logged and the entry skipped;
                // a null value leaves the key out.
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(requestBody).build();
    }

    /**
     * Synchronized so only one instance is created; the cookie header is refreshed on each call
     * but never removed when the session becomes empty.
     */
    public static synchronized OkHttpNewManager getmInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpNewManager();
        }

        if (Constants.session != null && !"".equals(Constants.session)) {
            headersParams.put("cookie", Constants.session);
        }

        return mInstance;
    }

    /**
     * Copies the map into OkHttp Headers; a null map gives none.
     */
    public static Headers setHeaders(Map<String, String> params) {
        Headers.Builder headersBuilder = new Headers.Builder();
        if(params != null) {
            for (String key : params.keySet()) {
                headersBuilder.add(key, params.get(key));
            }
        }
        return headersBuilder.build();
    }

    /**
     * Keeps the first Set-Cookie header up to its first ';', so "JSID=q1; Path=/" becomes
     * "JSID=q1"; without Set-Cookie, Constants.session stays as it was.
     */
    private void setSession(Response response) {
        List<String> values = response.headers().values("Set-Cookie");
        if (values.size() != 0) {
            String cookie = values.get(0);
            int end = cookie.indexOf(";");
            Constants.session = end >= 0 ? cookie.substring(0, end) : cookie;             //保存cookie
        }
    }

    /**
     * Static forwarders to the instance's main-thread posting methods.
     */
    public static void notifyFailure(final OkHttpNewManager okHttpManager, final BaseCallBack callBack, final Call call, final IOException e) {
        okHttpManager.onSendFailureMessage(callBack, call, e);
    }

    public static void notifySuccess(final OkHttpNewManager okHttpManager, final BaseCallBack callBack, final Object t) {
        okHttpManager.onSendSuccessMessage(callBack, t);
    }

    public static void notifyError(final OkHttpNewManager okHttpManager, final BaseCallBack callBack, final int responseCode) {
        okHttpManager.onSendErrorMessage(callBack, responseCode);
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

    /**
     * A single Gson shared by every decode of this instance.
     */
    public static Gson getGson(OkHttpNewManager okHttpManager) {
        return okHttpManager.mGson;
    }

    public static void saveSession(OkHttpNewManager okHttpManager, Response response) {
        okHttpManager.setSession(response);
    }

    /**
     * Null params return url unchanged; an empty map still appends '?'.
     */
    public static String getUrlParamsByMap(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        return url + "?" + getParamsByMap(params);
    }

    /**
     * Joins entries as key=value pairs with '&' in map order, names and values URL-encoded (UTF-8).
     * A null value is appended as the text "null".
     */
    public static String getParamsByMap(Map<String, String> params) {
        if(params == null) {
            return "";
        }

        StringBuilder sb = new  StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
        }
        String newParams = sb.toString();
        // Removes the trailing '&': for {a=1, b=2} the builder holds a=1&b=2& before trimming.
        if (newParams.endsWith("&")) {
            newParams = newParams.substring(0, newParams.length() - 1);
        }
        return newParams;
    }

    /**
     * Multipart upload; params and files must be non-null, and text fields come before file parts.
     */
    public static void post(String url, HashMap<String, String> params, HashMap<String, File> files, BaseCallBack callBack)  {
        getmInstance().postRequest(url, params, files, callBack);
    }

    private void postRequest(String url, Map<String, String> params, HashMap<String, File> files, BaseCallBack callBack) {
        Request request = buildPostRequest(url, params, files);
        deliveryResponse(request, callBack);
    }

    private Request buildPostRequest(String url, Map<String, String> params, HashMap<String, File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Text fields carry no filename and are typed with FORM.
            builder.addFormDataPart(key, null,
                    RequestBody.create(FORM, value));
        }

        for (String key : files.keySet()) {
            File file = files.get(key);
            // File parts get no media type; the part name is the map key and the filename is the
            // file's own name.
            builder.addFormDataPart(key, file.getName(),
                    RequestBody.create(null, file));
        }
        MultipartBody build = builder.build();
        // Headers are copied from headersParams as they stand when the request is built.
        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(build).build();
    }


}
