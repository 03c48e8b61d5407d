/*
 * Calls an OAID helper class by name through reflection, so the app still runs whether or not that
 * class is present. Each method looks up the class and method again on every call. Any failure is
 * logged and replaced by a fallback: nothing for initApplication, an empty-string callback for
 * initOAID, and a fixed default string for getOAID. initOAID uses a dynamic proxy to bridge the
 * helper's own nested callback interface to CSOAIDCallBack.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * OaIdUtils工具类的反射调用封装
 */
public class ReflectionOaIdUtils {
    private static final String TAG = "ReflectionOaIdUtils";
    private static final String OAID_UTILS_CLASS = "com.cs.csgamesdk.util.OaIdUtils";
    private static final String INIT_OAID_METHOD = "initOAID";
    private static final String GET_OAID_METHOD = "getOAID";
    private static final String GET_TOUTIAO_OAID_METHOD = "getToutiaoOaid";

    /**
     * 初始化Application
     */
    public static void initApplication(Context context) {
        try {
            Class<?> oaIdUtilsClass = Class.forName(OAID_UTILS_CLASS);
            Method method = oaIdUtilsClass.getMethod("initApplication", Context.class);
            // The receiver is null because the helper's method is invoked as static.
            method.invoke(null, context);
        } catch (Exception e) {
            Log.e(TAG, "反射调用OaIdUtils.initApplication失败: " + e.getMessage());
        }
    }

    /**
     * 初始化OAID
     */
    public static void initOAID(Context context, final CSOAIDCallBack callBack) {
        try {
            Class<?> oaIdUtilsClass = Class.forName(OAID_UTILS_CLASS);
            Class<?> callbackClass = Class.forName("com.cs.csgamesdk.util.OaIdUtils$CSOAIDCallBack");
            
            // 创建动态代理实现回调接口
            Object callbackProxy = createCallbackInstance(callbackClass, callBack);
            
            Method method = oaIdUtilsClass.getMethod(INIT_OAID_METHOD, Context.class, callbackClass);
            method.invoke(null, context, callbackProxy);
        } catch (Exception e) {
            Log.e(TAG, "反射调用OaIdUtils.initOAID失败: " + e.getMessage());
            // 如果反射失败，直接调用回调返回空字符串
            callBack.getOAIDSuccess("");
        }
    }

    /**
     * 获取OAID
     */
    public static String getOAID() {
        String defaultOAID = "00000000";
        try {
            Class<?> oaIdUtilsClass = Class.forName(OAID_UTILS_CLASS);
            Method method = oaIdUtilsClass.getMethod(GET_OAID_METHOD);
            String oaid = (String) method.invoke(null);
            // A null or empty OAID from the helper is also replaced by the default string.
            return !TextUtils.isEmpty(oaid) ? oaid : defaultOAID;
        } catch (Exception e) {
            Log.e(TAG, "Error invoking getOAID method", e);
            return defaultOAID;
        }
    }


    /**
     * 创建回调接口的动态代理实例
     */
    private static Object createCallbackInstance(Class<?> callbackClass, final CSOAIDCallBack realCallback) throws Exception {
        // The proxy is created with the helper interface's own class loader, so its type matches
        // the parameter that getMethod resolved.
        return Proxy.newProxyInstance(
            callbackClass.getClassLoader(),
            new Class<?>[]{callbackClass},
            new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // Only getOAIDSuccess called with at least one argument is forwarded; every
                    // other method call on the proxy is ignored and returns null.
                    if (method.getName().equals("getOAIDSuccess") && args != null && args.length > 0) {
                        // The first argument is cast to String, the type that getOAIDSuccess on
                        // CSOAIDCallBack takes.
                        String oaid = (String) args[0];
                        realCallback.getOAIDSuccess(oaid);
                    }
                    return null;
                }
            }
        );
    }

    /**
     * OAID回调接口
     */
    public interface CSOAIDCallBack {
        void getOAIDSuccess(String oaid);
    }
}
