/*
 * Pairs a device serial with its device record for push handling. Equality and hash code use only
 * the serial, so collections such as the DataCenter push vector treat two entries with the same
 * serial as the same device, whatever their info.
 */
package com.mobile.myeye.entity;

import android.content.Context;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.SPUtil;

/**
 * 推送服务里的设备, 按序列号相等
 */
public class PushDeviceInfo {
    private final String mSn;
    private final SDBDeviceInfo mInfo;

    public PushDeviceInfo(String sn, SDBDeviceInfo info) {
        mSn = sn;
        mInfo = info;
    }

    public String getSn() {
        return mSn;
    }

    public SDBDeviceInfo getInfo() {
        return mInfo;
    }

    /**
     * 设备的推送开关 (设置 device_push_<sn>)
     */
    public boolean getPush(Context context, boolean defValue) {
        // The key is the prefix followed by the serial. defValue is returned when the switch has
        // never been saved.
        return SPUtil.getInstance(context).getSettingParam(Define.DEVICE_PUSH_PREFIX + mSn, defValue);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PushDeviceInfo && mSn.equals(((PushDeviceInfo) o).mSn);
    }

    @Override
    public int hashCode() {
        return mSn.hashCode();
    }
}
