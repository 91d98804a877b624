// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62 is served, but its classes load
// a native library that can't load here, and its V2TIMUserFullInfo lacks the `nickname` property
// the app uses): there is no IM service here, so every call reports an error.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class V2TIMManager {

    /** Error code for "no IM service here". */
    static final int ERR_NO_IM_SERVICE = -1;
    static final String ERR_NO_IM_SERVICE_DESC = "No IM service is available";

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, final V2TIMCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.onError(ERR_NO_IM_SERVICE, ERR_NO_IM_SERVICE_DESC));
        }
    }

    public void getUsersInfo(List<String> userIDList,
                             final V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.onError(ERR_NO_IM_SERVICE, ERR_NO_IM_SERVICE_DESC));
        }
    }
}
