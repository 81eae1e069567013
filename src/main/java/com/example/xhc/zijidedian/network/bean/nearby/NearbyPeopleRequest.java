/*
 * Holds the query for a nearby-people search: who is asking, city, sex, distance, coordinates, an
 * age range, paging and a keyword. Every value, numeric ones included, is kept as a String, set
 * once by the constructor and read back only through getters.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

public class NearbyPeopleRequest {
    private String userId;
    private String cityName;
    private String sex;
    private String distance;
    private String longitude;
    private String latitude;
    private String minAge;
    private String maxAge;
    private String pageSize;
    private String pageIndex;
    private String keyword;

    /**
     * Arguments are stored as given, with no parsing or range checks; coordinates, ages and paging
     * values keep the caller's exact text, and nulls stay null.
     */
    public NearbyPeopleRequest(String userId, String cityName, String sex, String distance, String longitude, String latitude, String minAge, String maxAge, String pageSize, String pageIndex, String keyword) {
        this.userId = userId;
        this.cityName = cityName;
        this.sex = sex;
        this.distance = distance;
        this.longitude = longitude;
        this.latitude = latitude;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.keyword = keyword;
    }

    public String getUserId() {
        return userId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getSex() {
        return sex;
    }

    public String getDistance() {
        return distance;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getMinAge() {
        return minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getKeyword() {
        return keyword;
    }
}
