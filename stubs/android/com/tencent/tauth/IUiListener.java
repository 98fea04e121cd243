// Stand-in for the Tencent QQ sign-in SDK, written for this app: the listener a sign-in answers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
