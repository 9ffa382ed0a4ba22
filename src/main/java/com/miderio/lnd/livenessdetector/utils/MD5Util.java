/*
 * Hashes UTF-8 text with MD5 and renders the digest as hex. MD5 upper-cases the lower-case output
 * of md5_; toHex is shared with Hmac.
 */
package com.miderio.lnd.livenessdetector.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of UTF-8 text as hex: MD5 upper-case, md5_ lower-case (like PHP md5()).
 */
public class MD5Util {

    public static String MD5(String s) {
        // Same digest as md5_, upper-cased.
        return md5_(s).toUpperCase();
    }

    public static String md5_(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex of the bytes. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two hex digits per byte, high nibble first. Masking with 0xF drops the sign bits,
            // e.g. byte -1 (0xFF) gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
