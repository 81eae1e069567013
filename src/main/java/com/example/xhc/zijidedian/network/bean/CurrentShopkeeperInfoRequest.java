/*
 * An immutable request that pairs a distance with a user id. Both are kept exactly as the caller
 * formats them.
 */
package com.example.xhc.zijidedian.network.bean;

public class CurrentShopkeeperInfoRequest {
    private String distance;
    private String userId;

    /**
     * The order is distance, then userId. Both are Strings, so swapping them still compiles.
     */
    public CurrentShopkeeperInfoRequest(String distance, String userId) {
        this.distance = distance;
        this.userId = userId;
    }

    public String getDistance() {
        return distance;
    }

    public String getUserId() {
        return userId;
    }
}
