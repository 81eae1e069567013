/*
 * Immutable bundle describing where a new comment goes: the target entity and showcase ids, the
 * list position to update, the type code and, for replies, the person being replied to. Values are
 * stored as given, with no checks.
 */
package com.example.xhc.zijidedian.view.weight.commentListView;

import com.example.xhc.zijidedian.network.bean.nearby.CommentUser;

/**
 * 发评论的目标: 所评对象、橱窗 id、列表位置、类型(1 评论, 2 回复)和被回复的人
 */
public class CommentReplyInfo {

    private String entityId;
    private String showId;
    private int position;
    private int type;
    private CommentUser replyUser;

    public CommentReplyInfo(String entityId, String showId, int position, int type, CommentUser replyUser) {
        this.entityId = entityId;
        this.showId = showId;
        this.position = position;
        this.type = type;
        this.replyUser = replyUser;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getShowId() {
        return showId;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public CommentUser getReplyUser() {
        return replyUser;
    }
}
