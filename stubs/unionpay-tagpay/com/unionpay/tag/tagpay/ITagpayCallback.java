// Stand-in for the UnionPay tag-pay SDK (com.unionpay.tag.tagpay, not served here): the result
// of a tag operation ("ReturnCode", "ReturnExtraMsg").
package com.unionpay.tag.tagpay;

import android.os.Bundle;

public interface ITagpayCallback {

    void onResult(Bundle bundle);
}
