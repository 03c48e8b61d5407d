/*
 * doPost starts a new thread for each call. That thread builds the form body, sends it and reads
 * the whole reply, then posts the text back through a handler on the main looper. Failures never
 * reach onCancel: post turns an IOException into an empty string, so callers must treat "" as
 * failure.
 */
package rendavik.cs.com.rendavik.http;

import android.os.Handler;
import android.os.Looper;

import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form-encoded POST off the main thread; the body comes back on the main thread, "" on an I/O
 * failure.
 */
public class CSHttpRequestAsyTask {

    /**
     * Bound to the main looper, so callbacks run on the UI thread no matter which thread first
     * loads this class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CSHttpRequestAsyTask newInstance() {
        return new CSHttpRequestAsyTask();
    }

    public void doPost(final String url, final Map<String, ?> params, final CSMasterHttpCallBack callBack) {
        // One plain thread per request, with no pool or queue. Concurrent calls run in parallel
        // and may answer in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = post(url, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(result);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, ?> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Keys and values are each URL-encoded as UTF-8 and joined with & between pairs, in
            // the map's iteration order. For example, {a=1, b=x y} gives a=1&b=x+y. A null value
            // becomes the text null.
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for waiting between reads. Exceeding either
            // throws SocketTimeoutException, an IOException, so the caller receives "".
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for an HTTP error status such as 404 or 500, so such replies
            // also end as "" rather than as their body.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            // disconnect runs on success and failure alike. conn is still null only when building
            // or opening the URL failed, for example on a malformed address.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
