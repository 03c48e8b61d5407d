/*
 * Receives an HTTP answer body, or a cancel when no request was sent.
 */
package rendavik.cs.com.rendavik.common.http;

public interface CSMasterHttpCallBack {
    void onResponse(String response);

    void onCancel();
}
