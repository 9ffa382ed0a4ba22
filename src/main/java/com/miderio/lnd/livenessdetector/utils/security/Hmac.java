/*
 * Computes HMAC-SHA1 of UTF-8 data under a UTF-8 key and returns it as 40 lower-case hex
 * characters through MD5Util.toHex.
 */
package com.miderio.lnd.livenessdetector.utils.security;

import com.miderio.lnd.livenessdetector.utils.MD5Util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 as lower-case hex, like PHP hash_hmac("sha1", data, key).
 */
public class Hmac {

    /**
     * Arguments are key first, data second; failures from Mac propagate to the caller.
     */
    public String encrypt(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return MD5Util.toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
