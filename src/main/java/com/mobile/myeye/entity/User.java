/*
 * Stores remembered accounts in a SQLite table named User, keyed by username. save inserts or
 * replaces a row, findByUserName returns one row, and allUsernames lists names by prefix. Every
 * call goes through db(), which lazily builds one SQLiteOpenHelper tied to the current application
 * instance and opens a writable database.
 */
package com.mobile.myeye.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.myeye.MyEyeApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 记住的云账号 (User 表)
 */
public class User {
    private static SQLiteOpenHelper sHelper;
    private static MyEyeApplication sHelperApp;

    public String username;
    public String password;

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    private static synchronized SQLiteDatabase db() {
        MyEyeApplication app = MyEyeApplication.getInstance();
        // The helper is rebuilt when the application instance changes, and the old one is closed
        // first. The method is synchronized so that concurrent callers cannot build two helpers at
        // once.
        if (sHelper == null || sHelperApp != app) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelperApp = app;
            // The database is at version 1. onCreate creates the table the first time the file is
            // opened.
            sHelper = new SQLiteOpenHelper(app, "user.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE User (username TEXT PRIMARY KEY, password TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        // With CONFLICT_REPLACE, saving a username that already exists overwrites its password
        // instead of failing, so there is at most one row per name.
        db().insertWithOnConflict("User", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static User findByUserName(String username) {
        try (Cursor c = db().query("User", new String[]{"password"}, "username = ?",
                new String[]{username}, null, null, null)) {
            // Try-with-resources closes the cursor. The method returns null when no row matches.
            return c.moveToFirst() ? new User(username, c.getString(0)) : null;
        }
    }

    /**
     * 以 prefix 开头的用户名, 用于自动补全
     */
    public static List<String> allUsernames(String prefix) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db().query("User", new String[]{"username"}, "username LIKE ?",
                new String[]{prefix + "%"}, null, null, "username")) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }
}
