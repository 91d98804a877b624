/*
 * Base fragment that inflates the layout given by getResourceId, fills shared fields from the host
 * activity and application, and then passes the inflated view to initView once the view exists.
 * The fields are set only in onCreateView, so subclasses can rely on them from initView onward.
 * Network requests tagged with this fragment are cancelled when it is destroyed.
 */
package cn.solnedex.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.solnedex.R;
import cn.solnedex.http.LogTools;
import cn.solnedex.util.SPUtils;
import cn.solnedex.util.ToastUtils;
import cn.solnedex.view.LoadingView;

import com.lzy.okgo.OkGo;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class BaseFragment extends Fragment implements BasicFragmentMethod {

    // 全局 View
    public View mView;

    public Activity mActivity;
    public Context mContext;
    public FragmentManager mFragmentManager;

    public SPUtils spUtils;

    public LoadingView loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getResourceId(), container, false);

        mActivity = getActivity();
        // getActivity() must be non-null here. The application context is kept for toasts because
        // it outlives the host activity.
        mContext = getActivity().getApplicationContext();
        spUtils = BaseApplication.getSpUtils();

        // This is the child manager, for fragments nested inside this one.
        mFragmentManager = getChildFragmentManager();
        // The dialog is built on the activity because dialogs need an activity window.
        loadingView = new LoadingView(mActivity, R.style.CustomDialog);

        LogTools.i("activity", this.getClass().getName());
        return mView;
    }

    /**
     * 状态栏使用白色图标
     */
    public void setStatusBarWhite() {
        QMUIStatusBarHelper.setStatusBarDarkMode(mActivity);
    }

    /**
     * 状态栏使用黑色图标
     */
    public void setStatusBarBlack() {
        QMUIStatusBarHelper.setStatusBarLightMode(mActivity);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only requests whose OkGo tag is this fragment are cancelled.
        OkGo.getInstance().cancelTag(this);
    }
}
