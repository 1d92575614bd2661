/*
 * Turns MyUtils.isNetworkConnected into 1 when connected and 0 when not.
 */
package com.mobile.myeye.utils;

import android.content.Context;

public class CheckNetWork {

    /**
     * 无网络时为 0
     */
    public static int NetWorkUseful(Context context) {
        return MyUtils.isNetworkConnected(context) ? 1 : 0;
    }
}
