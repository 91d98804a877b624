/*
 * Reads and writes one theme name, stored under the key "theme" in the private "pos"
 * SharedPreferences file; getTheme returns an empty string when nothing has been saved yet.
 */
package cn.solnedex.db;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPHelper {

	public static String PREFS_NAME = "pos";
	/**
	 * Theme names callers can pass to setTheme; nothing here checks that a stored value is one of
	 * them.
	 */
	public static String RED = "red",CLARET = "claret",YELLOW = "yellow",GREEN = "green",SCHUNGITE = "schungite",BLUE = "blue",ORANGE = "orange";
	public static String getTheme(Context context){
		// 获取theme主题
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getString("theme","");
	}
	public static void setTheme(Context context ,String theme){
		// 设置theme主题
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sp.edit().putString("theme", theme).apply();
	}

}
