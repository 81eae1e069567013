/*
 * Carries one user's profile between screens as a Serializable object. Id, nick name, birth date
 * and signature can be read back, while age, sex, constellation and the seller image list can only
 * be set.
 */
package com.example.xhc.zijidedian.event;

import java.io.Serializable;
import java.util.List;

/**
 * 个人资料，在资料页和编辑页之间传递（"myself_info"）
 */
public class UserProfile implements Serializable {

    private String id;
    private String nickName;
    private String birthTime; // yyyy-MM-dd
    private int age;
    private String sex;
    private String constellation;
    private String autograph;
    /**
     * Serialization writes whatever List implementation is stored here, so that list must itself
     * be Serializable or writing the profile fails.
     */
    private List<String> sellerImages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthTime() {
        return birthTime;
    }

    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setSellerImages(List<String> sellerImages) {
        this.sellerImages = sellerImages;
    }
}
