/*
 * A shared envelope for account calls. code and msg decide the outcome, and data carries the
 * account and profile fields the login view reads.
 */
package com.example.xhc.zijidedian.network.bean;

/**
 * code 为 0 表示成功, 否则 msg 是给用户看的失败原因.
 */
public class ResultReturn {
    /**
     * ForgotPasswordPresenter tests this against 0. Any other value sends msg to the view instead.
     */
    private int code;
    private String msg;
    /**
     * Stays null when the reply has no data. The verification-code reply, for example, is read
     * only for msg.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Account and profile values. The names access_uid and access_token keep their underscores, so
     * each getter name repeats them.
     */
    public static class DataBean {
        private String tel;
        private String access_uid;
        private String access_token;
        private String username;
        private String image;
        private String sex;
        private String tigaseUserName;
        private String constellation;
        private String autograph;
        /**
         * A long, the same type as ModifyMyselfRequest.birthTime, not a formatted date.
         */
        private long birthTime;
        private int follower;
        /**
         * follower and role are plain ints and default to 0 when the reply omits them.
         */
        private int role;

        public String getTel() {
            return tel;
        }

        public String getAccess_uid() {
            return access_uid;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getUsername() {
            return username;
        }

        public String getImage() {
            return image;
        }

        public String getSex() {
            return sex;
        }

        public String getTigaseUserName() {
            return tigaseUserName;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getAutograph() {
            return autograph;
        }

        public long getBirthTime() {
            return birthTime;
        }

        public int getFollower() {
            return follower;
        }

        public int getRole() {
            return role;
        }
    }
}
