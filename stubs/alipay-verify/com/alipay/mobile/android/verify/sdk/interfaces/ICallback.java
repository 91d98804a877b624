// Stand-in for the Alipay identity-verify SDK (not served here): the verify service's answer.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {

    void onResponse(Map<String, String> response);
}
