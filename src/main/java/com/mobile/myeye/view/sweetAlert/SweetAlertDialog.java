/*
 * Dialog whose texts and confirm listener are set with chained setters before it is shown.
 * onCreate copies them into the layout views when the dialog is first created, so setters called
 * after that do not update what is on screen. A click on confirm calls the listener when one is
 * set and leaves dismissing to that listener; every other click dismisses the dialog.
 */
package com.mobile.myeye.view.sweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.myeye.R;

/**
 * 提示框; INPUT_TYPE 带一个输入框
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int INPUT_TYPE = 6;
    private final int mType;
    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;
    private EditText mInput;
    private OnSweetClickListener mConfirmClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /**
     * type is only ever compared with INPUT_TYPE, and that comparison decides whether the input
     * field shows.
     */
    public SweetAlertDialog(Context context, int type) {
        super(context);
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);
        setTitle(mTitleText);
        ((TextView) findViewById(R.id.content_text)).setText(mContentText);
        // mInput is only assigned here, so getInputText can only be called after the dialog has
        // been shown.
        mInput = (EditText) findViewById(R.id.input_text);
        mInput.setVisibility(mType == INPUT_TYPE ? View.VISIBLE : View.GONE);
        Button cancel = (Button) findViewById(R.id.cancel_button);
        cancel.setText(mCancelText);
        cancel.setOnClickListener(this);
        Button confirm = (Button) findViewById(R.id.confirm_button);
        confirm.setText(mConfirmText);
        confirm.setOnClickListener(this);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public String getInputText() {
        return mInput.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // When a confirm listener is set, the dialog stays open until the listener dismisses it.
        // Confirm without a listener, like cancel, just dismisses.
        if (v.getId() == R.id.confirm_button && mConfirmClickListener != null) {
            mConfirmClickListener.onClick(this);
        } else {
            dismiss();
        }
    }
}
