// Stand-in for the device SDK's MsgContent (stubs/): what comes with an answer beside the Message.
package com.lib;

public class MsgContent {
    public int seq;
    public String str;
    public byte[] pData;
    public int arg3;
}
