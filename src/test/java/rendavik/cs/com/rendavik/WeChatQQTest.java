/*
 * Checks the WeChat and QQ sign-in paths through CSWXSDK, the WeChat pay setup in CSWXPayUtil, and
 * the two wxapi entry activities, with the SDK stubs recording or forwarding what the app sends.
 * WeChat counts as installed only after its package is added to Robolectric's package manager.
 * QQ's answer is fed back by calling onActivityResult with an Intent carrying the JSON under
 * key_response, which the QQ stub reads. Several tests write static fields directly
 * (CSWXSDK.iwxapi, CSWXPayUtil.wxAppId, MainApplication.MINI_PROGRAM_TAG), so those values are
 * shared between the app's classes.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import com.h5.dwby2.wxapi.WXEntryActivity;
import com.h5.dwby2.wxapi.WXPayEntryActivity;
import com.swiftfintech.pay.MainApplication;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cs.wexin.sdk.CSWXSDK;
import cs.wexin.sdk.QQLoginCallBack;
import cs.wexin.sdk.WXLoginCallBack;
import rendavik.cs.com.rendavik.util.CSWXPayUtil;

public class WeChatQQTest extends AppTestCase {

    /** Records what a login callback gets. */
    static class Answers implements WXLoginCallBack, QQLoginCallBack {
        /**
         * The last info string passed in, or "cancel"; null until a callback runs.
         */
        String last;

        public void onResponse(String info) {
            last = info;
        }

        public void onCancel() {
            last = "cancel";
        }
    }

    @Test
    public void startWithoutConfigCreatesNoWeChatApi() throws Exception {
        // The field is cleared first so that the assert shows launching with empty properties
        // created no API, rather than an earlier one remaining.
        CSWXSDK.iwxapi = null;
        launchWith("");
        assertNull(CSWXSDK.iwxapi);
    }

    @Test
    public void wxLoginSendsTheSignInRequest() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing com.tencent.mm lets the WeChat stub's sendReq start an activity. Without it
        // nothing is sent, and getNextStartedActivity would give null.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MainActivity activity = launch();
        Answers answers = new Answers();
        CSWXSDK.getIntance().wxLogin(answers);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("wx0000000000000000", sent.getStringExtra("appid"));
        assertEquals("snsapi_userinfo", sent.getStringExtra("scope"));
        assertEquals("cswx_xkx", sent.getStringExtra("state"));
        // wxLogin keeps the very callback object, and getWXCallBack hands it back.
        assertSame(answers, CSWXSDK.getIntance().getWXCallBack());
    }

    @Test
    public void qqLoginAnswerComesBackThroughTheActivityResult() {
        MainActivity activity = launch();
        Answers answers = new Answers();
        CSWXSDK.getIntance().QQLogin(activity, answers);
        // QQ sign-in is started for a result with Tencent.REQUEST_LOGIN as the request code and
        // the QQ app id as client_id.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.REQUEST_LOGIN, login.requestCode);
        assertEquals("1000000000", login.intent.getStringExtra("client_id"));
        // The result goes through MainActivity.onActivityResult. The expected answer shows that
        // the app passes on only openid and access_token; ret and expires_in are dropped.
        activity.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra("key_response", "{\"ret\":0,\"openid\":\"OPEN1\",\"access_token\":\"TOKEN1\",\"expires_in\":7776000}"));
        assertEquals("{\"openid\":\"OPEN1\",\"access_token\":\"TOKEN1\"}", answers.last);

        // tencent is read by reflection; its session counts as valid once the stub has stored the
        // access token from the answer.
        Tencent tencent = ReflectionHelpers.getField(CSWXSDK.getIntance(), "tencent");
        assertTrue(tencent.isSessionValid());
        CSWXSDK.getIntance().QQLogout(activity);
        assertFalse(tencent.isSessionValid());

        CSWXSDK.getIntance().QQLogin(activity, answers);
        // A cancelled result without key_response makes the stub call onCancel, which Answers
        // records as "cancel".
        activity.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_CANCELED, new Intent());
        assertEquals("cancel", answers.last);
    }

    @Test
    public void wxPayRegistersWithTheAppIdOrToastsWithoutOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // These asset texts have a game id but no WeChat app id. A ContextWrapper serves them so
        // that doWXPay reads them instead of the app's own assets.
        final AssetManager noAppId = assets("GAME_ID=1001\n");
        CSWXPayUtil.doWXPay(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return noAppId;
            }
        });
        // Without an app id, doWXPay shows this toast and leaves wxAppId null.
        assertEquals("wxAppId error", ShadowToast.getTextOfLatestToast());
        assertNull(CSWXPayUtil.wxAppId);

        // The reset means the null check below sees only toasts from the second call.
        ShadowToast.reset();
        CSWXPayUtil.doWXPay(app);
        assertEquals("wx0000000000000000", CSWXPayUtil.wxAppId);
        // wxApi is a private static field, read by reflection to show that the API was created.
        assertNotNull(ReflectionHelpers.getStaticField(CSWXPayUtil.class, "wxApi"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payEntryHandsIntentsToWeChatOnlyWithAnAppId() {
        // This entry activity is built before wxAppId is set here, and it is expected to create no
        // wxapi.
        WXPayEntryActivity withoutId = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertNull(ReflectionHelpers.getField(withoutId, "wxapi"));

        // Setting the static id directly is enough for the next entry activity to create its API.
        CSWXPayUtil.wxAppId = "wx0000000000000000";
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertNotNull(ReflectionHelpers.getField(entry, "wxapi"));
        PayResp resp = new PayResp();
        resp.errCode = -2;
        entry.onResp(resp);
        // onResp logs under the tag wx.WXPayEntryActivity; the first entry for that tag carries
        // the errCode exactly as given.
        assertEquals("onPayFinish, errCode = -2", ShadowLog.getLogsForTag("wx.WXPayEntryActivity").get(0).msg);
    }

    @Test
    public void entryActivityClosesAndAnswersUnpaidAfterAMiniProgramPay() {
        // While MINI_PROGRAM_TAG is false, the entry activity stays open after setup.
        assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());

        MainApplication.MINI_PROGRAM_TAG = true;
        // With the tag set, the activity finishes during setup. The first broadcast carries
        // resultCode "fail", which is what UnifiedPay.sendTag sends in the stub.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("fail", answer.getStringExtra("resultCode"));
    }
}
