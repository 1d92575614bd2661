package com.mobile.myeye.wxapi;

// WeChat sign-in code, posted on EventBus by WXEntryActivity
public class WXEntryMessageEvent {
    private final String code;

    public WXEntryMessageEvent(String code) { this.code = code; }
    public String getCode() { return code; }
}
