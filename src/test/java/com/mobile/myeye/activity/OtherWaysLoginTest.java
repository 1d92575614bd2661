/*
 * Checks sign-in through WeChat, Google and Facebook from the login screen, with the test acting
 * as each sign-in app. Before each test, the sign-in packages are installed in the shadow package
 * manager and a login screen is started. A test taps a sign-in button, answers as that app would,
 * and follows the login screen's next step. That step is the main screen with demo's devices, a
 * bind-account screen for an identity not yet bound, or a failure toast. Two tests drive
 * LoginOthersWayManager's Google token-info request directly.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lib.FunSDK;
import com.mobile.myeye.AppTestSupport;
import com.mobile.myeye.R;
import com.mobile.myeye.userlogin.LoginOthersWayManager;
import com.mobile.myeye.wxapi.WXEntryActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Plays the sign-in apps: WeChat answers by starting WXEntryActivity, Google and Facebook by a result intent. */
public class OtherWaysLoginTest extends AppTestSupport {
    private LoginPageActivity mLogin;

    @Before
    public void signInAppsInstalled() {
        for (String name : new String[]{"com.tencent.mm", "com.google.android.gms",
                "com.google.android.apps.plus", "com.facebook.katana"}) {
            // Presence matters: once com.tencent.mm is removed, the WeChat button shows the
            // install-WeChat toast instead.
            install(name);
        }
        mLogin = start(LoginPageActivity.class, null);
    }

    private static void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private void weChatAnswers(String code) {
        // The button must have started an intent for the WeChat package. WeChat's answer is then
        // acted out by starting WXEntryActivity with the code extra.
        assertEquals("com.tencent.mm", shadowOf(mLogin).getNextStartedActivity().getPackage());
        start(WXEntryActivity.class, new Intent().putExtra("code", code));
        idle();
    }

    /** The sign-in screen that the login screen opened for a result gives back data. */
    private void signInAnswers(Intent data) {
        // Consumes the login screen's latest for-result request and returns RESULT_OK with data to
        // it; data may be null to act out a failed sign-in.
        IntentForResult request = shadowOf(mLogin).getNextStartedActivityForResult();
        shadowOf(mLogin).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle();
    }

    private static Intent google(String id) {
        // With these extras, g-1001 opens demo's devices, while g-2002 is unbound at first.
        return new Intent().putExtra("id", id).putExtra("displayName", "Gina").putExtra("idToken", "token");
    }

    private void opensDemosDevices() {
        // Front door heads the list that a cloud login as demo shows, so each bound sign-in here
        // ends in demo's account.
        assertEquals("Front door", deviceList(next(mLogin, MyEyeMainActivity.class)).getItem(0));
    }

    @Test
    public void weChatLogin() {
        mLogin.findViewById(R.id.weixin_login).performClick();
        weChatAnswers("wx_code_demo");
        opensDemosDevices();
    }

    @Test
    public void googleLogin() {
        mLogin.findViewById(R.id.google_login).performClick();
        signInAnswers(google("g-1001"));
        opensDemosDevices();
    }

    @Test
    public void facebookLogin() {
        mLogin.findViewById(R.id.facebook_login).performClick();
        signInAnswers(new Intent().putExtra("access_token", "t").putExtra("user_id", "fb-2001").putExtra("name", "Fay"));
        opensDemosDevices();
    }

    @Test
    public void unboundIdSkipsToANewAccount() {
        mLogin.findViewById(R.id.weixin_login).performClick();
        weChatAnswers("wx_code_new_user");
        // An unbound WeChat code makes the login screen open the bind screen for a result, with
        // Login_type 4.
        IntentForResult bind = shadowOf(mLogin).getNextStartedActivityForResult();
        assertEquals(4, bind.intent.getIntExtra("Login_type", -1));
        Activity screen = start(BindXMAccountActivity.class, bind.intent);
        screen.findViewById(R.id.bind_skip).performClick();
        // Skipping finishes the bind screen; its result goes back to the login screen, which then
        // starts WeChat again.
        shadowOf(mLogin).receiveResult(bind.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        weChatAnswers("wx_code_new_user");
        // The second answer with the same code opens an account with no devices.
        assertEquals(0, deviceList(next(mLogin, MyEyeMainActivity.class)).getCount());
    }

    @Test
    public void unboundIdBindsAnExistingAccount() {
        mLogin.findViewById(R.id.google_login).performClick();
        signInAnswers(google("g-2002"));
        IntentForResult bind = shadowOf(mLogin).getNextStartedActivityForResult();
        Activity screen = start(BindXMAccountActivity.class, bind.intent);
        type(screen, R.id.bind_username, "demo");
        // Binding to demo with a wrong password gives the same -604101 text as a wrong cloud
        // login, and keeps the bind screen open.
        type(screen, R.id.bind_password, "wrong");
        screen.findViewById(R.id.bind_btn).performClick();
        idle();
        assertEquals(FunSDK.TS("-604101"), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.bind_password, "demo1234");
        screen.findViewById(R.id.bind_btn).performClick();
        idle();
        assertTrue(screen.isFinishing());
        shadowOf(mLogin).receiveResult(bind.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        // After binding, the login screen asks Google again, and the same id now opens demo's
        // devices.
        signInAnswers(google("g-2002"));
        opensDemosDevices();
    }

    @Test
    public void signInFailuresGiveTheirToasts() throws Exception {
        mLogin.findViewById(R.id.google_login).performClick();
        // No result data counts as a failed Google sign-in.
        signInAnswers(null);
        assertEquals(FunSDK.TS("request_google_login_failed"), ShadowToast.getTextOfLatestToast());

        // 令牌信息请求: 这里没有网络
        ShadowToast.reset();
        LoginOthersWayManager manager = new LoginOthersWayManager(mLogin);
        manager.setmLoginResultListener(mLogin);
        manager.requestGoogleAuthTokenInfo(google("g-1001"));
        // The toasts were cleared just before, so a non-null toast is the reply's. The reply can
        // arrive off the main thread, so the loop polls up to 300 times, 100 ms apart (about 30
        // s), draining the main looper each round.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        manager.unInit();
        assertEquals(FunSDK.TS("request_google_login_failed"), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.tencent.mm");
        mLogin.findViewById(R.id.weixin_login).performClick();
        assertEquals(FunSDK.TS("Please_install_WeChat_client"), ShadowToast.getTextOfLatestToast());
    }

    /** The token-info server answers an error reply, with no subject in it. */
    @Implements(className = "okhttp3.RealCall", isInAndroidSdk = false)
    public static class TokenInfoErrorReply {
        /**
         * Robolectric fills this with the RealCall being shadowed, which supplies the request for
         * the built response.
         */
        @RealObject
        private Call mCall;

        @Implementation
        public void enqueue(Callback callback) throws java.io.IOException {
            // Instead of using the network, enqueue calls back at once on the calling thread. It
            // returns a 400 reply whose JSON body holds only an error description, so one idle is
            // enough for the toast.
            callback.onResponse(mCall, new Response.Builder().request(mCall.request()).protocol(Protocol.HTTP_1_1)
                    .code(400).message("Bad Request")
                    .body(ResponseBody.create(null, "{\"error_description\":\"Invalid Value\"}")).build());
        }
    }

    /**
     * The shadow replaces okhttp's RealCall.enqueue for this test only.
     */
    @Test
    @Config(shadows = TokenInfoErrorReply.class)
    public void tokenInfoErrorReplyGivesTheFailureToast() {
        LoginOthersWayManager manager = new LoginOthersWayManager(mLogin);
        manager.setmLoginResultListener(mLogin);
        manager.requestGoogleAuthTokenInfo(google("g-1001"));
        idle();
        manager.unInit();
        assertEquals(FunSDK.TS("request_google_login_failed"), ShadowToast.getTextOfLatestToast());
    }
}
