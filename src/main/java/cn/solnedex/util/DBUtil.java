package cn.solnedex.util;

import android.content.Context;

import java.io.IOException;

/**
 * Reads bundled data files from the app's assets (the module's DBUtil).
 */
public class DBUtil {

    public static String getJson(String fileName, Context context) throws IOException {
        return com.dorrotix.repayment.util.DBUtil.getJson(fileName, context);
    }
}
