/*
 * Thin wrapper over BaiduAction for privacy consent, the OAID and purchase events.
 */
package rendavik.cs.com.rendavik.util;

import com.baidu.mobads.action.ActionParam;
import com.baidu.mobads.action.ActionType;
import com.baidu.mobads.action.BaiduAction;
import com.baidu.mobads.action.PrivacyStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度转化上报
 */
public class BaiduDataUtils {

    public static boolean OPEN = true;

    public static void privacyAgree() {
        BaiduAction.setPrivacyStatus(PrivacyStatus.AGREE);
    }

    public static void setOaid(String oaid) {
        BaiduAction.setOaid(oaid);
    }

    /**
     * 付费上报, money in yuan; Baidu takes cents.
     */
    public static void onBaiduSdkPay(String money) {
        try {
            JSONObject param = new JSONObject();
            // Converts yuan to whole cents with rounding; for example, "12.5" becomes 1250 and "6"
            // becomes 600.
            param.put(ActionParam.Key.PURCHASE_MONEY, Math.round(Double.parseDouble(money) * 100));
            BaiduAction.logAction(ActionType.PURCHASE, param);
        } catch (JSONException | NumberFormatException e) {
            L.e("tag", "百度付费上报失败:" + e);
        }
    }
}
