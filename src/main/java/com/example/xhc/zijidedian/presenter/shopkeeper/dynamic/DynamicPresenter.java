/*
 * Turns user actions on shop shows into server calls and reports the results to the view, which
 * must implement DynamicActionView because the constructor casts it. Comment, delete, upvote and
 * upvote removal all go through request, which parses the reply and calls the matching view method
 * only when its code is 0. On failure those calls are only logged, and the view hears nothing.
 * refresh always answers the view, passing null when the count can't be fetched. Every call adds
 * userId() and sign() and is composed with bind() before subscribing.
 */
package com.example.xhc.zijidedian.presenter.shopkeeper.dynamic;

import com.example.xhc.zijidedian.base.BaseView;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.ShowNewMsgResponse;
import com.example.xhc.zijidedian.presenter.BasePresenter;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentReplyInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Action;

import org.json.JSONObject;

/**
 * 动态 (晒货) 上的操作; 构造时传入的 view 就是 DynamicActionView, 适配器通过它点赞和取消点赞
 */
public class DynamicPresenter extends BasePresenter {
    private Logger logger = Logger.getLogger("DynamicPresenter");
    private DynamicActionView actionView;

    public DynamicPresenter(BaseView view) {
        super(view);
        // Throws ClassCastException here if the view does not implement DynamicActionView, so a
        // wrong view fails at construction rather than at the first callback.
        actionView = (DynamicActionView) view;
    }

    /**
     * 显示或隐藏评论输入框, replyInfo 是要评论或回复的对象
     */
    public void updateCommentVisibility(int visibility, CommentReplyInfo replyInfo) {
        // Makes no network call; the visibility and target go straight to the view.
        actionView.updateCommentVisibility(visibility, replyInfo);
    }

    /**
     * 新消息数 (点赞和评论)
     */
    public void refresh() {
        // A reply with a non-zero code and a failed request both reach the view as null, so
        // onShowNewMsg has to handle null.
        ApiServiceFacade.getNewMessageCount(userId(), sign()).compose(this.<ShowNewMsgResponse>bind())
                .subscribe(response -> actionView.onShowNewMsg(response.getCode() == 0 ? response : null),
                        e -> actionView.onShowNewMsg(null));
    }

    /**
     * 评论或回复, json: {entityId, showId, content}
     */
    public void addComment(String json, final String content, final CommentReplyInfo replyInfo) {
        request(ApiServiceFacade.addComment(json, userId(), sign()), () -> actionView.onCommentAdded(content, replyInfo));
    }

    /**
     * 删除晒货, json: {entityId}
     */
    public void requestDeleteShow(String json, final String entityId, final int position) {
        request(ApiServiceFacade.deleteShopShow(json, userId(), sign()), () -> actionView.onDeleteShowSuccess(entityId, position));
    }

    /**
     * 点赞, position 是动态在列表中的位置
     */
    public void praise(final String showId, final int position) {
        // Uses the same endpoint as undoPraise, and only type differs: "1" here, "2" there. For
        // example the body is {"entityId":"s1","type":"1"}.
        request(ApiServiceFacade.upvote(upvoteBody(showId, "1"), userId(), sign()), () -> actionView.onPraiseSuccess(showId, position));
    }

    /**
     * 取消点赞
     */
    public void undoPraise(final String showId, final int position) {
        request(ApiServiceFacade.upvote(upvoteBody(showId, "2"), userId(), sign()), () -> actionView.onUndoPraiseSuccess(showId, position));
    }

    /**
     * type 1 点赞, 2 取消点赞
     */
    private static String upvoteBody(String showId, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("entityId", showId);
            object.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * code 为 0 时执行 ok, 失败只记日志
     */
    private void request(Observable<String> observable, final Action ok) {
        // A missing code reads as -1 and counts as failure. A reply that is not valid JSON throws
        // inside the consumer, and RxJava routes that to the error handler, which only logs it.
        observable.compose(this.<String>bind()).subscribe(s -> {
            JSONObject json = new JSONObject(s);
            if (json.optInt("code", -1) == 0) {
                ok.run();
            } else {
                logger.debug("MyShopLog:  dynamic action failed   msg = " + json.optString("msg"));
            }
        }, e -> logger.error("MyShopLog:  dynamic action failed   msg = " + e.toString()));
    }
}
