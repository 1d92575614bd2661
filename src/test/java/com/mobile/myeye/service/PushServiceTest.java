/*
 * Exercises PushService, which the main screen starts after a cloud login as demo, whose account
 * holds two devices: one reached by serial number and one by IP address. startPush sets which
 * devices have push on, runs the service the main screen asked for, and waits until both devices
 * are in PushService's static opened or closed lists. Tests then fire alarms, count toasts and
 * read notifications, or send new start intents and device-update broadcasts.
 */
package com.mobile.myeye.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.AppTestSupport;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.activity.LoginPageActivity;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.activity.PushResultActivity;
import com.mobile.myeye.entity.PushDeviceInfo;
import com.mobile.myeye.utils.SPUtil;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** demo's devices in the stand-in cloud: a camera by serial number and one by IP address. */
public class PushServiceTest extends AppTestSupport {
    private static final String SN = "8a2b3c4d5e6f7a80";
    private static final String IP = "127.0.0.1:34568";
    /**
     * A motion alarm on channel 0, which the notification shows as Channel 1.
     */
    private static final String MOTION = "{\"AlarmInfo\":{\"Event\":\"VideoMotion\",\"Channel\":0}}";
    private final Context mApp = RuntimeEnvironment.getApplication();
    private ServiceController<PushService> mService;
    private boolean mBlankFirst; // 设备列表最前面有一台没有序列号的设备

    /** A cloud login, push on for the given devices as the settings would set it, and the service the main screen starts. */
    private Activity startPush(boolean emptyCache, String... pushOn) {
        LoginPageActivity login = cloudLogin("demo", "demo1234");
        for (String sn : pushOn) {
            // Stored before the main screen exists, as the settings screen would have left them.
            SPUtil.getInstance(mApp).setSettingParam("device_push_" + sn, true);
        }
        Activity main = next(login, MyEyeMainActivity.class);
        if (emptyCache) {
            // Replaces the cached device list with an empty one of count 0, so the service starts
            // with no cached devices.
            DataCenter.Instance().UpdateData(new SDBDeviceInfo[0], 0);
        }
        if (mBlankFirst) {
            // Inserts an empty SDBDeviceInfo at index 0, which moves demo's two devices to indexes
            // 1 and 2.
            DataCenter.Instance().GetDevList().add(0, new SDBDeviceInfo());
        }
        Intent intent = shadowOf(main).getNextStartedService();
        assertEquals(PushService.class.getName(), intent.getComponent().getClassName());
        mService = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        // The sizes sum to 2 once both of demo's devices have been sorted into the opened or
        // closed list.
        waitFor(() -> PushService.openedVector.size() + PushService.closedVector.size() == 2);
        return main;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls at most 200 times, 20 ms apart (about 4 s in all), draining the main looper each
        // round; on timeout, the final assert fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean opened(String sn) {
        return PushService.openedVector.contains(new PushDeviceInfo(sn, null));
    }

    private static boolean closed(String sn) {
        return PushService.closedVector.contains(new PushDeviceInfo(sn, null));
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static int alarm(String json) {
        // Returns how many toasts one DevAlarm for SN produced: 1 when the alarm was raised, 0
        // when the device is no longer pushed.
        int toasts = ShadowToast.shownToastCount();
        MpsClient.DevAlarm(SN, json);
        idle();
        return ShadowToast.shownToastCount() - toasts;
    }

    @Test
    public void linksTheDevicesWithPushOn() {
        startPush(false, SN, IP);
        assertTrue(opened(SN) && opened(IP));
    }

    @Test
    public void deviceWithPushOffIsNeverLinked() {
        startPush(false, SN);
        assertTrue(opened(SN) && closed(IP));
    }

    @Test
    public void withoutCachedDevicesItLogsInAgain() {
        startPush(true, SN, IP);
        assertTrue(opened(SN) && opened(IP));
    }

    @Test
    public void pushSwitchUnlinksAndLinksAgain() {
        startPush(false, SN, IP);
        // A start intent with pushFlag false and SN moves SN to the closed list, after which its
        // alarms raise no toast.
        mService.withIntent(new Intent().putExtra("pushFlag", false).putExtra("sn", SN)).startCommand(0, 2);
        idle();
        assertTrue(closed(SN) && !opened(SN));
        assertEquals(0, alarm(MOTION));
        // pushFlag true takes SN out of the closed list again.
        mService.withIntent(new Intent().putExtra("pushFlag", true).putExtra("sn", SN)).startCommand(0, 3);
        assertFalse(closed(SN));
    }

    @Test
    public void alarmsRaiseNotificationsThatOpenThePushResult() {
        startPush(false, SN, IP);
        assertEquals(1, alarm(MOTION));
        Notification motion = notification(0);
        assertEquals(FunSDK.TS("Motion_detection"), motion.extras.getString(Notification.EXTRA_TITLE));
        String text = motion.extras.getString(Notification.EXTRA_TEXT);
        // The text names the device and its serial, and counts the channel from 1: channel 0 in
        // the alarm becomes Channel 1.
        assertTrue(text, text.startsWith("Front door(") && text.contains(SN) && text.endsWith("Channel 1)"));
        // The notification's PendingIntent carries the serial as sn_val, and PushResultActivity
        // started with it shows the device's name.
        Intent open = shadowOf(motion.contentIntent).getSavedIntent();
        assertEquals(SN, open.getStringExtra("sn_val"));
        Activity result = start(PushResultActivity.class, open);
        assertTrue(((TextView) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString().contains("Front door"));

        // A sensor alarm is titled with the middle comma field of ExtInfo, Door, and replaces
        // notification id 0.
        alarm("{\"AlarmInfo\":{\"Event\":\"ConsSensorAlarm\",\"ExtInfo\":\"a,Door,b\"}}");
        assertTrue(notification(0).extras.getString(Notification.EXTRA_TITLE).contains("Door"));

        // A LAN alarm from the IP device is posted under id 1, titled Push_Motion and naming
        // Garage.
        FunSDK.DevLanAlarm(IP, 2, 4);
        idle();
        Notification lan = notification(1);
        assertEquals(FunSDK.TS("Push_Motion"), lan.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(lan.extras.getString(Notification.EXTRA_TEXT).startsWith("Garage("));

        // Turning the setting off, with no new start intent, is enough to stop the toast.
        SPUtil.getInstance(mApp).setSettingParam("device_push_" + SN, false);
        assertEquals(0, alarm(MOTION));
    }

    @Test
    public void alarmsNameTheirDevicePastOneWithoutSerialNumber() {
        mBlankFirst = true;
        startPush(false, SN, IP);
        alarm(MOTION);
        // A blank device at the head of the list does not shift the names: SN is still Front door
        // and IP is still Garage.
        assertTrue(notification(0).extras.getString(Notification.EXTRA_TEXT).startsWith("Front door("));
        FunSDK.DevLanAlarm(IP, 2, 4);
        idle();
        assertTrue(notification(1).extras.getString(Notification.EXTRA_TEXT).startsWith("Garage("));
    }

    @Test
    public void receiverRemovesAndAddsDevices() {
        startPush(false, SN, IP);
        // device_update_flag 1 with SN takes SN out of pushing, so its alarm shows no toast.
        mApp.sendBroadcast(new Intent(mApp, PushService.DeviceUpdateReceiver.class)
                .putExtra("device_update_flag", 1).putExtra("device_sn", SN));
        idle();
        assertEquals(0, alarm(MOTION));

        SDBDeviceInfo added = new SDBDeviceInfo();
        G.SetValue(added.st_0_Devmac, "9d8c7b6a5f4e3d20");
        // The new device is put in DataCenter's list first; flag 0 with its serial then adds it to
        // DataCenter's push list.
        DataCenter.Instance().GetDevList().add(added);
        mApp.sendBroadcast(new Intent(mApp, PushService.DeviceUpdateReceiver.class)
                .putExtra("device_update_flag", 0).putExtra("device_sn", "9d8c7b6a5f4e3d20"));
        idle();
        assertTrue(DataCenter.Instance().getPushVector().contains(new PushDeviceInfo("9d8c7b6a5f4e3d20", null)));
    }

    @Test
    public void stoppingUnlinksTheOpenedDevices() {
        startPush(false, SN, IP);
        mService.destroy();
        idle();
        FunSDK.DevLanAlarm(IP, 0, 4);
        idle();
        // The sum is zero only if neither alarm after the service was destroyed, nor anything
        // earlier in the test, showed a toast.
        assertEquals(0, alarm(MOTION) + ShadowToast.shownToastCount());
    }
}
