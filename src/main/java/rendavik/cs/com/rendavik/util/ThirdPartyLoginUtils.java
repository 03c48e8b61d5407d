/*
 * Forwards an activity's setup and its activity results to the CSWXSDK instance, and does nothing
 * else.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.Intent;

import cs.wexin.sdk.CSWXSDK;

public class ThirdPartyLoginUtils {

    public static void initSDK(Activity activity) {
        CSWXSDK.getIntance().initWXSDK(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CSWXSDK.getIntance().onActivityResult(requestCode, resultCode, intent);
    }
}
