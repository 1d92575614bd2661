/*
 * Registration screen. After local checks for empty fields, it sends the trimmed user name and
 * password to FunSDK.SysRegisterUser under this activity's SDK id. The reply comes back in
 * OnFunSDKResult: a failure is shown and the screen stays open, while a success finishes with
 * result code 1002 and a "username" extra.
 */
package com.mobile.myeye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.utils.MyUtils;
import com.ui.base.ErrorManager;

/**
 * 注册云账号, 成功后以结果 1002 带回用户名
 */
public class RegitsterActivity extends BaseActivity {
    private EditText mUserName;
    private EditText mPassword;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.register);
        mUserName = (EditText) findViewById(R.id.register_username);
        mPassword = (EditText) findViewById(R.id.register_password);
    }

    @Override
    public void OnClicked(int id) {
        // Clicks on any other view are ignored.
        if (id != R.id.register_btn) {
            return;
        }
        String username = mUserName.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        // The check runs after trim, so a name made only of spaces is rejected. A translated
        // message is shown and nothing is sent.
        if (MyUtils.isEmpty(username)) {
            Toast.makeText(this, FunSDK.TS("UserNameEmpty"), Toast.LENGTH_SHORT).show();
        } else if (MyUtils.isEmpty(password)) {
            Toast.makeText(this, FunSDK.TS("Password_empty"), Toast.LENGTH_SHORT).show();
        } else {
            // This call does not wait for the outcome; the outcome arrives later through
            // OnFunSDKResult.
            FunSDK.SysRegisterUser(GetId(), username, password, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.what == 5010) {
            if (msg.arg1 < 0) {
                ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            } else {
                // The returned username is taken from the SDK reply in msgContent.str, not from
                // the edit field.
                setResult(1002, new Intent().putExtra("username", msgContent.str));
                finish();
            }
        }
        return 0;
    }
}
