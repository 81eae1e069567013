/*
 * Carries the parameters of a nearby search as strings: a position, a search range, an age window,
 * paging values and sex. Values are stored exactly as passed, with no parsing or range checks. It
 * is up to callers to supply consistent values, for example a minAge that is not above maxAge.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

public class NearbyDynamicRequest {
    private String longitude;//经度
    private String latitude;//纬度
    private String distance; //搜索范围
    private String minAge;//最小年龄
    private String maxAge;//最大年龄
    /**
     * The paging values are strings too, so a page size of 20 is passed as "20".
     */
    private String pageSize;
    private String pageIndex;
    private String sex;//性别

    /**
     * Leaves every field null until the setters fill it.
     */
    public NearbyDynamicRequest() {
    }

    /**
     * pageSize comes before pageIndex in the parameter list. Both are strings, so swapping them
     * compiles and requests the wrong page.
     */
    public NearbyDynamicRequest(String longitude, String latitude, String distance, String minAge, String maxAge, String pageSize, String pageIndex, String sex) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.sex = sex;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public String getMinAge() {
        return minAge;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getSex() {
        return sex;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Every value is printed in single quotes, e.g. distance='5'.
     */
    @Override
    public String toString() {
        return "NearbyDynamicRequest{" +
                "longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", distance='" + distance + '\'' +
                ", minAge='" + minAge + '\'' +
                ", maxAge='" + maxAge + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", pageIndex='" + pageIndex + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
