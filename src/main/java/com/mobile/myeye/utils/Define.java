/*
 * Holds shared constants: string keys, alarm type names, device code lists, numeric state codes
 * and bit flags. It also has one helper that looks up a string resource id by name through
 * reflection. GET_STATE_TIME_DELAY is the only field that is not final.
 */
package com.mobile.myeye.utils;

import com.mobile.myeye.R;

import java.lang.reflect.Field;

public class Define {
    /**
     * These keys match by their value text, not by the constant's name, and some values differ
     * from their names: IS_AUTO_LOGIN is "is_aoto_login" and USER_BIND_ACOUNT_NAME is
     * "wx_QQ_wibo_name".
     */
    public static final String LANGUAGE_AUTO = "is_language_auto";
    public static final String IS_AUTO_BRGHTEST = "is_auto_brightest";
    public static final String IS_AUTO_SYNTIME = "is_auto_syntime";
    public static final String IS_NEWLY_OPEN = "is_newly_open_app";
    public static final String USER_IS_REMOEBER_PWD = "user_is_remember_pwd";
    public static final String USER_IS_AUTO_LOGIN = "user_is_auto_login";
    public static final String USER_ID = "user_id";
    public static final String USER_USERNAME = "user_username";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_USERNAME_WECHAT = "user_name_wechat";
    public static final String USER_SYS_USERNAME_WECHAT = "user_sys_username_wechat";
    public static final String USER_PASSWORD_WECHAT = "user_password_wechat";
    public static final String USER_BIND_ACOUNT_NAME = "wx_QQ_wibo_name";
    public static final String GUIDE_ACTIVITY = "guide_activity";
    public static final String SERACH_DEVICE = "Search_device";
    public static final String GSENSOR_SWITCH = "gsensor_switch";
    public static final String IS_AUTO_LOGIN = "is_aoto_login";
    //AppEvent外部报警类型
    public static final String appEventHumanDetectAlarm = "appEventHumanDetectAlarm";
    //Function内部报警类型
    public static final String VideoMotion = "Motion_detection";
    public static final String VideoLoss = "Video_Loss";
    public static final String VideoBlind = "Video_block";
    public static final String Pulse = "Wireless_Alarm";
    public static final String PushMotion = "Push_Motion";
    public static final String PushBlind = "Push_Blind";
    public static final String PushWireless = "Push_Wireless";
    public static final String IPCAlarm = "IPC_Alarm";
    public static final String LocalAlarm = "Local_Alarm";
    public static final String FaceDetection = "Face_Detection";
    public static final String VideoAnalyze = "Video_Analyze";
    public static final String StorageLowSpace = "Storage_LowSpace";
    public static final String StorageNotExist = "Storage_NotExist";
    public static final String StorageFailure = "Storage_Failure";

    /**
     * Not final, so any code can change it at run time; the default of 5000 ms is 5 seconds.
     */
    public static int GET_STATE_TIME_DELAY = 5000;//毫秒
    public static final String IS_DISTORTION_CAMERA = "is_distortion_cm"; // 是否为鱼眼类型
    public static final String IS_FISH = "is_fish";
    public static final String IS_FISH_SW_180 = "is_fish_sw_180";
    public static final String IS_FISH_SW_360 = "is_fish_sw_360";
    public static final String IS_FISH_HW = "is_fish_hw";
    public static final String FISH_INSTALL = "fish_install";
    public static final String FISH_MODE = "fish_mode";
    public static final String IS_NO_CORRECT = "is_no_correct";
    public static final String VIDEO_SCALE = "video_scale";

    public static final String IS_TURN_TO_ADD_DEV = "turn_to_add_dev";
    /**
     * Add is 0 and delete is 1.
     */
    public static final int DEVICE_ADD_FLAG = 0;
    public static final int DEVICE_DELETE_FLAG = 1;
    public static final String WIFI_PASSWORD_PREFIX = "wifi_pwd_";
    public static final String DEVICE_PUSH_PREFIX = "device_push_";
    public static final String IS_SUPPORT_LIGHT = "_LedAbility";//是否支持补光灯
    public static final String SUPPORT_WHITE_LIGHT = "support_white_light";//是否支持白光灯
    public static final String SUPPORT_MUSIC_LIGHT = "support_music_light";//是否支持音乐灯

    // 是否为双光源
    public static final String SUPPORT_DOUBLE_LIGHT = "support_double_light";
    /**
     * Width divided by height: about 1.333 for 4:3 and 1.778 for 16:9.
     */
    public static final float WND_SCALE_4_3 = 4.0f / 3.0f;
    public static final float WND_SCALE_16_9 = 16.0f / 9.0f;

    public static final int MEDIA_TYPE_DEVICE = 0; // 本地媒体类型
    public static final int MEDIA_TYPE_CLOUD = 1; // 云媒体类型

    public static final String WX_BIND_NAME = "wx_bind_username_";
    public static final String WX_BIND_PASS = "wx_bind_password_";
    /**
     * Entries that differ only by case, such as "car" and "Car" or "robot_" and "Robot_", are
     * listed separately, so an exact comparison against this list needs each casing.
     */
    public static final String[] WIFI_FIND_PREFIX = {"seye_", "car", "robot_", "Robot_",
            "card_", "NVR_", "DVR_", "beye_", "IPC_",
            "BOB_", "Car", "IPC", "IPC_", "XMJP_", "feye_", "camera_"};
    public static final int DEFAULT_LOGGING_PORT = 9911;
    public static final String DEFAULT_LOGGING_IP = "203.0.113.61";
    // 本地日志调试信息
    public static final String SP_LOGGING_UI = "logging_ui";
    public static final String SP_LOGGING_FILE = "logging_file";
    public static final String SP_LOGGING_NET = "logging_net";
    public static final String SP_LOGGING_SERVER = "logging_server";
    public static final String SP_LOGGING_PORT = "logging_port";
    /**
     * Each output mode is a distinct bit, so modes combine with OR and are tested with AND. For
     * example, UI plus network is 0x1 | 0x4 = 5, and 5 & LOGGING_FILE_MSG is 0, so file output
     * stays off.
     */
    public static final int LOGGING_NONE_MSG = 0x0; // 不输出信息
    public static final int LOGGING_UI_MSG = 0x1; //  UI打印
    public static final int LOGGING_FILE_MSG = 0x2; // 文件输出
    public static final int LOGGING_NET_MSG = 0x4; // 网络输出
    //用于判断设备显示配置是否为新的
    public static final int WIFI_CONFIG_GENERATION_ONE = 0;
    public static final int WIFI_CONFIG_GENERATION_TOW = 1;
    //当wifi登陆成功是否提示用户是否绑定微信
    public static final String NO_NEED_SHOW_WECHAT_TIP = "no_need_show_wechat_tip";
    /**
     * The codes are strings so that leading zeros, as in "07810", are kept; CAN_TALK entries have
     * five characters and CLOUD entries have eight.
     */
    public static final String[] CAN_TALK_DEVICE_LIST = {"07810", "07510", "07531", "12502", "14840",
            "01531", "07832", "07831", "07518", "01514", "01810"};
    public static final String []CLOUD_DEVICE_LIST = {"00006810", "00007810", "00001831", "00001810",
            "00001905", "00001902", "00001901", "00001906", "00001900", "00007831"};

    /**
     * The declaration order fixes each ordinal, from WPA2_CCMP at 0 to NONE at 5.
     */
    public enum EncrypType {
        WPA2_CCMP,
        WPA2_TKIP,
        WPA_TKIP,
        WPA_CCMP,
        WEP,
        NONE
    }

    public static final String AUTO_DL_STREAM_TYPE = "auto_dl_stream_type"; // 自动下载码流类型
    public static final String AUTO_DL_UPGRADE_TYPE = "auto_dl_upgrade_type";

    /**
     * Three levels, numbered 0 to 2.
     */
    public static final int AUTO_DL_UPGRADE_NONE = 0;
    public static final int AUTO_DL_UPGRADE_WIFI = 1;
    public static final int AUTO_DL_UPGRADE_ALL = 2;

    /**
     * The status codes run from -1 to 6; a failed download is 0, not a negative value.
     */
    public static final int ON_DOWNLOAD_IN_DOWNLOAD_LIST = -1;
    public static final int ON_DOWNLOAD_FAILED = 0;
    public static final int ON_DOWNLOAD_START = 1;
    public static final int ON_DOWNLOADING = 2;
    public static final int ON_DOWNLOAD_COMPLETE = 3;
    public static final int ON_DOWNLOAD_STOP = 4;
    public static final int ON_DOWNLOADING_CLICK_INVALID = 5;
    public static final int ON_DOWNLOAD_CURRENT = 6;
    public static final String TEMP_DOWNLOAD_FILE_PREFIX = "temp";
    public static final String DEVICE_DECODING_TYPE = "device_decoding_type";

    public static final String IS_AGREE_APP_PRIVACY = "is_agree_app_privacy";

    public static final String PRIVACY_URL = "https://www.app.example/page/privacy.jsp";

    /**
     * Reads the static int field named fieldName on R.string, which is the resource id. An unknown
     * name makes getDeclaredField throw NoSuchFieldException, which is caught, so the method
     * returns 0, never a valid resource id; callers must check for 0.
     */
    public static int getPushEventStrId(String fieldName){
        try{
            Field field = R.string.class.getDeclaredField(fieldName);
            if (field!=null&&(field.getType().equals(int.class)||field.getType().equals(Integer.class))){
                return field.getInt(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The codes run from 0 to 6. Here Google is 5 and Facebook is 6, not the 3 and 4 of
     * LoginOthersWayManager's LOGIN_TYPE_BY_* constants, so the two sets cannot be swapped.
     */
    public static final int LOGIN_NONE = 0x00;
    public static final int LOGIN_BY_XM_CLOUD = 0x01;
    public static final int LOGIN_BY_LOCAL = 0x02;
    public static final int LOGIN_BY_DIRECT = 0x03;
    public static final int LOGIN_BY_WECHAT = 0x04;
    public static final int LOGIN_BY_GOOGLE = 0x05;
    public static final int LOGIN_BY_FACEBOOK = 0x06;
    /**
     * 用户登录类型
     */
    public static final String LOGIN_TYPE = "login_type";
}
