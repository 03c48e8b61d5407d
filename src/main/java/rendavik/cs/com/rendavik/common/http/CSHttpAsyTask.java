/*
 * Puts a connectivity check in front of CSHttpRequestAsyTask's POST. Callers get either the
 * request's later response or an immediate cancel.
 */
package rendavik.cs.com.rendavik.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.util.Map;

/**
 * CSHttpRequestAsyTask that first checks the connection: without one it toasts and cancels.
 */
public class CSHttpAsyTask {

    public static CSHttpAsyTask newInstance() {
        return new CSHttpAsyTask();
    }

    public void doPost(Context context, String url, Map<String, ?> params, CSMasterHttpCallBack callBack) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            // The cancel runs synchronously on the caller's thread before doPost returns, unlike a
            // response, which comes later on the main thread.
            callBack.onCancel();
            return;
        }
        CSHttpRequestAsyTask.newInstance().doPost(url, params, callBack);
    }
}
