/*
 * Gathers what is needed to publish an item for sale. It holds the images and a main image
 * address, a name and description, a location (longitude, latitude, cityName and distinctName), a
 * new flag, three amounts (price, activity price and postage), a phone type, a wxAppId value and
 * two levels of category names. The object can be built in one call through the sixteen-argument
 * constructor or step by step through setters. Neither path checks or converts any value.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

import java.util.ArrayList;

public class ReleaseCommodityRequest {
    /**
     * The image list and masterUrl are separate fields. Nothing here requires masterUrl to be one
     * of the entries in imageUrl, so callers have to keep them consistent.
     */
    private ArrayList<String> imageUrl;
    private String goodsName;//商品名称
    private String goodsDesc;//商品描述
    private String longitude;//经度
    private String latitude;//纬度
    private String cityName;
    private String distinctName;
    /**
     * An int flag that stays 0 when the no-argument constructor is used and no setter runs.
     */
    private int isNew;
    /**
     * The three amounts are doubles that default to 0.0, so an unset postFee reads as zero
     * postage.
     */
    private double price;
    private double activityPrice;//活动价
    private double postFee;//邮费
    private String phoneType;//手机类型
    private String wxAppId;
    private String firstClassifyName;//一级标签名称
    private String secondClassifyName;//二级标签名称
    private String masterUrl;//主图 url 地址

    /**
     * Leaves object fields null and numeric fields 0, so every needed value must then be set
     * through setters.
     */
    public ReleaseCommodityRequest() {
    }

    /**
     * Arguments are assigned by position. price, activityPrice and postFee sit next to each other
     * as doubles, and most other parameters are Strings. Swapping two of the same type, for
     * example longitude and latitude, compiles and stores the values in the wrong fields.
     */
    public ReleaseCommodityRequest(ArrayList<String> imageUrl, String goodsName, String goodsDesc, String longitude, String latitude, String cityName, String distinctName, int isNew, double price, double activityPrice, double postFee, String phoneType, String wxAppId, String firstClassifyName, String secondClassifyName, String masterUrl) {
        this.imageUrl = imageUrl;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityName = cityName;
        this.distinctName = distinctName;
        this.isNew = isNew;
        this.price = price;
        this.activityPrice = activityPrice;
        this.postFee = postFee;
        this.phoneType = phoneType;
        this.wxAppId = wxAppId;
        this.firstClassifyName = firstClassifyName;
        this.secondClassifyName = secondClassifyName;
        this.masterUrl = masterUrl;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistinctName() {
        return distinctName;
    }

    public String getFirstClassifyName() {
        return firstClassifyName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this request.
     */
    public ArrayList<String> getImageUrl() {
        return imageUrl;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMasterUrl() {
        return masterUrl;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public double getPostFee() {
        return postFee;
    }

    public double getPrice() {
        return price;
    }

    public String getSecondClassifyName() {
        return secondClassifyName;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistinctName(String distinctName) {
        this.distinctName = distinctName;
    }

    public void setFirstClassifyName(String firstClassifyName) {
        this.firstClassifyName = firstClassifyName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImageUrl(ArrayList<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMasterUrl(String masterUrl) {
        this.masterUrl = masterUrl;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPostFee(double postFee) {
        this.postFee = postFee;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSecondClassifyName(String secondClassifyName) {
        this.secondClassifyName = secondClassifyName;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    @Override
    public String toString() {
        // Doubles print in Java's default form, so a postFee of 8 shows as 8.0. imageUrl prints
        // through ArrayList.toString as a bracketed list.
        return "ReleaseCommodityRequest{" +
                "imageUrl=" + imageUrl +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", cityName='" + cityName + '\'' +
                ", distinctName='" + distinctName + '\'' +
                ", isNew=" + isNew +
                ", price=" + price +
                ", activityPrice=" + activityPrice +
                ", postFee=" + postFee +
                ", phoneType='" + phoneType + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", firstClassifyName='" + firstClassifyName + '\'' +
                ", secondClassifyName='" + secondClassifyName + '\'' +
                ", masterUrl='" + masterUrl + '\'' +
                '}';
    }
}
