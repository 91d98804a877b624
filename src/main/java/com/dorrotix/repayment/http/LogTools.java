/*
 * Gates android.util.Log output on one static flag, which is off until setDebugModel(true).
 * BaseRepaymentApplication.init sets it, and both HTTP managers' interceptors log through it.
 */
package com.dorrotix.repayment.http;

import android.util.Log;

public class LogTools {
	public static boolean log = false;   //是否需要日志

	public static void setDebugModel(boolean log) {
		LogTools.log = log;
	}

	public static void w(String tag, String msg) {
		if (log) {
			Log.w(tag, msg);
		}

	}

	public static void i(String tag, String msg) {
		if (log) {
			Log.i(tag, msg);
		}

	}

	public static void d(String tag, String msg) {
		if (log) {
			Log.d(tag, msg);
		}

	}

	public static void e(String tag, String msg) {
		if (log) {
			Log.e(tag, msg);
		}
	}



}
