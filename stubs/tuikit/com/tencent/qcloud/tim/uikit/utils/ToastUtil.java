// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): shows a short toast on
// the main thread, with the application as context.
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    private ToastUtil() {
    }

    public static void toastShortMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Application application = currentApplication();
            if (application != null) {
                Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** TUIKit is never initialised with a context here, so the running application is looked up. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
