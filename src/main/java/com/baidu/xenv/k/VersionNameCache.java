/*
 * Looks up the app's own version name through PackageManager and caches it in a static field.
 * Lookup errors are swallowed, and the current cached value is returned.
 */
package com.baidu.xenv.k;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class VersionNameCache {
	public static String versionName = "";
	public static String getVersionName(Context ctx) {
		// Only a non-empty cached value skips the lookup, so an empty or null result is looked up
		// again on the next call.
		if (!TextUtils.isEmpty(versionName)) return versionName;
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = packageInfo.versionName;
		} catch (Throwable e) {
		}
		return versionName;
	}
}
