/*
 * Uses the same code-and-msg envelope as the other responses, but data is a single plain string
 * rather than an object or a list.
 */
package com.example.xhc.zijidedian.network.bean;

/**
 * data 是二级页面的跳转地址.
 */
public class HomePageJumpLevelTwoResponse {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
