/*
 * Mutable holder for the login type and for whether login went over the internet. Until they are
 * set, the values are 0 and false. DataCenter keeps one instance of it.
 */
package com.mobile.myeye.userlogin;

/**
 * 登录方式 (Define.LOGIN_BY_*) 及是否通过互联网登录
 */
public class LoginAttribute {
    private int mLoginType;
    private boolean mIsLoginByInternet;

    public int getLoginType() {
        return mLoginType;
    }

    public void setLoginType(int loginType) {
        mLoginType = loginType;
    }

    public boolean isLoginByInternet() {
        return mIsLoginByInternet;
    }

    public void setLoginByInternet(boolean loginByInternet) {
        mIsLoginByInternet = loginByInternet;
    }
}
