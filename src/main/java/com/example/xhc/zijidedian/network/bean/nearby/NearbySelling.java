/*
 * Describes one item offered for sale nearby. It holds the seller, the product's images, name and
 * description, two prices, a new flag, a distance with its unit, an interval time, a category id
 * and a detail address. It is a plain holder with paired getters and setters plus a toString for
 * logging. No method computes or checks anything, so how the two prices relate is left to the code
 * that fills and reads them.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

import java.util.ArrayList;

public class NearbySelling {
    private String userId;//卖家ID
    private String userName;//卖家名称
    private String userImage;//卖家头像
    private String sex;//卖家性别
    private String age;//卖家年龄
    private String productId;//商品ID
    /**
     * Null until set. The getter returns this same list, so changes made through it show up in the
     * object.
     */
    private ArrayList<String> goodsImageUrl;
    private String goodsName;
    private String goodsDesc;
    /**
     * price and activityPrice are doubles that default to 0.0, so an unset activity price cannot
     * be told apart from one of zero. A double cannot hold most decimal amounts exactly; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double price;
    private double activityPrice;//活动价
    /**
     * An int that stays 0 when it is never set.
     */
    private int isNew;
    /**
     * A string that is only meaningful when read together with units.
     */
    private String distance;
    private String units;
    private String intervalTime;
    private String firstClassifyId;//商品类别标识
    private String productDetailUrl;

    public double getActivityPrice() {
        return activityPrice;
    }

    public String getAge() {
        return age;
    }

    public String getDistance() {
        return distance;
    }

    public String getFirstClassifyId() {
        return firstClassifyId;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public ArrayList<String> getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public int getIsNew() {
        return isNew;
    }

    public double getPrice() {
        return price;
    }

    public String getProductDetailUrl() {
        return productDetailUrl;
    }

    public String getProductId() {
        return productId;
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

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFirstClassifyId(String firstClassifyId) {
        this.firstClassifyId = firstClassifyId;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsImageUrl(ArrayList<String> goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductDetailUrl(String productDetailUrl) {
        this.productDetailUrl = productDetailUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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
        // Doubles print in Java's default form, so a price of 10 appears as 10.0. distance is the
        // only string printed without quotes.
        return "NearbySelling{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userImage='" + userImage + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", productId='" + productId + '\'' +
                ", goodsImageUrl=" + goodsImageUrl +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", price=" + price +
                ", activityPrice=" + activityPrice +
                ", isNew=" + isNew +
                ", distance=" + distance +
                ", units='" + units + '\'' +
                ", intervalTime='" + intervalTime + '\'' +
                ", firstClassifyId='" + firstClassifyId + '\'' +
                ", productDetailUrl='" + productDetailUrl + '\'' +
                '}';
    }
}
