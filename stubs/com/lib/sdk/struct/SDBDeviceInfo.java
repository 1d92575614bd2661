// Stand-in for the device SDK's device record (stubs/): only the fields the app reads or the stand-in fills.
package com.lib.sdk.struct;

import com.basic.G;

public class SDBDeviceInfo {
    public byte[] st_0_Devmac = new byte[64];
    public byte[] st_1_Devname = new byte[128];
    public byte[] st_4_loginName = new byte[32];
    public byte[] st_5_loginPsw = new byte[32];
    public int st_6_nDMZTcpPort;
    public boolean isOnline;
    private SDK_ChannelNameConfigAll mChannel;

    public String getDeviceName() {
        return G.ToString(st_1_Devname);
    }

    public void setChannel(SDK_ChannelNameConfigAll channel) {
        mChannel = channel;
    }

    public SDK_ChannelNameConfigAll getChannel() {
        return mChannel;
    }
}
