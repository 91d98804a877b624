package com.dorrotix.repayment.view;

import android.app.Activity;
import android.app.Dialog;

import com.dorrotix.repayment.R;

/**
 * The "加载中..." box shown while a request runs; callers show() and dismiss() it. It is not
 * closed by a tap outside it.
 */
public class Loading_view extends Dialog {

    public Loading_view(Activity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(R.layout.dialog_loading_view);
        setCanceledOnTouchOutside(false);
    }
}
