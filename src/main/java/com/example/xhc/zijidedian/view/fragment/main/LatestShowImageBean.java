/*
 * Holds the image address of one user for display, set once in the constructor and read through
 * getUserImage.
 */
package com.example.xhc.zijidedian.view.fragment.main;

/**
 *    最新展示图片的bean
 */

public class LatestShowImageBean {
    /**
     * userImage : 头像地址
     */

    private String userImage;

    /**
     * The value is stored as given, with no check, so null or an empty string passes straight
     * through to getUserImage.
     */
    public LatestShowImageBean(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImage() {
        return userImage;
    }

    @Override
    public String toString() {
        return "LastestShowImageBean{" +
                "userImage='" + userImage + '\'' +
                '}';
    }
}
