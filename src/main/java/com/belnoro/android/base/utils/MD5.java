/*
 * Hashes a string with the platform MD5 digest and writes each digest byte as two hex digits, high
 * half first, so the result has twice as many characters as the digest has bytes.
 */
package com.belnoro.android.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; "" for null. */
    public static String md5Encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The shift and mask take the high and low four bits of each signed byte, so a
                // byte of -1 gives "ff" rather than a negative value.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
