/*
 * Receives a request's text answer, or a cancel in its place.
 */
package cs.wexin.sdk;

public interface HttpRequestCallBack {
    void onResponse(String info);

    void onCancel();
}
