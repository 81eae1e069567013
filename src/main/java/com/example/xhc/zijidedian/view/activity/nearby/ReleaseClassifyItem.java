/*
 * Holds one first-level release category with its display name and the names of its second-level
 * categories for the two-level category picker.
 */
package com.example.xhc.zijidedian.view.activity.nearby;

import java.util.ArrayList;

/**
 * 发布商品时的一级分类, 带它的二级分类名称
 */
public class ReleaseClassifyItem {
    private String classifyId;
    private String firstName;
    /**
     * The list passed to the constructor is stored as is, so later changes by the caller show here
     * too.
     */
    private ArrayList<String> labels;

    public ReleaseClassifyItem(String classifyId, String firstName, ArrayList<String> labels) {
        this.classifyId = classifyId;
        this.firstName = firstName;
        this.labels = labels;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * 一级分类列表上显示的名称
     */
    public String getTitle() {
        // Returns the same value as getFirstName.
        return firstName;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }
}
