// Stand-in for the device SDK's LAN alarm record (stubs/).
package com.lib.sdk.struct;

public class SDK_ALARM_INFO {
    public int st_0_nChannel;
    public int st_1_iEvent;
}
