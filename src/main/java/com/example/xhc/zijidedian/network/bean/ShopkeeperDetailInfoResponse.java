/*
 * One user's detail page. It is an envelope around a single ShopkeeperInfo, which holds profile
 * text, int age, distance and follow, and three string lists for images, shows and goods.
 */
package com.example.xhc.zijidedian.network.bean;

import java.util.ArrayList;

public class ShopkeeperDetailInfoResponse {
    private int code;
    private String msg;
    private ShopkeeperInfo data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ShopkeeperInfo getData() {
        return data;
    }

    public static class ShopkeeperInfo {
        private String id;
        private String username;
        private String sex;
        private String constellation;
        private String autograph;
        private int age;
        /**
         * An int here, while the nearby and follower lists carry distance as a string with a
         * separate units field.
         */
        private int distance;
        private int follow;
        /**
         * The three lists keep their underscore names and stay null when the reply omits them, so
         * test each before iterating.
         */
        private ArrayList<String> seller_images;
        private ArrayList<String> seller_shows;
        private ArrayList<String> seller_goods;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getSex() {
            return sex;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getAutograph() {
            return autograph;
        }

        public int getAge() {
            return age;
        }

        public int getDistance() {
            return distance;
        }

        public int getFollow() {
            return follow;
        }

        public ArrayList<String> getSeller_images() {
            return seller_images;
        }

        public ArrayList<String> getSeller_shows() {
            return seller_shows;
        }

        public ArrayList<String> getSeller_goods() {
            return seller_goods;
        }
    }
}
