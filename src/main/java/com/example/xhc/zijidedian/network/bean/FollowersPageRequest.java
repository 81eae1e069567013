/*
 * A paged request carrying a position: page index and size, plus longitude and latitude. All are
 * strings fixed at construction.
 */
package com.example.xhc.zijidedian.network.bean;

public class FollowersPageRequest {
    private String pageIndex;
    private String pageSize;
    private String longitude;
    private String latitude;

    /**
     * The parameter order is index, size, longitude, latitude. All four are Strings, so swapping
     * longitude and latitude compiles and goes unnoticed.
     */
    public FollowersPageRequest(String pageIndex, String pageSize, String longitude, String latitude) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
