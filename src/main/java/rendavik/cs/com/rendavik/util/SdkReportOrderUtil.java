/*
 * Keeps one entry per order id in a private preferences file. Saving stores the current time and
 * amount under the id. Checking only tests whether the id is a key. Clearing drops entries saved
 * more than seven days ago.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The order ids already reported to Baidu, each with its amount and when it was saved.
 */
public class SdkReportOrderUtil {

    private static final String FILE = "cs_report_order";
    /** Saved ids older than this are dropped: 7 days. */
    private static final long EXPIRE_TIME = 7 * 24 * 60 * 60 * 1000L;

    public static boolean checkOrderId(Context context, String orderId) {
        return prefs(context).contains(orderId);
    }

    public static void saveOrderIdAndAmount(Context context, String orderId, String money) {
        // The value is stored as the save time in milliseconds, a '|', then the amount, which
        // clearExpireOrder parses back. commit writes before returning.
        prefs(context).edit().putString(orderId, System.currentTimeMillis() + "|" + money).commit();
    }

    public static void clearExpireOrder(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String value = String.valueOf(entry.getValue());
            // The timestamp is the text before the first '|', so every key in this file must hold
            // a value written by saveOrderIdAndAmount. Because the test is strictly greater, an
            // entry exactly 604,800,000 ms old stays.
            long savedAt = Long.parseLong(value.substring(0, value.indexOf('|')));
            if (now - savedAt > EXPIRE_TIME) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
