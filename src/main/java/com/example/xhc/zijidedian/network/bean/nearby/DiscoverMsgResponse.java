/*
 * A list of second-level messages. Each DataSupporter carries time, title, desc and content text,
 * separate lists of image and jump URLs, and a list of Options. Each Option has an image, desc,
 * jumpUrl and name.
 */
package com.example.xhc.zijidedian.network.bean.nearby;

import java.util.ArrayList;

public class DiscoverMsgResponse {
    private int code;
    private String msg;
    private ArrayList<DataSupporter> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DataSupporter> getData() {
        return data;
    }

    public static class DataSupporter {
        private String time;
        private String title;
        private String desc;
        private String content;
        /**
         * imageUrls and jumpUrls are independent lists, and nothing here makes their lengths
         * match. Index each one on its own and check its size.
         */
        private ArrayList<String> imageUrls;
        private ArrayList<String> jumpUrls;
        /**
         * Any of these lists stays null when the reply omits it.
         */
        private ArrayList<Options> options;

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getContent() {
            return content;
        }

        public ArrayList<String> getImageUrls() {
            return imageUrls;
        }

        public ArrayList<String> getJumpUrls() {
            return jumpUrls;
        }

        public ArrayList<Options> getOptions() {
            return options;
        }
    }

    /**
     * Declared directly in DiscoverMsgResponse, not inside DataSupporter, so it is referenced as
     * DiscoverMsgResponse.Options.
     */
    public static class Options {
        private String image;
        private String desc;
        private String jumpUrl;
        private String name;

        public String getImage() {
            return image;
        }

        public String getDesc() {
            return desc;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getName() {
            return name;
        }
    }
}
