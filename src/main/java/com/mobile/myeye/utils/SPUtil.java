/*
 * Typed getters and setters over a single private preferences file named myeye_settings. Every
 * instance opens the same file, so building a new instance per call reads and writes the same
 * data.
 */
package com.mobile.myeye.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置, 保存在 SharedPreferences 里
 */
public class SPUtil {
    private final SharedPreferences mSp;

    private SPUtil(Context context) {
        // The application context is used, so the wrapper is not tied to the caller's activity.
        mSp = context.getApplicationContext().getSharedPreferences("myeye_settings", Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public int getSettingParam(String key, int defValue) {
        // Reading a key that was stored with a different type throws ClassCastException.
        return mSp.getInt(key, defValue);
    }

    public String getSettingParam(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public boolean getSettingParam(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void setSettingParam(String key, int value) {
        // apply writes to disk asynchronously, but the new value is visible at once to later reads
        // in this process.
        mSp.edit().putInt(key, value).apply();
    }

    public void setSettingParam(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void setSettingParam(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
