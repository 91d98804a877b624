// Stand-in for the Alipay identity-verify SDK (com.alipay.mobile.android.verify.sdk, not served
// here): builds the verify service, which is not available here (see IService).
package com.alipay.mobile.android.verify.sdk;

import com.alipay.mobile.android.verify.sdk.interfaces.IService;

public class ServiceFactory {

    private ServiceFactory() {
    }

    public static IService build() {
        return new UnavailableService();
    }
}
