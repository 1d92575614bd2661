// Stand-in for the Facebook Android SDK's GraphRequest (stubs/): answers "me" from the token, offline.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) { this.token = token; this.callback = callback; }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /**
     * Answers on the main looper with the token's id and name and a connection that never
     * connects, instead of calling the Graph API over the network as the SDK's executeAsync does.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                callback.onCompleted(null, new GraphResponse(new FacebookException("no access token"), null));
                return;
            }
            JSONObject me;
            HttpURLConnection ok;
            try {
                me = new JSONObject().put("id", token.getUserId()).put("name", token.name);
                ok = new HttpURLConnection(new URL("https://graph.facebook.com/me")) {
                    { responseCode = 200; }
                    @Override public void connect() {}
                    @Override public void disconnect() {}
                    @Override public boolean usingProxy() { return false; }
                };
            } catch (JSONException | MalformedURLException e) {
                throw new IllegalStateException(e);
            }
            callback.onCompleted(me, new GraphResponse(null, ok));
        });
    }
}
