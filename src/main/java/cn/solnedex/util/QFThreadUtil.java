package cn.solnedex.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class QFThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** At once when already on the main thread, else posted to it. */
    public static void runInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
