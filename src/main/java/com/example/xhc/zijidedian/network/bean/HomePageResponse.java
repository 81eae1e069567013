/*
 * Models a home page result as a status code, a message and a list of entries; each entry can hold
 * its own list of child entries, so the entries form a tree. Both the outer class and the nested
 * entry type are plain holders: setters store what they are given, and getters return the same
 * objects, including the live lists, so changing a returned list changes the holder. Only the
 * nested entry type implements Serializable, so entries qualify for Java serialization but the
 * wrapper does not.
 */
package com.example.xhc.zijidedian.network.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageResponse {

    /**
     * code defaults to 0, and msg and data stay null until they are set.
     */
    private int code;
    private String msg;

    private ArrayList<HomePageInfo> data;

    public int getCode() {
        return code;
    }

    /**
     * Returns null when no list was set, so callers must check before iterating.
     */
    public ArrayList<HomePageInfo> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ArrayList<HomePageInfo> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so entries can be created without a response instance. The childs field
     * refers back to this same type, which lets one entry contain a whole subtree of entries.
     */
    public static class HomePageInfo implements Serializable{

        private int id;
        private String image;
        private String name;
        private String url;
        private String city;
        private String message;
        private int state;
        private int isTop;
        private int parentId;
        /**
         * Null when unset. A leaf may carry either null or an empty list here, and code that walks
         * the tree has to accept both.
         */
        private ArrayList<HomePageInfo> childs;
        private String sourceUrlId;
        private int clickType;
        private String pushTime;
        private String homeUrl;
        /**
         * The boolean is read with isHasUnReadMsg() and written with setHasUnReadMsg(), so the
         * accessor names do not line up one to one with the field name.
         */
        private boolean isHasUnReadMsg;
        private int unReadMsgCount;//未读数量

        public ArrayList<HomePageInfo> getChilds() {
            return childs;
        }

        public String getCity() {
            return city;
        }

        public int getClickType() {
            return clickType;
        }

        public String getHomeUrl() {
            return homeUrl;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getIsTop() {
            return isTop;
        }

        public String getMessage() {
            return message;
        }

        public String getName() {
            return name;
        }

        public int getParentId() {
            return parentId;
        }

        public String getPushTime() {
            return pushTime;
        }

        public String getSourceUrlId() {
            return sourceUrlId;
        }

        public int getState() {
            return state;
        }

        public int getUnReadMsgCount() {
            return unReadMsgCount;
        }

        public String getUrl() {
            return url;
        }

        public boolean isHasUnReadMsg() {
            return isHasUnReadMsg;
        }

        public void setChilds(ArrayList<HomePageInfo> childs) {
            this.childs = childs;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setClickType(int clickType) {
            this.clickType = clickType;
        }

        public void setHasUnReadMsg(boolean hasUnReadMsg) {
            isHasUnReadMsg = hasUnReadMsg;
        }

        public void setHomeUrl(String homeUrl) {
            this.homeUrl = homeUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setPushTime(String pushTime) {
            this.pushTime = pushTime;
        }

        public void setSourceUrlId(String sourceUrlId) {
            this.sourceUrlId = sourceUrlId;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUnReadMsgCount(int unReadMsgCount) {
            this.unReadMsgCount = unReadMsgCount;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Prints childs through ArrayList.toString, which calls toString on each child in
            // turn, so the output grows with the whole subtree. An entry placed in its own child
            // list would recurse without end and fail with StackOverflowError. pushTime is printed
            // last, not in field order.
            return "HomePageInfo{" +
                    "id=" + id +
                    ", image='" + image + '\'' +
                    ", name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    ", city='" + city + '\'' +
                    ", message='" + message + '\'' +
                    ", state=" + state +
                    ", isTop=" + isTop +
                    ", parentId=" + parentId +
                    ", childs=" + childs +
                    ", sourceUrlId='" + sourceUrlId + '\'' +
                    ", clickType=" + clickType +
                    ", homeUrl='" + homeUrl + '\'' +
                    ", isHasUnReadMsg=" + isHasUnReadMsg +
                    ", unReadMsgCount=" + unReadMsgCount +
                    ", pushTime='" + pushTime + '\'' +
                    '}';
        }
    }
}
