/*
 * Immutable comment record: a top-level comment when replyUser is null, otherwise a reply from
 * user to replyUser; the two-argument constructor builds the top-level form.
 */
package com.example.xhc.zijidedian.view.weight.commentListView;

import com.example.xhc.zijidedian.network.bean.nearby.CommentUser;

/**
 * 一条评论: user 发表的评论, 或 user 回复 replyUser 的评论
 */
public class CommentItem {

    private CommentUser user;
    private CommentUser replyUser;
    private String content;

    public CommentItem(CommentUser user, String content) {
        this(user, null, content);
    }

    public CommentItem(CommentUser user, CommentUser replyUser, String content) {
        this.user = user;
        this.replyUser = replyUser;
        this.content = content;
    }

    public CommentUser getUser() {
        return user;
    }

    /**
     * Null marks a plain comment rather than a reply.
     */
    public CommentUser getReplyUser() {
        return replyUser;
    }

    public String getContent() {
        return content;
    }
}
