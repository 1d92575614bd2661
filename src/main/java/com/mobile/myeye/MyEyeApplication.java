/*
 * Stores the application object for static access and keeps a list of live activities through
 * lifecycle callbacks: each activity is added when created and removed when destroyed. exit()
 * finishes every activity still listed. getInstance returns null until onCreate has run.
 */
package com.mobile.myeye;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MyEyeApplication extends Application {
    private static MyEyeApplication sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static MyEyeApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 退出应用: 关闭所有打开的界面
     */
    public void exit() {
        // The loop walks a copy, so removals made by onActivityDestroyed while activities finish
        // never touch the list being iterated.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }
}
