/*
 * Makes the app's CustomDialog2 a subclass of the repayment module's CustomDialog2, adding only a
 * Builder whose newDialog creates the app's own class.
 */
package cn.solnedex.dialog;

import android.content.Context;

import cn.solnedex.R;

import com.dorrotix.repayment.dialog.AkkCustomDialog;

/**
 * The app's second prompt, the same as the repayment module's CustomDialog2.
 */
public class CustomDialog2 extends com.dorrotix.repayment.dialog.CustomDialog2 {

    public CustomDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends AkkCustomDialog.BaseBuilder<Builder, CustomDialog2> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected CustomDialog2 newDialog(Context context) {
            // Uses AkkCustomDialogStyle, the same theme that CustomDialog3's builder passes.
            return new CustomDialog2(context, R.style.AkkCustomDialogStyle);
        }
    }
}
