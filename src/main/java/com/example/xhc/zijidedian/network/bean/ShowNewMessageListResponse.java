/*
 * A list of new-message entries. Each entry names its sender by id, name and image, and carries
 * the content and a createTime.
 */
package com.example.xhc.zijidedian.network.bean;

import java.util.ArrayList;

public class ShowNewMessageListResponse {
    private int code;
    private String msg;
    private ArrayList<ShowNewMessageList> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ShowNewMessageList> getData() {
        return data;
    }

    public static class ShowNewMessageList {
        private String userId;
        private String userName;
        private String userImage;
        private String content;
        /**
         * A String, unlike the long createTime on post items, so callers show or parse it as they
         * receive it.
         */
        private String createTime;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
