// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): there is no IM service
// here, so login reports an error to the callback.
package com.tencent.qcloud.tim.uikit;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {

    /** Error code for "no IM service here". */
    static final int ERR_NO_IM_SERVICE = -1;

    private TUIKit() {
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onError("TUIKit",
                ERR_NO_IM_SERVICE, "No IM service is available"));
    }
}
