// Stand-in for the Facebook Android SDK's LoginManager (stubs/): sign-in through the Facebook app with a plain intent.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() { return INSTANCE; }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.register(REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra("access_token");
            if (resultCode == Activity.RESULT_OK && token != null) {
                AccessToken t = new AccessToken(token, data.getStringExtra("user_id"), data.getStringExtra("name"));
                AccessToken.setCurrentAccessToken(t);
                callback.onSuccess(new LoginResult(t));
            } else if (data != null && data.getStringExtra("error") != null) {
                callback.onError(new FacebookAuthorizationException(data.getStringExtra("error")));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Targets only the Facebook app, so this throws ActivityNotFoundException when it is not
        // installed; the SDK instead falls back to a web login.
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").setPackage("com.facebook.katana")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() { AccessToken.setCurrentAccessToken(null); }
}
