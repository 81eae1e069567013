/*
 * An empty class with no fields, methods or data.
 */
package com.example.xhc.zijidedian.network.bean.wallet;

public class WalletRecordResponse {
}
