// Stand-in for the QQ Connect SDK (not served here): the user info of a QQ session. Without the
// QQ service there is nothing to fetch, so the listener hears an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Unlike the SDK, getUserInfo fetches nothing and calls onError at once.
 */
public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ service not available", null));
    }
}
