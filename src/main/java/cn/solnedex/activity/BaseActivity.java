/*
 * Base screen that applies a saved color theme, sets up a progress dialog and preference handles,
 * and keeps a shared registry of live screens. onCreate registers the screen and marks it current,
 * and onDestroy removes it and picks another current screen. The static propmptExit uses that
 * registry to blank stored login values and finish every listed screen. Status bar coloring reads
 * the accent color from the current screen's theme, so it relies on onCreate having set
 * currentActivity before calling it.
 */
package cn.solnedex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.solnedex.R;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.db.SPHelper;
import cn.solnedex.dialog.CustomDialog;
import cn.solnedex.util.SPUtils;
import cn.solnedex.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {
	public ProgressDialog progressDialog;
	/**
	 * The screens still alive; each leaves it in onDestroy. propmptExit walks it to finish every
	 * screen.
	 */
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();
	/**
	 * Set to the most recently created activity, and on its destroy to the newest one left. The
	 * status bar methods read state from it, not from this.
	 */
	public static BaseActivity currentActivity;
	public SharedPreferences preferences;
	public SPUtils spUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme has to run before any view is inflated; subclasses set their content view after
		// super.onCreate returns, so the theme reaches their layout.
		setThemeColor();
		// 加载进度框
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		allActivity.add(this);
		currentActivity = this;
		spUtils = BaseApplication.getSpUtils();
		preferences = getSharedPreferences("akk", MODE_PRIVATE);

		// A subclass that sets its content only after this returns has no child in the content
		// frame yet, so the fitsSystemWindows step is skipped.
		ViewGroup viewGroup = ((ViewGroup)findViewById(android.R.id.content));
		View parentView = viewGroup.getChildAt(0);
		if (parentView != null) {
			parentView.setFitsSystemWindows(true);
		}

		// Defaults to the gray status bar; a subclass override can change the argument, as
		// FxWebViewActivity does.
		applyStatusBarTint(false);
	}

	public void showToast(String msg) {
		// Checks and toasts into this activity.
		if (!isFinishing()) {
			ToastUtils.showToast(this, msg);
		}
	}

	@Override
	protected void onDestroy() {
		// removeAll drops every occurrence, so a screen that was added more than once is still
		// fully removed.
		allActivity.removeAll(Collections.singleton(this));
		if (currentActivity == this) {
			currentActivity = null;
			// The loop keeps the last BaseActivity in list order, which is the most recently added
			// survivor. Entries that are not BaseActivity are skipped, and currentActivity stays
			// null if none remain.
			for (Activity activity : allActivity) {
				if (activity instanceof BaseActivity) {
					currentActivity = (BaseActivity) activity;
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * 确认退出
	 */
	public static final void propmptExit(final Context context) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
		customBuilder.setTitle("确认退出");
		customBuilder.setMessage("是否退出系统？");
		customBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			/**
			 * 取消
			 */
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		customBuilder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			/**
			 * 退出
			 */
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// finish only schedules destruction, so onDestroy's removal from this list does
				// not run while the loop walks it. The stored login values are blanked before each
				// finish.
				for (Activity jaActivity : allActivity) {
					if (jaActivity != null) {
						SPUtils spUtils = BaseApplication.getSpUtils();
						spUtils.putString("loginId", "");
						spUtils.putString("loginPwd", "");
						spUtils.putString("login_pwd", "");
						jaActivity.finish();
					}
				}
				dialog.dismiss();
			}
		});
		customBuilder.create().show();
	}

	/*****
	 * 设置全局主题皮肤
	 *************/
	private void setThemeColor() {
		// Unrecognized names fall through to the orange theme, and "blue" maps to the base
		// AppTheme.
		switch (SPHelper.getTheme(this)) {
		case "green":
			setTheme(R.style.AppThemeGreen);
			break;
		case "yellow":
			setTheme(R.style.AppThemeYellow);
			break;
		case "red":
			setTheme(R.style.AppThemeRed);
			break;
		case "schungite":
			setTheme(R.style.AppThemeSchungite);
			break;
		case "claret":
			setTheme(R.style.AppThemeClaret);
			break;
		case "blue":
			setTheme(R.style.AppTheme);
			break;
		default:
			setTheme(R.style.AppThemeOrange);
			break;
		}
	}

	/**
	 * 按主题色或灰色设置状态栏颜色
	 */
	public void applyStatusBarTint(Boolean fullScreen) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			// Clearing translucent status and requesting system bar backgrounds is needed for
			// setStatusBarColor to take effect; below API 21 nothing changes.
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			TypedValue typedValue = new TypedValue();
			currentActivity.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
			int color = typedValue.data;
			// true uses the accent color resolved above, and false uses the fixed gray.
			if (fullScreen) {
				w.setStatusBarColor(color);
			} else {
				w.setStatusBarColor(getResources().getColor(R.color.statusBar_gray));
			}
		}
	}

	/**
	 * 设置状态栏颜色，transparent 为 true 时状态栏透明并让布局延伸到其下
	 */
	public void applyStatusBarMode(Boolean fullScreen, Boolean transparent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			TypedValue typedValue = new TypedValue();
			currentActivity.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
			int color = typedValue.data;
			// transparent overrides fullScreen. The layout flags let content draw beneath the
			// status bar and the bar color is cleared, so fullScreen is read only when transparent
			// is false.
			if (transparent) {
				w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				w.setStatusBarColor(Color.TRANSPARENT);
			} else {
				if (fullScreen) {
					w.setStatusBarColor(color);
				} else {
					w.setStatusBarColor(getResources().getColor(R.color.statusBar_gray));
				}
			}

		}
	}

}
