/*
 * Shows the names of the devices held in DataCenter in a plain ListView, then starts PushService.
 * The list is read once, at creation, so later updates to the device list only appear when the
 * activity is created again.
 */
package com.mobile.myeye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.service.PushService;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后的主界面: 设备列表, 并启动推送服务
 */
public class MyEyeMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (SDBDeviceInfo info : DataCenter.Instance().GetDevList()) {
            names.add(info.getDeviceName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
        // If the service is already running, startService does not create a second instance; it
        // delivers another start command to the existing one.
        startService(new Intent(this, PushService.class));
    }
}
