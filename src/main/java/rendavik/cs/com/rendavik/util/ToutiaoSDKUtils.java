/*
 * Wraps the ByteDance AppLog analytics SDK in static helpers that are switched on or off by a flag
 * in assets/h5game.properties. initToutiao keeps the Context in a static field and starts AppLog
 * with the app id from that file. setUserUniqueID, collectToutiaoRegister and collectToutiaoPay
 * take no Context and read the config through that stored field, so initToutiao must run before
 * them. Each reporting method reads the properties file again and returns early unless
 * today_is_switch is exactly "true". The oaid arrives later through an observer and is cached in
 * static fields for getOaid.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;

import rendavik.cs.com.rendavik.beans.TodayConfigInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 头条SDK 工具类
 */
public class ToutiaoSDKUtils {

    /**
     * Channel passed to InitConfig when the caller gives a null or empty channel.
     */
    private static final String defautChannel = "H5_9377";// H5 渠道

    /**
     * Set by initToutiao and used by the reporting methods that have no Context parameter.
     */
    private static Context mContext;

    /**
     * Written from the AppLog oaid callback, so the value stays empty until AppLog has loaded an
     * oaid.
     */
    private static IOaidObserver.Oaid iOaid;
    private static String strOaid;

    public static boolean switch_sdk = true;

    /**
     * 初始化头条
     *
     * @param mContext
     * @param channel
     */
    public static void initToutiao(Context mContext, String channel) {

        ToutiaoSDKUtils.mContext = mContext;


        // A missing today_is_switch key gives null here, which stops setup before AppLog.init is
        // called.
        if (TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())) {
            return;
        }
        // The match is case-sensitive, so a value such as "TRUE" also leaves the SDK off.
        if (!getConfigInfo(ToutiaoSDKUtils.mContext).getIs_switch().equals("true")) {
            return;
        }

        Log.e("tag", "初始化头条");

        // Both null and "" fall back to the default channel.
        if (TextUtils.isEmpty(channel)) {
            channel = defautChannel;
        }

        //创建Init Config
        InitConfig config = new InitConfig(getConfigInfo(ToutiaoSDKUtils.mContext).getAppId(), channel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        // The observer is registered after init, so the oaid can only be cached once AppLog has
        // been started here.
        AppLog.init(ToutiaoSDKUtils.mContext, config);
        //获取Oaid，当获取到oaid后，会回调该方法
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                // The cached id feeds getOaid.
                Log.e("tag", "头条返回oaid:" + oaid.id);
                iOaid = oaid;
                strOaid = iOaid.id;
            }
        });

    }

    /**
     * 表示用户登录
     * * @param method     登录的方式，比如：facebook, qq, wx
     */
    public static void collectToutiaoLogin(Context mContext, String method) {

        if (TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())) {
            return;
        }
        if (!getConfigInfo(mContext).getIs_switch().equals("true")) {
            return;
        }

        Log.e("tag", "统计头条登录");

        // The second argument always reports the login as successful.
        GameReportHelper.onEventLogin(method, true);
    }

    /**
     * 设置服务器返回的设备唯一标识
     * * @param mUserUniqueID
     */
    public static void setUserUniqueID(String mUserUniqueID) {

        if (TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())) {
            return;
        }
        if (!getConfigInfo(mContext).getIs_switch().equals("true")) {
            return;
        }

        L.e("tag", "统计头条setUserUniqueID");

        // Passes the id straight to AppLog once the switch check passes.
        AppLog.setUserUniqueID(mUserUniqueID);
    }

    /**
     * 注册上报，游戏行业事件
     */
    public static void collectToutiaoRegister(String method) {

        if (TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())) {
            return;
        }
        if (!getConfigInfo(mContext).getIs_switch().equals("true")) {
            return;
        }

        Log.e("tag", "统计头条注册");

        //表示用户注册成功
        GameReportHelper.onEventRegister(method, true);
    }

    /**
     * 页面统计
     *
     * @param activity
     */
    public static void toutiaoResume(Context activity) {

        if (TextUtils.isEmpty(getConfigInfo(activity).getIs_switch())) {
            return;
        }
        if (!getConfigInfo(activity).getIs_switch().equals("true")) {
            return;
        }

        Log.e("tag", "头条onResume");
        // Pairs with toutiaoPause for page duration, and both use the same switch check.
        AppLog.onResume(activity);
    }

    /**
     * 页面统计
     *
     * @param activity
     */
    public static void toutiaoPause(Context activity) {

        if (TextUtils.isEmpty(getConfigInfo(activity).getIs_switch())) {
            return;
        }
        if (!getConfigInfo(activity).getIs_switch().equals("true")) {
            return;
        }
        Log.e("tag", "头条onPause");

        AppLog.onPause(activity);
    }

    /**
     * 支付数据统计
     * * @param success                  未使用，上报时固定为成功
     * * @param amount                   总付费金额
     */
    public static void collectToutiaoPay(boolean success, int amount) {

        if (TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())) {
            return;
        }
        if (!getConfigInfo(mContext).getIs_switch().equals("true")) {
            return;
        }
        Log.e("tag", "头条支付人数统计");
        // Only the currency "￥" and the amount are filled in, with null item fields and a count of
        // 0. The amount goes through unchanged as an int.
        GameReportHelper.onEventPurchase(null, null, null, 0, null, "￥", true, amount);
    }

    /**
     * 从 assets 中的 h5game.properties 读取头条配置
     *
     * @param context
     */
    public static TodayConfigInfo getConfigInfo(Context context) {

        // A new object is built and the file is read again on every call, so edits to the
        // properties take effect on the next call. If opening or loading fails, the fields keep
        // TodayConfigInfo's defaults.
        TodayConfigInfo info = new TodayConfigInfo();
        Properties properties = new Properties();
        try {
            AssetManager manager = context.getAssets();
            InputStream in = manager.open("h5game.properties");
            properties.load(in);
            in.close();
            info.setAppId(properties.getProperty("today_appId",""));
            info.setAppKey(properties.getProperty("today_appKey",""));
            info.setAppName(properties.getProperty("today_appName",""));
            // This key has no default, unlike the three above, so a missing key yields null.
            info.setIs_switch(properties.getProperty("today_is_switch"));
        } catch (IOException e) {
            Log.e("tag", "找不到今日头条ydsdk.properties配置文件");
        }
        return info;
    }

    /**
     * 获取oaid
     *
     * @return oaid，尚未获取到时返回字符串 "null"
     */
    public static String getOaid() {
        Log.e("tag", "获取oaid:" + strOaid);
        // This covers both the state before the callback and an empty id. Callers get the literal
        // text "null" rather than a null reference.
        if (TextUtils.isEmpty(strOaid)) {
            return "null";
        }
        return strOaid;
    }

}
