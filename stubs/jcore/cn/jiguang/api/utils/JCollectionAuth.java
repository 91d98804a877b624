// Stand-in for JCore (cn.jiguang.api, not served here): records whether data collection is
// allowed; there is no JCore service to tell.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static volatile boolean auth;

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}
