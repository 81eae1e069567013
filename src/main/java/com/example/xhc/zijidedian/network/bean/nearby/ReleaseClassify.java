/*
 * One category entry read from JSON: an id string, a first-level name and a list of label strings,
 * with getters only.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

import java.util.ArrayList;

public class ReleaseClassify {
    private String classifyId;
    private String firstName;
    private ArrayList<String> labels;

    public String getClassifyId() {
        return classifyId;
    }

    public String getFirstName() {
        return firstName;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }
}
