/*
 * Static helpers for several tasks: checking whether strings are empty, checking whether a package
 * is installed, checking network state, keeping a persistent random push token, telling IP
 * addresses from serials, and turning alarm event names into translated text.
 */
package com.mobile.myeye.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lib.FunSDK;

import java.util.UUID;

public class MyUtils {

    public static boolean isEmpty(String str) {
        // Whitespace counts as content, so callers trim first, as the account screens do.
        return str == null || str.length() == 0;
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 是否装有 Google Play 服务
     */
    public static boolean isSupportGoogleService(Context context) {
        return isApplicationAvilible(context, "com.google.android.gms");
    }

    public static boolean isApplicationAvilible(Context context, String packageName) {
        try {
            // NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getMediaPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 应用自己的推送 token, 第一次生成后保存
     */
    public static String getPushToken(Context context) {
        SPUtil sp = SPUtil.getInstance(context);
        String token = sp.getSettingParam("push_token", "");
        if (isEmpty(token)) {
            // A UUID with its dashes removed gives 32 hex characters. Once saved, later calls
            // return the same value.
            token = UUID.randomUUID().toString().replace("-", "");
            sp.setSettingParam("push_token", token);
        }
        return token;
    }

    /**
     * 云序列号为 true, IP 地址 (可带 :端口) 为 false
     */
    public static boolean isSn(String devId) {
        return notEmpty(devId) && !devId.matches("\\d{1,3}(\\.\\d{1,3}){3}(:\\d+)?");
    }

    /**
     * 报警事件名对应的文字: Define 里同名的字符串常量, 如 VideoMotion -> Motion_detection
     */
    public static String GetAlarmType(String event) {
        try {
            // Reflection reads the public static field whose name exactly matches event. An
            // unknown name, or a field that is not a String, gives null.
            Object id = Define.class.getField(event).get(null);
            return id instanceof String ? FunSDK.TS((String) id) : null;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
