/*
 * Callbacks that DynamicPresenter delivers to the screen listing shop shows. They report the
 * comment box state, an added comment, new-message counts, or a successful delete, upvote or
 * upvote removal.
 */
package com.example.xhc.zijidedian.presenter.shopkeeper.dynamic;

import com.example.xhc.zijidedian.network.bean.ShowNewMsgResponse;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentReplyInfo;

/**
 * 动态 (晒货) 上的操作结果: 评论输入框, 评论, 删除, 点赞和取消点赞, 新消息
 */
public interface DynamicActionView {
    void updateCommentVisibility(int visibility, CommentReplyInfo replyInfo);

    void onCommentAdded(String commentContent, CommentReplyInfo replyInfo);

    /**
     * 获取失败时为 null
     */
    void onShowNewMsg(ShowNewMsgResponse showNewMsgResponse);

    /**
     * showId here is the entityId that was given to requestDeleteShow, and position comes back
     * unchanged.
     */
    void onDeleteShowSuccess(String showId, int position);

    void onPraiseSuccess(String showId, int position);

    void onUndoPraiseSuccess(String showId, int position);
}
