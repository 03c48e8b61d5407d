/*
 * Sends one activation report for the device to the platform's active endpoint and only logs the
 * answer.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSHttpAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活上报
 */
public class CSDataUtils {

    public static void active(Activity activity, String gameId, String imei, String referer, String oaid) {
        // Each field is sent as given; CSHttpRequestAsyTask writes a null field as the text null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("api_code", "Active");
        params.put("game_id", gameId);
        params.put("device_imei", imei);
        params.put("referer", referer);
        params.put("oaid", oaid);
        params.put("device_os", "android");
        CSHttpAsyTask.newInstance().doPost(activity, Constants.URL_ACTIVE, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // The response is "" when the request failed at the I/O level; it is only logged
                // in every case.
                L.e("tag", "激活上报返回:" + response);
            }

            // Called when the device has no connection; no retry follows.
            @Override
            public void onCancel() {
            }
        });
    }
}
