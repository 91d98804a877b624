package cn.solnedex.view.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrotix.repayment.view.refresh.AkkPullToRefreshLayout;

/**
 * The app's pull-to-refresh wrapper, the same as the repayment module's AkkPullToRefreshLayout;
 * autoRefresh() starts a refresh without a gesture.
 */
public class PullToRefreshLayout extends AkkPullToRefreshLayout {

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on the next pass of the main loop, so a listener set right after this call is the one
     * that gets refresh().
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }
}
