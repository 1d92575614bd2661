/*
 * Reads boolean feature switches from the application's manifest meta-data. Each login helper
 * checks one fixed key.
 */
package com.mobile.myeye.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 功能开关: AndroidManifest.xml 中 application 的 meta-data
 */
public class MacroUtils {

    public static boolean checkSupport(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle, a missing key, or a value that is not a boolean all give
            // false.
            return metaData != null && metaData.getBoolean(name, false);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package also reads as unsupported.
            return false;
        }
    }

    public static boolean isSuportWXLogin(Context context) {
        return checkSupport(context, "SUPPORT_WX_LOGIN");
    }

    public static boolean isSupportGoogleLogin(Context context) {
        return checkSupport(context, "SUPPORT_GOOGLE_LOGIN");
    }

    public static boolean isSupportFacebookLogin(Context context) {
        return checkSupport(context, "SUPPORT_FACEBOOK_LOGIN");
    }
}
