// Stand-in for JPush (cn.jpush.android.api, not served here): there is no push service here.
// Init and page calls do nothing; setting an alias reports a failure code to the callback.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    /**
     * Result code for "no push service": not 0 (success) and not 6002 (time-out, which the
     * callers retry every minute).
     */
    static final int RESULT_NO_PUSH_SERVICE = -1;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> callback.gotResult(RESULT_NO_PUSH_SERVICE, alias, tags));
    }
}
