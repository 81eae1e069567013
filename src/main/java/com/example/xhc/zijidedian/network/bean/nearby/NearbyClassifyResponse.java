/*
 * Category tabs for the nearby page. data adds one more level, ClassifyData, whose classifys list
 * holds the entries. Each entry has a name, type, id and sort.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

import java.util.ArrayList;

public class NearbyClassifyResponse {
    private int code;
    private String msg;
    private ClassifyData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Reach the list through getData().getClassifys(). Either step can be null when the reply
     * omits it.
     */
    public ClassifyData getData() {
        return data;
    }

    public static class ClassifyData {
        private ArrayList<NearbyClassify> classifys;

        public ArrayList<NearbyClassify> getClassifys() {
            return classifys;
        }
    }

    public static class NearbyClassify {
        private String name;
        private int type;
        private int id;
        /**
         * sort is only stored. Nothing here reorders the list, so callers must sort by it
         * themselves.
         */
        private int sort;

        /**
         * Lets entries be built locally too. The order is name, type, id, sort, and the last three
         * are ints, so swapping them compiles.
         */
        public NearbyClassify(String name, int type, int id, int sort) {
            this.name = name;
            this.type = type;
            this.id = id;
            this.sort = sort;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }
    }
}
