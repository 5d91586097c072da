/*
 * XORs byte arrays against a fixed key table and can turn the result into a String.
 */
package cn.jpush.android.util;

/**
 * 描述：Xor算法加解密
 */
public class XorCipher {


    public static byte[] xor(byte[] key) {
        try {
            byte[] keyReal = {
            };
            byte[] encryptBytes = new byte[key.length];
            for (int i = 0; i < key.length; i++) {
                // The key index depends on the input length: for 4 bytes, byte 0 uses keyReal[4]
                // and byte 2 uses keyReal[0].
                encryptBytes[i] = (byte) (key[i] ^ keyReal[(i + key.length) % 6]);
            }
            return encryptBytes;
        } catch (Throwable th) {
            // Any throwable, including a null input, returns an empty array.
            return new byte[0];
        }
    }

    public static String xorToString(byte[] key) {
        return new String(xor(key));
    }
}
