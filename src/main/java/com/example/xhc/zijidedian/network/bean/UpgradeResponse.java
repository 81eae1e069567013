/*
 * An upgrade-check reply whose data holds version, url and content, all as strings. version is
 * text, so any comparison with the installed version is left to the caller.
 */
package com.example.xhc.zijidedian.network.bean;

public class UpgradeResponse {
    private int code;
    private String msg;
    private UpgradeSupporter data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UpgradeSupporter getData() {
        return data;
    }

    public static class UpgradeSupporter {
        private String version;
        private String url;
        private String content;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
