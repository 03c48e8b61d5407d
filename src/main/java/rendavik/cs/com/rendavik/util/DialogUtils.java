/*
 * Shows a non-cancelable progress dialog, and dismisses a dialog only while it is showing.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DialogUtils {

    public static Dialog showProgress(Activity activity, String text, DialogInterface.OnDismissListener onDismiss) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        dialog.setCancelable(false);
        // The listener fires on every dismiss, including one made through dismiss below.
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        // A null or already hidden dialog is ignored, so repeated calls do nothing extra.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
