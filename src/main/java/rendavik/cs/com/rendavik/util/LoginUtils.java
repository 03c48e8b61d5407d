/*
 * Fetches the game's H5 link from the server and loads it into the given WebView. startLogin shows
 * a progress dialog and posts the package name. When the reply carries no link, it reloads the
 * last saved login URL. Otherwise it appends device and referrer query parameters, saves the URL,
 * registers JavaScript bridges and installs a WebViewClient that only lets the link's own host
 * load. The welcome image and the WebView are swapped so that only one is visible. The shared
 * instance holds the dialog between the call and its callbacks.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rendavik.cs.com.rendavik.app.CSDownloadGame;
import rendavik.cs.com.rendavik.app.CSQQPay;
import rendavik.cs.com.rendavik.app.CopyCard;
import rendavik.cs.com.rendavik.app.JSUtils;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSHttpAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

    /**
     * Set on each startLogin call and dismissed in onResponse or onCancel; a second call before
     * the first one answers replaces the reference.
     */
    private Dialog progressDialog;

    private static LoginUtils loginUtils;

    private static Object[] objects = new Object[0];

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static LoginUtils getIntance() {
        if (loginUtils == null) {
            synchronized (objects) {
                loginUtils = new LoginUtils();
            }
        }

        return loginUtils;
    }

    private String appId;

    public void startLogin(final Activity context, final ImageView iv_welcome, final WebView contentWebView, final String device_imei, final String referer) {
        Log.e("tag", "版本号：" + DevicesUtil.getVersionCode(context));
        Map<String, Object> paramsmap = new HashMap<String, Object>();
        paramsmap.put("api_code", "H5KeBaoLink");
        paramsmap.put("pkg", context.getPackageName());

        // The dismiss listener does nothing; the dialog is closed by the HTTP callbacks.
        progressDialog = DialogUtils.showProgress(context, "数据加载ing...", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        Log.d("TAG", "startLogin: " + Constants.URL_GET_GAMEURL);
        // The result arrives later in onResponse or onCancel, and both close the progress dialog.
        CSHttpAsyTask.newInstance().doPost(context, Constants.URL_GET_GAMEURL, paramsmap, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("tag", "返回：" + result);
                DialogUtils.dismiss(progressDialog);
                try {
                    // An empty reply shows an error toast and brings back the welcome image.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json_object = new JSONObject(result);
                        // Any code other than 1 only closes the dialog and leaves both views as
                        // they were; a missing code key throws and ends in the catch below.
                        if (json_object.getInt("code") == 1) {
                            // An empty h5_link falls back to the URL saved by an earlier
                            // successful run. The return skips the bridge and client setup below,
                            // so that URL loads with whatever the WebView already has.
                            if (TextUtils.isEmpty(json_object.getJSONObject("data").getString("h5_link"))) {
                                String loginUrl = (String) SharedPreferenceUtil.getPreference(context, "loginUrl", "");
                                if (loginUrl != null && !loginUrl.equals("")) {
                                    L.e("tag", "保存url:" + loginUrl);
                                    contentWebView.loadUrl(loginUrl);
                                    iv_welcome.setVisibility(View.GONE);
                                    contentWebView.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(context, "请求失败，请检查网络重试!", Toast.LENGTH_LONG).show();
                                    iv_welcome.setVisibility(View.VISIBLE);
                                    contentWebView.setVisibility(View.GONE);
                                }
                                return;
                            }

                            // Stays empty if encoding throws; the empty string is then saved and
                            // loaded.
                            String loginUrl = "";
                            //收集头条登录信息
                            ToutiaoSDKUtils.collectToutiaoLogin(context, "mobile");
                            String tt_username = (String) SharedPreferenceUtil.getPreference(context, "tt_username", "");
                            if (!TextUtils.isEmpty(tt_username)) {
                                ToutiaoSDKUtils.setUserUniqueID(tt_username);
                            }

                            iv_welcome.setVisibility(View.GONE);
                            contentWebView.setVisibility(View.VISIBLE);
                            try {
                                // Only carrier and model are URL-encoded, because they can contain
                                // spaces or non-ASCII text. The IMEI, referer, network state, game
                                // and OAID are appended unencoded. Each parameter starts with '&',
                                // so they act as query parameters only when h5_link already has a
                                // query string.
                                String device_carrier = URLEncoder.encode(DevicesUtil.getCarrierType(context), "utf-8");
                                String device_model = URLEncoder.encode(DevicesUtil.getPhoneModel(), "utf-8");

                                // An IMEI passed in by the caller takes priority; the device is
                                // asked only when none was given.
                                String imei = device_imei;
                                if (TextUtils.isEmpty(imei)) {
                                    imei = DevicesUtil.getIMEI(context);
                                }
                                loginUrl = json_object.getJSONObject("data").getString("h5_link") + "&device_imei=" + imei + "&referer=" + referer + "&lm=" + referer + "&device_carrier=" + device_carrier
                                        + "&device_model=" + device_model + "&device_network=" + DevicesUtil.buildNetworkState(context) + "&device_os=android&game=" + ChannelUtil.loadConfig(context) + "&devices_oaid=" + ReflectionOaIdUtils.getOAID();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Log.e("tag", "登录链接：" + loginUrl);
                            // Saved so that a later reply with an empty h5_link can reload this
                            // URL.
                            SharedPreferenceUtil.savePreference(context, "loginUrl", loginUrl);

                            // Page scripts reach each bridge object under the second argument's
                            // name.
                            contentWebView.addJavascriptInterface(new CSDownloadGame(context), "DownloadGame");
                            contentWebView.loadUrl(loginUrl);

                            contentWebView.addJavascriptInterface(new CopyCard(context), "PrtScFun");
                            contentWebView.addJavascriptInterface(new CSQQPay(context), "QQPay");
                            contentWebView.addJavascriptInterface(new JSUtils(context, contentWebView, loginUrl), "AndroidUtils");
                            // The host of the built URL. It is null when loginUrl is empty, and
                            // then only URLs whose host also parses to null match.
                            final String gameHost = Uri.parse(loginUrl).getHost();
                            contentWebView.setWebViewClient(new WebViewClient() {

                                                                @Override
                                                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                    Log.e("tag", "拦截：url:" + url);
                                                                    // These schemes are consumed: returning true keeps
                                                                    // the WebView from loading them, and nothing else is
                                                                    // done with them.
                                                                    if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                                                                            || url.startsWith("smsto:")) {
                                                                        Log.e("tag", "电话");
                                                                        return true;
                                                                    }
                                                                    // Returning false lets the WebView load the URL in
                                                                    // place. For example, a link to gameHost loads, but
                                                                    // a link to any other host, or with any other
                                                                    // scheme, is blocked.
                                                                    if (url == null || url.startsWith("https://") || url.startsWith("http://")) {
                                                                        // the page interfaces are open to the game's own site only
                                                                        return !TextUtils.equals(gameHost, Uri.parse(url).getHost());
                                                                    }
                                                                    return true;
                                                                }

                                                                @Override
                                                                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                                                    // On API 21 and above, this allows mixed content for
                                                                    // later loads; the request that hit the SSL error is
                                                                    // still cancelled.
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                        contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                                                                    }
                                                                    handler.cancel();
                                                                }
                                                            }

                            );
                        }
                    } else {
                        Toast.makeText(context, "请求失败，请检查网络重试!", Toast.LENGTH_LONG).show();
                        iv_welcome.setVisibility(View.VISIBLE);
                        contentWebView.setVisibility(View.GONE);
                    }
                } catch (
                        JSONException e) {
                    // Malformed JSON or a missing key shows the same toast as a failed request,
                    // but the view visibility is left untouched.
                    e.printStackTrace();
                    Toast.makeText(context, "请求失败，请检查网络重试!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel() {
                // On cancel, the views are left as they were.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
