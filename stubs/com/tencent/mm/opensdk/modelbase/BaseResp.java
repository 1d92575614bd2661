// Stand-in for the WeChat OpenSDK's BaseResp (stubs/): base of WeChat's answers; errCode 0 is success.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
