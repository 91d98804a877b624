// Stand-in for the Alipay identity-verify SDK (not served here): the verify service.
package com.alipay.mobile.android.verify.sdk.interfaces;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface IService {

    String getBizCode(Context context);

    void startService(Activity activity, JSONObject request, ICallback callback);
}
