/*
 * One comment on a post: the author's id and name, the text, and optionally the user being replied
 * to. The reply fields have getters but no setters, so Java code here cannot set them.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

public class CommentUser {
    private String userid;
    private String userName;
    private String content;
    private String replyUserid;//被回复的人, 评论动态时为空
    /**
     * Pairs with replyUserid, so test the two fields together.
     */
    private String replyUserName;

    public CommentUser() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyUserid() {
        return replyUserid;
    }

    public String getReplyUserName() {
        return replyUserName;
    }
}
