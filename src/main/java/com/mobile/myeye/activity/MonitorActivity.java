/*
 * Builds one block of text from the serialized PlayInfo list passed in by actionStart and shows it
 * in a single TextView. For each entry it looks up the device in DataCenter by device id. It
 * writes the name with double quotes removed, then the serial number in parentheses when detail
 * info exists, then the channel title at the entry's channel index when channel data exists.
 */
package com.mobile.myeye.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.basic.G;
import com.lib.sdk.struct.H264_DVR_DEVICEINFO;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.entity.PlayInfo;

import java.util.ArrayList;

/**
 * 预览界面: 设备及打开的通道名 (视频画面由设备提供, 这里不绘制)
 */
public class MonitorActivity extends Activity {
    private static final String PLAY_INFOS = "play_infos";

    public static void actionStart(Context context, ArrayList<PlayInfo> playInfos) {
        Intent intent = new Intent(context, MonitorActivity.class);
        // ArrayList is Serializable, so the list travels as a Serializable extra. onCreate reads
        // it back under the same PLAY_INFOS key.
        intent.putExtra(PLAY_INFOS, playInfos);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        for (PlayInfo playInfo : (ArrayList<PlayInfo>) getIntent().getSerializableExtra(PLAY_INFOS)) {
            SDBDeviceInfo info = DataCenter.Instance().GetDBDeviceInfo(playInfo.getDevId());
            H264_DVR_DEVICEINFO devInfo = DataCenter.Instance().GetDeviceInfo(playInfo.getDevId());
            text.append(info.getDeviceName().replace("\"", ""));
            if (devInfo != null) {
                text.append(" (").append(devInfo.sSerialNumber).append(')');
            }
            if (info.getChannel() != null) {
                // The entry's channel must be a valid index into st_0_channelTitle.
                text.append('\n').append(G.ToString(info.getChannel().st_0_channelTitle[playInfo.getChannel()]));
            }
            text.append('\n');
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
