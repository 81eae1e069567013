/*
 * Mutable bean for one conversation row, tied to the pair userId/chatUserId and holding what the
 * chat list shows for the other side. It has only the default constructor, so every field is
 * filled through setters, and time and unreadCount start at 0.
 */
package com.example.xhc.zijidedian.database.entity;

/**
 * 当前用户(userId)与一个聊天对象(chatUserId)的会话: 对方昵称、头像、最后消息时间和未读数.
 */
public class ChatUser {

    /**
     * Null until the row is stored.
     */
    private Long id;
    private String userId;
    private String chatUserId;
    private String nickName;
    private String headImage;
    private long time;
    private int unreadCount;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getChatUserId() { return chatUserId; }
    public void setChatUserId(String chatUserId) { this.chatUserId = chatUserId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadImage() { return headImage; }
    public void setHeadImage(String headImage) { this.headImage = headImage; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
}
