package cn.solnedex.view;

import android.app.Activity;

import com.dorrotix.repayment.view.Loading_view;

/**
 * The app's loading box, the same as the repayment module's Loading_view.
 */
public class LoadingView extends Loading_view {

    public LoadingView(Activity activity, int themeResId) {
        super(activity, themeResId);
    }
}
