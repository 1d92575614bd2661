/*
 * Holds a channel index and a device id, which cannot be changed after construction. It is
 * Serializable so a list of them can be passed between screens in an intent.
 */
package com.mobile.myeye.entity;

import java.io.Serializable;

/**
 * 要播放的设备通道
 */
public class PlayInfo implements Serializable {
    private final int mChannel;
    private final String mDevId;

    public PlayInfo(int channel, String devId) {
        mChannel = channel;
        mDevId = devId;
    }

    public int getChannel() {
        return mChannel;
    }

    public String getDevId() {
        return mDevId;
    }
}
