/*
 * Stand-in for Toutiao's AppLog analytics SDK (an ad service, not rebuilt here): it records what
 * the app hands it, in order, and sends nothing. Its OAID is an id this install keeps.
 */
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppLog {

    public static final List<String> recorded = new ArrayList<String>();

    private static String oaid;

    public static void init(Context context, InitConfig config) {
        recorded.add("init:" + config.getAid() + ":" + config.getChannel());
        SharedPreferences prefs = context.getSharedPreferences("applog_ids", Context.MODE_PRIVATE);
        if (!prefs.contains("oaid")) {
            prefs.edit().putString("oaid", UUID.randomUUID().toString()).commit();
        }
        oaid = prefs.getString("oaid", null);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        if (oaid != null) {
            observer.onOaidLoaded(new IOaidObserver.Oaid(oaid));
        }
    }

    public static void setUserUniqueID(String id) {
        recorded.add("uuid:" + id);
    }

    public static void onResume(Context context) {
        recorded.add("resume");
    }

    public static void onPause(Context context) {
        recorded.add("pause");
    }
}
