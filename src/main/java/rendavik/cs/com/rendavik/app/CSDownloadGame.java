/*
 * Lets page script send any link to the system as a view intent through one script-callable
 * method.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * Page interface "DownloadGame": opens a download link.
 */
public class CSDownloadGame {

    private final Activity activity;

    public CSDownloadGame(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void downloadGame(String url) {
        // If no installed app handles the link, startActivity throws ActivityNotFoundException
        // back into the bridge call.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
