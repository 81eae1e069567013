/*
 * A body holding only an int panelId, fixed at construction and with no getter.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

/**
 * 二级消息请求：panelId 为面板 id
 */
public class DiscoverMsgRequest {
    private int panelId;

    public DiscoverMsgRequest(int panelId) {
        this.panelId = panelId;
    }
}
