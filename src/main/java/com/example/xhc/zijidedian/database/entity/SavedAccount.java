/*
 * Bean holding one account's login token and profile data for the list of saved accounts. The
 * short constructor sets five fields: tel, accessUid, accessToken, name and imageUrl. The long
 * constructor chains to it and adds the profile fields, so both assign those five in the same way.
 * Any field a constructor does not set stays null or 0.
 */
package com.example.xhc.zijidedian.database.entity;

/**
 * 登录过的账号(登录页的账号列表). 主键是用户的 accessUid: 同一用户再次保存时替换原来那一行.
 */
public class SavedAccount {

    /**
     * This is the primary key, so it must be set before the account is stored.
     */
    private String accessUid;
    private String tel;
    private String accessToken;
    private String password;        // 调用方目前总是传 ""
    private String name;
    private String sex;
    private String imageUrl;
    private String nickName;        // 调用方目前总是传 ""
    private String constellation;
    private String autograph;
    /**
     * birthday, followAmount and role are primitives, so they are 0 whenever the constructor used
     * does not set them.
     */
    private long birthday;
    private int followAmount;
    private int role;

    /**
     * Lets the persistence layer create an instance and fill it through setters.
     */
    public SavedAccount() {
    }

    /**
     * tel comes before accessUid in the parameters, the reverse of the field order. Swapping the
     * two strings at a call site stores the phone number as the key without any error.
     */
    public SavedAccount(String tel, String accessUid, String accessToken, String name, String imageUrl) {
        this.tel = tel;
        this.accessUid = accessUid;
        this.accessToken = accessToken;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public SavedAccount(String tel, String accessUid, String accessToken, String password, String name,
                        String sex, String imageUrl, String nickName, String constellation, String autograph,
                        long birthday, int followAmount, int role) {
        // Chaining keeps the five shared assignments in one place; the remaining eight fields are
        // set after it.
        this(tel, accessUid, accessToken, name, imageUrl);
        this.password = password;
        this.sex = sex;
        this.nickName = nickName;
        this.constellation = constellation;
        this.autograph = autograph;
        this.birthday = birthday;
        this.followAmount = followAmount;
        this.role = role;
    }

    public String getAccessUid() { return accessUid; }
    public void setAccessUid(String accessUid) { this.accessUid = accessUid; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getConstellation() { return constellation; }
    public void setConstellation(String constellation) { this.constellation = constellation; }
    public String getAutograph() { return autograph; }
    public void setAutograph(String autograph) { this.autograph = autograph; }
    public long getBirthday() { return birthday; }
    public void setBirthday(long birthday) { this.birthday = birthday; }
    public int getFollowAmount() { return followAmount; }
    public void setFollowAmount(int followAmount) { this.followAmount = followAmount; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
}
