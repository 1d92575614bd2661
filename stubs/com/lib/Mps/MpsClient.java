// Stand-in for the maker's push client (stubs/): the push server links a camera of the stand-in cloud
// (FunSDK.Camera) to a registered user when its login name and password are right, and hands that user
// the camera's alarms (6007). No run connects to any address.
package com.lib.Mps;

import com.basic.G;
import com.lib.FunSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MpsClient {
    private static final Map<Integer, SMCInitInfo> sRegistered = new HashMap<>();
    private static final Map<String, Integer> sLinked = new HashMap<>();

    /** 以账号, 密码, token 和 app 类型注册到推送服务器 */
    public static synchronized int Init(int user, byte[] initInfo, int seq) {
        SMCInitInfo info = new SMCInitInfo();
        G.BytesToObj(info, initInfo);
        sRegistered.put(user, info);
        return 0;
    }

    public static synchronized int LinkDev(int user, String sn, String loginName, String pwd, int seq) {
        JSONObject camera = FunSDK.Camera(sn);
        boolean ok = sRegistered.containsKey(user) && camera != null
                && camera.optString("user").equals(loginName) && camera.optString("password").equals(pwd);
        if (ok) {
            sLinked.put(sn, user);
        }
        FunSDK.Answer(user, 6000, ok ? 0 : -221100, 0, seq, sn, null);
        return 0;
    }

    public static synchronized int UnlinkDev(int user, String sn, int seq) {
        sLinked.remove(sn);
        FunSDK.Answer(user, 6001, 0, 0, seq, sn, null);
        return 0;
    }

    /** The camera's side (stand-in only): a linked camera raises an alarm, {"AlarmInfo":{...}}. */
    public static synchronized void DevAlarm(String sn, String alarmJson) {
        Integer user = sLinked.get(sn);
        if (user != null) {
            FunSDK.Answer(user, 6007, 0, 0, 0, sn, alarmJson.getBytes(StandardCharsets.UTF_8));
        }
    }
}
