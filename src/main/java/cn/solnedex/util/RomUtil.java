package cn.solnedex.util;

import android.os.Build;

/**
 * Which vendor's system the app runs on.
 */
public class RomUtil {

    /** A Huawei or Honor device (EMUI). */
    public static boolean isEmui() {
        String maker = Build.MANUFACTURER;
        return "HUAWEI".equalsIgnoreCase(maker) || "HONOR".equalsIgnoreCase(maker);
    }
}
