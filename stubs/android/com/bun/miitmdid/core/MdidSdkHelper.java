/*
 * Stand-in for the device identifier SDK (MSA), which reads ids from the phone's system service:
 * a certificate passes when it parses as X.509, and the OAID is an id this install keeps.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.UUID;

public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20250;

    private static boolean certPassed = false;

    public static boolean InitCert(Context context, String pem) {
        try {
            CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
            certPassed = true;
        } catch (CertificateException | RuntimeException e) {
            certPassed = false;
        }
        return certPassed;
    }

    public static void setGlobalTimeout(long millis) {
    }

    /**
     * 1008616 without a passing certificate; else the listener gets the ids at once and 1008610
     * comes back.
     */
    public static int InitSdk(Context context, boolean logOn, boolean getOaid, boolean getVaid, boolean getAaid, IIdentifierListener listener) {
        if (!certPassed) {
            return 1008616;
        }
        SharedPreferences prefs = context.getSharedPreferences("msa_ids", Context.MODE_PRIVATE);
        if (!prefs.contains("oaid")) {
            prefs.edit().putString("oaid", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        final String oaid = getOaid ? prefs.getString("oaid", "") : "";
        listener.onSupport(new IdSupplierImpl() {
            public boolean isSupported() {
                return true;
            }

            public String getOAID() {
                return oaid;
            }
        });
        return 1008610;
    }
}
