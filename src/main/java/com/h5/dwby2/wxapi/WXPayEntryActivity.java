/*
 * Receives WeChat open SDK intents and routes them to onReq and onResp through an IWXAPI built
 * with CSWXPayUtil.wxAppId. onResp logs each response code.
 */
package com.h5.dwby2.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rendavik.cs.com.rendavik.util.CSWXPayUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "wx.WXPayEntryActivity";

    private IWXAPI wxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no app id at creation, wxapi stays null and onNewIntent ignores every later intent
        // too.
        if (!TextUtils.isEmpty(CSWXPayUtil.wxAppId)) {
            wxapi = WXAPIFactory.createWXAPI(this, CSWXPayUtil.wxAppId);
            wxapi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        if (null != wxapi) {
            // An activity instance that is reused receives WeChat results here rather than in
            // onCreate.
            wxapi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     *微信支付结果回调
     *
     * @param baseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Every response type is logged. Only the payment result is singled out below.
        Log.d(TAG,"onPayFinish, errCode = "+baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int errCode = baseResp.errCode;
        }
    }
}
