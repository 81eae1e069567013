/*
 * Models a nearby list result as a status code, a message and a list of posts. Each post carries
 * its author, its text and images, distance and timing values, read and liked flags, and lists of
 * Like and CommentUser entries. Everything is a plain holder: setters keep the objects they are
 * given, and getters return them unchanged, lists included. toString nests down through the post
 * list into each post's own toString.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

import java.util.ArrayList;

public class NearbyDynamicResponse {
    private int code;
    private String msg;
    /**
     * Null until set, so callers reading getData() need to check for null before looping.
     */
    private ArrayList<NearbyDynamic> data;

    public int getCode() {
        return code;
    }

    public ArrayList<NearbyDynamic> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ArrayList<NearbyDynamic> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "NearbyDynamicResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Declared as an inner class, not static, so every NearbyDynamic belongs to an enclosing
     * NearbyDynamicResponse and cannot be created without one. Outside code would have to write
     * response.new NearbyDynamic().
     */
    public class NearbyDynamic{
        private String userId;
        private String userName;
        private String age;
        private String sex;
        private String userImage;
        private String circleId;
        private String content;
        private String jumpUrl;
        /**
         * Image addresses are held as strings. The field is null when no list was set.
         */
        private ArrayList<String> image;
        /**
         * hasRead and isLiked are ints that default to 0, so an unset flag reads the same as a 0
         * sent explicitly.
         */
        private int hasRead;
        /**
         * Kept as a string and paired with units. A value such as "1.2" only has meaning together
         * with the unit string beside it.
         */
        private String distance;
        private String units;//距离单位
        private String intervalTime;
        /**
         * Both lists start null. Their elements print through the Like and CommentUser types' own
         * toString.
         */
        private ArrayList<Like> likeVos;
        private ArrayList<CommentUser> commentVos;
        private int isLiked;

        public String getAge() {
            return age;
        }

        public String getCircleId() {
            return circleId;
        }

        public ArrayList<CommentUser> getCommentVos() {
            return commentVos;
        }

        public String getContent() {
            return content;
        }

        public String getDistance() {
            return distance;
        }

        public int getHasRead() {
            return hasRead;
        }

        public ArrayList<String> getImage() {
            return image;
        }

        public String getIntervalTime() {
            return intervalTime;
        }

        public int getIsLiked() {
            return isLiked;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public ArrayList<Like> getLikeVos() {
            return likeVos;
        }

        public String getSex() {
            return sex;
        }

        public String getUnits() {
            return units;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getUserName() {
            return userName;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public void setCommentVos(ArrayList<CommentUser> commentVos) {
            this.commentVos = commentVos;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setHasRead(int hasRead) {
            this.hasRead = hasRead;
        }

        public void setImage(ArrayList<String> image) {
            this.image = image;
        }

        public void setIntervalTime(String intervalTime) {
            this.intervalTime = intervalTime;
        }

        public void setIsLiked(int isLiked) {
            this.isLiked = isLiked;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setLikeVos(ArrayList<Like> likeVos) {
            this.likeVos = likeVos;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            // distance is printed without quotes even though it is a string, while units and the
            // other strings are quoted.
            return "NearbyDynamic{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", age='" + age + '\'' +
                    ", sex='" + sex + '\'' +
                    ", userImage='" + userImage + '\'' +
                    ", circleId='" + circleId + '\'' +
                    ", content='" + content + '\'' +
                    ", jumpUrl='" + jumpUrl + '\'' +
                    ", image=" + image +
                    ", hasRead=" + hasRead +
                    ", distance=" + distance +
                    ", units='" + units + '\'' +
                    ", intervalTime='" + intervalTime + '\'' +
                    ", likeVos=" + likeVos +
                    ", commentVos=" + commentVos +
                    ", isLiked=" + isLiked +
                    '}';
        }
    }
}
