package com.dorrotix.repayment.dialog;

import android.content.Context;

import com.dorrotix.repayment.R;

/**
 * The second prompt of the module: title, message and the given buttons, built like
 * AkkCustomDialog.
 */
public class CustomDialog2 extends AkkCustomDialog {

    public CustomDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends AkkCustomDialog.BaseBuilder<Builder, CustomDialog2> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected CustomDialog2 newDialog(Context context) {
            return new CustomDialog2(context, R.style.AkkCustomDialogStyle);
        }
    }
}
