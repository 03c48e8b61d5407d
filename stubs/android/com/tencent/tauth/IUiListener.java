/* Stand-in for QQ's sign-in SDK: how a sign-in ends. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
