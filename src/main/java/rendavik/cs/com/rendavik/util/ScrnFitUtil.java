/*
 * Reads the display cutout from the decor view's root insets. It reports whether a cutout exists
 * and how many pixels of top inset it needs.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Display cutout (notch or punch hole) facts.
 */
public class ScrnFitUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static boolean isExistBang(Activity activity) {
        return getCutout(activity) != null;
    }

    public static int gainBangHeight(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        // No cutout gives 0, as on a screen without a notch.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    private static DisplayCutout getCutout(Activity activity) {
        // DisplayCutout exists from API 28, so older releases always report no cutout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // Root insets are null until the decor view is attached, so calls made that early also see
        // no cutout.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
