/*
 * Drives MainActivity under Robolectric against the local API server. The tests cover launch and
 * its fallbacks, the back key, activity results, the page's JavaScript interfaces, long-press
 * image saving and the runtime permission request. The app's WebView wraps a system
 * android.webkit.WebView, which shadowWeb reaches through getView so that loaded URLs, interfaces
 * and clients can be read. Tests that need a loaded page wait for the first load through
 * launchLoaded.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.content.pm.PermissionInfo;
import android.view.KeyEvent;
import android.view.View;
import android.content.pm.PackageManager;

import com.bytedance.applog.AppLog;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Map;

import rendavik.cs.com.rendavik.app.CSDownloadGame;
import rendavik.cs.com.rendavik.app.CSQQPay;
import rendavik.cs.com.rendavik.app.CopyCard;
import rendavik.cs.com.rendavik.app.JSUtils;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.CSWXPayUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.WebViewUpload;

public class MainActivityTest extends AppTestCase {

    private static ShadowWebView shadowWeb(MainActivity activity) {
        WebView webView = activity.findViewById(R.id.webview);
        // The shadow belongs to the wrapped system view that getView returns.
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    private static MainActivity launchLoaded() throws Exception {
        final MainActivity activity = launch();
        // The page loads only after the link request is answered, so the looper is idled until a
        // URL appears.
        await(() -> shadowWeb(activity).getLastLoadedUrl() != null);
        return activity;
    }

    @Test
    public void launchLoadsTheGameLinkAndRegistersThePageInterfaces() throws Exception {
        MainActivity activity = launch();
        // The first dialog shown is the launch's progress dialog, which is dismissed once the page
        // loads.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        await(() -> shadowWeb(activity).getLastLoadedUrl() != null);

        // The link request carries the api_code and the package name. The loaded URL is the
        // server's game link with device and channel parameters appended, for example game=1001
        // and, under Robolectric, devices_oaid=00000000.
        Map<String, String> request = server.requestsTo("/h5/link").get(0);
        assertEquals("H5KeBaoLink", request.get("api_code"));
        assertEquals("com.h5.dwby2", request.get("pkg"));
        String url = shadowWeb(activity).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/game/index.html?pkg=com.h5.dwby2&device_imei="));
        assertTrue(url, url.endsWith("&referer=h5_default&lm=h5_default&device_carrier=unknown&device_model=robolectric"
                + "&device_network=mobile&device_os=android&game=1001&devices_oaid=00000000"));
        // The loaded link is saved as loginUrl, which a later launch falls back on when the server
        // returns no link.
        assertEquals(url, SharedPreferenceUtil.getPreference(activity, "loginUrl", ""));
        assertFalse(progress.isShowing());
        // Once the page loads, the welcome image hides and the web view shows.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_welcome).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview).getVisibility());
        // All four page interface names are registered with their own classes.
        assertTrue(shadowWeb(activity).getJavascriptInterface("DownloadGame") instanceof CSDownloadGame);
        assertTrue(shadowWeb(activity).getJavascriptInterface("PrtScFun") instanceof CopyCard);
        assertTrue(shadowWeb(activity).getJavascriptInterface("QQPay") instanceof CSQQPay);
        assertTrue(shadowWeb(activity).getJavascriptInterface("AndroidUtils") instanceof JSUtils);
        // the page may go on within the game's site only, as the interfaces above stay open to it
        android.webkit.WebView view = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView();
        assertFalse(shadowWeb(activity).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:18080/game/next.html"));
        assertTrue(shadowWeb(activity).getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/"));
        // the channel from h5game.properties, as the APK carries none
        assertEquals("h5_default", Constants.CHANNID);
        assertEquals("h5_default", SharedPreferenceUtil.getPreference(activity, "referer", ""));
    }

    @Test
    public void launchWithoutGameIdStops() throws Exception {
        MainActivity activity = launchWith("REFERER=h5_default\n");
        assertEquals("游戏id不能为空,请在配置中填写", ShadowToast.getTextOfLatestToast());
        // No web view is found, which shows the launch ended before the layout holding it was set.
        assertNull(activity.findViewById(R.id.webview));
        // The sleep gives any background request time to reach the server before asserting that
        // none arrived.
        Thread.sleep(200);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void launchWithThePlatformUnreachableKeepsTheWelcomeImage() throws Exception {
        server.stop();
        MainActivity activity = launch();
        // The toast follows the failed request, so it is awaited. Afterwards the welcome image is
        // still shown and the web view stays hidden.
        await(() -> "请求失败，请检查网络重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_welcome).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview).getVisibility());
    }

    @Test
    public void launchWithAnEmptyLinkLoadsTheSavedOne() throws Exception {
        // With no games the link answer is empty, so the loginUrl saved beforehand is loaded
        // instead.
        server.games.clear();
        SharedPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "loginUrl", "http://127.0.0.1:18080/game/saved.html");
        MainActivity activity = launchLoaded();
        assertEquals("http://127.0.0.1:18080/game/saved.html", shadowWeb(activity).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_welcome).getVisibility());
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        MainActivity activity = launch();
        // By default, back opens a confirm dialog, and only its positive button finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // With Constants.ISH5PAGESDK set there is no dialog: a first back only shows a toast and a
        // second back finishes the activity.
        Constants.ISH5PAGESDK = true;
        activity = launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultsShowThePayOutcomeAndReachTheFileChooser() throws Exception {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // Request code 7 with a resultCode extra of "success" toasts a success, while "fail"
        // toasts a cancel.
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("resultCode", "fail"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        WebView webView = activity.findViewById(R.id.webview);
        final Uri[][] picked = new Uri[1][];
        ((WebViewUpload) webView.getWebChromeClient()).onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        // The picker was started for a result with WebViewUpload's request code.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(10001, chooser.requestCode);
        Uri photo = Uri.parse("content://media/external/images/1");
        // Sending the result back through the activity shows that code 10001 reaches the upload
        // helper, which hands the picked Uri to the page's callback.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, picked[0]);
    }

    @Test
    public void pageInterfacesReachTheApp() throws Exception {
        MainActivity activity = launchLoaded();
        JSUtils js = (JSUtils) shadowWeb(activity).getJavascriptInterface("AndroidUtils");
        // login saves the user name under two keys and reports login and user-id events. The save
        // is not immediate, so it is awaited.
        js.login("player9", false);
        await(() -> "player9".equals(SharedPreferenceUtil.getPreference(activity, "userName", "")));
        assertEquals("player9", SharedPreferenceUtil.getPreference(activity, "tt_username", ""));
        assertTrue(AppLog.recorded.contains("login:mobile"));
        assertTrue(AppLog.recorded.contains("uuid:player9"));

        // pay(6) sends exactly one order request carrying the logged-in account and reports a
        // purchase of 6.
        js.pay(6);
        await(() -> server.requestsTo("/sdk/orders").size() == 1);
        assertTrue(AppLog.recorded.contains("purchase:6"));
        assertEquals("player9", server.requestsTo("/sdk/orders").get(0).get("login_account"));

        js.wxPay();
        // wxPay ends with CSWXPayUtil.wxAppId set; the value arrives later, so it is awaited.
        await(() -> "wx0000000000000000".equals(CSWXPayUtil.wxAppId));

        ((CSDownloadGame) shadowWeb(activity).getJavascriptInterface("DownloadGame")).downloadGame("http://127.0.0.1/game.apk");
        // downloadGame started an activity whose data is the given URL; qqPay below does the same
        // with its URI.
        assertEquals(Uri.parse("http://127.0.0.1/game.apk"), shadowOf(activity).getNextStartedActivity().getData());
        ((CSQQPay) shadowWeb(activity).getJavascriptInterface("QQPay")).qqPay("mqqapi://wallet/pay?id=1");
        assertEquals(Uri.parse("mqqapi://wallet/pay?id=1"), shadowOf(activity).getNextStartedActivity().getData());
        ((CopyCard) shadowWeb(activity).getJavascriptInterface("PrtScFun")).copy("GIFT-2024");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text may reach the clipboard later, hence the await.
        await(() -> clipboard.hasPrimaryClip());
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void longPressSavesAPictureOnly() throws Exception {
        MainActivity activity = launch();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf((android.webkit.WebView) webView.getView());
        // An anchor hit is not a picture: the listener returns false and no toast appears.
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.ANCHOR_TYPE, "http://127.0.0.1/"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // the system WebView under Robolectric drops performLongClick: call its listener as a press does
        View.OnLongClickListener longPress = shadowOf(webView.getView()).getOnLongClickListener();
        assertFalse(longPress.onLongClick(webView.getView()));
        // Sleeping and then idling give any background save a chance to toast before asserting
        // that none did.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // An image hit with a data URI is saved to the public Pictures directory and the listener
        // returns true. Exactly one file of 8 bytes is expected there.
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,iVBORw0KGgo="));
        assertTrue(longPress.onLongClick(webView.getView()));
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        assertEquals(8, saved[0].length());
    }

    @Test
    public void resumeAsksForTheDeclaredDangerousPermissions() {
        // Robolectric knows no platform permissions: declare them as a device does
        for (String name : new String[]{"INTERNET", "READ_PHONE_STATE", "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE"}) {
            PermissionInfo info = new PermissionInfo();
            info.name = "android.permission." + name;
            // INTERNET is a normal permission, so it must stay out of the request; the other three
            // are dangerous.
            info.protectionLevel = name.equals("INTERNET") ? PermissionInfo.PROTECTION_NORMAL : PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
        }
        MainActivity activity = launch();
        // Launch requested the declared dangerous permissions, in this order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(java.util.Arrays.asList("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                java.util.Arrays.asList(request.requestedPermissions));
        // A single denial among the results is enough to show the warning toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("部分权限未开启，可能影响游戏功能", ShadowToast.getTextOfLatestToast());
    }
}
