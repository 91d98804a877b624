package cn.solnedex.dialog;

import android.content.Context;

import cn.solnedex.R;

import com.dorrotix.repayment.dialog.AkkCustomDialog;

/**
 * A plain prompt (title, message, the given buttons), built like the repayment module's
 * AkkCustomDialog.
 */
public class CustomDialog extends AkkCustomDialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends AkkCustomDialog.BaseBuilder<Builder, CustomDialog> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected CustomDialog newDialog(Context context) {
            return new CustomDialog(context, R.style.AkkCustomDialogStyle);
        }
    }
}
