/*
 * Base class for screens that talk to FunSDK. On creation it registers with FunSDK and keeps the
 * returned id for later SDK calls, then hands over to the subclass's MyOnCreate. On each resume it
 * marks itself as the current activity with APP. Subclasses receive clicks through OnClicked and
 * SDK replies through IFunSDKResult.
 */
package com.mobile.myeye.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.ui.base.APP;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, IFunSDKResult {
    protected final String TAG = getClass().getSimpleName();
    private int mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before MyOnCreate, so GetId() already holds a valid id during
        // subclass setup.
        mUserId = FunSDK.RegUser(this);
        MyOnCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        APP.SetCurActive(this);
    }

    public int GetId() {
        return mUserId;
    }

    public abstract void MyOnCreate(Bundle savedInstanceState);

    public abstract void OnClicked(int id);

    /**
     * 布局里 android:onClick="onClick" 的控件也从这里进入
     */
    @Override
    public void onClick(View v) {
        // Passes on only the view id, so subclasses branch on R.id values.
        OnClicked(v.getId());
    }
}
