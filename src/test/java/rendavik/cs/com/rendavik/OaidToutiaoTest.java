/*
 * Tests how the oaid is obtained from a certificate in preferences, from the correct_cert cache or
 * from the assets, and where the id then goes: the activation request, the Baidu action record and
 * the game link. It also checks the emulator shortcut, and that ToutiaoSDKUtils reports to AppLog
 * only under a config that allows it.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.cs.csgamesdk.util.OaIdUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import rendavik.cs.com.rendavik.util.ReflectionOaIdUtils;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.ToutiaoSDKUtils;

public class OaidToutiaoTest extends AppTestCase {

    private String certificate() {
        return server.data.getJSONObject("init").getString("certificate");
    }

    /** Launches and returns the activation report, once it reached the API stand-in. */
    private Map<String, String> activation(MainActivity activity) throws Exception {
        // Waits for both the activation and the link request, so by the time it returns the link
        // has been built as well.
        await(() -> server.requestsTo("/sdk/active").size() == 1 && server.requestsTo("/h5/link").size() == 1);
        return server.requestsTo("/sdk/active").get(0);
    }

    @Test
    public void serverCertificateGivesTheIdToActivationBaiduAndTheGameLink() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The certificate is stored the way the privacy flow stores it: trimmed, with newlines
        // turned into spaces.
        SharedPreferenceUtil.savePreference(app, "oaidCert", certificate().trim().replace("\n", " "));
        Map<String, String> active = activation(launch());
        String oaid = active.get("oaid");
        // A 32-character lowercase hex id shows the certificate worked. The same id then reaches
        // the Baidu record, getOAID and the end of the saved link.
        assertTrue(oaid, oaid.matches("[0-9a-f]{32}"));
        assertEquals("1001", active.get("game_id"));
        assertEquals("h5_default", active.get("referer"));
        assertTrue(BaiduAction.recorded.contains("oaid:" + oaid));
        assertEquals(oaid, ReflectionOaIdUtils.getOAID());
        await(() -> SharedPreferenceUtil.getPreference(app, "loginUrl", "").toString().endsWith("&devices_oaid=" + oaid));
        // A certificate that worked is kept as correct_cert.
        assertEquals(certificate().trim(), SharedPreferenceUtil.getPreference(app, "correct_cert", "").toString().trim());
    }

    @Test
    public void failingServerCertificateToastsAndTheCachedOneServes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.savePreference(app, "oaidCert", "-----BEGIN CERTIFICATE----- AAAA -----END CERTIFICATE-----");
        SharedPreferenceUtil.savePreference(app, "correct_cert", certificate());
        MainActivity activity = launch();
        // The broken stored certificate raises a toast, yet the good one in correct_cert still
        // yields an id.
        assertTrue(ShadowToast.showedToast("请检查服务端设置的oaid证书"));
        assertTrue(activation(activity).get("oaid").matches("[0-9a-f]{32}"));
    }

    @Test
    public void assetCertificateServesWhenNoneIsStored() throws Exception {
        // With nothing stored, the assets certificate named after the package plus .cert.pem is
        // used.
        MainActivity activity = launchWith(mainProperties(), "com.h5.dwby2.cert.pem", certificate());
        assertTrue(activation(activity).get("oaid").matches("[0-9a-f]{32}"));
    }

    @Test
    public void emulatorGetsAnEmptyIdAtOnce() {
        SharedPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "oaidCert", certificate().trim().replace("\n", " "));
        // An emulator fingerprint makes initOAID answer an empty id within the call. getOAID is
        // left at "00000000" and no certificate is cached.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:14/UE1A/1:userdebug/dev-keys");
        final String[] got = new String[1];
        ReflectionOaIdUtils.initOAID(RuntimeEnvironment.getApplication(), oaid -> got[0] = oaid);
        assertEquals("", got[0]);
        assertEquals("00000000", ReflectionOaIdUtils.getOAID());
        assertFalse(SharedPreferenceUtil.contains(RuntimeEnvironment.getApplication(), "correct_cert"));
    }

    @Test
    public void missingNativeLibraryIsCaughtWhereItLoads() {
        // Nothing is logged under this tag beforehand, and the two OaIdUtils calls must return
        // without throwing.
        assertTrue(ShadowLog.getLogsForTag("ReflectionOaIdUtils").isEmpty());
        OaIdUtils.initApplication(RuntimeEnvironment.getApplication());
        OaIdUtils.initOaid(RuntimeEnvironment.getApplication());
    }

    private static void reportAll(Context context, String channel) {
        ToutiaoSDKUtils.initToutiao(context, channel);
        ToutiaoSDKUtils.collectToutiaoLogin(context, "mobile");
        ToutiaoSDKUtils.collectToutiaoRegister("mobile");
        ToutiaoSDKUtils.setUserUniqueID("player1");
        ToutiaoSDKUtils.collectToutiaoPay(true, 6);
        ToutiaoSDKUtils.toutiaoResume(context);
        ToutiaoSDKUtils.toutiaoPause(context);
    }

    @Test
    public void toutiaoReportsOnlyWithTheSwitchOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Before init, the id reads as the text "null".
        assertEquals("null", ToutiaoSDKUtils.getOaid());
        reportAll(app, "");
        // Under the app's own config, every call is recorded in call order, and an empty channel
        // still records H5_9377 at init.
        assertEquals(Arrays.asList("init:100000:H5_9377", "login:mobile", "register:mobile", "uuid:player1",
                "purchase:6", "resume", "pause"), AppLog.recorded);
        // After init the id is real, and it matches the one OaIdUtils hands out.
        assertNotEquals("null", ToutiaoSDKUtils.getOaid());
        assertEquals(ToutiaoSDKUtils.getOaid(), OaIdUtils.getToutiaoOaid());

        AppLog.recorded.clear();
        // With assets holding only today_appId, no event is recorded, not even init.
        final AssetManager switchOff = assets("today_appId=100000\n");
        Context off = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return switchOff;
            }
        };
        reportAll(off, "h5_default");
        assertTrue(AppLog.recorded.isEmpty());
    }
}
