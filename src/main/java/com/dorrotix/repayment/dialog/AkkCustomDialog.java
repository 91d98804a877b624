/*
 * Builds a themed Dialog from one shared layout. The generic BaseBuilder collects the title,
 * message, button texts, listeners and cancelability. create() asks the subclass's newDialog for
 * the concrete dialog, then fills and sizes it. Setters may be called in any order before
 * create(), and each create() makes a new dialog from the current values.
 */
package com.dorrotix.repayment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrotix.repayment.R;

/**
 * A plain prompt: an optional title, the message, and the buttons that were given to the builder
 * (positive on the left, negative on the right). A button calls its listener with this dialog and
 * does not close the dialog by itself; without a listener it just closes it.
 */
public class AkkCustomDialog extends Dialog {

    public AkkCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only chooses the dialog class and the AkkCustomDialogStyle theme; all the building is
     * inherited.
     */
    public static class Builder extends BaseBuilder<Builder, AkkCustomDialog> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected AkkCustomDialog newDialog(Context context) {
            return new AkkCustomDialog(context, R.style.AkkCustomDialogStyle);
        }
    }

    /**
     * The builder the module's and the app's custom dialogs share; each setter returns the
     * dialog's own builder type so that calls can be chained.
     */
    public abstract static class BaseBuilder<B extends BaseBuilder<B, D>, D extends AkkCustomDialog> {

        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * create() applies this both to back-key cancelling and to touching outside the dialog.
         */
        private boolean cancelable = true;

        protected BaseBuilder(Context context) {
            this.context = context;
        }

        protected abstract D newDialog(Context context);

        /**
         * The unchecked cast holds as long as each subclass passes itself as B, as Builder does
         * with BaseBuilder<Builder, AkkCustomDialog>. Chained setters then keep the subclass type.
         */
        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setTitle(String title) {
            this.title = title;
            return self();
        }

        public B setMessage(String message) {
            this.message = message;
            return self();
        }

        /**
         * A null text hides this button in create(). A non-null text with a null listener gives a
         * button that only dismisses.
         */
        public B setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return self();
        }

        public B setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return self();
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return self();
        }

        public D create() {
            // setContentView must run before the findViewById calls below, which search inside
            // this layout.
            final D dialog = newDialog(context);
            dialog.setContentView(R.layout.dialog_akk_custom);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            TextView tvTitle = dialog.findViewById(R.id.dialog_akk_custom_tv_title);
            tvTitle.setText(title);
            // A null or empty title hides the view, so the message moves up instead of leaving a
            // blank line.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            TextView tvMessage = dialog.findViewById(R.id.dialog_akk_custom_tv_message);
            tvMessage.setText(message);
            tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

            bindButton(dialog, R.id.dialog_akk_custom_btn_positive, positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, R.id.dialog_akk_custom_btn_negative, negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // Uses the same null test as bindButton, so an empty-string text still counts as a
            // button and keeps the divider.
            boolean both = positiveButtonText != null && negativeButtonText != null;
            dialog.findViewById(R.id.dialog_akk_custom_divider).setVisibility(both ? View.VISIBLE : View.GONE);

            // 80 % of the screen width
            Window window = dialog.getWindow();
            // With no window, the width stays as the theme sets it.
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // On a display 1080 pixels wide this gives (int) (1080 × 0.8) = 864 pixels; the
                // cast truncates any fraction.
                lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
                window.setAttributes(lp);
            }
            return dialog;
        }

        private static void bindButton(final Dialog dialog, int id, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            TextView button = dialog.findViewById(id);
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener shared by both
                    // buttons can tell them apart.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
