/*
 * On a long press, asks the web view what was hit. For an image or a linked image, a new thread
 * reads its bytes from a data URI or over the network, writes them to the public pictures folder,
 * and then toasts the saved path or a failure on the UI thread. Returning true consumes the press;
 * any other hit returns false and is left to the default handling.
 */
package rendavik.cs.com.rendavik.impl;

import android.app.Activity;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Long press on a picture of the page saves it to the pictures folder.
 */
public class ImageDowload implements View.OnLongClickListener {

    private final Activity activity;
    private final WebView webView;

    public ImageDowload(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        // A null hit result, or any type other than the two image types, returns false so the view
        // still handles the press normally.
        if (result == null || (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return false;
        }
        // For both image types, the extra holds the image's URL.
        final String url = result.getExtra();
        // Downloading and writing the file happen off the main thread; only the toast goes back to
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    message = "图片已保存到" + save(url).getPath();
                } catch (IOException | RuntimeException e) {
                    message = "图片保存失败";
                }
                // message is assigned in two branches, so it is copied to a final variable for the
                // inner Runnable.
                final String toast = message;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
        return true;
    }

    private static File save(String url) throws IOException {
        byte[] bytes;
        if (url.startsWith("data:")) {
            // Everything after the first comma is decoded as base64, and the media type is not
            // checked. For example, data:image/png;base64,AAAA decodes AAAA.
            bytes = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
        } else {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            bytes = out.toByteArray();
        }
        // Failing to create the folder or to write the file raises an IOException, which becomes
        // the failure toast.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Named after the current time in milliseconds and always given a .jpg ending, whatever
        // the image's real format.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }
}
