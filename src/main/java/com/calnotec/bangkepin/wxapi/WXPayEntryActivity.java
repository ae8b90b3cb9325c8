package com.calnotec.bangkepin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calnotec.bangkepin.R;
import com.calnotec.bangkepin.entity.EventEntity;
import com.calnotec.bangkepin.ui.activity.payment.PayResultActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import paystandin.PayStandIn;

/**
 * Receives the WeChat pay result (WeChat starts this activity by its fixed name). A pay answer opens
 * PayResultActivity with extras "code" (the errCode as text: "0" paid, "-2" cancelled) and "type"
 * 1001, then this screen closes. Here the answer comes from the pay stand-in (paystandin).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.WXAPI_ID));
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest answer when WeChat reuses this
        // activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // If neither the WeChat API nor PayStandIn can read the intent, the screen closes at once,
        // so no blank screen stays open.
        if (!api.handleIntent(intent, this) && !PayStandIn.handleWeChatIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types open nothing, but every response closes this screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(this, PayResultActivity.class);
            // The extra is a String, so PayResultActivity must read it with getStringExtra.
            intent.putExtra("code", String.valueOf(resp.errCode));
            intent.putExtra("type", EventEntity.ACTION_PAY_WeChat);
            startActivity(intent);
        }
        finish();
    }
}
