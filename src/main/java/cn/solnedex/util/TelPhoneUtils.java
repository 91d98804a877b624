package cn.solnedex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.solnedex.base.BaseApplication;

/**
 * Opens the dialer with a number filled in (nothing is dialled without the user).
 */
public class TelPhoneUtils {

    /** The service number stored at start ("tel"). */
    public static void telPhone(Context context) {
        telPhone(context, BaseApplication.getSpUtils().getString("tel"));
    }

    public static void telPhone(Context context, String phone) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
