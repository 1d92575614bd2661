// Stand-in for the maker's UI library (stubs/): shows an SDK error code's text as a toast.
package com.ui.base;

import android.widget.Toast;

import com.lib.FunSDK;

public class ErrorManager {
    private static final ErrorManager sInstance = new ErrorManager();

    public static ErrorManager Instance() {
        return sInstance;
    }

    public void ShowError(int msgId, int errorCode, String str, boolean show) {
        if (APP.CurActive() != null) {
            Toast.makeText(APP.CurActive(), FunSDK.TS(String.valueOf(errorCode)), Toast.LENGTH_LONG).show();
        }
    }
}
