package com.mobile.myeye.activity;

import android.app.Activity;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends Activity {
}
