/*
 * Single-method callback that signals a step has finished.
 */
package rendavik.cs.com.rendavik.util;

public interface CSMasterPrivateCallBack {
    void onFinish();
}
