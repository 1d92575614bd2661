package com.mobile.myeye.userlogin;

// Outcome of the Google token-info lookup, posted on EventBus
public class GoogleLoginTokenInfoMessege {
    private boolean success;
    private String openId;

    public void setSuccess(boolean success) { this.success = success; }
    public boolean isSuccess() { return success; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getOpenId() { return openId; }
}
