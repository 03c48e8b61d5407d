/*
 * Sends a WeChat payment request. doWXPay first calls initWXPAY, which resolves an app id and, on
 * the first success, creates and registers one shared API handle. It then sends a fixed PayReq
 * through that handle, or shows a toast when no handle exists. The app id comes from an assets
 * properties file or, failing that, from the manifest meta-data. Both wxAppId and wxApi are static
 * and persist across calls.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CSWXPayUtil {
	/**
	 * Created at most once, on the first call that finds a non-empty app id; later calls reuse it
	 * even if wxAppId changes.
	 */
	private static IWXAPI wxApi;
	public static String wxAppId;
	/**
	 * When no app id is found, wxApi stays null, and doWXPay reports that as an error.
	 */
	private static void initWXPAY(Context context) {
		getWXAPPID(context);
		if (!TextUtils.isEmpty(wxAppId)) {
			if (wxApi == null) {
				wxApi = WXAPIFactory.createWXAPI(context, null);
				wxApi.registerApp(wxAppId); // 注册到微信
			}
		}
	}

	public static void doWXPay(Context context) {
		initWXPAY(context);
		// null here means no call so far has found an app id.
		if (wxApi == null) {
			Toast.makeText(context, "wxAppId error", Toast.LENGTH_SHORT).show();
		} else {
			PayReq request = new PayReq();
			request.appId = "YOUR_WX_APP_ID";
			request.partnerId = "YOUR_PARTNER_ID";
			request.prepayId = "YOUR_PREPAY_ID";
			request.packageValue = "Sign=WXPay";
			request.nonceStr = "1101000000140429eb40476f8896f4c9";
			request.timeStamp = "1398746574";
			request.sign = "YOUR_SIGN";
			wxApi.sendReq(request);
		}
	}


	private static void getWXAPPID(Context context) {
		Properties properties = new Properties();
		// 读取h5game.properties文件
		try {
			InputStream in = context.getAssets().open("h5game.properties");
			properties.load(in);
			in.close();
		} catch (IOException e) {
			// 不做任何处理
		}
		// 获取WX_APPID
		if (!TextUtils.isEmpty(properties.getProperty("WX_APPID", "").trim())) {
			wxAppId = properties.getProperty("WX_APPID", "");
		}

		// Because wxAppId is static, an id found on an earlier call also skips the meta-data
		// lookup.
		if (TextUtils.isEmpty(wxAppId)) {
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// If there is no meta-data bundle, this line throws; the exception is swallowed
				// and wxAppId keeps its previous value.
				wxAppId = appInfo.metaData.getString("WX_APPID");
			} catch (Exception e) {

			}
		}
		if (!TextUtils.isEmpty(wxAppId)) {
			Log.i("tag", wxAppId);
		} else {
			Log.i("tag", "wxAppId is null");
		}

	}
}
