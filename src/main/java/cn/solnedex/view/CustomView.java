package cn.solnedex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrotix.repayment.view.AkkCustomView;

/**
 * The app's list row (title, description, arrow), the same as the repayment module's AkkCustomView.
 */
public class CustomView extends AkkCustomView {

    public CustomView(Context context) {
        super(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
