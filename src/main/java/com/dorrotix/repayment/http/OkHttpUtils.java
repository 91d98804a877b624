/*
 * Synchronous HTTP helper built on one shared OkHttp client and a singleton. The static get, post,
 * postForUTF8, postJson and multipart post calls obtain the singleton through getmInstance, build
 * a request and run it through deliveryResponse on the calling thread. getmInstance also refreshes
 * the shared header map with the stored cookie and a fixed User-Agent, and every post request
 * copies that map. A 2xx reply's first Set-Cookie is trimmed and stored in Constants.cookie, so
 * requests made after the next getmInstance call send it. Results are plain strings: the body,
 * "999999" for a non-2xx status, or an IOException message.
 */
package com.dorrotix.repayment.http;

import android.net.Uri;

import com.dorrotix.repayment.util.Constants;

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

public class OkHttpUtils {

    /**
     * Reassigned each time the constructor runs; getmInstance runs the constructor only on its
     * first call.
     */
    public static OkHttpClient client;
    /**
     * The constructor replaces this with an empty map, and getmInstance writes the cookie and
     * User-Agent into it on every call.
     */
    public static Map<String, String> headersParams;
    public static OkHttpUtils mInstance;

    /**
     * The charset of every multipart text part; form posts are URL-encoded UTF-8 and declare it,
     * as postForUTF8's do.
     */
    public static MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=GBK");
    public static final MediaType JSON;

    static {
        JSON = MediaType.parse("application/json; charset=UTF-8");
    }

    /**
     * Static and shared, so each constructor run sets its level again; at BODY level, full request
     * and response bodies are logged through LogTools.i with the tag HttpUtils.
     */
    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogTools.i("HttpUtils", message);
        }
    });

    public OkHttpUtils() {
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        headersParams = new HashMap<>();
        // The logging interceptor is added to this client, so it sees every request and response
        // made through these helpers.
        client = new OkHttpClient.Builder()
                .sslSocketFactory(createSSLSocketFactory())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(10L, TimeUnit.SECONDS)//设置连接超时
                .writeTimeout(10, TimeUnit.SECONDS)//写入超时
                .readTimeout(15L, TimeUnit.SECONDS)//读取超时
                .build();
    }

    /**
     * The body is getParamsByMap's URL-encoded string, so a null params map posts an empty body.
     */
    private Request buildPostRequest(String url, Map<String, String> params) {
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), getParamsByMap(params));
        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(body).build();
    }

    /**
     * Each entry becomes a JSON string property, so {a=1} gives {"a":"1"}; params must not be
     * null, since entrySet is called on it.
     */
    private Request buildPostRequestForJson(String url, Map<String, String> params) {
        JSONObject paramJson = new JSONObject();
        for (Map.Entry<String, String> entity : params.entrySet()) {
            try {
                paramJson.put(entity.getKey(), entity.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestBody body = RequestBody.create(JSON, paramJson.toString());
        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(body).build();
    }

    /**
     * https 使用系统默认的证书校验
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        // Stays null if getInstance or init throws; the exception is only printed.
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null
                    , null
                    , new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sSLSocketFactory;
    }

    /**
     * Blocks until the reply arrives; an IOException's message, which may be null, becomes the
     * result.
     */
    private String deliveryResponse(Request request) {
        Response response = null;
        String result = "";
        try {
            response = client.newCall(request).execute();
            result = deliveryResult(response);
        } catch (IOException e) {
            e.printStackTrace();
            result = e.getMessage();
        }
        return result;
    }

    /**
     * A non-2xx response is closed unread and returns "999999", and its Set-Cookie is ignored.
     * Only successful responses update the stored cookie.
     */
    private String deliveryResult(Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            return "999999";
        }
        setSession(response);
        return response.body().string();
    }

    public static String get(String url) {
        return getmInstance().getRequest(url);
    }

    /**
     * Null and an empty map both give "". Names and values are URL-encoded (UTF-8) and the
     * trailing "&" is removed, so {a=1, b=x y} gives "a=1&b=x%20y". Pair order follows the map's
     * iteration order.
     */
    public static String getParamsByMap(Map<String, String> params) {
        if (params == null)
            return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            stringBuilder.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
        }
        String s = stringBuilder.toString();
        // Strips only the one "&" appended after the last pair; an empty map leaves nothing to
        // strip.
        if (s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private String getRequest(String url) {
        // No headers are set here, so GET requests carry neither the stored cookie nor the
        // User-Agent.
        Request request = new Request.Builder()
                .url(url)
                .build();
        return deliveryResponse(request);
    }

    public static String getUrlParamsByMap(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }


        return url + "?" + getParamsByMap(params);
    }

    /**
     * Lazily creates the instance under the class lock. The cookie entry is only added or
     * overwritten here, so an earlier cookie stays in headersParams when Constants.cookie is later
     * empty.
     */
    public static synchronized OkHttpUtils getmInstance() {
        if (null == mInstance) {
            mInstance = new OkHttpUtils();
        }
        if (Constants.cookie != null && !"".equals(Constants.cookie)) {
            headersParams.put("cookie", Constants.cookie);
        }
        headersParams.put("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
        return mInstance;
    }

    public static String post(String url, Map<String, String> params) {
        return getmInstance().postRequest(url, params);
    }

    /**
     * Sends this one post in UTF-8; FORM stays as it is for later requests.
     */
    public static String postForUTF8(String url, Map<String, String> params) {
        // Called first so that the shared headers hold the current cookie before setHeaders copies
        // them.
        OkHttpUtils utils = getmInstance();
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), getParamsByMap(params));
        return utils.deliveryResponse(new Request.Builder().url(url).headers(setHeaders(headersParams)).post(body).build());
    }

    public static String postJson(String url, Map<String, String> params) {
        return getmInstance().postRequestForJson(url, params);
    }

    private String postRequest(String url, Map<String, String> params) {
        Request request = buildPostRequest(url, params);
        return deliveryResponse(request);
    }

    private String postRequestForJson(String url, Map<String, String> params) {
        Request request = buildPostRequestForJson(url, params);
        return deliveryResponse(request);
    }

    /**
     * Adds each entry in the map's iteration order; a null map gives empty Headers.
     */
    public static Headers setHeaders(Map<String, String> headersParams) {
        Headers.Builder headersbuilder = new Headers.Builder();
        if (headersParams != null) {
            Iterator<String> iterator = headersParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                headersbuilder.add(key, headersParams.get(key));
            }
        }
        return headersbuilder.build();
    }

    private void setSession(Response response) {
        // Only the first Set-Cookie value is used; any later ones in the same response are
        // ignored.
        List<String> list = response.headers().values("Set-Cookie");

        if (list.size() == 0) {
            return;
        }
        // For example, "SID=abc; Path=/; HttpOnly" becomes "SID=abc", and a value with no ";" is
        // stored whole.
        String cookie = list.get(0);
        // 只保留 name=value 部分
        int end = cookie.indexOf(";");
        Constants.cookie = end < 0 ? cookie : cookie.substring(0, end);
    }

    public static String get(String url, Map<String, String> params) {
        return getmInstance().getRequest(getUrlParamsByMap(url, params));
    }

    //post上传文件和键值对
    public static String post(String url, HashMap<String, String> paramsMap, HashMap<String, File> fileParamsmap) {
        return getmInstance().postRequest(url, paramsMap, fileParamsmap);
    }

    private String postRequest(String url, Map<String, String> paramsMap, HashMap<String, File> fileParamsmap) {

        Request request = buildPostRequest(url, paramsMap, fileParamsmap);

        return deliveryResponse(request);
    }

    /**
     * Both maps must be non-null. Text parts are added first, then file parts, each in its map's
     * iteration order. Text parts use the FORM media type, and each file is sent as image/jpeg
     * under its File.getName().
     */
    private Request buildPostRequest(String url, Map<String, String> paramsMap, HashMap<String, File> fileParamsmap) {
        RequestBody requestBodys = null;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String valueStr = "";
        for (String key : paramsMap.keySet()) {
            valueStr = paramsMap.get(key);
            builder.addFormDataPart(key, null, RequestBody.create(FORM, valueStr)); //表单中的键值对数据
        }

        for (String key : fileParamsmap.keySet()) {
            File file = fileParamsmap.get(key);
            String fileName = file.getName();
            builder.addFormDataPart(key, fileName, RequestBody.create(MediaType.parse("image/jpeg"), file));//表单中的文件数据
        }
        requestBodys = builder.build();

        return new Request.Builder().url(url).headers(setHeaders(headersParams)).post(requestBodys).build();
    }
}
