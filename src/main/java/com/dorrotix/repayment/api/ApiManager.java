/*
 * Provides one shared OkHttp client and the Retrofit services built on it for the app's two base
 * URLs. Every request passes through HEADERS_AND_SESSION_INTERCEPTOR, which sets its headers from
 * the static headersParams map and, once the response returns, stores the first Set-Cookie value
 * in Constants.session. The logging interceptor reports traffic but drops cookie and token lines.
 * getInstence fills headersParams with that session and the stored login token. Until it first
 * runs the map is null and requests go out with no headers. The service getters create each API
 * interface lazily, once per instance.
 */
package com.dorrotix.repayment.api;

import com.dorrotix.repayment.base.BaseRepaymentApplication;
import com.dorrotix.repayment.http.LogTools;
import com.dorrotix.repayment.util.Constants;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // session and token headers stay out of the log
            String lower = message.toLowerCase(Locale.ROOT);
            if (lower.startsWith("cookie:") || lower.startsWith("set-cookie:") || lower.startsWith("token:")) {
                return;
            }
            LogTools.i("Http", message);
        }
    });
    public static Map<String, String> headersParams ;
    public static ApiManager apiManager;
    public final Object monitor = new Object();
    public SpeedApi speedApi; // 秒刷相关接口
    public AppApi appApi; // 公共接口
    public static final Interceptor HEADERS_AND_SESSION_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Request.Builder.headers replaces every header already on the request, so only the
            // map's entries are sent. The map is read per request, so getInstence updates apply to
            // later calls.
            request = request.newBuilder().headers(toHeaders(getHeadersParams())).build();
            Response response = chain.proceed(request);
            return  applySession(response);
        }
    };

    /**
     * Interceptors run in the order added: the header interceptor wraps the logging one. The log
     * therefore shows the rewritten headers, and the session is captured after logging has seen
     * the response.
     */
    public static OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(HEADERS_AND_SESSION_INTERCEPTOR)
            .sslSocketFactory(createSSLSocketFactory())
            .addInterceptor(loggingInterceptor).build();

    public static Headers toHeaders(Map map) {
        return setHeaders(map);
    }

    /**
     * Each map entry becomes one header, and a null map yields an empty Headers. The
     * ConcurrentHashMap built in getInstence holds no null keys or values, so add never sees them
     * from it.
     */
    public static Headers setHeaders(Map<String, String> map) {
        Headers.Builder headersBuilder = new Headers.Builder();
        if (map != null) {
            for (String key : map.keySet()) {
                headersBuilder.add(key, map.get(key));
            }
        }
        return headersBuilder.build();

    }

    public static Response applySession(Response  response) {
        return setSession(response);
    }

    /**
     * Only the first Set-Cookie value is kept, cut at the first semicolon to drop its attributes,
     * so "SID=ab12; Path=/; HttpOnly" becomes "SID=ab12". A response without Set-Cookie leaves
     * Constants.session unchanged, so the last stored session persists.
     */
    public static  Response setSession(Response  response) {
        List<String>  cookies = response.headers().values("Set-Cookie");
        if (cookies.size() != 0) {
            String session = cookies.get(0);
            int end = session.indexOf(";");
            if (end >= 0) {
                session = session.substring(0, end);
            }
            Constants.session = session;

        }
        return response;
    }

    /**
     * Initialises TLS with the default key and trust managers. If that throws, the stack trace is
     * printed and null is returned.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // default system trust managers
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    public static Map getHeadersParams() {
        return headersParams;
    }

    /**
     * The map is created once, together with the instance. Each call copies the current session
     * and token into it; an empty session leaves the previous entry in place, an empty token
     * removes it. Logging is set to BODY on every call.
     */
    public static ApiManager getInstence() {
        if (apiManager == null) {
            synchronized (ApiManager.class) {
                headersParams =new ConcurrentHashMap<String, String>();
                apiManager = new ApiManager();
            }
        }
        if(Constants.session != null && !"".equals(Constants.session)){
            headersParams.put("cookie",Constants.session);
        }
        // the host keeps its logged-in token under loginToken in the store it named in BaseRepaymentApplication.init
        Constants.token = BaseRepaymentApplication.getSpUtils().getString("loginToken", Constants.token);
        if(Constants.token != null && !"".equals(Constants.token)){
            headersParams.put("token",Constants.token);
        }else{
            headersParams.remove("token");
        }
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return apiManager;
    }

    /**
     * Constants.base_url_app is read only when the service is first built, so later changes do not
     * reach an existing service. Both services share client and therefore the same headers and
     * session capture.
     */
    public AppApi getAppApiService() {
        if (appApi == null) {
            synchronized (monitor) {
                appApi = new Retrofit.Builder()
                        .baseUrl(Constants.base_url_app)
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(AppApi.class);
            }
        }
        return appApi;
    }

    public SpeedApi getSpeedApiService() {
        if ( speedApi== null) {
            synchronized (monitor) {

                speedApi = new Retrofit.Builder()
                        .baseUrl(Constants.base_url_speed)
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(SpeedApi.class);
            }
        }
        return speedApi;
    }
}
