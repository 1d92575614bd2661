/*
 * Shows which device raised an alarm, using the serial passed in the "sn_val" extra.
 */
package com.mobile.myeye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;

/**
 * 点击报警通知打开: 报警的设备
 */
public class PushResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sn = getIntent().getStringExtra("sn_val");
        SDBDeviceInfo info = DataCenter.Instance().GetDBDeviceInfo(sn);
        TextView textView = new TextView(this);
        // If the serial is not in the loaded device list, only the raw serial is shown. Otherwise
        // the device name is shown, followed by the serial in parentheses.
        textView.setText(getString(R.string.alarm_from, info == null ? sn : info.getDeviceName() + " (" + sn + ")"));
        setContentView(textView);
    }
}
