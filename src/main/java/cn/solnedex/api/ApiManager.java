/*
 * Builds and hands out the gateway's HTTP service objects, and all of them share one OkHttpClient.
 * Callers first go through getInstence, which refreshes the Authorization entry in a static header
 * map from the stored login token. They then ask for a service, which is built once per instance
 * with Retrofit, the RxJava call adapter and Gson conversion. On every request, an interceptor
 * replaces the outgoing headers with that map. On the way back, the same interceptor copies the
 * first Set-Cookie value into Constants.session.
 */
package cn.solnedex.api;

import cn.solnedex.base.BaseApplication;
import cn.solnedex.http.LogTools;
import cn.solnedex.util.Constants;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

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
    /**
     * Single shared instance, created lazily by getInstence; the service fields below are caches
     * on this instance, so they are kept for as long as this reference is.
     */
    private static ApiManager apiManager;
    private AppApi appApi;
    private CloudAccountApi cloudAccountApi;
    private StoreApi storeApi;
    private TaskApi taskApi;
    /**
     * Lock held by the service getters while they build and store a Retrofit service.
     */
    private final Object monitor = new Object();
    /**
     * Static so that the static interceptor can read it. It is null until the first getInstence
     * call, and until then requests go out with no headers at all. A ConcurrentHashMap lets
     * network threads iterate it while getInstence edits it. Because it rejects null values, the
     * token is checked before it is put.
     */
    private static Map<String, String> headersParams;
    /**
     * Sends each OkHttp log line to LogTools under the tag Http. Its level starts at the library
     * default, which logs nothing. getInstence raises it to BODY, so from then on headers,
     * Authorization included, and full bodies are logged.
     */
    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogTools.i("Http", message);
        }
    });

    private static final Interceptor HEADERS_AND_SESSION_INTERCEPTOR;

    static {
        // Request.Builder.headers replaces every header the request already had, so only the map's
        // entries go out from here. It is added before the logging interceptor, so the logged
        // request already shows the rewritten headers.
        HEADERS_AND_SESSION_INTERCEPTOR = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request.newBuilder()
                        .headers(setHeaders(headersParams))
                        .build());
                // setSession only reads the response, so the chain gets the same Response object
                // back.
                return setSession(response);
            }
        };
    }

    /**
     * One client serves every Retrofit service below; connects and writes give up after 10
     * seconds, reads after 15.
     */
    private static OkHttpClient client =new OkHttpClient.Builder()
            .addInterceptor(HEADERS_AND_SESSION_INTERCEPTOR)
            .addInterceptor(loggingInterceptor)
            .sslSocketFactory(createSSLSocketFactory())
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Builds a TLS context with the default key managers and a fresh SecureRandom. Any failure is
     * printed and null is returned, and that null goes to the client builder above during class
     * initialization.
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate checks apply
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }
    /**
     * The first call creates the instance and an empty header map. Every call then copies the
     * stored login token into Authorization. A missing or empty token removes Authorization from
     * the map.
     */
    public static ApiManager getInstence() {
        if (apiManager == null) {
            synchronized (ApiManager.class) {
                // The map is assigned before the instance, so the token code below finds a map
                // once the instance exists.
                headersParams = new ConcurrentHashMap<>();
                apiManager = new ApiManager();
            }
        }
        // The token is read on every call, not just the first, so calling getInstence after login
        // or logout is what updates Authorization for later requests. A stored token of abc is
        // sent as Authorization: abc, with no scheme prefix added.
        String token = BaseApplication.getSpUtils().getString("loginToken");
        if (token != null&&!"".equals(token))
        {
            headersParams.put("Authorization", token);
        }
        else
        {
            headersParams.remove("Authorization");
        }
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return apiManager;
    }

    /**
     * A null map yields an empty header set. Keys are added in the map's iteration order.
     */
    private static Headers setHeaders(Map<String, String> headersParams) {
        Headers.Builder headersbuilder = new Headers.Builder();
        if (headersParams != null) {
            for (String key : headersParams.keySet()) {
                headersbuilder.add(key, headersParams.get(key));
            }
        }
        return headersbuilder.build();
    }

    private static Response setSession(Response response){
        // values returns an empty list when the response has no Set-Cookie, and in that case
        // Constants.session keeps its previous value.
        List<String> cookies=response.headers().values("Set-Cookie");
        if(cookies.size()!=0){
            // Only the first cookie is kept, cut at the first semicolon: SID=abc; Path=/; HttpOnly
            // becomes SID=abc, and a cookie with no attributes is stored whole.
            String session=cookies.get(0);
            int end=session.indexOf(";");
            Constants.session=end>=0?session.substring(0,end):session;
        }

        return response;
    }

    /**
     * Built on first use and cached on this instance. Retrofit requires base_url_gateway to end
     * with a slash. The RxJava factory lets interface methods return Observable, and Gson turns
     * bodies to and from JSON.
     */
    public AppApi getAppApiService() {
        if (appApi == null) {
            synchronized (monitor) {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Constants.base_url_gateway)
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                appApi = retrofit.create(AppApi.class);
            }
        }
        return appApi;
    }

    /**
     * Same construction as getAppApiService, with its own Retrofit instance over the shared
     * client.
     */
    public CloudAccountApi getCloudAccountApiService() {
        if (cloudAccountApi == null) {
            synchronized (monitor) {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Constants.base_url_gateway)
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                cloudAccountApi = retrofit.create(CloudAccountApi.class);
            }
        }
        return cloudAccountApi;
    }

    /**
     * Same construction again; the result also serves getGoodsApiService.
     */
    public StoreApi getStoreApiService() {
        if (storeApi == null) {
            synchronized (monitor) {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Constants.base_url_gateway)
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                storeApi = retrofit.create(StoreApi.class);
            }
        }
        return storeApi;
    }

    /**
     * StoreApi extends GoodsApi, so the cached store service also serves every GoodsApi call.
     */
    public GoodsApi getGoodsApiService() {
        return getStoreApiService();
    }

    /**
     * Same construction as the other getters, cached in taskApi.
     */
    public TaskApi getTaskApiService() {
        if (taskApi == null) {
            synchronized (monitor) {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Constants.base_url_gateway)
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                taskApi = retrofit.create(TaskApi.class);
            }
        }
        return taskApi;
    }
}
