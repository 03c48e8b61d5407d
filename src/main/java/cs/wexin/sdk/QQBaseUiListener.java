package cs.wexin.sdk;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 登录结果：the answer goes on as text, an error or a cancel as a cancel.
 */
public class QQBaseUiListener implements IUiListener {

    private final HttpRequestCallBack callBack;

    public QQBaseUiListener(HttpRequestCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onComplete(Object response) {
        callBack.onResponse(String.valueOf(response));
    }

    @Override
    public void onError(UiError error) {
        callBack.onCancel();
    }

    @Override
    public void onCancel() {
        callBack.onCancel();
    }
}
