// Stand-in for the UnionPay tag-pay SDK (com.unionpay.tag.tagpay, not served here): the service
// is not available here, so writing a tag always reports a failure code.
package com.unionpay.tag.tagpay;

import android.nfc.Tag;
import android.os.Bundle;

public class TagpayImpl {

    /** Not "0000" (success). */
    static final String RETURN_CODE_NOT_AVAILABLE = "9999";

    public TagpayImpl() {
    }

    /** Answers at once, on the calling thread, without touching the tag. */
    public void writeNfcData(Tag tag, String data, ITagpayCallback callback, Bundle extras) {
        Bundle result = new Bundle();
        result.putString("ReturnCode", RETURN_CODE_NOT_AVAILABLE);
        result.putString("ReturnExtraMsg", "UnionPay tag service not available");
        callback.onResult(result);
    }
}
