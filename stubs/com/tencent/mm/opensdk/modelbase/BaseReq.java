// Stand-in for the WeChat OpenSDK's BaseReq (stubs/): base of requests to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
