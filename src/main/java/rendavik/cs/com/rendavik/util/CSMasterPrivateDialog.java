/*
 * Builds a non-cancelable alert that shows three saved agreement texts separated by blank lines.
 */
package rendavik.cs.com.rendavik.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the saved agreements; its button agrees and dismisses.
 */
public class CSMasterPrivateDialog extends AlertDialog {

    public CSMasterPrivateDialog(Context context) {
        super(context);
        setTitle("用户协议与隐私政策");
        // A missing preference falls back to "", which leaves an empty section between the
        // separators.
        setMessage(SharedPreferenceUtil.getPreference(context, "yhxy", "") + "\n\n"
                + SharedPreferenceUtil.getPreference(context, "ysxy", "") + "\n\n"
                + SharedPreferenceUtil.getPreference(context, "etyx", ""));
        // Back and outside taps cannot close it, so the button is the only way out.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", (OnClickListener) null);
    }
}
