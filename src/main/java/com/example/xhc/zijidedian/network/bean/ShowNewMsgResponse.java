/*
 * A new-message summary whose data holds an int count and one image string. count is 0 when the
 * reply omits it.
 */
package com.example.xhc.zijidedian.network.bean;

public class ShowNewMsgResponse {
    private int code;
    private String msg;
    private ShowNewMsg data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ShowNewMsg getData() {
        return data;
    }

    public static class ShowNewMsg {
        private int count;
        private String image;

        public int getCount() {
            return count;
        }

        public String getImage() {
            return image;
        }
    }
}
