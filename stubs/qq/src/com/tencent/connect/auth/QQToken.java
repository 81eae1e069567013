// Stand-in for the QQ Connect SDK (not served here): the app id, token and open id of a QQ session.
package com.tencent.connect.auth;

/**
 * Only stores the values; unlike the SDK's QQToken, it has no getters.
 */
public class QQToken {
    private final String mAppId;
    private String mAccessToken;
    private String mExpiresIn;
    private String mOpenId;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }
}
