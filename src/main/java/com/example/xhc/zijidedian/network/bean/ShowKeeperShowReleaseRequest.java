/*
 * A body for publishing a post: coordinates as doubles, a list of image strings, and text content.
 */
package com.example.xhc.zijidedian.network.bean;

import java.util.ArrayList;

public class ShowKeeperShowReleaseRequest {
    private double longitude;
    private double latitude;
    private ArrayList<String> images;
    private String content;

    public ShowKeeperShowReleaseRequest(double longitude, double latitude, ArrayList<String> images, String content) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.images = images;
        this.content = content;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * The only setter, so the image list can be replaced after construction while coordinates and
     * content stay fixed. The list is stored as passed, not copied.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getContent() {
        return content;
    }
}
