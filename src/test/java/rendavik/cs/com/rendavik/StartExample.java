package rendavik.cs.com.rendavik;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as a player would, against the API stand-in, and prints what the screen shows.
 * Left out of the normal test run: mvn test -Dtest=StartExample
 */
public class StartExample extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView page = shadowOf((android.webkit.WebView) webView.getView());
        await(() -> page.getLastLoadedUrl() != null);
        System.out.println("loaded page:     " + page.getLastLoadedUrl());
        System.out.println("welcome image:   " + (activity.findViewById(R.id.iv_welcome).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println("game WebView:    " + (webView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        for (String name : new String[]{"DownloadGame", "PrtScFun", "QQPay", "AndroidUtils"}) {
            Object bridge = page.getJavascriptInterface(name);
            System.out.println("page interface " + name + ": " + (bridge == null ? "missing" : bridge.getClass().getSimpleName()));
        }
    }
}
