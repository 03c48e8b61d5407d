/*
 * Keeps the verdict in a static flag: startScanDeviceInfo computes it from Build fields and
 * isEmulator only reads it back. The scan must therefore run before the first query, or isEmulator
 * reports false whatever the device is.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a device by the Build fields an emulator shows.
 */
public class AntiAospUtil {

    /**
     * Stays false until startScanDeviceInfo runs; each later scan overwrites it.
     */
    private static boolean emulator = false;

    public static void startScanDeviceInfo(Context context) {
        // Any single match is enough. The brand and device check is the only one that needs two
        // fields at once, so a generic brand alone does not count.
        emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("vbox")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * What the last scan found.
     */
    public static boolean isEmulator(Context context) {
        return emulator;
    }
}
