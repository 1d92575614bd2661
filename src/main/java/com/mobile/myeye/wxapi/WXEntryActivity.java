/*
 * Activity that WeChat opens with its answer. It passes the launch intent to the WeChat API, which
 * reports back through onReq and onResp. A successful authorization posts its code on the default
 * EventBus for the login code to pick up. The activity shows nothing and finishes right after
 * handling the intent.
 */
package com.mobile.myeye.wxapi;

import android.app.Activity;
import android.os.Bundle;
import com.mobile.myeye.userlogin.LoginOthersWayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import org.greenrobot.eventbus.EventBus;

// 微信登录回调：WeChat starts this activity with its answer
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, LoginOthersWayManager.WX_APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // An errCode of 0 means success. Cancelled or denied responses post nothing, so listeners
        // get no event in those cases.
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            EventBus.getDefault().post(new WXEntryMessageEvent(((SendAuth.Resp) resp).code));
        }
    }
}
