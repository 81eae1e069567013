/*
 * Computes MD5 digests as lowercase hex. encrypt puts the key in front of the text, and md5 wraps
 * checked failures in IllegalStateException so callers need no try block.
 */
package com.example.xhc.zijidedian.util;

import java.security.MessageDigest;

/**
 * 摘要工具：签名串（aops）和密码都用 MD5 十六进制串
 */
public class CryptoUtils {

    /** 密码加密：key 与明文拼接后取 MD5，失败时抛出异常 */
    public static String encrypt(String key, String plain) throws Exception {
        return md5Hex(key + plain);
    }

    /** 签名用的摘要，ToastUtil.encrypt/md5/sign/encode/show 与 UserUtil.encrypt 都走这里 */
    public static String md5(String text) {
        try {
            return md5Hex(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // Masking gives 0 to 255 and %02x pads to two digits, so the 16-byte digest always
            // becomes 32 characters; for example byte 0x0a gives "0a".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
