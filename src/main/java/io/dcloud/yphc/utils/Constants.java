package io.dcloud.yphc.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名
 */
public class Constants {

    /**
     * 请求参数 sign：当前时间戳的 MD5（32 位小写十六进制）
     */
    public static String getsign() {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
