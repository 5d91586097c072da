/*
 * Decrypts a Base64 string with Triple DES in CBC mode, using a key built from a song id and a
 * timestamp plus a fixed IV. decode builds the key through getSecret, runs the cipher, and returns
 * an empty string if any step throws.
 */
package com.belnoro.android.base.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class AndroidDes3Util {

    private static final String ENCODING = "utf-8";
    private static final String IV = "6e6c04e5";

    /**
     * 解密
     */

    public static String decode(String values, String songId, String timestamp) {
        String tempVal = "";
        try {
            // The key text becomes bytes in the platform default charset, and DESedeKeySpec uses
            // only its first 24 bytes.
            DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(getSecret(songId, timestamp).getBytes());

            SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(deSedeKeySpec);
            // With NoPadding the Base64-decoded input must be a whole number of 8-byte blocks;
            // otherwise doFinal throws and the catch returns "".
            Cipher encryptCipher = Cipher.getInstance("DESede/CBC/NoPadding");

            encryptCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(IV.getBytes()));
            byte[] decryptedText = encryptCipher.doFinal(Base64.decode(values, Base64.DEFAULT));
            tempVal = new String(decryptedText, ENCODING);
        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }

        // trim strips leading and trailing characters up to U+0020, which removes any such fill
        // bytes left in the last block.
        return tempVal.trim();
    }

    /**
     * The zeros pad the ids to a fixed width: songId "12345" and timestamp "678" give 22-5-3 = 14
     * zeros, then "-12345-678-", 25 characters in all.
     */
    private static String getSecret(String songId, String timestamp) {
        if (TextUtils.isEmpty(songId)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 22 - songId.length() - timestamp.length(); i++) {
            builder.append("0");
        }
        builder.append("-")
                .append(songId)
                .append("-")
                .append(timestamp)
                .append("-");

        return builder.toString();
    }

}
