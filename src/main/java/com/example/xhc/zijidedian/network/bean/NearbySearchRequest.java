/*
 * A search filter for nearby users: the searching user, city, coordinates, distance, sex and an
 * age range. Each is carried as a string and fixed at construction.
 */
package com.example.xhc.zijidedian.network.bean;

public class NearbySearchRequest {
    private String userId;
    private String cityName;
    private String longitude;
    private String latitude;
    private String distance;
    private String sex;
    private String minAge;
    private String maxAge;

    /**
     * Takes eight String parameters in the order userId, cityName, longitude, latitude, distance,
     * sex, minAge, maxAge. Any swap compiles. minAge and maxAge are not compared, so an inverted
     * range is sent exactly as given.
     */
    public NearbySearchRequest(String userId, String cityName, String longitude, String latitude, String distance, String sex, String minAge, String maxAge) {
        this.userId = userId;
        this.cityName = cityName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
        this.sex = sex;
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    public String getUserId() {
        return userId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getSex() {
        return sex;
    }

    public String getMinAge() {
        return minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }
}
