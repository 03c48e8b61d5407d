/*
 * Checks the app's paid-order reporting against the local API server and the recording Baidu SDK.
 * With ORDER_PLATFORM=1 the app searches /sdk/orders with a signed request, reports each listed
 * order, logs each purchase to Baidu once and stores is_pay_already. Later rounds are driven by
 * idling the main Looper one minute at a time. The running search count shows that polling stops
 * after six rounds until initPayReport is called again. Other flag values switch to the /wap
 * endpoints or send no order requests, and the last test checks when saved order ids expire.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.mobads.action.BaiduAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rendavik.cs.com.rendavik.util.MD5;
import rendavik.cs.com.rendavik.util.SdkReportOrderUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;

public class OrdersTest extends AppTestCase {

    /**
     * Narrows BaiduAction.recorded to purchase events, in the order they were logged; privacy and
     * OAID entries are dropped.
     */
    private static List<String> baiduPurchases() {
        List<String> purchases = new ArrayList<String>();
        for (String event : BaiduAction.recorded) {
            if (event.startsWith("PURCHASE:")) {
                purchases.add(event);
            }
        }
        return purchases;
    }

    /**
     * Advancing the main Looper's clock by a minute runs whatever the app posted for that time.
     * The method then waits for the total count of requests to path to reach searches; the count
     * is cumulative over the test, so round n expects n.
     */
    private void nextRound(int searches, String path) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        await(() -> server.requestsTo(path).size() == searches);
    }

    @Test
    public void sdkPlatformReportsEachOrderOnceOverSixRounds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.savePreference(app, "userName", "player1");
        MainActivity activity = launch();
        // Waits until the server's reported set holds two order ids, so every order of the first
        // search has been reported.
        await(() -> server.reported.size() == 2);
        Map<String, String> search = server.requestsTo("/sdk/orders").get(0);
        assertEquals("orders", search.get("act"));
        assertEquals("player1", search.get("login_account"));
        assertEquals("1001", search.get("pay_game_id"));
        assertEquals("h5_default", search.get("referer"));
        assertEquals("4366", search.get("platform"));
        // The sign is the MD5 of the platform id, the request's own timestamp and the sdk key, the
        // same formula ApiServer.orders checks before it answers.
        assertEquals(MD5.getMD5("4366" + search.get("timestamp") + "YOUR_SDK_SIGN_KEY"), search.get("sign"));
        // One purchase per reported order, in the order they were logged.
        assertEquals(Arrays.asList("PURCHASE:{\"purchase_money\":600}", "PURCHASE:{\"purchase_money\":3000}"), baiduPurchases());
        assertEquals("1", SharedPreferenceUtil.getPreference(app, "is_pay_already", ""));

        // the platform lists the orders again: they are reported again, but not to Baidu twice
        server.reported.clear();
        // Clearing reported makes the next search list both orders again, since the server leaves
        // out only ids it has already been told about.
        nextRound(2, "/sdk/orders");
        // Four reports in all: the two from the first round and the two repeats.
        await(() -> server.requestsTo("/sdk/report").size() == 4);
        assertEquals(2, baiduPurchases().size());

        // Rounds three to six: each idle minute must bring exactly one more search.
        for (int round = 3; round <= 6; round++) {
            nextRound(round, "/sdk/orders");
        }
        // Five more idle minutes and a short real sleep give any further request time to reach the
        // server's thread. The count staying at six shows that no seventh round was scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Thread.sleep(300);
        assertEquals(6, server.requestsTo("/sdk/orders").size());

        // a pay after the rounds stopped starts six more
        activity.initPayReport();
        // The new pay starts a search at once, without an idle minute; the next one then follows a
        // minute later.
        await(() -> server.requestsTo("/sdk/orders").size() == 7);
        nextRound(8, "/sdk/orders");
    }

    @Test
    public void wapPlatformUsesTheOlderEndpoints() throws Exception {
        SharedPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "userName", "player1");
        // Flag 0 selects the /wap endpoints, which are signed with the wap key instead of the sdk
        // key.
        launchWith(mainProperties().replace("ORDER_PLATFORM=1", "ORDER_PLATFORM=0"));
        await(() -> server.requestsTo("/wap/report").size() == 2);
        // The server's reported set must hold exactly these two ids, reported through /wap/report.
        assertEquals(new java.util.HashSet<String>(Arrays.asList("A1001", "A1002")), server.reported);
        assertEquals(2, baiduPurchases().size());
        assertTrue(server.requestsTo("/sdk/orders").isEmpty());
    }

    @Test
    public void otherPlatformFlagSendsNothing() throws Exception {
        SharedPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "userName", "player1");
        launchWith(mainProperties().replace("ORDER_PLATFORM=1", "ORDER_PLATFORM=2"));
        await(() -> server.requestsTo("/h5/link").size() == 1);
        // The pause lets any late request arrive before counting.
        Thread.sleep(300);
        // Apart from /sdk/active reports, exactly one request was made, the /h5/link one awaited
        // above, so no order endpoint was called.
        assertEquals(1, server.requests.size() - server.requestsTo("/sdk/active").size());
    }

    @Test
    public void savedOrderIdsExpireAfterSevenDays() {
        Context app = RuntimeEnvironment.getApplication();
        // One day in milliseconds: 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        SdkReportOrderUtil.saveOrderIdAndAmount(app, "new", "30");
        // entries saved six and eight days ago, as the util stores them
        app.getSharedPreferences("cs_report_order", 0).edit()
                .putString("week", (System.currentTimeMillis() - 6 * day) + "|6")
                .putString("old", (System.currentTimeMillis() - 8 * day) + "|6").commit();
        // Dropping the 8-day entry while keeping the 6-day one puts the expiry limit between six
        // and eight days, matching the test's name.
        SdkReportOrderUtil.clearExpireOrder(app);
        assertFalse(SdkReportOrderUtil.checkOrderId(app, "old"));
        assertTrue(SdkReportOrderUtil.checkOrderId(app, "week"));
        assertTrue(SdkReportOrderUtil.checkOrderId(app, "new"));
        // An id that was never saved reads as not found.
        assertFalse(SdkReportOrderUtil.checkOrderId(app, "unknown"));
    }
}
