/*
 * Brings WeChat, Facebook and Google sign-in behind one object and reports their outcomes to a
 * single LoginResultListener. The constructor builds all three clients and registers the object on
 * the default EventBus, and unInit must be called later to unregister it and disconnect Google.
 * Facebook results arrive when the host forwards its onActivityResult here. Google results arrive
 * when the host passes the sign-in Intent to requestGoogleAuthTokenInfo, which checks the token
 * over HTTP and posts a GoogleLoginTokenInfoMessege that dealGoogleResult handles on the main
 * thread. WeChat results arrive as a WXEntryMessageEvent, and every listener call is skipped while
 * no listener is set.
 */
package com.mobile.myeye.userlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.lib.FunSDK;
import com.mobile.myeye.utils.MacroUtils;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.wxapi.WXEntryMessageEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GoogleApiClient callbacks it implements only log; the rest of the class checks the
 * connection by calling isConnected.
 */
public class LoginOthersWayManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private Activity mActivity;
    // wx
    public IWXAPI wxapi;
    /**
     * Sent as the state of the WeChat auth request built in askWX.
     */
    public static final String WX_REQUEST = "wechat";
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";//开放平台微信appid
    // facebook
    private CallbackManager mCallbackManager;
    // google
    private GoogleApiClient googleApiClient;

    private static final String TAG = "LoginOthersWayManager";

    public static final int LOGIN_TYPE_BY_QQ = 0;
    public static final int LOGIN_TYPE_BY_WEIXIN = 1;
    public static final int LOGIN_TYPE_BY_WEIBO = 2;
    public static final int LOGIN_TYPE_BY_GOOGLE = 3;
    public static final int LOGIN_TYPE_BY_FACEBOOK = 4;
    private LoginResultListener mLoginResultListener;

    /**
     * Implemented by the host; weChatLoginResult gets the code carried by the WeChat event, and
     * facebookLoginResult gets the Graph profile's "id" and "name".
     */
    public interface LoginResultListener {
        void weChatLoginResult(String code);
        void facebookLoginResult(String userId, String name);

        void googleLoginResult(String userId, String userName);

        void googleLoginFailed();
    }

    /**
     * Registration comes after init, so EventBus handlers can only run once every client exists;
     * the caller owns the matching unInit.
     */
    public LoginOthersWayManager(Activity activity) {
        this.mActivity = activity;
        init(activity);
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化各个登陆方式
     *
     * @param activity
     */
    public void init(Activity activity) {
        // When this check fails wxapi stays null, and loginByWeChat tests for that before any use.
        if (MacroUtils.isSuportWXLogin(activity)) {
            wxapi = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
            wxapi.registerApp(WX_APP_ID);
        }
        // 初始化google登陆
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        // This object receives the connection callbacks; building the client does not connect it.
        googleApiClient = new GoogleApiClient.Builder(activity).addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // 初始化facebook登陆
        mCallbackManager = CallbackManager.Factory.create();
        // The callback fires only if results are forwarded through onActivityResult below.
        LoginManager.getInstance().registerCallback(mCallbackManager, facebookCallback);
    }

    /**
     * facebook第三方登陆回调
     */
    private FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // Uses the login token to fetch the user's own Graph profile asynchronously; the
            // listener hears nothing until onCompleted runs.
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    try {
                        // An error response only shows a toast, and only when a listener is set.
                        if (response.getError() != null) {
                            if (mLoginResultListener != null) {
                                Toast.makeText(mActivity, "Login error", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any status other than 200 ends silently. A missing "id" or "name"
                            // throws JSONException, which the catch swallows, so the listener is
                            // not called.
                            if (response.getConnection().getResponseCode() == 200) {
                                String id = object.getString("id");
                                String name = object.getString("name");
                                if (mLoginResultListener != null) {
                                    mLoginResultListener.facebookLoginResult(id, name);

                                }
                            }
                        }
                    } catch (Exception e) {
                        // Something went wrong
                        e.printStackTrace();
                    }
                }
            });
            request.executeAsync();
        }

        // A cancelled Facebook login reports nothing to the listener.
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {

            // On an authorization error while a token is still held, the token is logged out and
            // loginByFacebook starts over; without a token the error is dropped.
            if (error instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    loginByFacebook(mActivity);
                }
            } else {

                Toast.makeText(mActivity.getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * facebook登陆方式
     *
     * @param activity
     */
    public void loginByFacebook(Activity activity) {
        // Asks only for public_profile; the outcome comes back through onActivityResult and
        // facebookCallback.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * 退出facebook登陆账号
     */
    public void logoutByFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * google第三方登陆方式
     *
     * @param activity
     * @param newOauthRequestCode
     */
    public void loginByGoogle(Activity activity, int newOauthRequestCode) {
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // The host must later pass the Intent returned for newOauthRequestCode to
        // requestGoogleAuthTokenInfo; onActivityResult here does not handle it.
        activity.startActivityForResult(signInIntent, newOauthRequestCode);
    }

    /**
     * 退出google登陆账号
     */
    public void logoutByGoogle() {
        // Without a connection nothing is signed out, and the sign-out callback ignores the
        // returned status.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                        }
                    });
        }
    }

    /**
     * 微信登陆方式，未安装微信或网络不可用时提示用户
     *
     * @param activity
     */
    public void loginByWeChat(Activity activity) {
        // Example: with wxapi set but no network, the else branch shows net_disabled. With network
        // but no WeChat app, the install prompt shows and askWX is never reached.
        if (wxapi != null && MyUtils.isNetworkConnected(activity)) {
            if (!wxapi.isWXAppInstalled()) {
                Toast.makeText(activity, FunSDK.TS("Please_install_WeChat_client"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (wxapi.isWXAppInstalled() && MyUtils.isNetworkConnected(activity)) {
                askWX();
            }
        } else if (wxapi != null) {
            Toast.makeText(activity, FunSDK.TS("net_disabled"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调用wx的登陆登陆方式
     */
    private void askWX() {
        SendAuth.Req req = new SendAuth.Req();
        // The reply code comes back later as a WXEntryMessageEvent handled by dealWeChatResult.
        req.scope = "snsapi_userinfo";
        req.state = WX_REQUEST;
        wxapi.sendReq(req);
    }

    /**
     * 处理微信回调
     *
     * @param weiXinCallbackEventMessage
     */
    @Subscribe
    public void dealWeChatResult(WXEntryMessageEvent weiXinCallbackEventMessage) {
        // With the default EventBus thread mode this runs on the thread that posted the event,
        // unlike dealGoogleResult, which is forced onto the main thread.
        if (mLoginResultListener != null) {
            mLoginResultListener.weChatLoginResult(weiXinCallbackEventMessage.getCode());
        }

    }

    /**
     * Receives the messages that requestGoogleAuthTokenInfo posts, including those posted from the
     * OkHttp worker thread, on the main thread; a failure becomes googleLoginFailed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealGoogleResult(GoogleLoginTokenInfoMessege messege) {
        if (messege != null) {
            if (mLoginResultListener != null) {
                if (messege.isSuccess()) {

                } else {
                    mLoginResultListener.googleLoginFailed();
                }

            }
        }
    }

    /**
     * 获取google账户的openId，如果登陆成功和失败，借助EventBus通知用户
     *
     * @param data
     */
    public void requestGoogleAuthTokenInfo(Intent data) {
        //获取返回结果
        GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        //根据返回结果判断
        if (googleSignInResult.isSuccess()) {
            //如果登陆成功了，获取成功对象
            final GoogleSignInAccount googleSignInAccount = googleSignInResult.getSignInAccount();
            // A successful sign-in without an account ends here, and no event is posted.
            if (googleSignInAccount != null) {
                Log.i(TAG, "onActivityResult: 用户名：" + googleSignInAccount.getDisplayName());
                Log.i(TAG, "onActivityResult: userId: " + googleSignInAccount.getId());
                Log.i(TAG, "onActivityResult: userIdToken received: " + (googleSignInAccount.getIdToken() != null));
                //将userIdToken发给服务器，获得openId
                String url = "https://www.googleapis.com/oauth2/v3/tokeninfo?id_token=" + googleSignInAccount.getIdToken();
                // A new client is built for each call, with a 10 s connect timeout and a 20 s read
                // timeout; the ID token travels as a query parameter to Google's tokeninfo
                // endpoint.
                OkHttpClient client = new OkHttpClient().newBuilder()
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(20L, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder()
                        .get().url(url)
                        .build();

                Call call = client.newCall(request);
                // enqueue runs these callbacks on an OkHttp worker thread, so the results go
                // through EventBus, whose main-thread delivery in dealGoogleResult moves them to
                // the UI thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure posts only when a listener is set, whereas onResponse
                        // posts in every case.
                        if (mLoginResultListener != null) {
                            GoogleLoginTokenInfoMessege messege = new GoogleLoginTokenInfoMessege();
                            messege.setSuccess(false);
                            EventBus.getDefault().post(messege);
                        }

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        GoogleLoginTokenInfoMessege messege = null;
                        // The HTTP status is not checked, so an error body goes through the same
                        // parse. A body that is not JSON also throws JSONException and becomes a
                        // failure.
                        String jsonString = response.body().string();
                        String openId = null;
                        try {
                            JSONObject tokenInfo = new JSONObject(jsonString);
                            // In a Google ID token, "sub" is the account's subject identifier,
                            // which is passed on as the openId.
                            openId = tokenInfo.getString("sub");

                            messege = new GoogleLoginTokenInfoMessege();
                            messege.setSuccess(true);
                            messege.setOpenId(openId);
                            EventBus.getDefault().post(messege);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 应答中没有 sub (如错误应答), 按登录失败通知
                            messege = new GoogleLoginTokenInfoMessege();
                            messege.setSuccess(false);
                            EventBus.getDefault().post(messege);
                        }
                    }
                });
            }
        } else {
            // A failed or cancelled sign-in is posted as a failure, but only when a listener is
            // set.
            if (mLoginResultListener != null) {
                GoogleLoginTokenInfoMessege messege = new GoogleLoginTokenInfoMessege();
                messege.setSuccess(false);
                EventBus.getDefault().post(messege);
            }
        }
    }

    /**
     * Only Facebook uses this path; Google results go to requestGoogleAuthTokenInfo instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // facebook回调事件
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Undoes the constructor's EventBus registration and drops the Google connection; because of
     * the isRegistered check, a second call does nothing.
     */
    public void unInit() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (googleApiClient != null && googleApiClient.isConnected())
            googleApiClient.disconnect();

    }

    /**
     * Can be set at any time; events that arrive while it is null are dropped.
     */
    public void setmLoginResultListener(LoginResultListener mLoginResultListener) {
        this.mLoginResultListener = mLoginResultListener;
    }

    /**
     * These connection callbacks only log; no login step waits on them.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "onConnected: budle = " + bundle);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "onConnectionSuspended: i = " + i);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i(TAG, "onConnectionFailed: connectionResult = " + connectionResult);
    }
}
