/*
 * Activity that, when MainApplication.MINI_PROGRAM_TAG is set, finishes itself and passes itself
 * to UnifiedPay.sendTag; otherwise it stays open doing nothing.
 */
package com.h5.dwby2.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.UnifiedPay;

public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if (MainApplication.MINI_PROGRAM_TAG) {
            finish();
            UnifiedPay.sendTag(this);
        }
	}
}
