/*
 * Base for the app's Robolectric tests. Each test begins with the DataCenter singleton cleared.
 * Every activity a test starts is recorded, then paused, stopped and destroyed when the test ends.
 * The helpers drain the main looper after each step, so work a screen has posted has run before a
 * test asserts. next starts whatever screen the previous one asked for, using the exact intent
 * that screen fired.
 */
package com.mobile.myeye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.myeye.activity.LoginPageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app's screens as the system would, and ends them after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * JUnit builds a new instance for each test method, so this list holds only the current test's
     * screens.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void newProcess() {
        // Forgets the singleton so that data loaded by an earlier test cannot leak in, as if the
        // app ran in a new process.
        DataCenter.s_instance = null;
    }

    @After
    public void endActivities() {
        for (ActivityController<?> controller : mControllers) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume until it is visible, before
        // it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mControllers.add(controller);
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected LoginPageActivity cloudLogin(String user, String password) {
        LoginPageActivity login = start(LoginPageActivity.class, null);
        type(login, R.id.login_username, user);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        return login;
    }

    /** The device list that the main screen shows. */
    protected static ListAdapter deviceList(Activity main) {
        // Relies on the main screen's content view having a ListView as its first child; any other
        // layout throws ClassCastException.
        return ((ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
    }

    /** The activity that the screen opened last, started as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the started intent from the shadow's record; if none was started it is null and
        // the next line throws. The class-name check fails the test before a wrong screen is
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }
}
