/*
 * An EventBus event carrying the id of the chat partner who just sent a message; the id is exposed
 * only through toString.
 */
package com.example.xhc.zijidedian.xmpp;

public class UpdateUnReadMsgBean {

    private String chatUserId;

    public UpdateUnReadMsgBean(String chatUserId) {

        this.chatUserId = chatUserId;
    }

    @Override
    public String toString() {
        return "UpdateUnReadMsgBean{" +
                "chatUserId='" + chatUserId + '\'' +
                '}';
    }
}
