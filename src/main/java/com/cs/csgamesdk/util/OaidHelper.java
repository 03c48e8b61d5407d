/*
 * Obtains the device advertising identifiers (OAID, VAID, AAID) through MdidSdkHelper and hands
 * them to an AppIdsUpdater. getDeviceIds first initialises the SDK certificate, trying in turn the
 * certificate stored under the "oaidCert" preference, the last certificate that worked (stored
 * under "correct_cert"), and an asset named after the package. It then calls InitSdk with this
 * object as the listener, so results reach onSupport either from the SDK or, for failure codes,
 * directly with an empty IdSupplierImpl. onSupport logs the ids and forwards the supplier to the
 * updater.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidHelper implements IIdentifierListener {

    public static final int HELPER_VERSION_CODE = MdidSdkHelper.SDK_VERSION_CODE;

    public static final String TAG = "DemoHelper";

    public static final String ASSET_FILE_NAME_CERT = "com.ssll.jrtt.bhysl.cert.pem";

    private final AppIdsUpdater appIdsUpdater;
    /**
     * Once any certificate initialises, this stays true for the life of this instance, so later
     * getDeviceIds calls skip all three certificate attempts.
     */
    private boolean isCertInit = false;

    /**
     * Passed to InitSdk as its logging flag, so it must be set before getDeviceIds is called to
     * take effect.
     */
    public boolean isSDKLogOn = true;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        if (MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
            Log.w(TAG, "SDK version not match.");
        }
        this.appIdsUpdater = appIdsUpdater;
    }

    public static interface AppIdsUpdater {
        void onIdsValid(IdSupplier ids);
    }

    public void getDeviceIds(Context cxt) {
        // Requests all three identifiers.
        getDeviceIds(cxt,true,true,true);
    }

    public void getDeviceIds(Context cxt, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        Log.e("DemoHelper", "----oaid 2.5.1  ---11111---" + System.currentTimeMillis());
        //指定包名称加载assets下证书
        String oaidCertPacketName = cxt.getPackageName() + ".cert.pem";

        String oaidCert = (String) SharedPreferenceUtil2.getPreference(cxt, "oaidCert","");
        // The stored certificate has spaces where its line breaks belong. Both markers are first
        // joined so their inner space survives, every other space becomes a newline, and then the
        // markers are restored; e.g. "-----BEGIN CERTIFICATE----- AB CD -----END CERTIFICATE-----"
        // becomes four lines.
        String realCert = oaidCert.replace("BEGIN CERTIFICATE","BEGINCERTIFICATE")
                .replace("END CERTIFICATE","ENDCERTIFICATE")
                .replace(" ","\n")
                .replace("BEGINCERTIFICATE","BEGIN CERTIFICATE")
                .replace("ENDCERTIFICATE","END CERTIFICATE");
        //先加载接口返回的
        if(!isCertInit && oaidCert!=null && !oaidCert.equals("")){
            try {
                Log.w(TAG, "cert:" +oaidCert
                        .replace("BEGIN CERTIFICATE","BEGINCERTIFICATE")
                        .replace("END CERTIFICATE","ENDCERTIFICATE")
                        .replace(" ","\n")
                        .replace("BEGINCERTIFICATE","BEGIN CERTIFICATE")
                        .replace("ENDCERTIFICATE","END CERTIFICATE"));
                // An Error from the SDK is caught here, so isCertInit stays false and the next
                // source is tried instead of the whole call aborting.
                isCertInit = MdidSdkHelper.InitCert(cxt, realCert);
            }catch (Error e){
                e.printStackTrace();
            }
            if (!isCertInit) {
                Toast.makeText(cxt,"请检查服务端设置的oaid证书",Toast.LENGTH_LONG).show();
                Log.w(TAG, "getDeviceIds: cert init failed"+"服务器返回证书初始化失败");
            }else {
                // Caches the certificate that worked, so a later call can fall back to it if the
                // server value stops working.
                SharedPreferenceUtil2.savePreference(cxt, "correct_cert",realCert);
            }
        }

        // Re-read from preferences, so this step uses the last certificate that succeeded, not the
        // one that just failed; if the first step succeeded, isCertInit skips this block.
        realCert = (String) SharedPreferenceUtil2.getPreference(cxt, "correct_cert","");
        //再加载本地正确的
        if(!isCertInit && realCert!=null && !realCert.equals("")){
            try {
                Log.w(TAG, "localCorrectCert:" +realCert);
                isCertInit = MdidSdkHelper.InitCert(cxt, realCert);
            }catch (Error e){
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed"+"本地缓存证书初始化失败");
            }else {
                SharedPreferenceUtil2.savePreference(cxt, "correct_cert",realCert);
            }
        }

        //再加载assets，如果不需要，则不用
        if (!isCertInit) {
            try {
                Log.w(TAG, "assertcert:" +loadPemFromAssetFile(cxt, oaidCertPacketName));
                // The asset is named from the package name plus ".cert.pem"; loadPemFromAssetFile
                // yields "" when that asset is missing.
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, oaidCertPacketName));
            }catch (Error e){
                e.printStackTrace();
            }
            if (!isCertInit) {
                // InitSdk below is attempted even when no certificate was initialised.
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        // An Error from InitSdk counts as an sdk call error, so the updater still gets a callback.
        int errCode = 0;

        //设置全局超时时间
        try {
            // Set before InitSdk so the timeout applies to that call; an Error here is only
            // printed.
            MdidSdkHelper.setGlobalTimeout(5000);
        }catch (Error e){
            e.printStackTrace();
        }

        try {
            // Passing this as the listener means the SDK reports its identifiers through
            // onSupport.
            errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn,  isGetOAID, isGetVAID, isGetAAID,this);
        }catch (Error e){
            e.printStackTrace();
            errCode = 1008615;
        }

        // Failure codes feed this empty supplier to onSupport, so the updater still receives a
        // callback when the SDK will not supply ids.
        IdSupplierImpl emptySupplier = new IdSupplierImpl();
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            onSupport(emptySupplier);
        } else if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(emptySupplier);
        } else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(emptySupplier);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(emptySupplier);
        } else if (errCode == 1008614) {
            // No callback is made here; the updater is notified only when the SDK later calls
            // onSupport.
            Log.i(TAG, "result delay (async)");
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(emptySupplier);
        } else if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
            //成功不需要处理，同步返回结果
        } else {
            // An unrecognised code triggers no onSupport call from here.
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }

    }





    @Override
    public void onSupport(IdSupplier idSupplier) {
        // Either missing object ends the call silently, and the updater receives nothing.
        if (idSupplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }
        boolean isSupported = idSupplier.isSupported();

        boolean isLimited = idSupplier.isLimited();
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupported ? "true" : "false").append("\n");
        builder.append("limit: ").append(isLimited ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        String idstext = builder.toString();
        Log.d(TAG, "onSupport: ids: \n" + idstext);
        Log.e("DemoHelper", "----22222---" + System.currentTimeMillis());
        // The supplier is forwarded as is, even when isSupported is false or the ids are null, so
        // the updater must check those itself.
        appIdsUpdater.onIdsValid(idSupplier);


    }

    //从assets加载证书
    public static String loadPemFromAssetFile(Context ctx, String pemName) {
        // Each line gets a '\n' back because readLine strips terminators, so the result ends with
        // a newline. Any IOException, including a missing asset, returns "".
        try {
            InputStream is = ctx.getAssets().open(pemName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            reader.close();
            return builder.toString();
        }catch (IOException e){
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }
}
