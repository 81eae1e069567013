/*
 * Maps a nearby-people reply: an int code, a msg and a list of people in data. Neither class has
 * setters or constructors, so the private fields can only be filled reflectively, as a JSON mapper
 * does.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

import java.util.ArrayList;

public class NearbyPeopleResponse {
    private int code;
    private String msg;
    private ArrayList<NearbyPeople> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<NearbyPeople> getData() {
        return data;
    }

    /**
     * One person in the list; age and distance are strings, and distance comes with a separate
     * units string.
     */
    public static class NearbyPeople {
        private String userId;
        private String userName;
        private String userImage;
        private String age;
        private String sex;
        private String distance;
        private String units;
        private String autograph;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        public String getDistance() {
            return distance;
        }

        public String getUnits() {
            return units;
        }

        public String getAutograph() {
            return autograph;
        }
    }
}
