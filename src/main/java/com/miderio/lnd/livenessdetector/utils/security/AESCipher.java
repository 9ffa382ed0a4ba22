/*
 * Encrypts and decrypts text with AES/CBC/PKCS5Padding; both directions build their cipher through
 * one helper from the same key string. encrypt returns Base64 text and wraps any failure in
 * IllegalArgumentException, while decrypt throws failures unchanged.
 */
package com.miderio.lnd.livenessdetector.utils.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the TL protocol: AES/CBC/PKCS5Padding, key = the 32-char key's UTF-8 bytes (AES-256), IV = its first 16
 * chars, text = Base64 (NO_WRAP) of the cipher bytes.
 */
public class AESCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String data, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 output on a single line with no newlines.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException("AES encrypt failed", e);
        }
    }

    public static String decrypt(String data, String key) throws Exception {
        // A wrong key or damaged input surfaces here as an exception from doFinal or
        // Base64.decode.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // The same bytes serve as the AES key, which must be 16, 24 or 32 bytes long, and as the
        // IV source. A 32-character ASCII key gives 32 bytes (AES-256), and the IV is its first 16
        // bytes.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // IvParameterSpec throws when the key yields fewer than 16 bytes.
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
        return cipher;
    }
}
