/*
 * Covers the login screen's own paths, each from a fresh start: the privacy dialog, cloud login
 * with the demo account, the rejections for wrong or empty fields, the password eye, local login
 * from a device file, the round trip through registration, forgot password, auto-login and the
 * double back press. The remembered-user and auto-login checks rely on what an earlier cloud login
 * in the same test stored in the settings.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.AppTestSupport;
import com.mobile.myeye.R;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginPageActivityTest extends AppTestSupport {

    @Test
    public void privacyDialogShowsOnFirstStartUntilAgreed() {
        LoginPageActivity login = start(LoginPageActivity.class, null);
        // On a first start with a network, the latest dialog is the privacy AlertDialog, already
        // showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Agreeing is kept in the SPUtil settings under is_agree_app_privacy, which lets the
        // second start skip the dialog.
        assertTrue(SPUtil.getInstance(login).getSettingParam("is_agree_app_privacy", false));

        LoginPageActivity again = start(LoginPageActivity.class, null);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("AppPrivacy"));
    }

    @Test
    public void noPrivacyDialogWithoutANetwork() {
        // With no active network, the screen starts without the AppPrivacy fragment.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginPageActivity login = start(LoginPageActivity.class, null);
        assertNull(login.getSupportFragmentManager().findFragmentByTag("AppPrivacy"));
    }

    @Test
    public void cloudLoginOpensTheDeviceListAndRemembersTheUser() {
        LoginPageActivity login = cloudLogin("demo", "demo1234");
        // A successful cloud login finishes the login screen once it has opened the main one.
        assertTrue(login.isFinishing());
        Activity main = next(login, MyEyeMainActivity.class);
        ListAdapter devices = deviceList(main);
        assertEquals("Front door", devices.getItem(0));
        assertEquals("Garage", devices.getItem(1));
        // demo's user id, 1, is written to the settings under user_id; the default -1 would mean
        // nothing was stored.
        assertEquals(1, SPUtil.getInstance(main).getSettingParam("user_id", -1));

        // 记住的用户: 输入用户名时补全并填入密码
        LoginPageActivity again = start(LoginPageActivity.class, null);
        AutoCompleteTextView user = (AutoCompleteTextView) again.findViewById(R.id.login_username);
        // Clearing the field and then setting the name makes it arrive as typed from empty, as a
        // user would type it.
        user.setText("");
        user.setText("demo");
        // The remembered name is offered as the first suggestion, and its saved password lands in
        // the password field.
        assertEquals("demo", user.getAdapter().getItem(0));
        assertEquals("demo1234", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void wrongOrEmptyCredentialsStayOnTheLoginScreen() {
        LoginPageActivity login = cloudLogin("demo", "wrong");
        // A wrong password shows the text FunSDK.TS gives for error code -604101, and the screen
        // stays open.
        assertEquals(FunSDK.TS("-604101"), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // Each cloudLogin call starts another login screen; only the latest toast is checked.
        cloudLogin("", "demo1234");
        assertEquals(FunSDK.TS("UserNameEmpty"), ShadowToast.getTextOfLatestToast());
        cloudLogin("demo", "");
        assertEquals(FunSDK.TS("Password_empty"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void eyeShowsAndHidesThePassword() {
        LoginPageActivity login = start(LoginPageActivity.class, null);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        // Each tap on the eye flips the password field between plain and masked text.
        login.findViewById(R.id.img_eye).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.img_eye).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void localLoginListsTheDevicesOfTheDatabaseFile() throws Exception {
        SDBDeviceInfo device = new SDBDeviceInfo();
        // A device record, with an address and port in its MAC field plus a name, is serialised by
        // G.ObjToBytes. It becomes the whole of DBFile.db in the media folder before the screen
        // starts, and local login must list its name, Shed.
        G.SetValue(device.st_0_Devmac, "10.0.0.7:34567");
        G.SetValue(device.st_1_Devname, "Shed");
        File db = new File(MyUtils.getMediaPath(RuntimeEnvironment.getApplication()), "DBFile.db");
        Files.write(db.toPath(), G.ObjToBytes(device));

        LoginPageActivity login = start(LoginPageActivity.class, null);
        login.findViewById(R.id.Local_login).performClick();
        idle();
        assertEquals("Shed", deviceList(next(login, MyEyeMainActivity.class)).getItem(0));
    }

    @Test
    public void registeredNameComesBackAndLogsIn() {
        LoginPageActivity login = start(LoginPageActivity.class, null);
        login.findViewById(R.id.register_user).performClick();
        // peek leaves the intent in place for next to consume, while keeping it so the register
        // screen's result can be handed back.
        Intent request = shadowOf(login).peekNextStartedActivity();
        RegitsterActivity register = next(login, RegitsterActivity.class);
        type(register, R.id.register_username, "demo");
        type(register, R.id.register_password, "pw1");
        register.findViewById(R.id.register_btn).performClick();
        idle();
        // Registering the name demo gives the text for -604300, and the register screen stays
        // open.
        assertEquals(FunSDK.TS("-604300"), ShadowToast.getTextOfLatestToast());

        type(register, R.id.register_username, "newcomer");
        register.findViewById(R.id.register_btn).performClick();
        idle();
        // A new name finishes the register screen with result code 1002. Handing that result to
        // the login screen puts the new name into its username field, and the password it was
        // registered with then logs in.
        assertTrue(register.isFinishing());
        assertEquals(1002, shadowOf(register).getResultCode());
        shadowOf(login).receiveResult(request, 1002, shadowOf(register).getResultIntent());
        assertEquals("newcomer", ((EditText) login.findViewById(R.id.login_username)).getText().toString());

        type(login, R.id.login_password, "pw1");
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        assertNotNull(next(login, MyEyeMainActivity.class));
    }

    @Test
    public void forgotPasswordOpensItsScreen() {
        LoginPageActivity login = start(LoginPageActivity.class, null);
        login.findViewById(R.id.forget_password).performClick();
        assertNotNull(next(login, ForgetPasswordActivity.class));
    }

    @Test
    public void autoLoginUsesTheStoredCloudLogin() {
        cloudLogin("demo", "demo1234");
        // The is_aoto_login extra makes the screen log in with the credentials the earlier cloud
        // login stored, with nothing typed.
        LoginPageActivity auto = start(LoginPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPageActivity.class).putExtra("is_aoto_login", true));
        assertTrue(auto.isFinishing());
        assertNotNull(next(auto, MyEyeMainActivity.class));
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        LoginPageActivity login = start(LoginPageActivity.class, null);
        // The first back press only warns with the Press_again_exit toast; an immediate second
        // press finishes the screen.
        login.onBackPressed();
        assertEquals(FunSDK.TS("Press_again_exit"), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
