package cn.solnedex.util;

import android.content.Context;

/**
 * The app's SharedPreferences store; the module's SPUtils under the app's package.
 */
public class SPUtils extends com.dorrotix.repayment.util.SPUtils {

    public SPUtils(Context context, String spName) {
        super(context, spName);
    }
}
