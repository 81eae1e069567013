/*
 * The profile returned by the third-party user-info call. WeChatLoginPresenter.fetchUserInfo fills
 * it and passes it unchanged to AuthView or LoginView.
 */
package com.example.xhc.zijidedian.network.bean;

/**
 * 第三方 (微信 sns/userinfo、QQ) 用户信息.
 */
public class ThirdPartyUser {
    private String openid;
    private String nickname;
    private String sex;
    private String headimgurl;

    /**
     * The no-argument constructor plus setters let the object be built empty and filled one field
     * at a time.
     */
    public ThirdPartyUser() {
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
