/*
 * A response listing nearby users. It wraps a code-and-msg envelope around a list of entries. Each
 * entry carries profile text, an age string, and a distance whose unit is given in a separate
 * field.
 */
package com.example.xhc.zijidedian.network.bean;

import java.util.ArrayList;

public class NearbyShopkeeperInfo {
    private int code;
    private String msg;
    /**
     * Stays null unless the reply contains data, so check code first.
     */
    private ArrayList<NearbyShopkeeperDetailInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<NearbyShopkeeperDetailInfo> getData() {
        return data;
    }

    /**
     * Static, so instances exist without an enclosing NearbyShopkeeperInfo.
     */
    public static class NearbyShopkeeperDetailInfo {
        private String id;
        private String username;
        private String image;
        private String sex;
        private String age;
        private String distance;
        /**
         * distance holds only the number as text, and units names its unit. Both are needed to
         * show a distance.
         */
        private String units;
        private String autograph;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getImage() {
            return image;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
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
