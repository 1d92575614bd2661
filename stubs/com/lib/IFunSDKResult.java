// Stand-in for the device SDK's result callback (stubs/): FunSDK answers every call through it.
package com.lib;

import android.os.Message;

public interface IFunSDKResult {
    int OnFunSDKResult(Message msg, MsgContent ex);
}
