// Stand-in for the QQ Connect SDK (not served here): the result callback of a QQ call.
package com.tencent.tauth;

/**
 * Result callbacks of QQ calls.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
