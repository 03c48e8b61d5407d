/*
 * Sends every message to Android's error-level log under the given tag.
 */
package rendavik.cs.com.rendavik.util;

import android.util.Log;

public class L {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
