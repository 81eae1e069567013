/*
 * Holds thirteen string values describing a user, a channel, an entity and a device. They are set
 * either all at once through the full constructor or one by one through setters, and read back
 * through matching getters. No method checks or converts any value, so nulls and empty strings are
 * kept as given. toString lists every field in declaration order for logging.
 */
package com.example.xhc.zijidedian.network.bean;

public class DataPointBuryingRequest {
    private String uid ;
    private String channelId;
    private String homeId;
    private String entityId ;
    private String phoneDesc;
    private String type;
    private String uuid;
    private String bchannel;
    private String phoneType;
    private String systemVersion;
    private String imei;
    private String imsi;
    private String appType;

    /**
     * Leaves all thirteen fields null, so a request built this way and printed right away shows
     * each value as null, e.g. uid='null'.
     */
    public DataPointBuryingRequest() {
    }

    /**
     * Arguments are assigned by position in declaration order. Every parameter is a String, so
     * swapping two of them, such as imei and imsi, still compiles and quietly stores each value in
     * the other's field.
     */
    public DataPointBuryingRequest(String uid, String channelId, String homeId, String entityId, String phoneDesc, String type, String uuid, String bchannel, String phoneType, String systemVersion, String imei, String imsi, String appType) {
        this.uid = uid;
        this.channelId = channelId;
        this.homeId = homeId;
        this.entityId = entityId;
        this.phoneDesc = phoneDesc;//机型描述
        this.type = type;
        this.uuid = uuid;
        this.bchannel = bchannel;
        this.phoneType = phoneType;
        this.systemVersion = systemVersion;//操作系统版本号
        this.imei = imei;
        this.imsi = imsi;
        this.appType = appType;
    }

    /**
     * Each getter returns its field directly, so null comes back for any field that was never set.
     */
    public String getAppType() {
        return appType;
    }

    public String getBchannel() {
        return bchannel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getPhoneDesc() {
        return phoneDesc;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBchannel(String bchannel) {
        this.bchannel = bchannel;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setPhoneDesc(String phoneDesc) {
        this.phoneDesc = phoneDesc;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Builds one line with each value wrapped in single quotes. A null field prints as the
        // text null inside the quotes, so an unset value and the literal string "null" look the
        // same here.
        return "DataPointBuryingRequest{" +
                "uid='" + uid + '\'' +
                ", channelId='" + channelId + '\'' +
                ", homeId='" + homeId + '\'' +
                ", entityId='" + entityId + '\'' +
                ", phoneDesc='" + phoneDesc + '\'' +
                ", type='" + type + '\'' +
                ", uuid='" + uuid + '\'' +
                ", bchannel='" + bchannel + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", appType='" + appType + '\'' +
                '}';
    }
}
