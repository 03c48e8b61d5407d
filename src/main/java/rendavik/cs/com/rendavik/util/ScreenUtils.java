/*
 * checkPermissionOnResume reads the app's own requested permissions from the package manager. It
 * keeps those whose base protection level is dangerous and that are not yet granted, and requests
 * them in one batch under PERMISSION_REQUEST_CODE. The activity passes the answer on to
 * handlePermissionResult, which ignores other request codes.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: the dangerous ones that the manifest declares.
 */
public class ScreenUtils {

    /**
     * Marks this class's request in the activity's permission results; handlePermissionResult acts
     * only on this code.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Asks for each dangerous permission of the manifest that is not granted yet.
     */
    public static void checkPermissionOnResume(Activity activity) {
        // Below Android 6, permissions are granted at install, and checkSelfPermission and
        // requestPermissions exist only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            for (String permission : info.requestedPermissions) {
                // A permission that is dangerous but already granted is skipped, so each resume
                // asks only for what is still missing.
                if (isDangerous(pm, permission) && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e("tag", "权限读取失败:" + e);
        }
        // Nothing is requested when every dangerous permission is granted, so calling this on
        // every resume shows the dialog again only for missing ones.
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // Only the base bits are compared, so extra flags on the level, such as development or
            // appop, do not hide a dangerous permission.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission name this release does not know counts as not dangerous and is never
            // asked for.
            return false;
        }
    }

    /**
     * Toasts once when any asked permission was denied.
     */
    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Stops at the first denial, so at most one toast appears however many were denied. An
        // empty result array, as from an interrupted request, shows none.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "部分权限未开启，可能影响游戏功能", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
