// Stand-in for QQ Connect (com.tencent.tauth): sign-in is not rebuilt; the answer listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
