/*
 * Each instance wraps one preferences file. Every put opens its own editor and applies at once.
 * Every one-argument getter calls its two-argument form with a fixed default.
 */
package com.dorrotix.repayment.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences under one file name. A missing key reads as "" (strings), 0 (numbers) or
 * false, unless a default is given.
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String spName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory value at once and writes to disk later, so a failed write is
        // never reported to the caller.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type,
        // and the same holds for getInt, getFloat and getBoolean.
        return sp.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
