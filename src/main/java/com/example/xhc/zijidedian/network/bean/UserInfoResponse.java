/*
 * A list of followed users. Each entry has the followed user's id and profile fields, plus
 * distance, units and intervalTime, all as strings.
 */
package com.example.xhc.zijidedian.network.bean;

import java.util.ArrayList;

public class UserInfoResponse {
    private int code;
    private String msg;
    /**
     * Stays null unless the reply contains data.
     */
    private ArrayList<UserInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<UserInfo> getData() {
        return data;
    }

    public static class UserInfo {
        /**
         * Named followUserId, while the other user lists call the same kind of id id or userId.
         */
        private String followUserId;
        private String image;
        private String userName;
        private String units;
        /**
         * A preformatted String, and nothing here parses it.
         */
        private String intervalTime;
        private String sex;
        private String autograph;
        /**
         * distance is a number as text, and units beside it gives its unit.
         */
        private String distance;
        private String age;

        public String getFollowUserId() {
            return followUserId;
        }

        public String getImage() {
            return image;
        }

        public String getUserName() {
            return userName;
        }

        public String getUnits() {
            return units;
        }

        public String getIntervalTime() {
            return intervalTime;
        }

        public String getSex() {
            return sex;
        }

        public String getAutograph() {
            return autograph;
        }

        public String getDistance() {
            return distance;
        }

        public String getAge() {
            return age;
        }
    }
}
