package cs.wexin.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class JSonUtils {

    /**
     * The openid and access token of QQ's login answer, as JSON; "" when the answer is not JSON.
     */
    public static String getQQLoginInfo(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            JSONObject info = new JSONObject();
            info.put("openid", answer.optString("openid"));
            info.put("access_token", answer.optString("access_token"));
            return info.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
