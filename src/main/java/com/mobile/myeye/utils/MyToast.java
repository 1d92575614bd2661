/*
 * Shows short toasts and keeps the last one in a static field, so the next call can cancel it
 * before showing a new one.
 */
package com.mobile.myeye.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
    private static Toast sToast;

    /**
     * @param cancelLast 先取消上一个还在显示的提示
     */
    public static void makeTextShort(Context context, String text, boolean cancelLast) {
        if (cancelLast && sToast != null) {
            sToast.cancel();
        }
        // The new toast is stored even when cancelLast is false, so a later call can still cancel
        // it.
        sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
