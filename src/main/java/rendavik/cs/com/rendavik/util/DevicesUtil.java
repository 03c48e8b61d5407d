/*
 * Each getter asks one system service or Build field and substitutes a fallback instead of
 * failing. The fallbacks are ANDROID_ID or "" for the id, 0 for the version, "unknown" for the
 * carrier, "" for the model and "none" when offline.
 */
package rendavik.cs.com.rendavik.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device facts for the game link; none of them is ever null.
 */
public class DevicesUtil {

    /**
     * The phone's device id, or ANDROID_ID where it is refused.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        // getDeviceId throws SecurityException without the phone-state permission, or on releases
        // that restrict device ids. A missing TelephonyManager throws NullPointerException
        // instead. Both are RuntimeExceptions, so they are caught and logged.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (RuntimeException e) {
            L.e("tag", "getDeviceId refused:" + e);
        }
        // An empty or null id, whether from a refusal or a device without telephony, falls back to
        // ANDROID_ID.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // ANDROID_ID can itself be null, so the result ends as "" rather than null.
        return imei == null ? "" : imei;
    }

    public static int getVersionCode(Context context) {
        // Any failure, including a package that cannot be found, reads as version 0.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty carrier name, for example on a device with no SIM, gives "unknown".
        String name = tm == null ? null : tm.getSimOperatorName();
        return TextUtils.isEmpty(name) ? "unknown" : name;
    }

    public static String getPhoneModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * "wifi", "mobile", "none" or the connection's type name.
     */
    public static String buildNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Only Wi-Fi and mobile get fixed names; other connected types, such as ethernet, return
        // their own type name in lower case.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return info.getTypeName().toLowerCase();
    }
}
