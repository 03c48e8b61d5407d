/*
 * Lets page script put text on the system clipboard, confirmed by a short toast.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * Page interface "PrtScFun": copies a code to the clipboard.
 */
public class CopyCard {

    private final Activity activity;

    public CopyCard(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void copy(final String text) {
        // Script calls arrive off the main thread, so the clipboard write and the toast are posted
        // to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // "code" is only the clip's label; the copied content is the text exactly as the
                // page passed it.
                clipboard.setPrimaryClip(ClipData.newPlainText("code", text));
                Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
