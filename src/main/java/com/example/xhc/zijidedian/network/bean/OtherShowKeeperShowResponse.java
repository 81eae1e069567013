/*
 * Another user's posts: an envelope around a list of items. Each item has an id, text, a list of
 * image strings and a creation time.
 */
package com.example.xhc.zijidedian.network.bean;

import java.util.ArrayList;

public class OtherShowKeeperShowResponse {
    private int code;
    private String msg;
    private ArrayList<ItemData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ItemData> getData() {
        return data;
    }

    public static class ItemData {
        private String id;
        private String content;
        private ArrayList<String> image;
        /**
         * A long here, whereas ShowNewMessageList.createTime is a String, so the two timestamps
         * need different handling.
         */
        private long createTime;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public ArrayList<String> getImage() {
            return image;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
