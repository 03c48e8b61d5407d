/*
 * Singleton that wraps WeChat login (IWXAPI) and QQ login (Tencent) using app ids from
 * ConfigUtils.loadProConfig. initWXSDK must run first, since wxLogin uses iwxapi and the QQ
 * methods use tencent. Every public login call reloads the config through isInit and returns
 * silently if it is null. wxLogin stores its callback for getWXCallBack, and QQLogin's listener is
 * later fed by onActivityResult.
 */
package cs.wexin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class CSWXSDK {

    private WXLoginCallBack mCallBack;
    private static CSWXSDK mCSGameSDK;
    private Tencent tencent;
    private QQBaseUiListener qqBaseUiListener;
    public static IWXAPI iwxapi;
    private Activity mActivity;

    /**
     * Creates the instance lazily under a class lock; the second null check stops two threads that
     * passed the first check from both constructing it.
     */
    public static CSWXSDK getIntance() {
        if (mCSGameSDK == null) {
            synchronized (CSWXSDK.class) {
                if (mCSGameSDK == null) {
                    mCSGameSDK = new CSWXSDK();
                }
            }
        }
        return mCSGameSDK;
    }

    private void setWXCallBack(WXLoginCallBack pCallBack) {
        this.mCallBack = pCallBack;
    }

    public WXLoginCallBack getWXCallBack() {
        return mCallBack;
    }

    private ConfigInfo configInfo;

    /**
     * 初始化厂商SDK
     *
     * @param activity
     */
    public void initWXSDK(Activity activity) {
        mActivity = activity;
        if (!isInit(activity)) {
            return;
        }

        // iwxapi is static and public, so other classes reach the registered API without this
        // instance.
        iwxapi = WXAPIFactory.createWXAPI(activity, configInfo.getWXAppId(), false);
        iwxapi.registerApp(configInfo.getWXAppId());
        Log.e("tag", "app:" + iwxapi);

        tencent = Tencent.createInstance(configInfo.getQQAppId(), activity.getApplicationContext());
    }

    /**
     * 微信登录
     *
     * @param pCallBack
     */
    public void wxLogin(WXLoginCallBack pCallBack) {
        // Uses the activity saved by initWXSDK, so this depends on initWXSDK having been called.
        if (!isInit(mActivity)) {
            return;
        }
        setWXCallBack(pCallBack);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fixed state string is sent with every auth request.
        req.state = "cswx_xkx";
        iwxapi.sendReq(req);
    }

    /**
     * QQ登录
     *
     * @param pActivity
     * @param callBack
     */
    public void QQLogin(Activity pActivity, final QQLoginCallBack callBack) {
        if (!isInit(pActivity)) {
            return;
        }
        // Wraps the caller's callback so the raw QQ result string is parsed with
        // JSonUtils.getQQLoginInfo before delivery.
        final HttpRequestCallBack requestCallBack = new HttpRequestCallBack() {
            @Override
            public void onResponse(String resultInfo) {
                callBack.onResponse(JSonUtils.getQQLoginInfo(resultInfo));
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        };
        qqBaseUiListener = new QQBaseUiListener(requestCallBack);
        // Login starts only when QQ is installed or the session is invalid; with QQ absent and a
        // valid session, nothing happens and callBack is never called.
        if (tencent.isQQInstalled(pActivity) || !tencent.isSessionValid()) {
            tencent.login(pActivity, "all", qqBaseUiListener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The host activity must forward its onActivityResult here; the result goes to the
        // listener from the most recent QQLogin.
        Tencent.onActivityResultData(requestCode, resultCode, intent, qqBaseUiListener);
    }

    /**
     * QQ退出登录
     *
     * @param pActivity
     */
    public void QQLogout(Activity pActivity) {
        tencent.logout(pActivity);
    }

    private boolean isInit(Activity activity) {
        // The config is reloaded on every call and overwrites configInfo, so its app ids always
        // come from the latest load.
        configInfo = ConfigUtils.loadProConfig(activity);
        if (configInfo == null) {

            return false;
        }
        return true;
    }
}
