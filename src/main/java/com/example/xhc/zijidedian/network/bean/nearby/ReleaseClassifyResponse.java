/*
 * Reply envelope with an int code, a msg and a list of ReleaseClassify entries in data.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

import java.util.ArrayList;

public class ReleaseClassifyResponse {
    private int code;
    private String msg;
    private ArrayList<ReleaseClassify> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ReleaseClassify> getData() {
        return data;
    }
}
