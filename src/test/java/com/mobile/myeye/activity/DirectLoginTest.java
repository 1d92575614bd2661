/*
 * Drives the login screen's direct login, which reaches a camera over Wi-Fi without an account.
 * Before each test, Wi-Fi reports as connected on the network home and AsyncTask work goes to a
 * paused executor. A test then sets which networks are in range, taps direct login, runs the
 * queued background work and drains the main looper. Finally it checks which network was joined,
 * what the monitor screen shows, or which toast appeared.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.AppTestSupport;
import com.mobile.myeye.R;
import com.mobile.myeye.view.sweetAlert.SweetAlertDialog;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The air: Robolectric's Wi-Fi shadows; the cameras: the stand-in cloud's seye_7f3a01 (open) and robot_55c2e0. */
public class DirectLoginTest extends AppTestSupport {
    /**
     * AsyncTasks queue here and run only when runAll is called, so the test decides when the
     * login's background work happens.
     */
    private final PausedExecutorService mBackground = new PausedExecutorService();
    private WifiManager mWifi;

    @Before
    public void wifiConnected() {
        ShadowPausedAsyncTask.overrideExecutor(mBackground);
        Context app = RuntimeEnvironment.getApplication();
        mWifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // ConnectivityManager reports a connected Wi-Fi network for every test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // SSIDs carry the quotes that WifiInfo puts around a UTF-8 name.
        onNetwork("\"home\"");
    }

    private void onNetwork(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(mWifi).setConnectionInfo(info);
    }

    private void inRange(String... ssids) {
        // Signal level is -40 minus the name's length, so shorter names are stronger: home-guest
        // gets -50, seye_7f3a01 gets -51 and IPC_far_away_camera gets -59. All results share one
        // BSSID, WPA2 capabilities and 2412 MHz.
        shadowOf(mWifi).setScanResults(Arrays.asList(Arrays.stream(ssids).map(ssid ->
                ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK]", -40 - ssid.length(), 2412))
                .toArray(android.net.wifi.ScanResult[]::new)));
    }

    private LoginPageActivity directLogin() {
        LoginPageActivity login = start(LoginPageActivity.class, null);
        login.findViewById(R.id.direct_login).performClick();
        // Background work must run before the looper is drained, so any results it posts to the
        // main thread are there to be delivered.
        mBackground.runAll();
        idle();
        return login;
    }

    private static String screenText(Activity monitor) {
        // Reads the monitor screen's text from the first child of its content view, which must be
        // a TextView.
        return ((TextView) ((ViewGroup) monitor.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void joinsTheStrongestCameraNetworkAndOpensTheMonitor() {
        // The first configured network must be seye_7f3a01 even though home-guest has a stronger
        // signal; IPC_far_away_camera is 8 dB weaker than seye_7f3a01.
        inRange("home-guest", "seye_7f3a01", "IPC_far_away_camera");
        LoginPageActivity login = directLogin();
        assertEquals("\"seye_7f3a01\"", mWifi.getConfiguredNetworks().get(0).SSID);
        String shown = screenText(next(login, MonitorActivity.class));
        assertTrue(shown, shown.contains("seye_7f3a01 (7f3a01aa00bb11cc)") && shown.contains("CAM01"));

        // 之后本地登录列出同一数据库文件里的这台设备
        LoginPageActivity local = start(LoginPageActivity.class, null);
        local.findViewById(R.id.Local_login).performClick();
        idle();
        // The device appears in the main screen's list under its network name.
        assertEquals("seye_7f3a01", deviceList(next(local, MyEyeMainActivity.class)).getItem(0));
    }

    @Test
    public void alreadyOnACameraNetworkLogsInWithoutJoining() {
        onNetwork("\"seye_7f3a01\"");
        LoginPageActivity login = directLogin();
        // No network may be added when the phone is already on a camera network.
        assertTrue(mWifi.getConfiguredNetworks().isEmpty());
        assertTrue(screenText(next(login, MonitorActivity.class)).contains("CAM01"));
    }

    @Test
    public void wrongDevicePasswordAsksForItAndRetries() {
        inRange("robot_55c2e0");
        LoginPageActivity login = directLogin();
        // robot_55c2e0 makes the login ask for the device password in a SweetAlertDialog with a
        // text field.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_text)).setText("wrong");
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
        // After the wrong answer, the latest dialog must still accept a password; only robot99
        // lets the monitor open, showing Hall.
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_text)).setText("robot99");
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
        String shown = screenText(next(login, MonitorActivity.class));
        assertTrue(shown, shown.contains("Hall"));
    }

    @Test
    public void noCameraNetworkGivesNoDevice() {
        inRange("home-guest");
        LoginPageActivity login = directLogin();
        // With no camera network in range, the only outcome is the NO_DEVICE toast and no screen
        // is started.
        assertEquals(FunSDK.TS("NO_DEVICE"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
