/*
 * Loads the native OAID security library and fetches the device OAID. initOAID first scans device
 * info through AntiAospUtil. On an emulator it reports an empty string right away. Otherwise it
 * hands a listener to OaidHelper, and that listener stores the result in the static oaid field and
 * passes it to the callback; getOAID reads the same field later. getToutiaoOaid reads an OAID by
 * reflection and returns null on any failure.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.reflect.Method;

public class OaIdUtils {
    private static final String TAG = "cs:OaIdUtils";
    private static boolean isOaid = true;
    private static String oaid = "";
    private static int tag = 0;
    private static int count = 0;

    public static void initApplication(Context context){
        try {
            Log.e("tag", "oaid初始化");
            // A missing or unloadable library raises UnsatisfiedLinkError, which is caught with
            // Exception, so callers carry on without it.
            System.loadLibrary("msaoaidsec");

        }catch (Exception | UnsatisfiedLinkError e){
            e.printStackTrace();
        }



    }

    public static void initOaid(Context context  ) {
        try {
            Log.e("tag", "oaid初始化");
            System.loadLibrary("msaoaidsec");

        }catch (Exception | UnsatisfiedLinkError e){
             e.printStackTrace();
        }


    }


    public static void initOAID(Context context, CSOAIDCallBack callBack) {
        AntiAospUtil.startScanDeviceInfo(context);
         boolean isEmulator = AntiAospUtil.isEmulator(context);
        // On the emulator path the callback gets "" and the stored oaid field is left unchanged.
        if (isEmulator) {
            Log.e(TAG, "\u6a21\u62df\u5668\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
            callBack.getOAIDSuccess("");
            return;
        }
        try {
            OaidHelper oaidHelper = new OaidHelper(new OaidHelper.AppIdsUpdater(){
                @Override
                public void onIdsValid(IdSupplier idSupplier) {
                    // This runs whenever OaidHelper delivers ids, and it sets the shared field
                    // before notifying the caller.
                    oaid = idSupplier.getOAID();
                    Log.e(TAG,"获取oaid251:"+oaid);
                    callBack.getOAIDSuccess(oaid);
                }
            });
            Log.e("DemoHelper","initOAID");
            oaidHelper.getDeviceIds(context,true,false,false);
        } catch (Exception e) {
            // An exception thrown while building OaidHelper or requesting ids is only logged here
            // and is not passed to the callback.
            Log.e(TAG, "exception");
        }
    }

    /**
     * 获取头条的OAid
     * 返回：null: 异常
     */
    public static String getToutiaoOaid(){

        String oaId = null;
        try {
            // The class is resolved by name at run time, so if it is absent the resulting
            // exception is caught below and null is returned.
            Class<?> clazz = Class.forName("rendavik.cs.com.rendavik.util.ToutiaoSDKUtils");
            Object toutiaoUtils = clazz.newInstance();
            Method getOaid = clazz.getMethod("getOaid");
            oaId = (String) getOaid.invoke(toutiaoUtils);
            Log.e("tag oaid 2.5.1 ","测试：" + oaId);
        } catch (Exception e) {
            Log.e("tag","异常：" + e.toString());
            e.printStackTrace();
        }

        return oaId;
    }


    /**
     * Returns the last OAID stored by initOAID's listener, or "" if none has arrived yet.
     */
    public static String getOAID(){
        Log.d(TAG,"获取oaid251:"+oaid);
        return oaid;
    }
    public   interface CSOAIDCallBack{
        void getOAIDSuccess(String val);
    }

}
