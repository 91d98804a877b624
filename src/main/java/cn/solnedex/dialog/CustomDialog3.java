package cn.solnedex.dialog;

import android.content.Context;

import cn.solnedex.R;

import com.dorrotix.repayment.dialog.AkkCustomDialog;

/**
 * A plain prompt (title, message, the given buttons), built like the repayment module's
 * AkkCustomDialog.
 */
public class CustomDialog3 extends AkkCustomDialog {

    public CustomDialog3(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends AkkCustomDialog.BaseBuilder<Builder, CustomDialog3> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected CustomDialog3 newDialog(Context context) {
            return new CustomDialog3(context, R.style.AkkCustomDialogStyle);
        }
    }
}
