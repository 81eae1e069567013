/*
 * Read-only holder for one blocked user, with a user id, a name and an image, exposed through
 * getters only.
 */
package com.example.xhc.zijidedian.view.adapter.model;

/**
 * 黑名单中的一项 (blackList/getBlackList 返回的 data 里的一个对象)
 */
public class BlackListItem {
    private String userId;
    private String userName;
    private String image;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getImage() {
        return image;
    }
}
