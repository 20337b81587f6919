/*
 * Receives the result of a WeChat payment: the WeChat API parses the launching intent and calls
 * onResp, which posts a U_MyWXPayEvent on the default EventBus and closes the screen. An intent
 * the API does not handle closes the screen at once, and a new intent to a running instance goes
 * through the same path.
 */
package com.cm2.yunyin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cm2.yunyin.event.U_MyWXPayEvent;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.LogUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调界面：把支付结果以 U_MyWXPayEvent 发给支付界面后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any intent is handled; both handleIntent calls need it.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.log("WXPayEntryActivity", "微信支付结果 errCode=" + resp.errCode);
        // Only pay responses post an event; the flag is true only for ERR_OK, so cancels and
        // errors both post false.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new U_MyWXPayEvent(resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
        // Finishes for every response type, pay or not.
        finish();
    }
}
