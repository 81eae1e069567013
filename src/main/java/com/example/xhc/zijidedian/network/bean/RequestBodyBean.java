/*
 * A mutable account body where each request sets only the fields it needs. The code request sets
 * tel alone. The reset sets tel, password and verificationCode. The WeChat check sets openid
 * alone.
 */
package com.example.xhc.zijidedian.network.bean;

/**
 * 账号请求体: 登录、注册、验证码、忘记密码和微信判断共用, 空字段不发送 (Gson 不写 null).
 */
public class RequestBodyBean {
    private String tel;
    /**
     * The reset flow sets this to an already-encrypted value, and the class stores it unchanged.
     */
    private String password;
    private String verificationCode;
    private String openid;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
