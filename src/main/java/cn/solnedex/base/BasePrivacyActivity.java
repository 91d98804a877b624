/*
 * Base activity whose onCreate locks the screen to portrait, sets the layout, fills the shared
 * fields, calls the subclass initView, and then applies the system bar colors and status bar icon
 * mode. When getResourceId returns 0, only the portrait lock runs and initView is never called.
 * The static fields are shared by every instance. Each created activity registers itself with the
 * application and makes its loading dialog the static one, and onResume gives the static field
 * back to the resumed activity. A touch that starts outside a focused EditText hides the soft
 * keyboard before normal dispatch.
 */
package cn.solnedex.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.solnedex.R;
import cn.solnedex.http.LogTools;
import cn.solnedex.util.SPUtils;
import cn.solnedex.util.ToastUtils;
import cn.solnedex.view.LoadingView;

import com.lzy.okgo.OkGo;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class BasePrivacyActivity extends FragmentActivity implements BasicActivityMethod {

    /**
     * These statics hold the most recently created activity and the loading dialog of the
     * activity in front. Each new activity overwrites them, and a resumed activity restores its
     * own loading dialog.
     */
    public static SPUtils spUtils;
    public static BasePrivacyActivity mBaseActivity;

    public Context mContext;

    public static LoadingView loadingView;

    private LoadingView mLoadingView;

    /**
     * 点击空白处隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a drag or lift does not trigger the check again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The touch is always forwarded, so hiding the keyboard does not consume it.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // When nothing is focused or the focus is not an EditText, the keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Returns true when the touch is outside the field, and edges count as outside. For a
            // 200x50 field at (40,100), a touch at x=40 gives !(40>40), which is true, so the
            // keyboard hides.
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置手机仅竖屏显示
        // A layout id of 0 means no layout, so the rest of setup is skipped.
        if (getResourceId() != 0) {
            setContentView(getResourceId());
            mContext = getApplicationContext();

            spUtils = BaseApplication.getSpUtils();
            mBaseActivity = BasePrivacyActivity.this;
            // Registration comes before initView, so the application already tracks this activity
            // while the subclass sets up.
            BaseApplication.getIns().addActivity(mBaseActivity);

            mLoadingView = new LoadingView(mBaseActivity, R.style.CustomDialog);
            // Keeps its own dialog in mLoadingView so that onResume can restore it after another
            // activity overwrites the static field.
            loadingView = mLoadingView;
            // Runs after setContentView, so views can be found, and before the bar setup, which
            // looks up the content root's first child.
            initView();
            initSystemBarTint();
            initStatusBarMode();
        } else {
            LogTools.i("BaseActivity","没传入布局ID");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mLoadingView is still null when onCreate was skipped for a 0 layout id.
        if (mLoadingView != null) {
            loadingView = mLoadingView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        BaseApplication.getIns().removeActivity();
    }

    public void showLong(String msg) {
        ToastUtils.showLong(msg);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    private void initStatusBarMode() {

        // Subclasses override setStatusBarWhite to return true for white icons, and dark mode
        // gives light icons.
        if (setStatusBarWhite()) {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
    }

    public boolean setStatusBarWhite() {
        return false;//默认黑色
    }

    private static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the name is not found, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }


    /**
     * Override to return false to skip the bar setup and keep the theme's default bars.
     */
    public boolean translucentStatusBar() {
        return true;
    }

    public void initSystemBarTint() {
        Window window = getWindow();
        int statusBarColor = getResources().getColor(R.color.black);
        int navigationBarColor = getResources().getColor(R.color.black);
        // 透明状态栏：内容延伸到状态栏下方，并由窗口绘制系统栏背景
        if (translucentStatusBar()) {
            // Clearing the translucent flag together with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
            // setStatusBarColor take effect, and the layout flags draw content under the status
            // bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (translucentStatusBar()) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.setStatusBarColor(statusBarColor);
            }
            // In this branch the navigation bar is always painted black.
            window.setNavigationBarColor(navigationBarColor);

            // The first child of the content frame is the layout inflated from getResourceId.
            final View frameLayout = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (frameLayout != null) {
                if (translucentStatusBar()) {
                    // Without fitting system windows the layout gets no top inset, so the subclass
                    // layout must leave its own space under the status bar.
                    frameLayout.setFitsSystemWindows(false);
                } else {
                    frameLayout.setFitsSystemWindows(true);
                }
            }
        }
    }

}
