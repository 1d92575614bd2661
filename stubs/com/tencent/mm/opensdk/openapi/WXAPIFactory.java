// Stand-in for the WeChat OpenSDK's WXAPIFactory (stubs/): talks to WeChat with plain intents.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            String id = appId;

            public boolean registerApp(String appId) { id = appId; return true; }

            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            public boolean sendReq(BaseReq req) {
                // Only a SendAuth.Req works in this stub, and any other request throws
                // ClassCastException, whereas the WeChat OpenSDK's sendReq takes many request
                // types.
                SendAuth.Req r = (SendAuth.Req) req;
                context.startActivity(new Intent("com.tencent.mm.opensdk.SEND_AUTH").setPackage("com.tencent.mm")
                        .putExtra("appId", id).putExtra("scope", r.scope).putExtra("state", r.state)
                        .putExtra("callerPackage", context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getStringExtra("code") == null) return false;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = intent.getStringExtra("code");
                resp.state = intent.getStringExtra("state");
                resp.errCode = intent.getIntExtra("errCode", 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
