/*
 * Runs the login screen, which offers four ways in: account login against the cloud service,
 * third-party login through LoginOthersWayManager, a direct link to a device's own Wi-Fi access
 * point, and local mode. Each path first records its login type with setLoginAttribute, which
 * pushes it into DataCenter and preferences, and then starts an asynchronous FunSDK request.
 * Results return through OnFunSDKResult, keyed by msg.what. That callback opens the main screen,
 * the account-binding screen, a device password prompt or the live monitor. The fields username,
 * password, directDevice and mLoginAttribute carry state between the click handlers and those
 * callbacks.
 */
package com.mobile.myeye.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.basic.G;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.APPUpdate;
import com.lib.sdk.struct.H264_DVR_DEVICEINFO;
import com.lib.sdk.struct.PicUpdate;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.dialog.AppPrivacyDlg;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.entity.User;
import com.mobile.myeye.userlogin.LoginAttribute;
import com.mobile.myeye.userlogin.LoginOthersWayManager;
import com.mobile.myeye.utils.CheckNetWork;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.MacroUtils;
import com.mobile.myeye.utils.MyToast;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.MyWifiManager;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.view.sweetAlert.SweetAlertDialog;
import com.ui.base.APP;
import com.ui.base.ErrorManager;
import com.ui.controls.XCRoundRectImageView;

import java.util.ArrayList;

/**
 * Implements LoginResultListener so that LoginOthersWayManager can hand third-party sign-in
 * outcomes to weChatLoginResult, googleLoginResult, googleLoginFailed and facebookLoginResult.
 */
public class LoginPageActivity extends BaseActivity implements LoginOthersWayManager.LoginResultListener {
    private final static String DEFAULT_DEVICE_PASSWORD = "";
    /**
     * Request codes used by onActivityResult to tell apart the registration screen, the binding
     * screen and the Google sign-in intent.
     */
    private final static int REQUEST_REGIST_ACTIVITY = 100;
    private final static int REQUEST_BIND_ACTIVITY = 101;
    private final static int REQUEST_GOOGLE_ACTIVITY = 102;

    private XCRoundRectImageView mLoginBtn;
    private AutoCompleteTextView actUser;
    private EditText mPassword;
    private ImageView mImgEye;
    private ImageView mImgWX, mImgDL, mImgGL, mImgFBL;
    /**
     * Tracks whether the password field shows plain text; only the img_eye click flips it.
     */
    private boolean mIsShowPwd = false;
    private String username;
    private String password;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; onBackPressed
     * compares against it.
     */
    private long lastOnBackPressTime;
    /**
     * Set from the launching intent; it decides both whether initData logs in at once and whether
     * the saved User keeps its password after a successful login.
     */
    private boolean isAutoLogin;
    private ArrayAdapter<String> arrayAdapter;
    private LoginOthersWayManager mLoginOthersWayManager;
    /**
     * The same instance is reconfigured and handed to DataCenter on every setLoginAttribute call,
     * so DataCenter and this activity always see the same login type.
     */
    private LoginAttribute mLoginAttribute = new LoginAttribute();

    private MyWifiManager manager;
    /**
     * Wi-Fi connection that was active before a direct link was tried; startLinkWifiDevice uses
     * its SSID to rejoin that network when linking fails.
     */
    private WifiInfo currentInfo;
    /**
     * The single device record built by deviceLogin; the FunSDK callbacks read its address and
     * rewrite its password when the device rejects the login.
     */
    private SDBDeviceInfo directDevice;
    /**
     * Device name kept only so that the password prompt in OnFunSDKResult can show which device it
     * is asking about.
     */
    private String deviceName;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to actUser and mPassword and
        // may call login, which reads the login type set there.
        setContentView(R.layout.login_page);
        initView();
        initData();
        mLoginOthersWayManager = new LoginOthersWayManager(this);
        mLoginOthersWayManager.setmLoginResultListener(this);
    }

    private void initData() {
        // The extra key is spelled "is_aoto_login" and must match exactly what the caller puts
        // into the intent.
        isAutoLogin = getIntent().getBooleanExtra("is_aoto_login", false);
        manager = MyWifiManager.getInstance(this);
        // The stored type is written straight back through setLoginAttribute so that DataCenter
        // holds it before the branch below queries it; with nothing stored, LOGIN_NONE is used.
        int lastLoginType = SPUtil.getInstance(this).getSettingParam("login_type", Define.LOGIN_NONE);
        setLoginAttribute(lastLoginType);

        Log.e(TAG, "loginType" + lastLoginType);
        // Third-party sessions reuse the uaes/paes values that the login-success branch of
        // OnFunSDKResult saved under the wechat keys; these are not shown in the text fields.
        if (DataCenter.Instance().getLoginAttribute().isLoginByInternet() && lastLoginType != Define.LOGIN_BY_XM_CLOUD) {
            // 三方登录, 取出默认微信账号
            username = SPUtil.getInstance(this).getSettingParam("user_name_wechat", "");
            password = SPUtil.getInstance(this).getSettingParam("user_password_wechat", DEFAULT_DEVICE_PASSWORD);
        } else {
            //用户账号
            actUser.setText(SPUtil.getInstance(this).getSettingParam("user_username", ""));
            // The saved password is restored only for auto-login; otherwise the user must type it
            // again.
            if (isAutoLogin) {
                mPassword.setText(SPUtil.getInstance(this).getSettingParam("user_password", ""));
            } else {
                mPassword.setText("");
            }
            username = actUser.getText().toString().trim();
            password = mPassword.getText().toString().trim();
        }

        // Auto-login needs both values to be non-empty, the auto-login flag and an internet login
        // type, so direct and local modes never log in here.
        if (!MyUtils.isEmpty(username) && !MyUtils.isEmpty(password) && isAutoLogin && DataCenter.Instance().getLoginAttribute().isLoginByInternet()) {
            Log.e(TAG, "username:" + username);
            login(username, password);
        }
    }

    private void initView() {
        // Shown before any view lookup; it returns at once when the network check reports no
        // network.
        showPrivacyDialog();
        mLoginBtn = (XCRoundRectImageView) findViewById(R.id.btnLogin);
        mLoginBtn.setText(FunSDK.TS("Cloud"));
        mLoginBtn.setOnClickListener(this);
        actUser = (AutoCompleteTextView) findViewById(R.id.login_username);
        mPassword = (EditText) findViewById(R.id.login_password);
        mImgEye = (ImageView) findViewById(R.id.img_eye);

        mImgWX = (ImageView) findViewById(R.id.weixin_login);
        mImgDL = (ImageView) findViewById(R.id.direct_login);
        mImgGL = (ImageView) findViewById(R.id.google_login);
        mImgFBL = (ImageView) findViewById(R.id.facebook_login);
        // When WeChat login is unsupported, the icon keeps whatever visibility the layout gives
        // it, because no else branch hides it.
        if (MacroUtils.isSuportWXLogin(this)) {
            mImgWX.setVisibility(View.VISIBLE);
        }
        // Google login needs build support, Google services and the listed package installed; if
        // any check fails, the icon is hidden.
        if (MacroUtils.isSupportGoogleLogin(this) && MyUtils.isSupportGoogleService(this)
                && MyUtils.isApplicationAvilible(this, "com.google.android.apps.plus")) {
            mImgGL.setVisibility(View.VISIBLE);
        } else {
            mImgGL.setVisibility(View.GONE);
        }
        if (MacroUtils.isSupportFacebookLogin(this) && MyUtils.isApplicationAvilible(this, "com.facebook.katana")) {
            mImgFBL.setVisibility(View.VISIBLE);
        } else {
            mImgFBL.setVisibility(View.GONE);
        }
        actUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only edits that begin within the first two characters rebuild the suggestion
                // list. The old text is used, with single quotes stripped, as the prefix passed to
                // User.allUsernames.
                if (start < 2) {
                    arrayAdapter = new ArrayAdapter<String>(
                            LoginPageActivity.this, android.R.layout.simple_list_item_1, User.allUsernames(s.toString().trim().replace("'", "")));
                    actUser.setAdapter(arrayAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A name that matches a stored User fills in its password masked and hides the eye
                // icon, so a stored password cannot be revealed; any other name clears the
                // password field.
                User user = User.findByUserName(s.toString());
                if (user == null) {
                    mPassword.setText("");
                } else {
                    mPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    mPassword.setText(user.password);
                    mImgEye.setVisibility(View.GONE);
                }
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the password field is empty again, the eye toggle comes back, undoing the
                // hiding done for a stored user's password.
                if (s.length() == 0) {
                    mImgEye.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showPrivacyDialog() {
        // A result of 0 from NetWorkUseful skips the dialog entirely for this launch.
        if (CheckNetWork.NetWorkUseful(this) == 0 ) {
            return;
        }
        boolean isAgreeAppPrivacy = SPUtil.getInstance(this).getSettingParam("is_agree_app_privacy", false);

        // The flag is only ever set to true when the user agrees, so declining leaves it false and
        // the dialog appears again next time.
        if (!isAgreeAppPrivacy) {
            AppPrivacyDlg appPrivacyDlg = new AppPrivacyDlg();
            appPrivacyDlg.setOnAppPrivacyResultListener(new AppPrivacyDlg.OnAppPrivacyResultListener() {
                @Override
                public void onResult(boolean isAgree) {
                    if (isAgree) {
                        SPUtil.getInstance(LoginPageActivity.this).setSettingParam("is_agree_app_privacy", true);
                    }
                }
            });
            appPrivacyDlg.show(getSupportFragmentManager(), "AppPrivacy");
        }
    }

    private void setLoginAttribute(int loginType) {
        // Cloud, WeChat, Google and Facebook count as internet logins; direct and local modes, and
        // any other type, do not.
        boolean isLoginByInternet = loginType == Define.LOGIN_BY_XM_CLOUD
                || loginType == Define.LOGIN_BY_WECHAT
                || loginType == Define.LOGIN_BY_GOOGLE
                || loginType == Define.LOGIN_BY_FACEBOOK;

        mLoginAttribute.setLoginType(loginType);
        mLoginAttribute.setLoginByInternet(isLoginByInternet);
        DataCenter.Instance().setLoginAttribute(mLoginAttribute);
        // Persisting the type makes initData restore it on the next launch and choose between
        // saved cloud credentials and third-party ones.
        SPUtil.getInstance(this).setSettingParam("login_type", loginType);
    }

    @Override
    public void OnClicked(int id) {
        switch (id) {
            case R.id.btnLogin:
                // The field values are trimmed and stored in the fields so the login-success
                // branch can save them to User afterwards.
                username = actUser.getText().toString().trim();
                password = mPassword.getText().toString().trim();
                if (MyUtils.isEmpty(username)) {
                    Toast.makeText(this, FunSDK.TS("UserNameEmpty"), Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else if (MyUtils.isEmpty(password)) {
                    Toast.makeText(this, FunSDK.TS("Password_empty"),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Must precede login, because login saves the credentials only when the current
                // type is LOGIN_BY_XM_CLOUD.
                setLoginAttribute(Define.LOGIN_BY_XM_CLOUD);
                login(username, password);
                break;
            case R.id.direct_login:
                // Direct mode sets up the SDK in access-point mode with a database file under the
                // media path, then searches for a device network.
                FunSDK.MyInitNetSDK();
                setLoginAttribute(Define.LOGIN_BY_DIRECT);
                FunSDK.SysInitAsAPModle(MyUtils.getMediaPath(this) + "/DBFile.db");
                APP.ShowProgess(FunSDK.TS("Direct_Device_Searching"));
                directDevice();
                break;
            case R.id.Local_login:
                FunSDK.MyInitNetSDK();
                setLoginAttribute(Define.LOGIN_BY_LOCAL);
                // Local mode stores user_id 0 and requests the device list with empty credentials.
                SPUtil.getInstance(this).setSettingParam("user_id", 0);
                FunSDK.SysInitLocal(MyUtils.getMediaPath(this) + "/DBFile.db");
                APP.setProgressCancelable(false);
                APP.ShowProgess(FunSDK.TS("Logining2"));
                FunSDK.SysGetDevList(GetId(), "", "", 0);
                break;
            case R.id.weixin_login:
                setLoginAttribute(Define.LOGIN_BY_WECHAT);
                mLoginOthersWayManager.loginByWeChat(this);

                // The progress shown here stays up until a FunSDK result or googleLoginFailed
                // hides it.
                APP.ShowProgess(FunSDK.TS("Logining2"));
                break;
            case R.id.google_login:
                setLoginAttribute(Define.LOGIN_BY_GOOGLE);
                mLoginOthersWayManager.loginByGoogle(this, REQUEST_GOOGLE_ACTIVITY);
                APP.ShowProgess(FunSDK.TS("Logining2"));
                break;
            case R.id.facebook_login:
                setLoginAttribute(Define.LOGIN_BY_FACEBOOK);
                // Any earlier Facebook session is logged out first, so every click starts a new
                // sign-in.
                mLoginOthersWayManager.logoutByFacebook();
                mLoginOthersWayManager.loginByFacebook(this);
                break;
            case R.id.register_user:
                startActivityForResult(new Intent(this, RegitsterActivity.class), REQUEST_REGIST_ACTIVITY);
                break;
            case R.id.forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.img_eye:
                // Changing the transformation method moves the cursor, so its position is saved
                // here and restored afterwards.
                int selectionStart = mPassword.getSelectionStart();
                if (mIsShowPwd) {
                    mIsShowPwd = false;
                    mPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    mImgEye.setImageResource(R.drawable.pwd_unchecked);
                } else {
                    mIsShowPwd = true;
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    mImgEye.setImageResource(R.drawable.pwd_checked);
                }
                mPassword.setSelection(selectionStart);
                break;
            default:
                break;
        }
    }

    private void login(String username, String password) {
        // Sets up the network SDK with a relay host list and port, then asks for the device list
        // with the given credentials; the result comes back to OnFunSDKResult.
        FunSDK.MyInitNetSDK();
        FunSDK.SysInitNet("relay.service.example;relay1.service.example;relay2.service.example", 15010);
        // 记录用户账号密码
        if (DataCenter.Instance().getLoginAttribute().getLoginType() == Define.LOGIN_BY_XM_CLOUD) {
            SPUtil.getInstance(this).setSettingParam("user_username", username);
            SPUtil.getInstance(this).setSettingParam("user_password", password);
        }
        // Re-registers this activity as current when the stored one is missing or finishing,
        // before the progress is shown.
        if ((APP.CurActive() == null) || APP.CurActive().isFinishing()) {
            APP.SetCurActive(this);
        }
        APP.setProgressCancelable(false);
        APP.ShowProgess(FunSDK.TS("Logining2"));
        FunSDK.SysGetDevList(GetId(), username, password, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        APP.SetCurActive(this);
    }

    private void directDevice() {
        // Turns Wi-Fi on when it is not connected, then first checks whether the current network
        // already belongs to a device.
        if (!manager.isWifiConnect()) {
            manager.openWifi();
        }
        currentInfo = manager.getWifiInfo();
        String ssid = currentInfo.getSSID();
        // A current SSID containing any prefix, case-insensitively, is logged into directly with
        // an empty password and no scan.
        for (String prefix : Define.WIFI_FIND_PREFIX) {
            if (ssid == null)
                break;
            if (ssid.toLowerCase().contains(prefix.toLowerCase())) {
                deviceLogin(ssid, "");
                return;
            }
        }

        // Otherwise scans and picks the matching network with the strongest signal.
        manager.startScan(0);
        ScanResult r = null;
        int maxLevel = -1;
        if (manager.getWifiList() != null) {
            for (ScanResult result : manager.getWifiList()) {
                for (String prefix : Define.WIFI_FIND_PREFIX) {
                    if (result.SSID.toLowerCase().contains(prefix.toLowerCase())) {
                        // A smaller absolute level is a stronger signal. Example: matches at -70
                        // and then -50 give maxLevel 70, then 50, so the -50 network is chosen.
                        if (maxLevel == -1 || (maxLevel > -1 && Math.abs(maxLevel) > Math.abs(result.level))) {
                            maxLevel = Math.abs(result.level);
                            r = result;
                        }
                        // Stops checking prefixes after the first match, so each network is
                        // weighed only once.
                        break;
                    }
                }
            }
        }


        // maxLevel stays -1 when nothing matched; any match makes it zero or more.
        if (maxLevel >= 0 && r != null) {
            startLinkWifiDevice(r);
        } else {
            APP.HideProgess();
            Toast.makeText(this, FunSDK.TS("NO_DEVICE"), Toast.LENGTH_SHORT).show();
        }
    }

    private void deviceLogin(String deviceName, String pass) {
        this.deviceName = deviceName;
        APP.ShowProgess(FunSDK.TS("Logining2"));

        // Builds a device record with a fixed address and port, user "admin" and the given
        // password.
        directDevice = new SDBDeviceInfo();
        G.SetValue(directDevice.st_0_Devmac, "192.168.10.1:34567");
        G.SetValue(directDevice.st_1_Devname, deviceName);
        G.SetValue(directDevice.st_4_loginName, "admin");
        G.SetValue(directDevice.st_5_loginPsw, pass);
        directDevice.st_6_nDMZTcpPort = 34567;
        directDevice.isOnline = true;
        // Replaces DataCenter's device list with just this one device before adding it to the SDK.
        DataCenter.Instance().UpdateData(new SDBDeviceInfo[]{directDevice}, 1);
        // Its result arrives in OnFunSDKResult; a 5004 or 5005 message then requests SystemInfo
        // from the same address.
        FunSDK.SysAddDevice(GetId(), G.ObjToBytes(directDevice), "", "", 0);
    }

    private void startLinkWifiDevice(final ScanResult maxResult) {
        APP.ShowProgess(String.format(FunSDK.TS("Direct_Device_Linking"), maxResult.SSID));
        // Joining the network blocks, so it runs off the UI thread; onPostExecute runs back on the
        // UI thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Builds a configuration for the scanned SSID with a fixed key and type 3, as
                // expected by MyWifiManager.CreateWifiInfo.
                WifiConfiguration config = manager.CreateWifiInfo(maxResult.SSID, "1234567890", 3);
                boolean success = manager.addNetwork(config);
                // Waits 5000 ms after adding the network so the connection check in onPostExecute
                // is not done at once.
                SystemClock.sleep(5000);
                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                APP.HideProgess();
                if (success) {
                    if (manager.isWifiConnect()) {
                        deviceLogin(maxResult.SSID, "");
                    } else {
                        // On timeout, tries to rejoin the network that was active before, if a
                        // saved configuration for it exists.
                        WifiConfiguration config = manager.IsExsits(currentInfo.getSSID());
                        if (config != null) {
                            manager.addNetwork(config);
                        }
                        Toast.makeText(LoginPageActivity.this, FunSDK.TS("EE_DVR_SDK_TIMEOUT"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginPageActivity.this, FunSDK.TS("EE_DVR_SOCKET_CONNECT"), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Returns the value after "key=" up to the next ";", trimmed, or "" when str or key is null,
     * key is empty or the key is absent. Example: "name=n1;uaes=u2;paes=p3" with key "uaes" gives
     * "u2".
     */
    private String getValueByKey(String str, String key) {
        String result = "";
        if (str != null && key != null && key.length() != 0) {
            key += "=";
            if (str.contains(key)) {
                result = str.substring(str.indexOf(key) + key.length());
                String endStr = ";";
                // With no ";" after the key, the value runs to the end of the string.
                if (result.contains(endStr))
                    result = result.substring(0, result.indexOf(endStr));
                result = result.trim();
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Frees the third-party login manager before the base class tears down.
        mLoginOthersWayManager.unInit();
        super.onDestroy();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        int id = msg.what;// 消息ID
        switch (id) {
            // Both results lead to the same SystemInfo JSON request for the direct device, with a
            // buffer of 4 * 1024 = 4096.
            case 5004:
            case 5005:
                FunSDK.DevGetConfigByJson(GetId(), G.ToString(directDevice.st_0_Devmac), "SystemInfo", 4 * 1024, -1, 20000, 0);
                break;
            case 5000: {
                // GetDeviceData
                APP.HideProgess();
                // Negative results for three third-party error codes open the binding screen with
                // the matching login type; any other negative code is shown through ErrorManager.
                if (msg.arg1 < 0) {
                    if (msg.arg1 == -604034) { // 绑定微信
                        Intent intent = new Intent(this, BindXMAccountActivity.class);
                        intent.putExtra("Login_type", Define.LOGIN_BY_WECHAT);
                        startActivityForResult(intent, REQUEST_BIND_ACTIVITY);
                    } else if (msg.arg1 == -604044) { // 绑定Google
                        Intent intent = new Intent(this, BindXMAccountActivity.class);
                        intent.putExtra("Login_type", Define.LOGIN_BY_GOOGLE);
                        startActivityForResult(intent, REQUEST_BIND_ACTIVITY);
                    } else if (msg.arg1 == -604042) { // 绑定Facebook
                        Intent intent = new Intent(this, BindXMAccountActivity.class);
                        intent.putExtra("Login_type", Define.LOGIN_BY_FACEBOOK);
                        startActivityForResult(intent, REQUEST_BIND_ACTIVITY);
                        return 0;
                    } else {
                        ErrorManager.Instance().ShowError(id, msg.arg1, msgContent.str, false);
                        return 0;
                    }
                } else {
                    // Success: stores the returned device data, then saves any key=value fields in
                    // msgContent.str for later third-party auto-login.
                    DataCenter.Instance().UpdateData(msgContent.pData);
                    if (msgContent.str != null) {
                        String name = getValueByKey(msgContent.str, "name");
                        String uaes = getValueByKey(msgContent.str, "uaes");
                        String paes = getValueByKey(msgContent.str, "paes");
                        String sysUsername = getValueByKey(msgContent.str, "sysUserName");
                        SPUtil.getInstance(this).setSettingParam("user_name_wechat", uaes);
                        SPUtil.getInstance(this).setSettingParam("user_password_wechat", paes);
                        SPUtil.getInstance(this).setSettingParam("user_sys_username_wechat", sysUsername);
                        SPUtil.getInstance(this).setSettingParam("wx_QQ_wibo_name", name);
                    }
                    // For cloud logins, an existing user keeps the password only on auto-login and
                    // is blanked otherwise; an unknown name is saved with the typed password.
                    if (DataCenter.s_instance.getLoginAttribute().getLoginType() == Define.LOGIN_BY_XM_CLOUD && username != null) {
                        User user = User.findByUserName(username);
                        if (user != null && isAutoLogin) {
                            user.password = password;
                        } else if (user != null && !isAutoLogin) {
                            user.password = "";
                        } else {
                            user = new User(username, password);
                        }
                        user.save();
                    }
                    // msg.arg1 is stored as user_id, then the main screen opens and this screen
                    // finishes, so back does not return here.
                    SPUtil.getInstance(this).setSettingParam("user_id", msg.arg1);
                    startActivity(new Intent(this, MyEyeMainActivity.class));
                    SPUtil.getInstance(this).setSettingParam("USER_lOGIN_STATE", true);
                    APP.HideProgess();
                    finish();
                }
            }
            break;
            case 5007:
                if (msg.arg1 < 0) {
                    return 0;
                }
                APPUpdate appUpdate = new APPUpdate();
                G.BytesToObj(appUpdate, msgContent.pData);
                // 获取更新图片
                if (msg.arg2 > 0) {
                    PicUpdate[] objs = new PicUpdate[msg.arg2];
                    for (int i = 0; i < msg.arg2; ++i) {

                        objs[i] = new PicUpdate();
                    }
                    // Picture records are read from pData starting right after the APPUpdate
                    // structure, msg.arg2 of them.
                    G.BytesToObj(objs, msgContent.pData, G.Sizeof(appUpdate));
                }
                break;
            case 5100: {
                APP.HideProgess();
                // Zero or negative means failure; a positive arg1 is taken as the channel count.
                if (msg.arg1 <= 0) {
                    ErrorManager.Instance().ShowError(id, msg.arg1, msgContent.str, false);
                    return 0;
                }
                if (msg.arg1 > 0) {
                    SDK_ChannelNameConfigAll channelNameConfigAll = DataCenter.Instance().ChannelNameConfigAll(msgContent.pData);
                    channelNameConfigAll.nChnCount = msg.arg1;
                    // msgContent.seq is used as the index into DataCenter's device list to find
                    // the device whose channels arrived.
                    SDBDeviceInfo deviceInfo = DataCenter.Instance().GetDevList().get(msgContent.seq);
                    deviceInfo.setChannel(channelNameConfigAll);
                    // Selects channel 0 of that device and opens the monitor with a single
                    // PlayInfo for it.
                    DataCenter.Instance().nOptChannel = 0;
                    DataCenter.Instance().strOptDevID = G.ToString(DataCenter.Instance().getCurrentSDBDeviceInfo(msgContent.seq).st_0_Devmac);
                    ArrayList<PlayInfo> playlist = new ArrayList<>();
                    PlayInfo playInfo = new PlayInfo(0, G.ToString(deviceInfo.st_0_Devmac));
                    playlist.add(playInfo);
                    MonitorActivity.actionStart(this, playlist);
                }
            }
            break;
            case 5128: {
                if (msg.arg1 <= 0) {
                    APP.HideProgess();
                    if (msg.arg1 == -11301) {
                        // On -11301 the user is asked for the device password instead of getting a
                        // generic error.
                        new SweetAlertDialog(this, SweetAlertDialog.INPUT_TYPE)
                                .setContentText(String.format(FunSDK.TS("Input_Direct_Device_Pwd"), deviceName))
                                .setCancelText(FunSDK.TS("Cancel"))
                                .setConfirmText(FunSDK.TS("OK"))
                                .setTitleText(FunSDK.TS("Invalid_Password"))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        String pass = sweetAlertDialog.getInputText();
                                        G.SetValue(directDevice.st_5_loginPsw, pass);
                                        // The new password goes into the SDK's device record and
                                        // local store before the progress shows again.
                                        FunSDK.SysChangeDevInfo(GetId(), G.ObjToBytes(directDevice), "", "", 0);
                                        FunSDK.DevSetLocalPwd(G.ToString(directDevice.st_0_Devmac), G.ToString(directDevice.st_4_loginName),
                                                G.ToString(directDevice.st_5_loginPsw));
                                        if ((APP.CurActive() == null) || APP.CurActive().isFinishing()) {
                                            APP.SetCurActive(LoginPageActivity.this);
                                        }
                                        APP.ShowProgess(FunSDK.TS("Logining2"));
                                        sweetAlertDialog.dismiss();
                                    }
                                }
                        ).show();

                    } else {
                        ErrorManager.Instance().ShowError(id, msg.arg1, msgContent.str, false);
                    }
                    return 0;
                } else {
                    // Success: parses the JSON device info for the direct device and requests its
                    // channel names, passing seq along.
                    String sn = G.ToString(directDevice.st_0_Devmac);
                    H264_DVR_DEVICEINFO devInfo = new H264_DVR_DEVICEINFO();
                    devInfo.ParserFromJson(msgContent.pData);
                    DataCenter.Instance().UpdateDeviceInfo(sn, devInfo, msg.arg2);
                    FunSDK.DevGetChnName(GetId(), sn, "", "", msgContent.seq);
                }
            }
            break;
            case 5109: {
                if (msg.arg1 <= 0) {
                    APP.HideProgess();
                    // Two error codes lead to the same password prompt as above, though here the
                    // local password is set before the device record is changed.
                    if (msg.arg1 == -11314 || msg.arg1 == -11301) {
                        new SweetAlertDialog(this, SweetAlertDialog.INPUT_TYPE)
                                .setContentText(String.format(FunSDK.TS("Input_Direct_Device_Pwd"), deviceName))
                                .setCancelText(FunSDK.TS("Cancel"))
                                .setConfirmText(FunSDK.TS("OK"))
                                .setTitleText(FunSDK.TS("Invalid_Password"))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        String pass = sweetAlertDialog.getInputText();
                                        G.SetValue(directDevice.st_5_loginPsw, pass);
                                        FunSDK.DevSetLocalPwd(G.ToString(directDevice.st_0_Devmac), G.ToString(directDevice.st_4_loginName),
                                                G.ToString(directDevice.st_5_loginPsw));
                                        FunSDK.SysChangeDevInfo(GetId(), G.ObjToBytes(directDevice), "", "", 0);
                                        if ((APP.CurActive() == null) || APP.CurActive().isFinishing()) {
                                            APP.SetCurActive(LoginPageActivity.this);
                                        }
                                        APP.ShowProgess(FunSDK.TS("Logining2"));
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();

                    } else {
                        ErrorManager.Instance().ShowError(id, msg.arg1, msgContent.str, false);
                    }
                    return 0;
                }
                // Only arg3 == 4 is handled: the binary device info is stored against
                // msgContent.str, then its channel names are requested.
                switch (msgContent.arg3) {
                    case 4: {
                        H264_DVR_DEVICEINFO deviceInfo = new H264_DVR_DEVICEINFO();
                        G.BytesToObj(deviceInfo, msgContent.pData);
                        DataCenter.Instance().UpdateDeviceInfo(msgContent.str, deviceInfo, msg.arg2);
                        FunSDK.DevGetChnName(GetId(), msgContent.str, "", "", msgContent.seq);
                    }
                    break;
                    default:
                        break;
                }

            }
            break;
            case 8504:
                // Failures are shown; on success the third-party login is started again using the
                // current type in mLoginAttribute.
                if (msg.arg1 < 0) {
                    ErrorManager.Instance().ShowError(id, msg.arg1, msgContent.str, false);
                    return 0;
                }
                // 按当前登录方式重新发起三方登录
                switch (mLoginAttribute.getLoginType()) {
                    case Define.LOGIN_BY_WECHAT:
                        mLoginOthersWayManager.loginByWeChat(this);
                        break;
                    case Define.LOGIN_BY_GOOGLE:
                        mLoginOthersWayManager.loginByGoogle(this, REQUEST_GOOGLE_ACTIVITY);
                        break;
                    case Define.LOGIN_BY_FACEBOOK:
                        mLoginOthersWayManager.loginByFacebook(this);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_REGIST_ACTIVITY:
                // Only result code 1002 carries a username to fill in; the password is cleared so
                // the user types it.
                if (resultCode == 1002) {
                    actUser.setText(data.getStringExtra("username"));
                    mPassword.setText("");
                }
                break;
            case REQUEST_BIND_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    // The "Skip" action binds with empty credentials; otherwise the third-party
                    // login named by Login_type is restarted, and -1 or any other value does
                    // nothing.
                    if ("Skip".equals(data.getAction())) {
                        APP.ShowProgess(FunSDK.TS("Logining2"));
                        FunSDK.SysBindingAccount(GetId(), "", "", 0);
                    } else {
                        int loginType = data.getIntExtra("Login_type", -1);
                        switch (loginType) {
                            case Define.LOGIN_BY_WECHAT:
                                mLoginOthersWayManager.loginByWeChat(this);
                                break;
                            case Define.LOGIN_BY_GOOGLE:
                                mLoginOthersWayManager.loginByGoogle(this, REQUEST_GOOGLE_ACTIVITY);
                                break;
                            case Define.LOGIN_BY_FACEBOOK:
                                mLoginOthersWayManager.loginByFacebook(this);
                                break;
                        }
                    }
                }
                break;
            case REQUEST_GOOGLE_ACTIVITY:
                // Reads the Google sign-in result from the returned intent.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);//登陆API

                if (result.isSuccess()) {//登陆成功
                    final GoogleSignInAccount acct = result.getSignInAccount();
                    if (acct != null) {
                        // Logs out of Google before the account id and display name are used for
                        // the cloud login.
                        mLoginOthersWayManager.logoutByGoogle();
                        googleLoginResult(acct.getId(), acct.getDisplayName());
                    }
                } else {
                    googleLoginFailed();
                }
                break;
        }
        // Every result, including the three handled above, is also passed on to the manager.
        mLoginOthersWayManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 双击返回键退出
     */
    @Override
    public void onBackPressed() {
        // A second press within 3000 ms exits the app. Example: presses 2 s apart exit; presses
        // 3.5 s apart show the hint again.
        if (System.currentTimeMillis() - lastOnBackPressTime > 3000) {
            MyToast.makeTextShort(this, FunSDK.TS("Press_again_exit"), true);
            lastOnBackPressTime = System.currentTimeMillis();
        } else {
            MyEyeApplication.getInstance().exit();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // Hides any progress so it does not remain after this screen is no longer visible.
        APP.HideProgess();
        super.onStop();
    }

    @Override
    public void weChatLoginResult(String openId) {
        setLoginAttribute(Define.LOGIN_BY_WECHAT);
        // Re-sets up the network with the relay list, since the third-party path does not go
        // through login.
        FunSDK.SysInitNet("relay.service.example;relay1.service.example;relay2.service.example", 15010);
        // A null openId requests nothing; the fields are cleared so cloud credentials are not
        // mixed with this login.
        if (openId != null) {
            actUser.setText("");
            mPassword.setText("");
            FunSDK.SysGetDevListEx(GetId(), openId, "wx", 20, 0);
        }
    }

    @Override
    public void googleLoginResult(String userId, String userName) {
        setLoginAttribute(Define.LOGIN_BY_GOOGLE);
        FunSDK.SysInitNet("relay.service.example;relay1.service.example;relay2.service.example", 15010);
        if (userId != null) {
            actUser.setText("");
            mPassword.setText("");
            // The display name is sent with a "gg_" prefix and the Google id as the account.
            FunSDK.SysGetDevListEx(GetId(), userId, "gg_" + userName, 20, 0);
            Log.i(TAG, "googleLoginResult: Login XM Account !!");
        }
    }

    @Override
    public void googleLoginFailed() {
        Toast.makeText(this, FunSDK.TS("request_google_login_failed"), Toast.LENGTH_SHORT).show();
        APP.HideProgess();
    }

    @Override
    public void facebookLoginResult(String openID, String profileName) {
        setLoginAttribute(Define.LOGIN_BY_FACEBOOK);
        FunSDK.SysInitNet("relay.service.example;relay1.service.example;relay2.service.example", 15010);
        if (openID != null) {
            actUser.setText("");
            mPassword.setText("");
            // Progress is shown here because the Facebook click path, unlike the others, does not
            // show it.
            APP.ShowProgess(FunSDK.TS("Logining2"));
            FunSDK.SysGetDevListEx(GetId(), openID, "fb_" + profileName, 20, 0);
            Log.i(TAG, "facebookLoginResult: Login XM Account !! openId:" + openID);
        }
    }
}
