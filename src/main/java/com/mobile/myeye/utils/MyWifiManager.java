/*
 * Thin wrapper over WifiManager and ConnectivityManager. getInstance builds a new wrapper on every
 * call, so no state is shared between callers. SSID quoting differs between the calls:
 * CreateWifiInfo adds quotes, and IsExsits compares against saved configurations exactly, so it
 * needs the quoted form.
 */
package com.mobile.myeye.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.List;

public class MyWifiManager {
    private final WifiManager mWifiManager;
    private final ConnectivityManager mConnectivityManager;

    private MyWifiManager(Context context) {
        // WifiManager is taken from the application context, so the system service is not tied to
        // an activity context.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static MyWifiManager getInstance(Context context) {
        return new MyWifiManager(context);
    }

    public boolean isWifiConnect() {
        // The result is null when the device has no Wi-Fi network type.
        NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 当前连接的 Wi-Fi, SSID 带引号
     */
    public WifiInfo getWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /**
     * @param waitMs 扫描后等待结果的毫秒数
     */
    public void startScan(int waitMs) {
        mWifiManager.startScan();
        // Sleeps on the calling thread for waitMs. On the main thread this would freeze the
        // interface for that long.
        SystemClock.sleep(waitMs);
    }

    /**
     * 扫描结果, SSID 不带引号
     */
    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }

    /**
     * @param type 3: WPA/WPA2 密码; 其他: 无密码
     */
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID inside double quotes: ssid MyNet is stored as "MyNet"
        // with the quotes included.
        config.SSID = "\"" + ssid + "\"";
        if (type == 3) {
            // A quoted preSharedKey is read as an ASCII passphrase.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * 添加并连接
     */
    public boolean addNetwork(WifiConfiguration config) {
        int networkId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 when the system rejects the configuration. Passing true to
        // enableNetwork disables the other networks so that this one is joined.
        return networkId != -1 && mWifiManager.enableNetwork(networkId, true);
    }

    /**
     * 已保存的网络, ssid 带引号
     */
    public WifiConfiguration IsExsits(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        // getConfiguredNetworks can return null, for example while Wi-Fi is off. The SSID
        // comparison is exact and case-sensitive.
        for (int i = 0; configs != null && i < configs.size(); i++) {
            if (configs.get(i).SSID.equals(ssid)) {
                return configs.get(i);
            }
        }
        return null;
    }
}
