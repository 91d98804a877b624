package cn.solnedex.util;

import android.content.Context;
import android.widget.Toast;

import cn.solnedex.base.BaseApplication;

/**
 * Toasts on the application context (the module's ToastUtils). An empty text shows nothing.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        com.dorrotix.repayment.util.ToastUtils.showToast(context, msg);
    }

    public static void showShort(String msg) {
        com.dorrotix.repayment.util.ToastUtils.show(BaseApplication.getIns(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        com.dorrotix.repayment.util.ToastUtils.show(BaseApplication.getIns(), msg, Toast.LENGTH_LONG);
    }
}
