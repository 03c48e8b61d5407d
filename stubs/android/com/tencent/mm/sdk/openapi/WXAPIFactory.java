/*
 * Stand-in for the older WeChat SDK (a sign-in service, not rebuilt here): without WeChat on the
 * phone nothing is sent; with it, a sign-in request opens WeChat with the request's scope and
 * state.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return isWeChatInstalled();
            }

            public boolean sendReq(SendAuth.Req req) {
                if (!isWeChatInstalled()) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(WECHAT_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appid", appId).putExtra("scope", req.scope).putExtra("state", req.state);
                context.startActivity(intent);
                return true;
            }

            private boolean isWeChatInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
