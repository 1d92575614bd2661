package com.mobile.myeye.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

    private final boolean downFile(final String url) {
        final HttpClient client = new DefaultHttpClient();
        final HttpGet get = new HttpGet(url);
        try {
            final HttpResponse response = client.execute(get);
            final HttpEntity entity = response.getEntity();
            final int length = (int) entity.getContentLength();
            if (length <= 0)
                return false;

            InputStream is = null;
            FileOutputStream fops = null;

            is = entity.getContent();
            if (is != null) {
                File file = new File(Environment.getExternalStorageDirectory(),
                        "xmeye.apk");
                fops = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int ch = -1;
                int count = 0;
                while ((ch = is.read(buf)) != -1) {
                    fops.write(buf, 0, ch);
                    count += ch;
                    // long arithmetic keeps the percentage right for files above ~21 MB
                    publishProgress((int) ((count * 100L) / length));
                }
            }
            fops.flush();
            if (fops != null) {
                fops.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        return downFile(arg0[0]);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressdlg.setMessage(values[0] + "%");
    }

    @Override
    protected void onPostExecute(Boolean result) {
        progressdlg.cancel();
        if (result != null && result) {
            update();
        }
    }

    private final void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xmeye.apk")),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
