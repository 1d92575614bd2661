/*
 * Keeps alarm notifications flowing for the user's devices. onCreate registers with FunSDK, fills
 * an SMCInitInfo with stored credentials and a push token, and initializes MpsClient. It then
 * builds the shared baseVector from DataCenter's device list, or requests that list through
 * doLogin. A background task links each device found in neither openedVector nor closedVector,
 * passing the device's baseVector index as the sequence number. OnFunSDKResult uses that index to
 * find the device again, moves it between the two vectors, and turns alarm messages into
 * notifications through showNotification.
 */
package com.mobile.myeye.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.basic.G;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.Mps.SMCInitInfo;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ALARM_INFO;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.PushResultActivity;
import com.mobile.myeye.entity.PushDeviceInfo;
import com.mobile.myeye.thread.BaseThreadPool;
import com.mobile.myeye.userlogin.LoginAttribute;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.MacroUtils;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RegUser(this) in onCreate hands this object to FunSDK, and the returned userId is the first
 * argument of every FunSDK and MpsClient call in this class.
 */
public class PushService extends Service implements IFunSDKResult {

	private static final int PUSH_DEVICE_REFRESH_TIME = 60;
	/**
	 * Static so the static helpers and DeviceUpdateReceiver can use it; it stays -1 until onCreate
	 * runs.
	 */
	private static int userId = -1;
	private static final String DEFAULT_USERNAME_AND_PWD = "placeholder_default";
	public List<SDBDeviceInfo> mDeviceList = new ArrayList<SDBDeviceInfo>();
	/**
	 * Index i of this vector is the seq sent with each link request, so results are matched back
	 * by position; its order must not change while requests are outstanding.
	 */
	private static Vector<PushDeviceInfo> baseVector;

	/**
	 * Devices whose link succeeded; onDestroy unlinks each of them.
	 */
	public static Vector<PushDeviceInfo> openedVector;

	/**
	 * Devices with push off or a failed link; the bind task skips them until addBindDevice takes
	 * them out.
	 */
	public static Vector<PushDeviceInfo> closedVector;
	private SPUtil util;
	private Notification.Builder mBuilder;
	private Notification notification;
	private NotificationManager manager;
	private SMCInitInfo mSMCInitInfo;
	private ScheduledFuture<?> mBindTask;

	@Override
	public void onCreate() {
		super.onCreate();

		// Both tracking vectors start empty on every creation, so the first bind pass sends a
		// request for every device not marked closed.
		baseVector = DataCenter.Instance().getPushVector();

		openedVector = new Vector<PushDeviceInfo>();
		closedVector = new Vector<PushDeviceInfo>();

		util = SPUtil.getInstance(this);

		userId = FunSDK.RegUser(this);
		Log.e("PushService", "PushService onCreate-->" + userId);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		mDeviceList = DataCenter.Instance().GetDevList();

		mSMCInitInfo = new SMCInitInfo();
		// Credentials are filled only for non-local logins; an internet login that is not XM cloud
		// uses the separately stored wechat keys.
		if (DataCenter.Instance().getLoginAttribute().getLoginType() != Define.LOGIN_BY_LOCAL) {

			String userName;
			String passWord;

			if ((DataCenter.Instance().getLoginAttribute().isLoginByInternet())
					&& DataCenter.Instance().getLoginAttribute().getLoginType() != Define.LOGIN_BY_XM_CLOUD) {
				userName = SPUtil.getInstance(PushService.this).getSettingParam("user_name_wechat", "");
				passWord = SPUtil.getInstance(PushService.this).getSettingParam("user_password_wechat", "");

			} else {
				userName = SPUtil.getInstance(PushService.this).getSettingParam("user_username", "");
				passWord = SPUtil.getInstance(PushService.this).getSettingParam("user_password", "");
			}
			G.SetValue(mSMCInitInfo.st_0_user, userName);
			G.SetValue(mSMCInitInfo.st_1_password, passWord);
			Log.e("lmy", "PushService userName:" + userName);
		}



		String token = null;
		// The Firebase token is used only when SUPPORT_GOOGLE_PUSH is set and the token is
		// non-null; only then is appType set, to "Google:" plus the package name.
		if (MacroUtils.checkSupport(PushService.this, "SUPPORT_GOOGLE_PUSH")) {
			token = FirebaseInstanceId.getInstance().getToken();
		}
		if(token == null) {
			String pushToken = MyUtils.getPushToken(this);
			G.SetValue(mSMCInitInfo.st_2_token, pushToken);
		} else {
			G.SetValue(mSMCInitInfo.st_2_token, token);
			G.SetValue(mSMCInitInfo.st_5_appType, "Google"+":"+getPackageName());
		}

		// Init must come before any link request. With no cached devices, doLogin requests the
		// list, and the 5000 branch of OnFunSDKResult later runs the same three steps.
		MpsClient.Init(userId, G.ObjToBytes(mSMCInitInfo), 0);
		if (mDeviceList.isEmpty()) {
			doLogin();
		} else {
			// Order matters: initPushList rebuilds baseVector, initVectorData marks push-off
			// devices closed, and only then does bindDevice skip them.
			initPushList();
			initVectorData();
			bindDevice();
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * With Google push supported and a Firebase token present, both tokens are joined by "&&",
	 * e.g. "g" and "p" give "g&&p", and appType becomes "Google:<package>&&Android". Otherwise
	 * only the plain push token is set and appType is left as it was.
	 */
	private void init(){
		String pushToken = MyUtils.getPushToken(this);
		G.SetValue(mSMCInitInfo.st_2_token, pushToken);
		String googleToken = FirebaseInstanceId.getInstance().getToken();
		if (MacroUtils.checkSupport(PushService.this, "SUPPORT_GOOGLE_PUSH")) {
			if(googleToken != null){
				G.SetValue(mSMCInitInfo.st_2_token, googleToken);
				G.SetValue(mSMCInitInfo.st_5_appType, "Google"+":"+getPackageName());
				StringBuffer tokenStr = new StringBuffer(G.ToString(mSMCInitInfo.st_2_token)).append("&&").append(pushToken);
				G.SetValue(mSMCInitInfo.st_2_token, tokenStr.toString());
				StringBuffer appType = new StringBuffer(G.ToString(mSMCInitInfo.st_5_appType)).append("&&").append("Android");
				G.SetValue(mSMCInitInfo.st_5_appType, appType.toString());
			}
		}
		MpsClient.Init(userId, G.ObjToBytes(mSMCInitInfo), 0);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is skipped. A true pushFlag clears the sn from both tracking vectors so
		// the bind task retries it; false unlinks it.
		if (intent != null) {
			boolean pushFlag = intent.getBooleanExtra("pushFlag", false); // 推送开关标志
			String sn = intent.getStringExtra("sn"); // 更新推送开关的设备sn
			if (pushFlag) {
				addBindDevice(sn);
			} else {
				removeBindDevice(sn);
			}
		}
		super.onStartCommand(intent, flags, startId);
		// START_REDELIVER_INTENT makes Android redeliver the last intent if the process is killed,
		// so a pending switch change is applied again.
		return Service.START_REDELIVER_INTENT;
	}

	private void bindDevice() {
		// The returned future is kept so onDestroy can cancel it.
		mBindTask = BaseThreadPool.getInstance().doTask(new Runnable() {

			@Override
			public void run() {
				if (baseVector != null && baseVector.size() > 0) {
					// Each device still in neither vector gets a request on every pass until a
					// result moves it. Serial numbers go through MpsClient.LinkDev; other
					// addresses enable alarm listening with state byte 1.
					for (int i = 0; i < baseVector.size(); i++) {
						PushDeviceInfo info = baseVector.get(i);
						if (!openedVector.contains(info) && !closedVector.contains(info)) {
							if (MyUtils.isSn(G.ToString(info.getInfo().st_0_Devmac))) {
								MpsClient.LinkDev(userId, G.ToString(info.getInfo().st_0_Devmac),
										G.ToString(info.getInfo().st_4_loginName),
										G.ToString(info.getInfo().st_5_loginPsw), i);
							} else {
								byte[] bState = { 1 }; // 1--open other plat -- bind success

                                FunSDK.DevSetAttrAlarm(userId, G.ToString(info.getInfo().st_0_Devmac),
                                        2, bState, bState.length, 1, 10000, i);
							}
						}
					}
				}

			}
		}, 0, PUSH_DEVICE_REFRESH_TIME);
	}

	private static void addBindDevice(String sn) {
		if (MyUtils.isEmpty(sn)) {
			return;
		}
		// Only the first match is removed, and the loop must break at once: the Vector iterator is
		// fail-fast and would throw if iteration continued after removeElement.
		for (PushDeviceInfo info : closedVector) {
			if (info.getSn().equals(sn)) {
				closedVector.removeElement(info);
				break;
			}
		}
		for (PushDeviceInfo info : openedVector) {
			if (info.getSn().equals(sn)) {
				openedVector.removeElement(info);
				break;
			}
		}

	}

	private static void removeBindDevice(String sn) {
		if (MyUtils.isEmpty(sn)) {
			return;
		}
		// Every matching entry is unlinked with its own index as seq; the tracking vectors are not
		// touched here, and the 6001 result moves the device to closed.
		for (int i = 0; i < baseVector.size(); i++) {
			PushDeviceInfo info = baseVector.get(i);
			if (info.getSn().equals(sn)) {
				if (MyUtils.isSn(sn)) {
					MpsClient.UnlinkDev(userId, G.ToString(info.getInfo().st_0_Devmac), i);
				} else {
					byte[] bState = { 0 }; // 0 -- close listen -- close bind
                    FunSDK.DevSetAttrAlarm(userId, G.ToString(info.getInfo().st_0_Devmac),
                            2, bState, bState.length, 1, 10000, i);
				}
			}
		}

	}

	private void initVectorData() {
		// Devices for which getPush(this, false) returns false go straight to closedVector, so
		// bindDevice never links them.
		for (PushDeviceInfo info : baseVector) {
			if (!info.getPush(this, false)) {
				closedVector.addElement(info);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBindTask != null) {
			// cancel(false) lets a running pass finish rather than interrupting it.
			mBindTask.cancel(false);
		}
		if (openedVector != null && openedVector.size() > 0) {
			for (PushDeviceInfo info : openedVector) {
				if (MyUtils.isSn(info.getSn())) {
					// seq -1 is ignored by the ex.seq >= 0 checks in OnFunSDKResult, so these late
					// results do not move any entry.
					MpsClient.UnlinkDev(userId, info.getSn(), -1);
				} else {
					byte[] bState = { 0 }; // 0 -- close listen -- close bind
                    FunSDK.DevSetAttrAlarm(userId, info.getSn(), 2,
                            bState, bState.length, 1, 10000, -1);
				}
			}
		}
		// Unregistering comes last because the unlink calls above still use userId.
		FunSDK.UnRegUser(userId);
	}

	private String translate(String key) {
		return FunSDK.TS(key);
	}

	private String mPushName;

	@SuppressWarnings("deprecation")
	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		System.out.println("PushService,msg.what--->" + msg.what + ";msg.arg1:" + msg.arg1 + ";ex.str:" + ex.str);
		switch (msg.what) {
			case 5110:
				if (msg.arg1 >= 0) {
					PushDeviceInfo info = null;
					// Guards against seq -1 and indices past the end of baseVector. A positive
					// arg2 marks the device opened, otherwise closed.
					if (baseVector != null && ex.seq >= 0 && baseVector.size() > ex.seq) {
						info = baseVector.get(ex.seq);
					}
					if (msg.arg2 > 0) {
						if (info != null) { // 获取到设备信息,可以连接
							addOrRemoveElement(openedVector, closedVector, info);
						}
					} else {
						if (info != null) { // 获取到设备信息,不可以连接
							addOrRemoveElement(closedVector, openedVector, info);
						}
					}
				}
				break;

			case 6001:
				if (msg.arg1 >= 0) {
					// A successful result here moves the device to closed and also turns off its
					// WeChat alarm listening.
					if (baseVector != null && ex.seq >= 0 && baseVector.size() > ex.seq) {
						PushDeviceInfo info = baseVector.get(ex.seq);
						addOrRemoveElement(closedVector, openedVector, info);
                        FunSDK.SysCloseWXAlarmListen(userId, info.getSn(), 0); // 关闭设备的微信服务
					}
				}
				break;

			case 6005:
				// ex.str carries the sn; clearing it from both vectors makes the next bind pass
				// try it again.
				addBindDevice(ex.str);
				break;

			case 6008: // 推送
			case 6007:
				StringBuilder iotMsgStr = new StringBuilder();

				String sn = ex.str; // 推送消息对应的设备
				int chl = 1;

				String alarmType = null;
				JSONObject json = null;
				try {
					json = new JSONObject(G.ToStringJson(ex.pData));
					json = json.optJSONObject("AlarmInfo");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// For ConsSensorAlarm with an ExtInfo of at least three comma-separated parts, the
				// second part names the sensor: "a,Door,b" gives From_Wirelese text + "Door" +
				// Alarm_Wireless text. Any other Event is mapped by MyUtils.GetAlarmType.
				if (json != null && json.has("Event")) {
					if (json.optString("Event").equals("ConsSensorAlarm")
							&& json.has("ExtInfo")) { // 无线报警器
						String[] iotMsg = json.optString("ExtInfo").split(",");
						if (iotMsg.length >= 3) {
							iotMsgStr.append(translate("From_Wirelese"));// 来自无线
							iotMsgStr.append(iotMsg[1]);
							iotMsgStr.append(FunSDK.TS("Alarm_Wireless")); // 报警
						}
					} else {
						alarmType = MyUtils.GetAlarmType(json.optString("Event"));
					}
				}

				// Notifies only when the sn is non-empty and its stored device_push_ switch is on.
				if (!MyUtils.isEmpty(sn) // 从属于我的设备
						&& util.getSettingParam("device_push_" + sn, false)) { // 且push开关是打开状态
					int notifyId;
					boolean showIntent = true; // 是否显示notify跳转intent

					// The device's baseVector index becomes the notification id, so a new alarm
					// from one device replaces its previous notification.
					for (notifyId = 0; notifyId < baseVector.size(); notifyId++) {
						if (baseVector.get(notifyId).getSn().equals(sn)) {
							if(json != null && json.has("Channel")){
								// 获取消息来源的通道号
								chl = json.optInt("Channel") + 1;
								mPushName = baseVector
										.get(notifyId).getInfo().getDeviceName()
										+ "(" + FunSDK.TS("Serial_Number2") + sn + " " + FunSDK.TS("Channel2")+ chl + ")";
							}else{
								mPushName = baseVector
										.get(notifyId).getInfo().getDeviceName()
										+ "(" + FunSDK.TS("Serial_Number2") + sn + ")";// 设备名
							}

							break;
						}
					}
					// When the sn is not in baseVector, the notification id is fixed at -1 here, apart
					// from every device's position, so all such alarms replace one another.
					if (notifyId >= baseVector.size()) { // 未找到设备时使用的通知id
						notifyId = -1;
						mPushName = "(" + FunSDK.TS("Serial_Number2") + sn + ")";
					}
					showNotification(alarmType, iotMsgStr.toString(), sn, showIntent, notifyId);
				}
				break;

			case 5000:
				// The refreshed list goes through the same rebuild, mark and bind steps as
				// onCreate.
				mDeviceList = DataCenter.Instance().UpdateData(ex.pData);
				initPushList();
				initVectorData();
				bindDevice();
				break;

			case 6000:
				if (msg.arg1 < 0) {
					// On this error code Init is retried with the plain push token and appType's
					// first byte zeroed, dropping the Google setting chosen in onCreate.
					if (msg.arg1 == -221202) {
						String pushToken = MyUtils.getPushToken(this);
						G.SetValue(mSMCInitInfo.st_2_token, pushToken);
						mSMCInitInfo.st_5_appType[0] = 0;
						MpsClient.Init(userId, G.ObjToBytes(mSMCInitInfo), 0);
					}
				} else {
					// A successful result moves the device at index seq to opened.
					if (baseVector != null && ex.seq >= 0 && baseVector.size() > ex.seq) {
						PushDeviceInfo info = baseVector.get(ex.seq);
						addOrRemoveElement(openedVector, closedVector, info);
					}
				}
				break;

			case 5132:
				// Here the channel comes from the binary SDK_ALARM_INFO and is shown without the
				// +1 used on the push path.
				SDK_ALARM_INFO alarmInfo = new SDK_ALARM_INFO();
				G.BytesToObj(alarmInfo, ex.pData);
				StringBuilder alarmInfoStr = new StringBuilder();

				String strSN = ex.str;
				boolean showIntent = true;

				if (!MyUtils.isEmpty(strSN) && util.getSettingParam("device_push_" + strSN, false)) {
					int notifyId;
					for (notifyId = 0; notifyId < baseVector.size(); notifyId++) {
						if (baseVector.get(notifyId).getSn().equals(strSN)) {

							mPushName = G.ToString(baseVector
									.get(notifyId).getInfo().st_1_Devname)
									+ "(" + FunSDK.TS("Serial_Number2") + strSN + " " + FunSDK.TS("Channel2") + alarmInfo.st_0_nChannel
									+ ")";// 设备名
							break;
						}
					}
					// Unmatched devices share notification id -2 on this path, which is different
					// from the id used for the push path and from every device's position.
					if (notifyId >= baseVector.size()) { // 未找到设备时使用的通知id
						notifyId = -2;
						mPushName = "(" + FunSDK.TS("Serial_Number2") + strSN + ")";
					}
					String strId = null;
					if (!MyUtils.isEmpty(strSN)) {
						// The numeric event is tried first; only when it matches no case is the
						// JSON Event name examined.
						switch (alarmInfo.st_1_iEvent) {
							case 4:
								strId = translate("Push_Motion");
								break;
							case 5:
								strId = translate("Video_Loss");
								break;
							case 6:
								strId = translate("Push_Blind");
								break;
							case 10:
								strId = translate("Storage_NotExist");
								break;
							case 11:
								strId = translate("Storage_Failure");
								break;
							case 12:
								strId = translate("Storage_LowSpace");
								break;
							case 25:
								strId = translate("Video_Analyze");
								break;
							case 26:
								strId = translate("IPC_Alarm");
								break;
							default:
								break;
						}
						if (strId == null) {
							JSONObject msgJson = null;
							try {
								msgJson = new JSONObject(G.ToStringJson(ex.pData));
								msgJson = msgJson.optJSONObject("AlarmInfo");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							// A ConsSensorAlarm fills alarmInfoStr and leaves strId null, so
							// showNotification titles it with the sensor text. Any unrecognized
							// Event name falls back to Video_Loss.
							if (msgJson != null && msgJson.has("Event")) {
								if (msgJson.optString("Event").equals("ConsSensorAlarm")
										&& msgJson.has("ExtInfo")) { // 无线报警器
									String[] iotMsg = msgJson.optString("ExtInfo").split(",");
									if (iotMsg.length >= 3) {
										alarmInfoStr.append(translate("From_Wirelese"));// "来自无线"
										alarmInfoStr.append(iotMsg[1]);
										alarmInfoStr.append(translate("Alarm_Wireless")); // "报警器触发报警"
									}
								} else {
									if (msgJson.optString("Event").equals("MotionDetect") ||
											msgJson.optString("Event").equals("VideoMotion")) {
										strId = translate("Push_Motion");
									} else if (msgJson.optString("Event").equals("BlindDetect") ||
											msgJson.optString("Event").equals("VideoBlind")) {
										strId = translate("Push_Blind");
									} else if (msgJson.optString("Event").equals("StorageNotExist")) {
										strId = translate("Storage_NotExist");
									} else if (msgJson.optString("Event").equals("StorageFailure")) {
										strId = translate("Storage_Failure");
									} else if (msgJson.optString("Event").equals("LocalIO") ||
											msgJson.optString("Event").equals("LocalAlarm")) {
										strId = translate("Local_Alarm");
									} else if (msgJson.optString("Event").equals("StorageLowSpace") ||
											msgJson.optString("Event").equals("StorrageLowSpace")) { //兼容原错误拼写不修改
										strId = translate("Storage_LowSpace");
									} else if (msgJson.optString("Event").equals("VideoAnalyze")) {
										strId = translate("Video_Analyze");
									} else if (msgJson.optString("Event").equals("IPCAlarm")) {
										strId = translate("IPC_Alarm");
									} else if (msgJson.optString("Event").equals("appEventHumanDetectAlarm")) {
										strId = translate("appEventHumanDetectAlarm");
									} else {
										strId = translate("Video_Loss");
									}
								}
							}
						}
					}
					System.out.println("strId_EUIMSG.DEV_GET_LAN_ALARM-->" + strId);
					showNotification(strId, alarmInfoStr.toString(), strSN, showIntent, notifyId);
				}
				break;

			default:
				break;
		}

		return 0;
	}

	/**
	 * ele is appended even if addTo already holds it, and only the first equal element is removed
	 * from removeFrom. Moving A with addTo [B] and removeFrom [A, A] gives [B, A] and [A].
	 */
	public static <T> void addOrRemoveElement(Vector<T> addTo, Vector<T> removeFrom, T ele) {
		if (addTo != null) {
			addTo.addElement(ele);
		}
		int position = -1;
		if (removeFrom != null && removeFrom.size() > 0) {
			for (int i = 0; i < removeFrom.size(); i++) {
				if (removeFrom.get(i).equals(ele)) {
					position = i;
					break;
				}
			}
		}
		if (position >= 0) {
			removeFrom.remove(position);
		}
	}

	private void showNotification(String alarmType, String iotMsg, String sn, boolean showIntent, int notifyId) {

		// Title choice: a non-empty iotMsg first, then alarmType, then the ON_AlarmCb text. The
		// content text comes from mPushName, which each caller must set just before calling.
		String title = iotMsg;
		if (iotMsg.equals("") || iotMsg == null) {

			if (alarmType == null) {
				alarmType = FunSDK.TS("ON_AlarmCb");
			}
			title = alarmType;
		}

		mBuilder = new Notification.Builder(PushService.this);

		mBuilder.setSmallIcon(R.drawable.icon)
				.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon))
				.setContentTitle(title)
				.setWhen(System.currentTimeMillis());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			mBuilder.setChannelId("1011");
			// Creating a channel that already exists does not add a second one, so doing this for
			// every notification is harmless.
			NotificationChannel channel = new NotificationChannel("1011",
					translate("Push"), NotificationManager.IMPORTANCE_LOW);
			manager.createNotificationChannel(channel);
		}

		if (showIntent) {
			ComponentName componentName = new ComponentName(getPackageName(), PushResultActivity.class.getName());
			Intent intent = new Intent();
			intent.setClass(PushService.this, PushResultActivity.class);
			intent.setComponent(componentName);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.putExtra("sn_val", sn);
			intent.putExtra("channel_val", -1);
			intent.putExtra("Notif", true);
			intent.putExtra("Test", "test");


			// A random request code keeps each PendingIntent distinct; otherwise
			// FLAG_UPDATE_CURRENT would rewrite the sn extra of earlier notifications' intents.
			int requestCode = UUID.randomUUID().hashCode();
			PendingIntent pending = PendingIntent.getActivity(PushService.this, requestCode, intent, PendingIntent
					.FLAG_UPDATE_CURRENT);

			mBuilder.setContentIntent(pending);
		} else {
			mBuilder.setContentIntent(null);
		}

		mBuilder.setContentText(mPushName);
		notification = mBuilder.build();

		notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;

		Toast.makeText(this, translate("have_alarm_info") + ":" + mPushName, Toast.LENGTH_LONG)
				.show();

		// Posting with an id already shown replaces that notification; unmatched devices share -1
		// or -2.
		manager.notify(notifyId, notification);
	}

	private void doLogin() {
		LoginAttribute loginAttribute = DataCenter.Instance().getLoginAttribute();
		String pwd = SPUtil.getInstance(PushService.this).getSettingParam("user_password", "");
		String userName = SPUtil.getInstance(PushService.this).getSettingParam("user_username", "");

		// Local login opens the local database and asks for the list with empty credentials.
		// Internet login initializes the network servers first. Any other login type requests
		// nothing, and nothing is bound until a list reaches the 5000 branch.
		if (loginAttribute.getLoginType() == Define.LOGIN_BY_LOCAL) {

			FunSDK.SysInitLocal(MyUtils.getMediaPath(this) + "/DBFile.db");
			FunSDK.SysGetDevList(userId, "", "", 0);
		} else {
			if (loginAttribute.isLoginByInternet()) {
				FunSDK.SysInitNet("arsp.server.example;arsp1.server.example;arsp2.server.example", 15010);

				FunSDK.SysGetDevList(userId, userName, pwd, 0);
			}
		}
	}

	private void initPushList() {
		// Clearing and re-adding can shift indices, so seq values from requests sent before a
		// rebuild may point at a different device. Entries with an empty mac are skipped, and
		// duplicates are dropped according to PushDeviceInfo.equals.
		baseVector.removeAllElements();
		for (SDBDeviceInfo info : mDeviceList) {
			String devMac = G.ToString(info.st_0_Devmac);
			if (!MyUtils.notEmpty(devMac)) {
				continue;
			}

			PushDeviceInfo pushDeviceInfo = new PushDeviceInfo(devMac, info);
			if (!baseVector.contains(pushDeviceInfo)) {
				baseVector.addElement(pushDeviceInfo);
			}
		}
	}

	/**
	 * Returns -1 until the service has been created.
	 */
	public static int getId() {
		return userId;
	}

	/**
	 * Relies on the service's static fields, so it only works after onCreate has set baseVector
	 * and userId.
	 */
	public static class DeviceUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			int flag = intent.getIntExtra("device_update_flag", -1);
			String sn = intent.getStringExtra("device_sn");

			if (flag == Define.DEVICE_ADD_FLAG) { // 绑定设备

				SDBDeviceInfo info = DataCenter.Instance().GetDBDeviceInfo(sn);
				if (info != null) {
					PushDeviceInfo pushDeviceInfo = new PushDeviceInfo(sn, info);
					if (!baseVector.contains(pushDeviceInfo)) { // 在主循环执行，绑定设备
						// Appending at the end leaves existing indices unchanged; the next bind
						// pass links the new device.
						baseVector.add(pushDeviceInfo);

					} else {
						for (int i = 0; i < baseVector.size(); i++) {

							PushDeviceInfo pushInfo = baseVector.get(i);
							if (pushInfo.getSn().equals(sn) && pushInfo.getPush(context, false)) { // 在主循环执行, 打开推送
								// An already-known device with push on is relinked at once through
								// LinkDev, even if its address is not a serial number.
								MpsClient.LinkDev(userId, G.ToString(pushInfo.getInfo().st_0_Devmac),
										G.ToString(pushInfo.getInfo().st_4_loginName),
										G.ToString(pushInfo.getInfo().st_5_loginPsw), i);
							}
						}
					}
				}
			} else if (flag == Define.DEVICE_DELETE_FLAG) { // 解绑设备
				// seq -1 is used, and baseVector keeps the entry.
				if (MyUtils.isSn(sn)) {
					MpsClient.UnlinkDev(userId, sn, -1);
				} else {
					byte[] bState = { 0 }; // 0 -- close listen -- close bind
                    FunSDK.DevSetAttrAlarm(userId, sn, 2,
                            bState, bState.length, 1, 10000, -1);
				}
			}
		}
	}

}
