/*
 * Maps a reply whose data object wraps the NearbySelling list under sellings, so callers read
 * getData().getSellings(); either field is null when not filled.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

import java.util.ArrayList;

public class NearbySellingResponse {
    private int code;
    private String msg;
    private SellingData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SellingData getData() {
        return data;
    }

    public static class SellingData {
        private ArrayList<NearbySelling> sellings;

        public ArrayList<NearbySelling> getSellings() {
            return sellings;
        }
    }
}
