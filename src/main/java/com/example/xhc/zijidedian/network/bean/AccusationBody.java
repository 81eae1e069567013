/*
 * A report payload of reporter id, reported id and reason. The fields are set only in the
 * constructor and have no getters, so nothing in Java code reads them back.
 */
package com.example.xhc.zijidedian.network.bean;

/**
 * 匿名举报: 举报人、被举报人和理由
 */
public class AccusationBody {
    private String accuserId;
    private String accusedId;
    private String reason;

    public AccusationBody(String accuserId, String accusedId, String reason) {
        this.accuserId = accuserId;
        this.accusedId = accusedId;
        this.reason = reason;
    }
}
