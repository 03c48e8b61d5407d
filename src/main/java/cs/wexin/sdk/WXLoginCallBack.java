/*
 * Callback with two outcomes: a result string or a cancel.
 */
package cs.wexin.sdk;

public interface WXLoginCallBack {
    void onResponse(String info);

    void onCancel();
}
