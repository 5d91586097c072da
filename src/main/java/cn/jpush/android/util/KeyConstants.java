/*
 * Holds encoded key material and parameter strings for the AES helpers. The parameter strings are
 * XOR-decoded once at class load.
 */
package cn.jpush.android.util;

import android.util.Base64;

/**
 * 加密相关的常量定义
 */
public class KeyConstants {

    private static byte[] encodedKey = {};

    private static byte[] encodedSecret = {};

    private static byte[] encodedSalt = {};

    public static final String paramKey = XorCipher.xorToString(new byte[]{});

    public static final String paramIv = XorCipher.xorToString(new byte[]{});

    /**
     * 返回 Base64 解码后的密钥
     */
    public static String getDecodedKey() {
        // Decodes on every call and builds the String with the platform default charset.
        return new String(Base64.decode(encodedKey, Base64.NO_WRAP));
    }

}
