/*
 * One like on a post: the like's id and the liker's id and name. The no-argument constructor and
 * setters let it be built empty and filled in Java code.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

public class Like {
    private String id;
    private String userId;
    private String userName;

    public Like() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
