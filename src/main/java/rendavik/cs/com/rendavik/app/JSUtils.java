/*
 * Turns four page calls into native work. They save the player name and send a Toutiao register or
 * login event, send a Toutiao pay event and then ask MainActivity for its pay report, start WeChat
 * pay, and reload the login URL into the web view. The activity, the web view and the URL are
 * fixed at construction and shared by all four calls.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.MainActivity;
import rendavik.cs.com.rendavik.util.CSWXPayUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.ToutiaoSDKUtils;

/**
 * Page interface "AndroidUtils": how the page tells the app about the player. Calls come on the
 * page's thread and are handed to the main thread.
 */
public class JSUtils {

    private final Activity activity;
    private final WebView webView;
    private final String loginUrl;

    public JSUtils(Activity activity, WebView webView, String loginUrl) {
        this.activity = activity;
        this.webView = webView;
        this.loginUrl = loginUrl;
    }

    /**
     * 登录或注册成功
     */
    @JavascriptInterface
    public void login(final String userName, final boolean isRegister) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same name is stored under two keys, userName and tt_username, so readers of
                // either key see the same value.
                SharedPreferenceUtil.savePreference(activity, "userName", userName);
                SharedPreferenceUtil.savePreference(activity, "tt_username", userName);
                if (isRegister) {
                    // Registration and login send different events, both tagged mobile; the unique
                    // id is set afterwards in both cases.
                    ToutiaoSDKUtils.collectToutiaoRegister("mobile");
                } else {
                    ToutiaoSDKUtils.collectToutiaoLogin(activity, "mobile");
                }
                ToutiaoSDKUtils.setUserUniqueID(userName);
            }
        });
    }

    /**
     * 支付，amount 为金额
     */
    @JavascriptInterface
    public void pay(final int amount) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Toutiao event is sent first. initPayReport runs only when the bridge was
                // built with a MainActivity; any other activity just sends the event.
                ToutiaoSDKUtils.collectToutiaoPay(true, amount);
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).initPayReport();
                }
            }
        });
    }

    @JavascriptInterface
    public void wxPay() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CSWXPayUtil.doWXPay(activity);
            }
        });
    }

    @JavascriptInterface
    public void reload() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reload means loading the login URL given at construction again, not refreshing
                // the current page.
                webView.loadUrl(loginUrl);
            }
        });
    }
}
