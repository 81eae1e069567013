/*
 * An event object that carries a name string and an optional int extra. It is built with one of
 * the constructors and read back through the getters, and toString prints all three fields.
 */
package com.example.xhc.zijidedian.event;

public class PostEvent {

    private String postEvent; // 事件名称

    /**
     * Stays 0 unless the two-argument constructor or setIntExtra sets it.
     */
    private int intExtra;

    private String stringExtra;

    public PostEvent(String postEvent) {
        this.postEvent = postEvent;
    }

    public PostEvent(String postEvent, int intExtra) {
        this.postEvent = postEvent;
        this.intExtra = intExtra;
    }

    public PostEvent() {
    }

    public String getPostEvent() {
        return postEvent;
    }

    public void setIntExtra(int intExtra) {
        this.intExtra = intExtra;
    }

    public int getIntExtra() {
        return intExtra;
    }

    @Override
    public String toString() {
        return "PostEvent{" +
                "postEvent='" + postEvent + '\'' +
                ", intExtra=" + intExtra +
                ", stringExtra='" + stringExtra + '\'' +
                '}';
    }

}
