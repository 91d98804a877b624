package com.dorrotix.repayment.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the module's screens. init must run first (BaseRepaymentApplication.init
 * does it) for the ones that need the application context.
 */
public class CommUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static Context context;

    public static void init(Context context) {
        CommUtil.context = context.getApplicationContext();
    }

    /**
     * True when the app is built debuggable; false before init.
     */
    public static boolean isAppDebug() {
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * An amount with two decimals, rounded half up: "12.5" gives "12.50". Text that is not a
     * number gives "0.00".
     */
    public static String getCurrencyFormt(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        }
        try {
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    /**
     * Null or "" (as TextUtils.isEmpty).
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMp(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * The device's identifier. Apps may no longer read the IMEI, so this is the ANDROID_ID, or ""
     * when there is none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
