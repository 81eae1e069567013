/*
 * An immutable request body that describes opening a second-level page. It records the item and
 * source URL, who opened it, the position, the device and network identifiers, the panel id, an
 * int type, and city, province and country. Every value is set once in the constructor and exposed
 * only through getters. Everything except type is a String, so callers pass coordinates and ids
 * already formatted.
 */
package com.example.xhc.zijidedian.network.bean;

public class HomePageJumpLevelTwoRequest {
    private String id;
    private String userId;
    private String sourceUrlId;
    private String mac;
    private String longitude;
    private String latitude;
    private String deviceId;
    private String deviceSerial;
    private String imei;
    private String imsi;
    private String ip;
    private String panelId;
    private int type;
    private String city;
    private String province;
    private String country;

    /**
     * Takes sixteen positional arguments, fifteen of them Strings. The compiler cannot catch two
     * swapped neighbours, such as longitude and latitude or imei and imsi. Call sites must follow
     * this order exactly: id, userId, sourceUrlId, mac, longitude, latitude, deviceId,
     * deviceSerial, imei, imsi, ip, panelId, type, city, province, country.
     */
    public HomePageJumpLevelTwoRequest(String id, String userId, String sourceUrlId, String mac, String longitude, String latitude, String deviceId, String deviceSerial, String imei, String imsi, String ip, String panelId, int type, String city, String province, String country) {
        this.id = id;
        this.userId = userId;
        this.sourceUrlId = sourceUrlId;
        this.mac = mac;
        this.longitude = longitude;
        this.latitude = latitude;
        this.deviceId = deviceId;
        this.deviceSerial = deviceSerial;
        this.imei = imei;
        this.imsi = imsi;
        this.ip = ip;
        this.panelId = panelId;
        this.type = type;
        this.city = city;
        this.province = province;
        this.country = country;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getSourceUrlId() {
        return sourceUrlId;
    }

    public String getMac() {
        return mac;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getIp() {
        return ip;
    }

    public String getPanelId() {
        return panelId;
    }

    public int getType() {
        return type;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }
}
