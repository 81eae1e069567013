/*
 * A response envelope with code and msg, plus a list of entries, each holding an int id and a
 * jumpUrl.
 */
package com.example.xhc.zijidedian.network.bean;

import java.util.ArrayList;

public class DynamicUrlResponse {
    private int code;
    private String msg;
    /**
     * Stays null unless the reply sets it, so check code before iterating.
     */
    private ArrayList<DynamicUrl> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DynamicUrl> getData() {
        return data;
    }

    public static class DynamicUrl {
        private int id;
        private String jumpUrl;

        public int getId() {
            return id;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
