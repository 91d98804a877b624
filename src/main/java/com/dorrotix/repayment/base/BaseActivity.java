package com.dorrotix.repayment.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorrotix.repayment.R;
import com.dorrotix.repayment.http.LogTools;
import com.dorrotix.repayment.util.SPUtils;
import com.dorrotix.repayment.util.ToastUtils;
import com.dorrotix.repayment.view.Loading_view;

/**
 * Base of the module's screens: sets the layout of getResourceId(), then runs initView() once.
 * With a layout id of 0 nothing is set up.
 */
public abstract class BaseActivity extends FragmentActivity implements BasicMethod {

    public Context mContext;

    /**
     * The store BaseRepaymentApplication.init opened.
     */
    public SPUtils spUtils;

    /**
     * Shown and dismissed by the screens around their requests.
     */
    public Loading_view loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置手机仅竖屏显示
        if (getResourceId() != 0) {
            setContentView(getResourceId());
            mContext = getApplicationContext();

            spUtils = BaseRepaymentApplication.getSpUtils();

            loadingView = new Loading_view(this, R.style.CustomDialog);
            initView();
        } else {
            LogTools.i("BaseActivity", "没传入布局ID");
        }
    }

    public void showToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }
}
