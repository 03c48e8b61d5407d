/*
 * Hosts an H5 game inside a com.tencent.smtt WebView in a full-screen activity, and polls a server
 * for the player's orders to pass purchase events to an analytics helper. onCreate sets the window
 * flags and reads the channel id and game id. It stops early if the game id is empty; otherwise it
 * starts the OAID lookup and calls initGame, which builds the WebView and its clients, starts
 * login and calls initReport. initReport and initPayReport share a static Handler, Runnable and
 * counter that run checkReportOrder once at once and then every minute until the counter passes 5.
 * Each checkReportOrder posts a signed query, raises a pay event for each order id not yet stored,
 * and posts a report back for every listed order.
 */
package rendavik.cs.com.rendavik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSExitCallback;
import rendavik.cs.com.rendavik.common.http.CSHttpAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;
import rendavik.cs.com.rendavik.http.ReportOrder;
import rendavik.cs.com.rendavik.impl.ImageDowload;
import rendavik.cs.com.rendavik.util.BaiduDataUtils;
import rendavik.cs.com.rendavik.util.CSDataUtils;
import rendavik.cs.com.rendavik.util.CSExitDialog;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.DevicesUtil;
import rendavik.cs.com.rendavik.util.KeyBoardListener;
import rendavik.cs.com.rendavik.util.L;
import rendavik.cs.com.rendavik.util.LoginUtils;
import rendavik.cs.com.rendavik.util.MD5;
import rendavik.cs.com.rendavik.util.ReflectionOaIdUtils;
import rendavik.cs.com.rendavik.util.ScreenUtils;
import rendavik.cs.com.rendavik.util.ScrnFitUtil;
import rendavik.cs.com.rendavik.util.SdkReportOrderUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.ThirdPartyLoginUtils;
import rendavik.cs.com.rendavik.util.ToutiaoSDKUtils;
import rendavik.cs.com.rendavik.util.WebViewUpload;
import rendavik.cs.com.rendavik.util.WebViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Stays null when onCreate returns early on an empty game id, which is why onResume, onPause
     * and onDestroy check it before use.
     */
    private WebView contentWebView = null;
    private ImageView iv_welcome;
    private TextView tv_fit;
    protected Activity mContext;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 puts the first press
     * outside the 2000 ms window.
     */
    private long exitTime = 0;
    // 游戏Id
    private String gameId;
    private String referer;
    private Window window;
    private String device_imei;
    /**
     * Kept so onActivityResult can hand file chooser results to the same client the WebView uses.
     */
    private WebViewUpload chromeClient;
    private CSExitDialog exitDialog;

    /**
     * Delay between order checks: 60 * 1000 ms, one minute.
     */
    private static Long timegap = 60 * 1000L;
    /**
     * Static, so the count survives a new instance of this activity in the same process;
     * checkReportOrder raises it by one per call and only initPayReport sets it back to 0.
     */
    private static int mCheckOrderCountTag = 0; // 上报回调检查次数
    /**
     * Created in initReport or initPayReport with the no-argument constructor, so it binds to the
     * Looper of the calling thread; onDestroy sets it to null, which initPayReport reads as no
     * loop being set up.
     */
    public static Handler mainThreadHandler; // 主线程的Handler
    private static Runnable checkOrderRunnable;

    /**
     * Report endpoint chosen by the latest checkReportOrder branch and read later inside its
     * response callback.
     */
    private String reportUrl;
    /**
     * Fallback referer used when no 'referer' preference is stored; it only changes when the
     * platform flag is '1' or '0'.
     */
    String defultRefer = "";

    private final int READ_PHONE_REQUEST_CODE = 1;

    /**
     * Guards initGame so the WebView and its listeners are set up at most once per instance.
     */
    private boolean isInited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置Activity沉浸式状态栏
        window = getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        // Hides the status and navigation bars; with IMMERSIVE_STICKY a swipe shows them only
        // briefly before they hide again.
        localLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(localLayoutParams);

        //初始化第三方登录
        ThirdPartyLoginUtils.initSDK(this);
        //读取渠道Id
        referer = ChannelUtil.getChannelId(MainActivity.this);
        // The channel id goes into Constants and into the 'referer' preference, which
        // checkReportOrder reads back when building requests.
        Constants.CHANNID = referer;
        SharedPreferenceUtil.savePreference(MainActivity.this, "referer", referer);

        //读取游戏Id
        gameId = ChannelUtil.loadConfig(MainActivity.this);
        L.e("tag", "gameid:" + gameId);
        // On an empty game id initGame is never called, so no layout is set and contentWebView
        // stays null for the rest of the lifecycle.
        if (TextUtils.isEmpty(gameId)) {
            Toast.makeText(MainActivity.this, "游戏id不能为空,请在配置中填写", Toast.LENGTH_LONG).show();
            return;
        }

        L.e("tag", "渠道id:" + referer);

        ToutiaoSDKUtils.initToutiao(this, referer);

        // Read before the OAID call so the callback below can pass the IMEI when it runs.
        device_imei = DevicesUtil.getIMEI(this);
        Log.e("tag", "设备号：" + device_imei);

        ReflectionOaIdUtils.initOAID(this, new ReflectionOaIdUtils.CSOAIDCallBack() {
            @Override
            public void getOAIDSuccess(String oaid) {
                Log.e("tag", "oaid：" + oaid);
                // Activation and the OAID hand-off happen only when this callback fires, not in
                // onCreate itself.
                CSDataUtils.active(MainActivity.this, gameId, device_imei, referer, oaid);
                BaiduDataUtils.setOaid(oaid);
            }
        });

        initGame();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("tag", "main onResume");
        ToutiaoSDKUtils.toutiaoResume(this);
        //权限处理
        ScreenUtils.checkPermissionOnResume(this);

        // Resumes the WebView and its JavaScript timers only when initGame created it.
        if (contentWebView != null) {
            contentWebView.onResume();
            contentWebView.resumeTimers();
        }
    }

    @Override
    public void onStop() {
        Log.e("tag", "stop");
        super.onStop();
    }

    private void setTranslucentStatus() {
        // requestWindowFeature must run before setContentView or Android throws, which is why
        // initGame calls this method just before setting the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed in both modes by returning true, so the default back action never
        // finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (Constants.ISH5PAGESDK) {
                // Example: a first press at t shows the toast and stores t; a second press at
                // t+1500 ms finishes, while one at t+2500 ms only shows the toast again and stores
                // the new time.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else {
                // A new dialog is built on each press and finishes the activity only through its
                // exit callback; the field keeps it so onDestroy can dismiss it.
                exitDialog = new CSExitDialog(MainActivity.this);
                exitDialog.setExiCallback(new CSExitCallback() {
                    @Override
                    public void onExit() {
                        finish();
                    }
                });
                exitDialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early on an empty game id.
        if (contentWebView != null) {
            contentWebView.destroy();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        // The Handler and Runnable are static, so the pending check is removed and both are
        // cleared; a posted runnable would otherwise still run checkReportOrder with this finished
        // activity. The counter is left as it is.
        if (mainThreadHandler != null) {
            mainThreadHandler.removeCallbacks(checkOrderRunnable);
            mainThreadHandler = null;
            checkOrderRunnable = null;
        }
    }

    private void initGame() {
        // A second call logs and returns without touching the layout.
        if (isInited) {
            Log.e("tag", "已经初始化了-----------------");
            return;
        }
        if (!isInited) {
            isInited = true;
        }
        mContext = this;
        setTranslucentStatus(); //设置Activity沉浸式状态栏
        setContentView(R.layout.activity_main);
        KeyBoardListener.getInstance(this).init(); //监听键盘
        //百度初始化
        BaiduDataUtils.privacyAgree();
        contentWebView = findViewById(R.id.webview);
        iv_welcome = findViewById(R.id.iv_welcome);
        tv_fit = findViewById(R.id.tv_fit);
        // setAcceptThirdPartyCookies exists only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(contentWebView, true);
        }
        WebViewUtils.getIntance().webviewSetting(contentWebView, this);
        //支持文件上传
        chromeClient = new WebViewUpload(this);
        contentWebView.setWebChromeClient(chromeClient);
        //设置长按保存图片
        contentWebView.setOnLongClickListener(new ImageDowload(this, contentWebView));
        //登录唤醒
        LoginUtils.getIntance().startLogin(this, iv_welcome, contentWebView, device_imei, referer);

        //百度支付回调
        initReport();

        Configuration mConfiguration = this.getResources().getConfiguration();
        String manufacturer = Build.BRAND;
        Log.e("tag", "机型：" + manufacturer);
        // A bottom padding of 120 pixels is added to the WebView only for two model strings under
        // two brand values; other devices keep the layout's padding.
        if (manufacturer.equals("HONOR") || manufacturer.equals("HUAWEI")){
            if (ScrnFitUtil.getSystemModel().equals("PCT-AL10") || ScrnFitUtil.getSystemModel().equals("WLZ-AL10")){
                contentWebView.setPadding(0, 0, 0, 120);
            }
        }

    }

    /**
     * 调用app内其他界面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("tag", "微信支付activity回调");
        // The file chooser result is passed to the upload client instead of being treated as a
        // payment result.
        if (requestCode == WebViewUpload.FILE_CHOOSER_REQUEST_CODE) {
            if (chromeClient != null) {
                chromeClient.uploadImgFromSysPhotos(resultCode, intent);
            }
        } else {
            // A null intent returns here, so for non-file requests
            // ThirdPartyLoginUtils.onActivityResult below is not reached either.
            if (intent == null) {
                return;
            }
            String return_msg;
            Bundle bundle = intent.getExtras();
            // Missing extras give null, which falls into the failure branch below.
            return_msg = bundle == null ? null : bundle.getString("resultCode");
            if (!TextUtils.isEmpty(return_msg)
                    && return_msg.equalsIgnoreCase("success")) {
                Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_LONG).show();
            } else {
                // The cancel toast appears only when Constants.LOGIN_TYPE is 0; any other login
                // type leaves a failed result silent.
                if (Constants.LOGIN_TYPE == 0) {
                    Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_LONG).show();
                }
            }
        }
        //第三方登录回调
        ThirdPartyLoginUtils.onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    protected void onPause() {
        Log.e("tag", "main onPause");
        super.onPause();
        ToutiaoSDKUtils.toutiaoPause(this);
        if (contentWebView != null) {
            contentWebView.onPause();
        }
    }

    /**
     * 全面屏适配配置
     */
    private void scrnFitConf() {
        // With no cutout detected the method leaves tv_fit as it is.
        if (ScrnFitUtil.isExistBang(this)) {
            //存在刘海、圆孔
            int height = ScrnFitUtil.gainBangHeight(this);
            //存在圆孔
            if (height > 0) {
                // The cast assumes tv_fit's parent is a LinearLayout; the spacer is sized to the
                // returned cutout height and then shown.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_fit.getLayoutParams();
                layoutParams.height = height;
                tv_fit.setLayoutParams(layoutParams);
                tv_fit.setVisibility(View.VISIBLE);
                Log.e("tag", "height:" + height);
            } else {
                //存在刘海
                tv_fit.setVisibility(View.GONE);
            }
        }
    }

    public void initReport() {
        // The loop starts only when reporting is on and a userName is stored; otherwise the
        // handler stays null and initPayReport can start it later.
        String userName = (String) SharedPreferenceUtil.getPreference(this, "userName", "");
        if (BaiduDataUtils.OPEN && !TextUtils.isEmpty(userName)) {
            //1、先清理过期的订单
            SdkReportOrderUtil.clearExpireOrder(this);

            mainThreadHandler = new Handler();
            // 主线程开始循环查询订单状态
            checkReportOrder(this);
            // 主线程循环检查订单状态
            checkOrderRunnable = new Runnable() {
                // Timeline: the direct call above is check 1 at 0 s; this runnable then checks at
                // 60, 120, 180, 240 and 300 s, raising the counter to 6, and the run at 360 s sees
                // 6 > 5 and stops without reposting.
                public void run() {
                    if (mCheckOrderCountTag > 5) {// 大于5次之后停止统计
                        mainThreadHandler.removeCallbacks(checkOrderRunnable);
                    } else {
                        checkReportOrder(MainActivity.this);
                        // 每隔timegap时间判断一次是否有订单
                        mainThreadHandler.postDelayed(checkOrderRunnable, timegap);
                    }
                }
            };
            // 每隔timegap时间判断一次是否有订单
            mainThreadHandler.postDelayed(checkOrderRunnable, timegap);
        }
    }


    /**
     * Starts the order loop if no handler exists, otherwise restarts a stopped loop or extends a
     * running one.
     */
    public void initPayReport() {
        if (BaiduDataUtils.OPEN) {
            // A null handler means initReport did not start the loop, because reporting was off or
            // no userName was stored, or the loop ended with its screen. So the loop and the
            // handler are created here instead.
            if (mainThreadHandler == null) {
                mainThreadHandler = new Handler();
                // 主线程开始循环查询订单状态
                checkReportOrder(this);
                // 主线程循环检查订单状态
                checkOrderRunnable = new Runnable() {
                    public void run() {
                        if (mCheckOrderCountTag > 5) {// 大于5次之后停止统计
                            mainThreadHandler.removeCallbacks(checkOrderRunnable);
                        } else {
                            checkReportOrder(MainActivity.this);
                            // 每隔timegap时间判断一次是否有订单
                            mainThreadHandler.postDelayed(checkOrderRunnable, timegap);
                        }
                    }
                };
                // 每隔timegap时间判断一次是否有订单
                mainThreadHandler.postDelayed(checkOrderRunnable, timegap);
            } else {
                // A counter above 5 means the loop already stopped, so it is reset, a check runs
                // now and the shared runnable is posted again, giving six checks in all.
                if (mCheckOrderCountTag > 5) {
                    mCheckOrderCountTag = 0;
                    checkReportOrder(MainActivity.this);
                    // 每隔timegap时间判断一次是否有订单
                    mainThreadHandler.postDelayed(checkOrderRunnable, timegap);
                } else {
                    // The loop is still running, so the reset alone gives it six more checks
                    // counted from its next run.
                    mCheckOrderCountTag = 0;
                }
            }
        }
    }

    /*
     * 检查百度上报回调
     */
    private void checkReportOrder(final Context context) {
        L.e("tag", "checkReportOrder------------第" + mCheckOrderCountTag + "次");
        // Counted before the platform flag is read, so a flag other than '1' or '0' still uses up
        // a check while sending nothing.
        mCheckOrderCountTag++;
        String signKey;
        //对接那个平台的
        String orderApiFlag = ChannelUtil.loadPlatformConfig(context);
        HashMap<String, String> signentity = new HashMap<String, String>();
        String timestamp = System.currentTimeMillis() + "";
        // The flag picks the sign key here and the URLs and HTTP helper below; any other value
        // leaves an empty key and defultRefer unchanged, and no request is sent.
        if (orderApiFlag.equals("1")) {   //mobile_sdk用，wap不用
            defultRefer = "www_4366_com";
            signKey = "YOUR_SDK_SIGN_KEY";
        } else if (orderApiFlag.equals("0")) {   //mobile_wap用，sdk不用
            defultRefer = "mobile_wap";
            signKey = "YOUR_WAP_SIGN_KEY";
        } else {
            signKey = "";
        }
        signentity.put("act", "orders");
        signentity.put("login_account", (String) SharedPreferenceUtil.getPreference(context, "userName", ""));
        signentity.put("pay_game_id", gameId);
        // Falls back to defultRefer only when the 'referer' preference saved in onCreate is
        // absent.
        signentity.put("referer", (String) SharedPreferenceUtil.getPreference(context, "referer", defultRefer));
        signentity.put("platform", "4366");
        signentity.put("timestamp", timestamp);
        // The sign is the MD5 of "4366", the timestamp string and the branch key joined, e.g.
        // timestamp "123" gives MD5("4366123" + key); the timestamp field carries that same
        // string.
        signentity.put("sign", MD5.getMD5("4366" + timestamp + signKey));
        if (orderApiFlag.equals("1")) {
            // The query goes through CSHttpAsyTask with the context, while the '0' branch uses
            // CSHttpRequestAsyTask without it; reportUrl is set here for the callback.
            String url = Constants.SDK_ORDER_SEARCH;
            reportUrl = Constants.SDK_ORDER_REPORT;
            CSHttpAsyTask.newInstance().doPost(context, url, signentity,
                    new CSMasterHttpCallBack() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onResponse(final String response) {
                            //3、解析数据
                            List<ReportOrder> list = new ArrayList<ReportOrder>();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only code "1" is parsed; any other code leaves the list empty
                                // and nothing is reported. A missing data or data_list object
                                // makes the chain throw, and the catch below takes it.
                                if ("1".equals(jsonObject.optString("code"))) {
                                    JSONObject obj = jsonObject.optJSONObject("data");
                                    Iterator keys = obj.optJSONObject("data_list").keys();
                                    while (keys.hasNext()) {
                                        String key = (String) keys.next();
                                        // Each value under data_list, whatever its key, is turned
                                        // back into a string and mapped by fastjson onto
                                        // ReportOrder; the key is used only for the lookup.
                                        ReportOrder order = JSON.parseObject(jsonObject.getJSONObject("data").
                                                getJSONObject("data_list").getJSONObject(key).toString(), ReportOrder.class);
                                        list.add(order);
                                    }
                                    if (list != null && list.size() > 0) {

                                        for (ReportOrder baiduPayOrder : list) {
                                            // Sets the 'is_pay_already' flag on the first order
                                            // ever seen; later orders leave it as it is.
                                            if (!SharedPreferenceUtil.contains(context, "is_pay_already")) {
                                                SharedPreferenceUtil.savePreference(context, "is_pay_already", "1");
                                            }

                                            // Order ids already stored by SdkReportOrderUtil skip
                                            // the pay event, so an order returned by several polls
                                            // raises it only once; saving right after the event
                                            // keeps that rule.
                                            if (!SdkReportOrderUtil.checkOrderId(context, baiduPayOrder.getOrder_id())) {
                                                //未上报的订单，百度上报
                                                L.e("tag", "媒体SDK付费上报");
                                                BaiduDataUtils.onBaiduSdkPay(baiduPayOrder.getPay_money());
                                                SdkReportOrderUtil.saveOrderIdAndAmount(context, baiduPayOrder.getOrder_id(), baiduPayOrder.getPay_money());
                                            }

                                            //上报回调服务器
                                            HashMap<String, String> reportEntity = new HashMap<String, String>();
                                            // Unlike the pay event, this report is posted for
                                            // every listed order on every poll, stored or not, and
                                            // its response is ignored.
                                            String timestamp = System.currentTimeMillis() + "";
                                            reportEntity.put("act", "report");
                                            reportEntity.put("login_account", (String) SharedPreferenceUtil.getPreference(context, "userName", ""));
                                            reportEntity.put("order_id", baiduPayOrder.getOrder_id());
                                            reportEntity.put("platform", "4366");
                                            reportEntity.put("timestamp", timestamp);
                                            reportEntity.put("referer", (String) SharedPreferenceUtil.getPreference(context, "referer", defultRefer));
                                            // Signed with the fixed key of the '1' branch,
                                            // computed the same way as the query sign.
                                            reportEntity.put("sign", MD5.getMD5("4366" + timestamp + "YOUR_SDK_SIGN_KEY"));
                                            CSHttpAsyTask.newInstance().doPost(context, reportUrl, reportEntity,
                                                    new CSMasterHttpCallBack() {

                                                        @Override
                                                        public void onCancel() {

                                                        }

                                                        @Override
                                                        public void onResponse(String response) {

                                                        }
                                                    });
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // A parse or lookup failure stops the whole response, so orders
                                // after the failing one are not handled in this poll.
                                ex.printStackTrace();
                            }
                        }
                    });
        } else if (orderApiFlag.equals("0")) {
            // This branch uses different endpoints and CSHttpRequestAsyTask for the query, but the
            // report below still goes through CSHttpAsyTask.
            String url = Constants.OLD_SDK_ORDER_SEARCH;
            reportUrl = Constants.OLD_SDK_ORDER_REPORT;
            CSHttpRequestAsyTask.newInstance().doPost(url, signentity,
                    new CSMasterHttpCallBack() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onResponse(final String response) {
                            L.e("tag", "checkReportOrder  onResponse====" + response);
                            //3、解析数据
                            List<ReportOrder> list = new ArrayList<ReportOrder>();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Success here is errorCode "0" rather than code "1"; the parsing
                                // and reporting that follow match the '1' branch.
                                if ("0".equals(jsonObject.optString("errorCode"))) {
                                    JSONObject obj = jsonObject.optJSONObject("data");
                                    Iterator keys = obj.optJSONObject("data_list").keys();
                                    while (keys.hasNext()) {
                                        String key = (String) keys.next();
                                        ReportOrder order = JSON.parseObject(jsonObject.getJSONObject("data").
                                                getJSONObject("data_list").getJSONObject(key).toString(), ReportOrder.class);
                                        list.add(order);
                                    }
                                    if (list != null && list.size() > 0) {

                                        for (ReportOrder baiduPayOrder : list) {
                                            if (!SharedPreferenceUtil.contains(context, "is_pay_already")) {
                                                SharedPreferenceUtil.savePreference(context, "is_pay_already", "1");
                                            }
                                            if (!SdkReportOrderUtil.checkOrderId(context, baiduPayOrder.getOrder_id())) {
                                                //未上报的订单，百度上报
                                                L.e("tag", "媒体SDK付费上报");
                                                BaiduDataUtils.onBaiduSdkPay(baiduPayOrder.getPay_money());
                                                SdkReportOrderUtil.saveOrderIdAndAmount(context, baiduPayOrder.getOrder_id(), baiduPayOrder.getPay_money());
                                            }
                                            //上报回调服务器
                                            HashMap<String, String> reportEntity = new HashMap<String, String>();
                                            String timestamp = System.currentTimeMillis() + "";
                                            reportEntity.put("act", "report");
                                            reportEntity.put("login_account", (String) SharedPreferenceUtil.getPreference(context, "userName", ""));
                                            reportEntity.put("order_id", baiduPayOrder.getOrder_id());
                                            reportEntity.put("platform", "4366");
                                            reportEntity.put("timestamp", timestamp);
                                            reportEntity.put("referer", (String) SharedPreferenceUtil.getPreference(context, "referer", defultRefer));
                                            reportEntity.put("sign", MD5.getMD5("4366" + timestamp + "YOUR_WAP_SIGN_KEY"));
                                            CSHttpAsyTask.newInstance().doPost(context, reportUrl, reportEntity,
                                                    new CSMasterHttpCallBack() {

                                                        @Override
                                                        public void onCancel() {

                                                        }

                                                        @Override
                                                        public void onResponse(String response) {

                                                        }
                                                    });
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go on to ScreenUtils, which onResume also uses to check permissions.
        ScreenUtils.handlePermissionResult(this, requestCode, permissions, grantResults);
    }


}
