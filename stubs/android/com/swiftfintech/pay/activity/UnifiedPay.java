/*
 * Stand-in for the Swiftpass pay SDK (a billing service, not rebuilt here): told that WeChat's
 * mini program came back, it clears the tag and broadcasts its answer, which is always unpaid.
 */
package com.swiftfintech.pay.activity;

import android.content.Context;
import android.content.Intent;

import com.swiftfintech.pay.MainApplication;

public class UnifiedPay {

    public static final String ACTION_PAY_RESULT = "com.swiftfintech.pay.PAY_RESULT";

    public static void sendTag(Context context) {
        MainApplication.MINI_PROGRAM_TAG = false;
        context.sendBroadcast(new Intent(ACTION_PAY_RESULT).putExtra("resultCode", "fail"));
    }
}
