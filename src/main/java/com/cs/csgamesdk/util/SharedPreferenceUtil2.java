/*
 * Stores and reads single typed values in a private SharedPreferences file, choosing the typed put
 * or get from the runtime class of the value or default passed in. OaidHelper uses it to persist
 * certificates as Strings.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in "cs_preference_file", opened with MODE_PRIVATE.
 */
public class SharedPreferenceUtil2 {

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only Integer, Long, Float, Boolean and String are accepted; a null value matches no
        // instanceof check and throws IllegalArgumentException.
        if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, value + "");
        } else {
            throw new IllegalArgumentException("不能存储这种类型");
        }
        // commit writes synchronously before returning; its boolean result is ignored.
        editor.commit();
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {

        SharedPreferences sp = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);

        // The type to read comes from defaultValue, not from what was stored; if the key holds
        // another type, the typed SharedPreferences getter throws ClassCastException. Callers cast
        // the returned Object, as OaidHelper does with a "" default.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (int) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (boolean) defaultValue);
        } else if (defaultValue instanceof String) {
            return sp.getString(key, defaultValue + "");
        } else {
            throw new IllegalArgumentException("不能得到这种类型");
        }
    }

    public static boolean contains(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences("cs_preference_file",Context.MODE_PRIVATE);
        // True for a key of any stored type.
        return sp.contains(key);
    }
}
