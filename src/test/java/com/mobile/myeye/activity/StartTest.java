/*
 * Checks that the app's launcher intent names LoginPageActivity, and that starting the screen with
 * it shows the login button, the username field and the direct-login button.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mobile.myeye.AppTestSupport;
import com.mobile.myeye.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestSupport {

    @Test
    public void launcherOpensTheLoginScreen() {
        // The package manager answers from the app's manifest as Robolectric read it; without a
        // launcher entry this is null and the next line throws.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mobile.myeye");
        assertEquals(LoginPageActivity.class.getName(), launcher.getComponent().getClassName());
        Activity login = start(LoginPageActivity.class, launcher);
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
        assertTrue(login.findViewById(R.id.login_username).isShown());
        assertTrue(login.findViewById(R.id.direct_login).isShown());
    }
}
