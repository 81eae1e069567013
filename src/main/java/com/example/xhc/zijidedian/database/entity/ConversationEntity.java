/*
 * Bean with only a nullable id and an unread count that starts at 0, filled entirely through
 * setters.
 */
package com.example.xhc.zijidedian.database.entity;

/**
 * 会话的未读数(主界面商城页签的小红点读它).
 */
public class ConversationEntity {

    private Long id;
    private int unreadCount;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
}
