/*
 * Plain mutable bean for one chat message, holding who sent it, who received it and the extras for
 * each message type. ChatMessageEventDao maps each field to one column in declaration order, with
 * id as the autoincrement key. The pair userId/chatUserId puts a row into one conversation
 * whatever its direction, while the from and to fields record who actually sent it. The voice and
 * card fields stay null or 0 unless their setters are called.
 */
package com.example.xhc.zijidedian.database.entity;

/**
 * 一条聊天消息: 存入数据库, 也作为事件通过 EventBus 发给聊天界面.
 * userId 是本机用户, chatUserId 是聊天对象; messageType 2 为语音(body 是语音地址), 3 为名片.
 */
public class ChatMessageEvent {

    /**
     * Null until the row is inserted. The DAO writes the row id back here after the insert; a null
     * id lets SQLite assign one.
     */
    private Long id;
    private String userId;
    private String chatUserId;
    private String chatUserNickName;
    /**
     * The sender is stored twice, as a user id and as a jid, and the receiver likewise. The
     * constructor takes both for each side.
     */
    private String fromUserId;
    private String fromJid;
    private String fromNickName;
    private String fromHeadImage;
    private String toUserId;
    private String toJid;
    private String toNickName;
    private String toHeadImage;
    private String body;
    /**
     * Stored in a NOT NULL column, so it is 0 unless set.
     */
    private long time;
    private int messageType;
    /**
     * false by default and set by neither constructor, so a received message has to be marked with
     * setUnread. It is stored as 1 or 0.
     */
    private boolean unread;
    /**
     * Stored in a REAL column and 0 unless set. audioPath, below, is likewise set only through its
     * setter.
     */
    private float duration;
    private String audioPath;
    /**
     * The card fields are never set by a constructor; they are filled only through the setters.
     */
    private String cardUserId;
    private String cardNickName;
    private String cardTel;
    private String cardShopName;
    private String cardAddress;

    /**
     * Used by the DAO's readEntity, which then fills every field through the setters.
     */
    public ChatMessageEvent() {
    }

    /**
     * Sets routing and content only. id, unread, duration, audioPath and the card fields keep
     * their defaults (null, false or 0).
     */
    public ChatMessageEvent(String userId, String chatUserId, String chatUserNickName, String fromUserId,
                            String fromJid, String fromNickName, String fromHeadImage, String toUserId,
                            String toJid, String toNickName, String toHeadImage, String body, long time,
                            int messageType) {
        this.userId = userId;
        this.chatUserId = chatUserId;
        this.chatUserNickName = chatUserNickName;
        this.fromUserId = fromUserId;
        this.fromJid = fromJid;
        this.fromNickName = fromNickName;
        this.fromHeadImage = fromHeadImage;
        this.toUserId = toUserId;
        this.toJid = toJid;
        this.toNickName = toNickName;
        this.toHeadImage = toHeadImage;
        this.body = body;
        this.time = time;
        this.messageType = messageType;
    }

    /**
     * The DAO reads and writes every field through these accessors, so renaming one means changing
     * ChatMessageEventDao as well.
     */
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getChatUserId() { return chatUserId; }
    public void setChatUserId(String chatUserId) { this.chatUserId = chatUserId; }
    public String getChatUserNickName() { return chatUserNickName; }
    public void setChatUserNickName(String chatUserNickName) { this.chatUserNickName = chatUserNickName; }
    public String getFromUserId() { return fromUserId; }
    public void setFromUserId(String fromUserId) { this.fromUserId = fromUserId; }
    public String getFromJid() { return fromJid; }
    public void setFromJid(String fromJid) { this.fromJid = fromJid; }
    public String getFromNickName() { return fromNickName; }
    public void setFromNickName(String fromNickName) { this.fromNickName = fromNickName; }
    public String getFromHeadImage() { return fromHeadImage; }
    public void setFromHeadImage(String fromHeadImage) { this.fromHeadImage = fromHeadImage; }
    public String getToUserId() { return toUserId; }
    public void setToUserId(String toUserId) { this.toUserId = toUserId; }
    public String getToJid() { return toJid; }
    public void setToJid(String toJid) { this.toJid = toJid; }
    public String getToNickName() { return toNickName; }
    public void setToNickName(String toNickName) { this.toNickName = toNickName; }
    public String getToHeadImage() { return toHeadImage; }
    public void setToHeadImage(String toHeadImage) { this.toHeadImage = toHeadImage; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    /**
     * Named getUnread rather than isUnread, and the DAO calls it by that name.
     */
    public boolean getUnread() { return unread; }
    public void setUnread(boolean unread) { this.unread = unread; }
    public float getDuration() { return duration; }
    public void setDuration(float duration) { this.duration = duration; }
    public String getAudioPath() { return audioPath; }
    public void setAudioPath(String audioPath) { this.audioPath = audioPath; }
    public String getCardUserId() { return cardUserId; }
    public void setCardUserId(String cardUserId) { this.cardUserId = cardUserId; }
    public String getCardNickName() { return cardNickName; }
    public void setCardNickName(String cardNickName) { this.cardNickName = cardNickName; }
    public String getCardTel() { return cardTel; }
    public void setCardTel(String cardTel) { this.cardTel = cardTel; }
    public String getCardShopName() { return cardShopName; }
    public void setCardShopName(String cardShopName) { this.cardShopName = cardShopName; }
    public String getCardAddress() { return cardAddress; }
    public void setCardAddress(String cardAddress) { this.cardAddress = cardAddress; }
}
