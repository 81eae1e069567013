/*
 * A profile-edit body of username, a long birthTime and autograph. It has no getters, so its
 * values are read only when it is serialized.
 */
package com.example.xhc.zijidedian.network.bean;

public class ModifyMyselfRequest {
    private String username;
    private long birthTime;
    private String autograph;

    public ModifyMyselfRequest(String username, long birthTime, String autograph) {
        this.username = username;
        this.birthTime = birthTime;
        this.autograph = autograph;
    }
}
