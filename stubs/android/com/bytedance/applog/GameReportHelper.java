/* Stand-in for Toutiao's AppLog analytics SDK: game events, recorded in AppLog.recorded. */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        AppLog.recorded.add("login:" + method);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.recorded.add("register:" + method);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        // Keeps only the amount; the SDK reports every field given.
        AppLog.recorded.add("purchase:" + amount);
    }
}
