/*
 * Tests DownLoadApp, an AsyncTask that fetches a file by URL while a ProgressDialog shows, then
 * opens the package installer on it. It also tests the Define lookup from a push event name to its
 * string resource. Each download test starts a local HTTP server and runs the task on a paused
 * executor, so the download happens at runAll. It then drains the main looper to deliver the
 * task's main-thread steps.
 */
package com.mobile.myeye.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.mobile.myeye.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The update server: an HTTP server on 127.0.0.1 at an ephemeral port. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadAppTest {
    /**
     * Built for each test, since JUnit makes a new instance per test method; the dialog belongs to
     * this activity.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ProgressDialog mDialog = new ProgressDialog(mActivity);
    private HttpServer mServer;

    private String serve(int status, byte[] body) throws Exception {
        // Port 0 asks the system for any free port, which is read back from getAddress when
        // building the URL.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/app.apk", exchange -> {
            // A length of -1 tells HttpServer there is no body, where 0 would mean a chunked
            // reply; the 22-byte Not Found page is sent with Content-Length 22.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/app.apk";
    }

    private void download(String url) {
        // A fresh paused executor for each download, so runAll runs only this task's work.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        mDialog.show();
        new DownLoadApp(mActivity, mDialog).execute(url);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    @Test
    public void downloadsTheFileAndOpensTheInstaller() throws Exception {
        // 307200 bytes, filled from seed 7 so every run serves the same content.
        byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        download(serve(200, apk));
        // The download is not left in external storage, and the dialog ends at 100% and is
        // dismissed.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xmeye.apk").exists());
        assertEquals("100%", shadowOf(mDialog).getMessage().toString());
        assertFalse(mDialog.isShowing());
        Intent install = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 安装器经应用的 provider 读到私有目录里的文件
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = mActivity.getContentResolver().openInputStream(install.getData())) {
            // Reading the installer's URI back through the content resolver must yield exactly the
            // bytes served.
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void emptyOrErrorReplyOrRefusedConnectionOnlyClosesTheDialog() throws Exception {
        download(serve(200, new byte[0]));
        download(serve(404, "<html>Not Found</html>".getBytes()));
        // The URL of a server that is stopped at once, so the connection is refused.
        String refused = serve(200, new byte[1]);
        mServer.stop(0);
        download(refused);
        // Each of the three failures still dismisses the dialog, and none starts the installer.
        assertFalse(mDialog.isShowing());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void pushEventIdIsTheTextOfThatEvent() {
        assertEquals(R.string.Motion_detection, Define.getPushEventStrId(Define.VideoMotion));
        assertEquals("Motion detection", mActivity.getString(Define.getPushEventStrId(Define.VideoMotion)));
        // An event name without a string maps to 0.
        assertEquals(0, Define.getPushEventStrId("NoSuchEvent"));
    }
}
