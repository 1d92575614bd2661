/*
 * Content provider that serves a single file, xmeye.apk in the app's files directory, always
 * read-only. getUri builds the URI under the authority formed by the package name plus ".apk".
 * openFile ignores both the URI path and the requested mode, so every URI opens the same file. The
 * query, insert, delete and update methods change nothing and return null or 0.
 */
package com.mobile.myeye.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把 DownLoadApp 下载到私有目录的升级包 (xmeye.apk) 只读地交给安装器
 */
public class ApkFileProvider extends ContentProvider {

    public static Uri getUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".apk/xmeye.apk");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // ParcelFileDescriptor.open throws FileNotFoundException when the file is not there yet. A
        // caller that asks for write access still gets a read-only descriptor.
        return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), "xmeye.apk"),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // This fixed MIME type for Android package archives lets the installer recognise the
        // content.
        return "application/vnd.android.package-archive";
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up, and returning true reports that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
