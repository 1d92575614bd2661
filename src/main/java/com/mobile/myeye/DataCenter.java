/*
 * Holds the shared session data: the login attribute, the device list parsed from SDK bytes,
 * detail info keyed by serial, and the push device vector. Callers reach it through Instance(),
 * which creates one object lazily under the class lock. Screens such as the main list, the monitor
 * view and the alarm view read the list that UpdateData stores, so it must be loaded before they
 * look devices up.
 */
package com.mobile.myeye;

import com.basic.G;
import com.lib.sdk.struct.H264_DVR_DEVICEINFO;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;
import com.mobile.myeye.entity.PushDeviceInfo;
import com.mobile.myeye.userlogin.LoginAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DataCenter {
    public static DataCenter s_instance;
    public int nOptChannel;
    public String strOptDevID;
    private LoginAttribute mLoginAttribute = new LoginAttribute();
    private List<SDBDeviceInfo> mDevList = new ArrayList<>();
    private final Map<String, H264_DVR_DEVICEINFO> mDeviceInfos = new HashMap<>();
    private final Vector<PushDeviceInfo> mPushVector = new Vector<>();

    public static synchronized DataCenter Instance() {
        if (s_instance == null) {
            s_instance = new DataCenter();
        }
        return s_instance;
    }

    public LoginAttribute getLoginAttribute() {
        return mLoginAttribute;
    }

    public void setLoginAttribute(LoginAttribute loginAttribute) {
        mLoginAttribute = loginAttribute;
    }

    /**
     * 解析 SDK 返回的设备数组
     */
    public List<SDBDeviceInfo> UpdateData(byte[] data) {
        // The length is the byte count divided by the size of one struct, so trailing bytes
        // shorter than a struct are dropped. For example, 250 bytes with a 100-byte struct give 2
        // entries, and null data gives an empty array.
        SDBDeviceInfo[] infos = new SDBDeviceInfo[data == null ? 0 : data.length / G.Sizeof(new SDBDeviceInfo())];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new SDBDeviceInfo();
        }
        G.BytesToObj(infos, data);
        return UpdateData(infos, infos.length);
    }

    public List<SDBDeviceInfo> UpdateData(SDBDeviceInfo[] infos, int count) {
        // The first count entries are copied into a new list that replaces the old one, so lists
        // returned earlier keep their old contents. A count above infos.length throws
        // IndexOutOfBoundsException.
        mDevList = new ArrayList<>(Arrays.asList(infos).subList(0, count));
        return mDevList;
    }

    public List<SDBDeviceInfo> GetDevList() {
        return mDevList;
    }

    public SDBDeviceInfo getCurrentSDBDeviceInfo(int index) {
        // Throws IndexOutOfBoundsException when index is outside the current list.
        return mDevList.get(index);
    }

    /**
     * Linear search that compares the string form of st_0_Devmac with sn. Returns the first match,
     * or null when there is no match or the list is empty.
     */
    public SDBDeviceInfo GetDBDeviceInfo(String sn) {
        for (SDBDeviceInfo info : mDevList) {
            if (G.ToString(info.st_0_Devmac).equals(sn)) {
                return info;
            }
        }
        return null;
    }

    public SDK_ChannelNameConfigAll ChannelNameConfigAll(byte[] data) {
        SDK_ChannelNameConfigAll config = new SDK_ChannelNameConfigAll();
        G.BytesToObj(config, data);
        return config;
    }

    public void UpdateDeviceInfo(String sn, H264_DVR_DEVICEINFO info, int type) {
        // A later call with the same sn replaces the stored info.
        mDeviceInfos.put(sn, info);
    }

    public H264_DVR_DEVICEINFO GetDeviceInfo(String sn) {
        return mDeviceInfos.get(sn);
    }

    public Vector<PushDeviceInfo> getPushVector() {
        return mPushVector;
    }
}
