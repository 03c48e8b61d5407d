/*
 * Lets page script hand a pay link to whichever app takes a view intent for it.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * Page interface "QQPay": opens a QQ wallet pay link.
 */
public class CSQQPay {

    private final Activity activity;

    public CSQQPay(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void qqPay(String url) {
        // Runs on the bridge thread; a link scheme that no app handles makes startActivity throw
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
