/* Stand-in for the older WeChat SDK (a sign-in service, not rebuilt here): the app's handle. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendAuth.Req req);
}
