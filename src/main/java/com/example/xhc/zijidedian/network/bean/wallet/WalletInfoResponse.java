/*
 * Maps a wallet reply: code, msg and a WalletInfo holding balance, account and account name.
 */
package com.example.xhc.zijidedian.network.bean.wallet;

public class WalletInfoResponse {
    private int code;
    private String msg;
    private WalletInfo data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public WalletInfo getData() {
        return data;
    }

    public static class WalletInfo {
        /**
         * balance is a double, so decimal money values are held in binary floating point and may
         * not be exact.
         */
        private double balance;
        private String account;
        private String accountName;

        public double getBalance() {
            return balance;
        }

        public String getAccount() {
            return account;
        }

        public String getAccountName() {
            return accountName;
        }
    }
}
