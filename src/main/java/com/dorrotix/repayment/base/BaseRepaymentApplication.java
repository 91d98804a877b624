/*
 * Holds app-wide static state that init sets once: the context, the provider and app ids in
 * Constants, the preference file name, a lazily created SPUtils, and whether LogTools prints.
 */
package com.dorrotix.repayment.base;

import android.app.Application;
import android.content.Context;

import com.dorrotix.repayment.http.LogTools;
import com.dorrotix.repayment.util.CommUtil;
import com.dorrotix.repayment.util.Constants;
import com.dorrotix.repayment.util.SPUtils;

public class BaseRepaymentApplication extends Application {
    public static SPUtils spUtils;
    public static Context context;
    public static String mSpName = "";

    /**
     * Created once and then cached, using the context and mSpName current at that moment, so a
     * call before init fixes the instance with unset values.
     */
    public static SPUtils getSpUtils(){
        if (spUtils == null) {
            spUtils = new SPUtils(context, mSpName);
        }
        return spUtils;
    }

    public static void init(Context context,String provider,int appId ,String spName) {
        BaseRepaymentApplication.context = context;
        Constants.PROVIDER_ID = provider;
        Constants.APP_ID = appId;

        CommUtil.init(context);
        mSpName = spName;

        spUtils = BaseRepaymentApplication.getSpUtils();

        if (CommUtil.isAppDebug()) {
            BaseRepaymentApplication.setDebugMode(true);
        } else {
            BaseRepaymentApplication.setDebugMode(false);
        }
    }

    public static void setDebugMode(boolean isDebug) {
        LogTools.setDebugModel(isDebug);
    }
}
