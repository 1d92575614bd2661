// Stand-in for the maker's device SDK (stubs/): a native library that talks to the maker's cloud, its push
// server and the cameras. Here the cloud and the cameras are the data in cloud.json beside this file, changed
// in memory; the local device database is a file of SDBDeviceInfo records as G writes them. Every call that
// the real SDK answers is answered later on the main looper through the caller's IFunSDKResult. No run
// connects to any address.
package com.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.basic.G;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ALARM_INFO;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunSDK {
    private static final JSONObject CLOUD = load();
    private static final Map<Integer, IFunSDKResult> sUsers = new HashMap<>();
    private static int sLastUser;
    private static final Map<String, String> sLocalPwd = new HashMap<>();
    private static final Map<String, Integer> sAlarmListeners = new HashMap<>();
    private static String sDbPath; // null: device lists come from the cloud
    private static JSONObject sAccount; // the account logged in to
    private static String sUnboundId; // the last third-party id that no account has

    public static synchronized int RegUser(IFunSDKResult user) {
        sUsers.put(++sLastUser, user);
        return sLastUser;
    }

    public static synchronized void UnRegUser(int user) {
        sUsers.remove(user);
    }

    public static String TS(String key) {
        return CLOUD.optJSONObject("texts").optString(key, key);
    }

    public static void MyInitNetSDK() {
        // the stand-in needs no start-up
    }

    public static synchronized void SysInitNet(String servers, int port) {
        sDbPath = null;
    }

    public static synchronized void SysInitLocal(String dbPath) {
        sDbPath = dbPath;
    }

    public static synchronized void SysInitAsAPModle(String dbPath) {
        sDbPath = dbPath;
    }

    public static synchronized int SysGetDevList(int user, String name, String pwd, int seq) {
        if (sDbPath != null) {
            Answer(user, 5000, 0, 0, seq, null, readDb());
            return 0;
        }
        JSONObject account = find("accounts", "user", name);
        int error = loginError(account, pwd);
        if (error < 0) {
            Answer(user, 5000, error, 0, seq, null, null);
        } else {
            answerLogin(user, account, seq, null);
        }
        return 0;
    }

    public static synchronized int SysGetDevListEx(int user, String thirdPartyId, String type, int n, int seq) {
        JSONObject account = find("accounts", "thirdIds", thirdPartyId);
        if (account == null) {
            sUnboundId = thirdPartyId;
            int error = type.startsWith("gg_") ? -604044 : type.startsWith("fb_") ? -604042 : -604034;
            Answer(user, 5000, error, 0, seq, null, null);
        } else {
            String name = account.optString("user");
            answerLogin(user, account, seq, "name=" + name + ";uaes=" + name + ";paes="
                    + account.optString("password") + ";sysUserName=" + name);
        }
        return 0;
    }

    public static synchronized int SysBindingAccount(int user, String name, String pwd, int seq) {
        JSONObject account = find("accounts", "user", name);
        int result = 0;
        if (sUnboundId == null) {
            result = -604100;
        } else if (name.isEmpty() && pwd.isEmpty()) {
            account = newAccount("user_" + sUnboundId, UUID.randomUUID().toString());
        } else {
            result = loginError(account, pwd);
        }
        if (result == 0) {
            account.optJSONArray("thirdIds").put(sUnboundId);
            sUnboundId = null;
        }
        Answer(user, 8504, result, 0, seq, null, null);
        return 0;
    }

    /** 注册云账号: 用户名已存在时为负的错误码 */
    public static synchronized int SysRegisterUser(int user, String name, String pwd, int seq) {
        boolean taken = find("accounts", "user", name) != null;
        if (!taken) {
            newAccount(name, pwd);
        }
        Answer(user, 5010, taken ? -604300 : 0, 0, seq, name, null);
        return 0;
    }

    public static int SysAddDevice(int user, byte[] device, String a, String b, int seq) {
        return keepDevice(user, 5004, device, seq);
    }

    public static int SysChangeDevInfo(int user, byte[] device, String a, String b, int seq) {
        return keepDevice(user, 5005, device, seq);
    }

    public static synchronized void DevSetLocalPwd(String devId, String user, String pwd) {
        sLocalPwd.put(devId, pwd);
    }

    public static synchronized int DevGetConfigByJson(int user, String devId, String name, int len, int chn, int timeout, int seq) {
        JSONObject camera = cameraAt(devId);
        if (camera == null || !"SystemInfo".equals(name)) {
            Answer(user, 5128, -11307, 0, seq, devId, null);
        } else if (!camera.optString("password").equals(sLocalPwd.get(devId))) {
            Answer(user, 5128, -11301, 0, seq, devId, null);
        } else {
            byte[] json = ("{\"Name\":\"SystemInfo\",\"SystemInfo\":" + camera.opt("SystemInfo") + "}")
                    .getBytes(StandardCharsets.UTF_8);
            Answer(user, 5128, json.length, 0, seq, devId, json);
        }
        return 0;
    }

    public static synchronized int DevGetChnName(int user, String devId, String name, String pwd, int seq) {
        JSONObject camera = cameraAt(devId);
        if (camera == null) {
            Answer(user, 5100, -11307, 0, seq, devId, null);
            return 0;
        }
        JSONArray names = camera.optJSONArray("channels");
        SDK_ChannelNameConfigAll config = new SDK_ChannelNameConfigAll();
        for (int i = 0; i < names.length(); i++) {
            G.SetValue(config.st_0_channelTitle[i], names.optString(i));
        }
        Answer(user, 5100, names.length(), 0, seq, devId, G.ObjToBytes(config));
        return 0;
    }

    /** state[0] 为 1 时打开设备的报警监听, 0 时关闭 */
    public static synchronized int DevSetAttrAlarm(int user, String devId, int attr, byte[] state, int len, int type, int timeout, int seq) {
        if (Camera(devId) == null) {
            Answer(user, 5110, -11307, 0, seq, devId, null);
            return 0;
        }
        if (state[0] != 0) {
            sAlarmListeners.put(devId, user);
        } else {
            sAlarmListeners.remove(devId);
        }
        Answer(user, 5110, 0, state[0], seq, devId, null);
        return 0;
    }

    public static void SysCloseWXAlarmListen(int user, String sn, int seq) {
        // the stand-in cloud sends no WeChat alarms
    }

    /** The camera's side (stand-in only): a camera listened to over the LAN raises an alarm (5132). */
    public static synchronized void DevLanAlarm(String devId, int channel, int event) {
        Integer user = sAlarmListeners.get(devId);
        if (user != null) {
            SDK_ALARM_INFO info = new SDK_ALARM_INFO();
            info.st_0_nChannel = channel;
            info.st_1_iEvent = event;
            Answer(user, 5132, 0, 0, 0, devId, G.ObjToBytes(info));
        }
    }

    /** Stand-in only: the cloud's camera with that serial number or Wi-Fi SSID, or null. */
    public static synchronized JSONObject Camera(String key) {
        JSONObject camera = find("cameras", "sn", key);
        return camera != null ? camera : find("cameras", "ssid", key);
    }

    /** Stand-in only: answers the user later, on the main looper. */
    public static synchronized void Answer(int user, int what, int arg1, int arg2, int seq, String str, byte[] data) {
        final IFunSDKResult target = sUsers.get(user);
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            MsgContent ex = new MsgContent();
            ex.seq = seq;
            ex.str = str;
            ex.pData = data;
            target.OnFunSDKResult(msg, ex);
        });
    }

    /** 0, or the error of an unknown user or a wrong password */
    private static int loginError(JSONObject account, String pwd) {
        return account == null ? -604100 : account.optString("password").equals(pwd) ? 0 : -604101;
    }

    private static void answerLogin(int user, JSONObject account, int seq, String str) {
        sAccount = account;
        JSONArray devices = account.optJSONArray("devices");
        SDBDeviceInfo[] infos = new SDBDeviceInfo[devices.length()];
        for (int i = 0; i < infos.length; i++) {
            JSONObject camera = Camera(devices.optString(i));
            infos[i] = new SDBDeviceInfo();
            G.SetValue(infos[i].st_0_Devmac, devices.optString(i));
            G.SetValue(infos[i].st_1_Devname, camera.optString("name", devices.optString(i)));
            G.SetValue(infos[i].st_4_loginName, camera.optString("user"));
            G.SetValue(infos[i].st_5_loginPsw, camera.optString("password"));
        }
        JSONArray accounts = CLOUD.optJSONArray("accounts");
        int id = 1;
        while (accounts.opt(id - 1) != account) {
            id++;
        }
        Answer(user, 5000, id, devices.length(), seq, str, G.ObjToBytes(infos));
    }

    private static synchronized int keepDevice(int user, int what, byte[] device, int seq) {
        SDBDeviceInfo info = new SDBDeviceInfo();
        G.BytesToObj(info, device);
        String devId = G.ToString(info.st_0_Devmac);
        sLocalPwd.put(devId, G.ToString(info.st_5_loginPsw));
        if (sDbPath == null) {
            JSONArray devices = sAccount == null ? new JSONArray() : sAccount.optJSONArray("devices");
            if (!devices.toString().contains(JSONObject.quote(devId))) {
                devices.put(devId);
            }
        } else {
            ByteArrayOutputStream db = new ByteArrayOutputStream();
            for (SDBDeviceInfo old : devicesInDb()) {
                if (!G.ToString(old.st_0_Devmac).equals(devId)) {
                    db.write(G.ObjToBytes(old), 0, G.Sizeof(old));
                }
            }
            db.write(device, 0, device.length);
            try {
                Files.write(new File(sDbPath).toPath(), db.toByteArray());
            } catch (IOException e) {
                Answer(user, what, -1, 0, seq, devId, null);
                return 0;
            }
        }
        Answer(user, what, 0, 0, seq, devId, null);
        return 0;
    }

    /** 设备的云端数据; AP 模式下 192.168.10.1 上的设备按它的 Wi-Fi 名 (数据库里的设备名) 查找 */
    private static JSONObject cameraAt(String devId) {
        JSONObject camera = Camera(devId);
        if (camera != null || sDbPath == null) {
            return camera;
        }
        for (SDBDeviceInfo info : devicesInDb()) {
            if (G.ToString(info.st_0_Devmac).equals(devId)) {
                return Camera(info.getDeviceName().replace("\"", ""));
            }
        }
        return null;
    }

    private static byte[] readDb() {
        try {
            File file = new File(sDbPath);
            return file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static SDBDeviceInfo[] devicesInDb() {
        byte[] data = readDb();
        SDBDeviceInfo[] infos = new SDBDeviceInfo[data.length / G.Sizeof(new SDBDeviceInfo())];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new SDBDeviceInfo();
        }
        G.BytesToObj(infos, data);
        return infos;
    }

    private static JSONObject newAccount(String name, String pwd) {
        JSONObject account = new JSONObject();
        try {
            account.put("user", name).put("password", pwd).put("devices", new JSONArray()).put("thirdIds", new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        CLOUD.optJSONArray("accounts").put(account);
        return account;
    }

    /** 第一个 key 等于 value (或 key 是含 value 的数组) 的对象 */
    private static JSONObject find(String table, String key, String value) {
        JSONArray items = CLOUD.optJSONArray(table);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            Object field = item.opt(key);
            if (value.equals(field) || (field instanceof JSONArray && field.toString().contains(JSONObject.quote(value)))) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject load() {
        try (InputStream in = FunSDK.class.getResourceAsStream("cloud.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/com/lib/cloud.json", e);
        }
    }
}
