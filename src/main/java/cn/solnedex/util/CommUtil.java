package cn.solnedex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import cn.solnedex.base.BaseApplication;
import cn.solnedex.model.enumE.ShippingMode;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers the screens share: formatting of amounts, numbers, dates and names, the stored login,
 * merchant and real-name states, and a few dialogs and launches. The ones the repayment module has
 * too are handed to its CommUtil.
 */
public class CommUtil {
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private static SPUtils sp() {
        return BaseApplication.getSpUtils();
    }

    // ---- amounts and text ----

    /** An amount with two decimals: "12.5" gives "12.50"; text that is not a number gives "0.00". */
    public static String getCurrencyFormt(String amount) {
        return com.dorrotix.repayment.util.CommUtil.getCurrencyFormt(amount);
    }

    /**
     * "¥" and the amount, the whole-number part at size dp, e.g. ¥<b>12</b>.50 for ("12.5", 18).
     */
    public static Spanned getAmountHtml(String amount, int size) {
        return getAmountHtml(amount, size, "");
    }

    /** As getAmountHtml(amount, size), after the label. */
    public static Spanned getAmountHtml(String amount, int size, String label) {
        String formatted = getCurrencyFormt(amount);
        int dot = formatted.indexOf('.');
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (label != null) {
            sb.append(label);
        }
        sb.append("¥");
        int start = sb.length();
        sb.append(formatted.substring(0, dot));
        sb.setSpan(new AbsoluteSizeSpan(size, true), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(formatted.substring(dot));
        return sb;
    }

    /** Null or "". */
    public static boolean isEmpty(String str) {
        return com.dorrotix.repayment.util.CommUtil.isEmpty(str);
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMp(String mobile) {
        return com.dorrotix.repayment.util.CommUtil.isMp(mobile);
    }

    /** A plain amount: digits, optionally a point and one or two decimals. */
    public static boolean isNumberCanWithDot(String str) {
        return str != null && str.matches("^\\d+(\\.\\d{1,2})?$");
    }

    /** The middle four digits of an 11-digit number hidden: "138****5678". Other text as it is. */
    public static String addBarToMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** A card number shown by its first and last four digits: "6222 **** **** 1234". */
    public static String addBarToBankCard(String cardNo) {
        if (cardNo == null || cardNo.length() < 8) {
            return cardNo;
        }
        return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /** A card number in groups of four digits. */
    public static String addSpaceToBankCardNo(String cardNo) {
        if (cardNo == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNo.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(cardNo.charAt(i));
        }
        return sb.toString();
    }

    /** A name with all but its first character hidden: "张三丰" gives "张**". */
    public static String addUser(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /** The referrer's name, hidden as addUser does, in brackets; "" for no name. */
    public static String getShareName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return "(" + addUser(name) + ")";
    }

    /** The two spec names of a goods item joined by a space; an empty one is left out. */
    public static String getSpecName(String specName, String specName2) {
        if (TextUtils.isEmpty(specName2)) {
            return specName == null ? "" : specName;
        }
        if (TextUtils.isEmpty(specName)) {
            return specName2;
        }
        return specName + " " + specName2;
    }

    /** Province, city, area and street address joined; missing parts are left out. */
    public static String getAddress(String province, String city, String area, String address) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, area, address}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** An HTML fragment as a page whose images fit the width of the view. */
    public static String getWebContent(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
    }

    /** The title of a ShippingMode value, or defValue when the value is not one of them. */
    public static String getShippingModeName(String shippingMode, String defValue) {
        for (ShippingMode mode : ShippingMode.values()) {
            if (mode.getValue().equals(shippingMode)) {
                return mode.getTitle();
            }
        }
        return defValue;
    }

    /** "1" (a settlement card) shows as the default card, anything else offers to make it so. */
    public static String f_default(String settleCard) {
        return "1".equals(settleCard) || "Y".equals(settleCard) ? "默认" : "设为默认";
    }

    /** Card type "X" is a credit card, any other a debit card. */
    public static String k_jieAndxin(String typed) {
        return "X".equals(typed) ? "信用卡" : "借记卡";
    }

    /** "Y" or "1" means authenticated. */
    public static String getAuthStatStr(String isAuthentication) {
        return "Y".equals(isAuthentication) || "1".equals(isAuthentication) ? "已认证" : "未认证";
    }

    // ---- dates and weeks ----

    /** Today as "yyyyMMdd". */
    public static String getDate() {
        return com.dorrotix.repayment.util.DateUtil.getDate();
    }

    /** The time now as "HHmmss". */
    public static String getTime() {
        return com.dorrotix.repayment.util.DateUtil.getTime();
    }

    /** Today as "yyyy-MM-dd". */
    public static String getDat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** The time now as "HH:mm:ss". */
    public static String getTim() {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The day the given number of days after date (before it when negative), both "yyyy-MM-dd". */
    public static String getNexDate(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyy-MM-dd date: " + date, e);
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }

    /** "yyyyMMdd" as "yyyy-MM-dd". */
    public static String addBarToDateString(String date) {
        if (date == null || date.length() < 8) {
            return date;
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /** "yyyyMMddHHmmss" as "yyyy-MM-dd HH:mm:ss". */
    public static String addBarAndColonToDateString(String date) {
        return com.dorrotix.repayment.util.DateUtil.addBarAndColonToDateString(date);
    }

    /** "HHmmss" as "HH:mm:ss". */
    public static String addColonToTimeString(String time) {
        if (time == null || time.length() < 6) {
            return time;
        }
        return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
    }

    /**
     * The names of the weekdays in weekbatch, which holds their numbers (1 Monday … 7 Sunday,
     * e.g. "1,3,5"), joined by ",".
     */
    public static String getWeeks(String weekbatch) {
        return getWeeks(weekbatch, ",");
    }

    /** As getWeeks(weekbatch), joined by separator. */
    public static String getWeeks(String weekbatch, String separator) {
        if (weekbatch == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < weekbatch.length(); i++) {
            char c = weekbatch.charAt(i);
            if (c >= '1' && c <= '7') {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(WEEK_NAMES[c - '1']);
            }
        }
        return sb.toString();
    }

    /**
     * The first weekday after today (today's number 1 … 7) that weekbatch holds, counting on into
     * the next week, as its number; "" when weekbatch holds none.
     */
    public static String getNextValidWeek(String weekbatch, int today) {
        if (weekbatch == null) {
            return "";
        }
        for (int i = 1; i <= 7; i++) {
            int day = (today - 1 + i) % 7 + 1;
            if (weekbatch.indexOf((char) ('0' + day)) >= 0) {
                return String.valueOf(day);
            }
        }
        return "";
    }

    /**
     * The age from an 18-character ID number, or -1 when it is not one (wrong form or no such
     * birth date).
     */
    public static int getAge(String idCard) {
        if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date birth;
        try {
            birth = format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        if (born.after(now)) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** True when local is older than remote ("1.2.0" against "1.10.0"), compared part by part. */
    public static boolean isUpdateApp(String local, String remote) {
        if (TextUtils.isEmpty(local) || TextUtils.isEmpty(remote)) {
            return false;
        }
        String[] l = local.split("\\.");
        String[] r = remote.split("\\.");
        for (int i = 0; i < Math.max(l.length, r.length); i++) {
            int a = i < l.length ? parseInt(l[i]) : 0;
            int b = i < r.length ? parseInt(r[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- stored states ----

    /** A customer is logged in when there is a customer id. */
    public static boolean isLogin(String customerId) {
        return !TextUtils.isEmpty(customerId);
    }

    /** The logged-in customer is a shop-opening merchant (stored isOpenShopMerchant "Y"). */
    public static boolean isMer() {
        return "Y".equals(sp().getString("isOpenShopMerchant"));
    }

    /** A customer with this opened shop id is a merchant: the id is not empty. */
    public static boolean isMer(String openShopId) {
        return !TextUtils.isEmpty(openShopId);
    }

    /** The stored real-name state is "S" (passed). */
    public static boolean isAuth() {
        return isAuth(sp().getString("realState"));
    }

    /** Real-name state "S" is passed. */
    public static boolean isAuth(String realState) {
        return "S".equals(realState);
    }

    /** Real-name type "P3" (four elements) is the advanced authentication. */
    public static boolean isSenAuth(String realType) {
        return "P3".equals(realType);
    }

    /** The provider runs the pension card (set from its configuration at start). */
    public static boolean isPension() {
        return "Y".equals(Constants.IS_PENSION);
    }

    public static boolean isAppDebug() {
        return com.dorrotix.repayment.util.CommUtil.isAppDebug();
    }

    // ---- device ----

    /** The device's identifier (the ANDROID_ID; apps may no longer read the IMEI). */
    public static String getDeviceId() {
        return com.dorrotix.repayment.util.CommUtil.getDeviceId(BaseApplication.getIns());
    }

    /** The device's first IPv4 address that is not the loopback one, or "0.0.0.0". */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    // ---- dialogs and launches ----

    /** Explains why a permission is needed; "去设置" opens the app's settings page. */
    public static void showPermissionsTipsDialog(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(msg)
                .setPositiveButton("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Asks for the real-name authentication and opens its screen. */
    public static void showAuthDiag(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("您还未实名认证，是否前往认证？")
                .setPositiveButton("去认证", (dialog, which) -> {
                    dialog.dismiss();
                    activity.startActivity(new Intent().setClassName(activity,
                            "cn.solnedex.activity.auth.Auth1Activity"));
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Opens a map app at the point (longitude, latitude) labelled with name. */
    public static void goMap(Context context, double longitude, double latitude, String name) {
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                + "(" + Uri.encode(name == null ? "" : name) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "未找到地图应用");
        }
    }

    /** Opens the payment page of the mini program at path (page and query); extras is not used. */
    public static void toMiniPay(String path, Bundle extras) {
        MiniProgramUtils.launch(BaseApplication.getIns(), path);
    }
}
