// Stand-in for QQ Connect (com.tencent.tauth): no sign-in takes place; the answer listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
