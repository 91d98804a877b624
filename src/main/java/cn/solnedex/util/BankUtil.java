package cn.solnedex.util;

import android.content.Context;

/**
 * Bank logos by bank name (the module's BankUtil).
 */
public class BankUtil {

    public static int getBankLogoByName(Context context, String name) {
        return com.dorrotix.repayment.util.BankUtil.getBankLogoByName(context, name);
    }
}
