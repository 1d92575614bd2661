// Stand-in for the maker's UI library (stubs/): the current activity and a progress dialog over it.
package com.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;

public class APP {
    private static Activity sCurActive;
    private static ProgressDialog sProgress;
    private static boolean sCancelable = true;

    public static Activity CurActive() {
        return sCurActive;
    }

    public static void SetCurActive(Activity activity) {
        sCurActive = activity;
    }

    public static void setProgressCancelable(boolean cancelable) {
        sCancelable = cancelable;
    }

    public static void ShowProgess(String text) {
        if (sCurActive == null || sCurActive.isFinishing()) {
            return;
        }
        if (sProgress == null || sProgress.getOwnerActivity() != sCurActive) {
            HideProgess();
            sProgress = new ProgressDialog(sCurActive);
            sProgress.setOwnerActivity(sCurActive);
        }
        sProgress.setCancelable(sCancelable);
        sProgress.setMessage(text);
        sProgress.show();
    }

    public static void HideProgess() {
        if (sProgress != null && sProgress.isShowing()) {
            sProgress.dismiss();
        }
    }
}
