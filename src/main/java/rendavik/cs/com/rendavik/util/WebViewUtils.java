/*
 * Applies one fixed set of WebView settings through a shared instance. These cover scripts and
 * window opening, DOM storage and a database kept in the activity's private "database" directory,
 * default caching, file access, and a wide viewport zoomed out to fit.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebViewUtils {

    private static final WebViewUtils instance = new WebViewUtils();

    public static WebViewUtils getIntance() {
        return instance;
    }

    public void webviewSetting(WebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // getDir creates the directory when it is absent, so the path exists before the page first
        // uses it.
        settings.setDatabasePath(activity.getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
