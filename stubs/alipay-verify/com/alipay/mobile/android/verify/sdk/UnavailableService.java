// Stand-in for the Alipay identity-verify SDK (not served here): no Alipay client and no verify
// service here, so a verification never starts and nothing is verified.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

class UnavailableService implements IService {

    /** Not "9001" (verify page opened). */
    static final String RESULT_NOT_AVAILABLE = "-1";

    @Override
    public String getBizCode(Context context) {
        return "";
    }

    /** Answers at once, on the calling thread. */
    @Override
    public void startService(Activity activity, JSONObject request, ICallback callback) {
        Map<String, String> response = new HashMap<>();
        response.put("resultStatus", RESULT_NOT_AVAILABLE);
        response.put("memo", "Alipay verify service not available");
        callback.onResponse(response);
    }
}
