package cn.solnedex.base;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import cn.solnedex.util.Constants;
import cn.solnedex.util.SPUtils;

import com.dorrotix.repayment.base.BaseRepaymentApplication;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The Application: sets up the preferences store behind getSpUtils(), the repayment module (on the
 * same store) and OkGo, whose requests carry the stored login token as Authorization. The SDKs the
 * consent screen gates are started by SplashActivity / GuideActivity.
 */
public class BaseApplication extends Application {
    public static final String SP_NAME = "solnedex";

    private static BaseApplication ins;
    private static SPUtils spUtils;

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        ins = this;
        spUtils = new SPUtils(this, SP_NAME);
        BaseRepaymentApplication.init(this, Constants.PROVIDER_ID, Constants.APP_ID, SP_NAME);
        OkGo.getInstance().init(this).setOkHttpClient(new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = spUtils.getString("loginToken");
                    if (!TextUtils.isEmpty(token) && request.header("Authorization") == null) {
                        request = request.newBuilder().header("Authorization", token).build();
                    }
                    return chain.proceed(request);
                })
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build());
    }

    public static BaseApplication getIns() {
        return ins;
    }

    public static SPUtils getSpUtils() {
        return spUtils;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Drops the screens that are finishing or destroyed. */
    public void removeActivity() {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
