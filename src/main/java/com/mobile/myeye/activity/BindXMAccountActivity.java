/*
 * Account binding screen. Skip returns RESULT_OK with an intent whose action is "Skip". Bind sends
 * the trimmed user name and password to FunSDK.SysBindingAccount under this activity's SDK id, and
 * the answer arrives later in OnFunSDKResult. On success the screen finishes with RESULT_OK and
 * hands back the caller's Login_type extra, or -1 if there was none.
 */
package com.mobile.myeye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.ui.base.ErrorManager;

/**
 * 三方账号未绑定云账号: 跳过 (由登录页建新账号) 或绑定已有账号
 */
public class BindXMAccountActivity extends BaseActivity {
    private EditText mUserName;
    private EditText mPassword;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.bind_account);
        mUserName = (EditText) findViewById(R.id.bind_username);
        mPassword = (EditText) findViewById(R.id.bind_password);
    }

    @Override
    public void OnClicked(int id) {
        if (id == R.id.bind_skip) {
            // The caller tells a skip from a completed bind by this intent action.
            setResult(RESULT_OK, new Intent("Skip"));
            finish();
        } else if (id == R.id.bind_btn) {
            FunSDK.SysBindingAccount(GetId(), mUserName.getText().toString().trim(),
                    mPassword.getText().toString().trim(), 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.what == 8504) {
            // A negative arg1 counts as a failure and is shown through ErrorManager. The screen
            // stays open so the user can try again.
            if (msg.arg1 < 0) {
                ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            } else {
                setResult(RESULT_OK, new Intent().putExtra("Login_type", getIntent().getIntExtra("Login_type", -1)));
                finish();
            }
        }
        return 0;
    }
}
