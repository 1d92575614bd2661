/*
 * Consent dialog with two buttons: agree passes true and disagree passes false to an optional
 * listener. Because the dialog cannot be cancelled, the back key and taps outside it do not close
 * it, and a choice comes only from the buttons.
 */
package com.mobile.myeye.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mobile.myeye.R;
import com.mobile.myeye.utils.Define;

/**
 * 隐私政策: 同意或不同意
 */
public class AppPrivacyDlg extends DialogFragment {
    private OnAppPrivacyResultListener mListener;

    public interface OnAppPrivacyResultListener {
        void onResult(boolean isAgree);
    }

    public void setOnAppPrivacyResultListener(OnAppPrivacyResultListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.privacy_title)
                .setMessage(getString(R.string.privacy_text, Define.PRIVACY_URL))
                .setPositiveButton(R.string.agree, (dialog, which) -> onResult(true))
                .setNegativeButton(R.string.disagree, (dialog, which) -> onResult(false))
                .create();
    }

    private void onResult(boolean isAgree) {
        // If no listener has been set, the choice is dropped and nothing else happens.
        if (mListener != null) {
            mListener.onResult(isAgree);
        }
    }
}
