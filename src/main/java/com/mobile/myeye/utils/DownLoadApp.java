/*
 * Downloads an APK in the background into the app's files directory, shows the progress as a
 * percentage in the supplied dialog, then opens the system installer on the file. It is run with
 * execute(url): doInBackground calls downFile, and each chunk read publishes a percentage that
 * onProgressUpdate shows. onPostExecute then closes the dialog and calls update only when downFile
 * returned true.
 */
package com.mobile.myeye.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class DownLoadApp extends AsyncTask<String, Integer, Boolean> {
    private ProgressDialog progressdlg;
    private Context context;

    public DownLoadApp(Context context, ProgressDialog progressdlg) {
        this.context = context;
        this.progressdlg = progressdlg;
    }

    /**
     * Gives up when the server sends no positive Content-Length, since an unknown length is -1 and
     * the percentage needs the total. It also gives up on a status other than 200, and any
     * exception returns false.
     */
    private final boolean downFile(final String url) {
        final HttpClient client = new DefaultHttpClient();
        final HttpGet get = new HttpGet(url);
        FileOutputStream fops = null;
        try {
            final HttpResponse response = client.execute(get);
            final HttpEntity entity = response.getEntity();
            final int length = (int) entity.getContentLength();
            if (length <= 0 || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                return false;

            InputStream is = entity.getContent();
            if (is != null) {
                // 私有目录: 其他应用无法在安装前替换升级包
                File file = new File(context.getFilesDir(), "xmeye.apk");
                fops = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int ch = -1;
                int count = 0;
                // Each pass reads at most 1024 bytes. Example: with 512000 of 2048000 bytes read,
                // 512000 * 100 / 2048000 = 25, shown as "25%".
                while ((ch = is.read(buf)) != -1) {
                    fops.write(buf, 0, ch);
                    count += ch;
                    // long arithmetic keeps the percentage right for files above ~21 MB
                    publishProgress((int) ((count * 100L) / length));
                }
                // Android 7.0 之前的安装器只读 file: 地址, 文件须对其可读
                file.setReadable(true, false);
            }
            fops.flush();
            if (fops != null) {
                fops.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fops != null) fops.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 关闭连接, 也就关闭了未读完的输入流
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first argument is used, so execute must be given at least one URL.
        return downFile(params[0]);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressdlg.setMessage(values[0] + "%");
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog closes on both outcomes; a failed download shows nothing further.
        progressdlg.cancel();
        if (result != null && result) {
            update();
        }
    }

    private final void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API level N a file: URI may not be handed to another app, so ApkFileProvider
        // supplies a content URI, and the read-permission flag lets the installer open it.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ApkFileProvider.getUri(context)
                : Uri.fromFile(new File(context.getFilesDir(), "xmeye.apk")),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
