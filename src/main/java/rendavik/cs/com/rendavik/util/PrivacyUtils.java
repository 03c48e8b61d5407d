/*
 * Fetches the game's init configuration and decides whether to show the privacy agreement dialog
 * before startup continues. It posts the game id; on code 1 it stores the agreement texts, storage
 * permission and certificate serial in shared preferences. It shows CSMasterPrivateDialog only
 * when protocol_pop is "1" and the user has not agreed before. An empty reply, any other code, a
 * parse error or a cancelled request all go straight to callBack.onFinish. When the dialog is
 * shown, onFinish waits until the dialog is dismissed.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSHttpAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyUtils {

    private static boolean hasShowed = false;

    public static void showPrivacyDailog(final Context context, final CSMasterPrivateCallBack callBack) {
        Log.e("tag","showPrivacyDailog-----------");
        Map<String, Object> paramsmap = new HashMap<String, Object>();
        // The game id comes from ChannelUtil.loadConfig, the same value LoginUtils appends as the
        // game parameter.
        paramsmap.put("game_id",ChannelUtil.loadConfig(context));
        paramsmap.put("api_code", "SdkInitDataConfig");

        CSHttpAsyTask.newInstance().doPost(context, Constants.SWITCH_SETTING, paramsmap, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("tag", "协议框信息返回：" + result);
                if (TextUtils.isEmpty(result)) {
                    callBack.onFinish();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 1) {
                        // These four use getString, so a missing key throws before anything is
                        // saved; certificate_serial_number uses optString, so its absence does not
                        // throw.
                        String privacy_agreement = jsonObject.getJSONObject("data").getString("privacy_agreement");
                        String user_agreement = jsonObject.getJSONObject("data").getString("user_agreement");
                        String child_protection_agreement = jsonObject.getJSONObject("data").getString("child_protection_agreement");
                        String storage_permission = jsonObject.getJSONObject("data").getString("storage_permission");
                        String certificate_serial_number = jsonObject.getJSONObject("data").optString("certificate_serial_number");

                        // Only non-empty values are written, so an empty field keeps whatever an
                        // earlier response stored under that key.
                        if (!TextUtils.isEmpty(certificate_serial_number)) {
                            SharedPreferenceUtil.savePreference(context, "oaidCert", certificate_serial_number);
                        }

                        if (privacy_agreement != null && !privacy_agreement.equals("")) {
                            SharedPreferenceUtil.savePreference(context, "ysxy", privacy_agreement);
                        }
                        if (user_agreement != null && !user_agreement.equals("")) {
                            SharedPreferenceUtil.savePreference(context, "yhxy", user_agreement);
                        }
                        if (child_protection_agreement != null && !child_protection_agreement.equals("")) {
                            SharedPreferenceUtil.savePreference(context, "etyx", child_protection_agreement);
                        }
                        if (!TextUtils.isEmpty(storage_permission)) {
                            SharedPreferenceUtil.savePreference(context, "storage_permission", storage_permission);
                        }

                        // Any protocol_pop value other than "1", including "0" or an empty string,
                        // skips the dialog.
                        boolean is_open_private_show = jsonObject.getJSONObject("data").getString("protocol_pop").equals("1") ? true : false;
                        if (is_open_private_show) {
                            // Defaults to false on first launch, so the dialog shows until the
                            // flag is saved.
                            Boolean isShow = (Boolean) SharedPreferenceUtil.getPreference(context, "cs_is_game_argree", false);
                            if (!isShow) {
                                CSMasterPrivateDialog dialog = new CSMasterPrivateDialog(context);
                                dialog.show();
                                // The agreement flag is saved on any dismissal, however the dialog
                                // was closed, so later launches skip the dialog.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        SharedPreferenceUtil.savePreference(context, "cs_is_game_argree", true);
                                        callBack.onFinish();
                                    }
                                });
                            } else {
                                callBack.onFinish();
                            }
                        } else {
                            callBack.onFinish();
                        }
                    } else {
                        callBack.onFinish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFinish();
                }
            }

            @Override
            public void onCancel() {
                Log.e("tag","onCancel-----------");
                // A cancelled request goes on as if no dialog were needed.
                callBack.onFinish();

            }
        });
    }
}
