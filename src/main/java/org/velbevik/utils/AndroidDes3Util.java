/*
 * Decrypts Base64 text with Triple DES in CBC mode, using a key built from an audio id and the
 * signed-in user's id. Any failure, including an empty audio id, yields an empty string rather
 * than an exception.
 */
package org.velbevik.utils;

import android.util.Base64;

import com.dalvofen.ajframe.utils.StringUtils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.velbevik.data.UserCenter;

public class AndroidDes3Util {
    /**
     * 向量
     */
    private static final String IV = "6e6c04e5";

    /**
     * 加密解密编码方式
     */
    private static final String ENCODING = "utf-8";

    /**
     * 解密，失败时返回空字符串
     * 
     * @param message base64编码的密文
     * @param audioId
     * @return
     */
    public static String decode(String message, String audioId) {
        String decodeStr = "";
        try {
            // DESedeKeySpec needs at least 24 key bytes and uses the first 24; an empty secret
            // throws here and ends in the catch.
            DESedeKeySpec ks = new DESedeKeySpec(getSecret(audioId).getBytes());
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            Key deskey = skf.generateSecret(ks);
            // Without padding, the decoded ciphertext must be a multiple of 8 bytes, and trim then
            // drops trailing spaces and zero bytes left in the plaintext.
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            IvParameterSpec ips = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
            // --通过base64,将密文转成byte数组
            byte[] retByte = cipher.doFinal(Base64.decode(message,Base64.DEFAULT));
            decodeStr = new String(retByte, ENCODING).trim();
        } catch (Exception e) {
            e.printStackTrace();
            decodeStr = "";
        }
        return decodeStr;
    }
    /**
     * 获取密匙: 补0 + "-" + audioId + "-" + 用户id + "-"
     * @param audioId
     * @return
     */
    private static String getSecret(String audioId ){
        // Zeros pad audio id plus user id to 22 characters, and with three dashes the key is 25
        // characters. For example, audio id "123" and user id "45678" give 14 zeros followed by
        // "-123-45678-". If the two ids together exceed 22 characters, no zeros are added.
        int numSize = 22;
        String secret = "";
        if(!StringUtils.isEmptyData(audioId)){
            StringBuilder stringBuilder = new StringBuilder();
            String gaindId =StringUtils.getStringData(Long.valueOf(UserCenter.getInstance().getUserId()));
            int zeroNum = numSize - audioId.length()-gaindId.length();
            for (int i = 0; i < zeroNum; i++) {
                stringBuilder.append("0");
            }
            stringBuilder.append("-");
            stringBuilder.append(audioId).append("-");
            stringBuilder.append(gaindId).append("-");
            secret = stringBuilder.toString();
        }

        return secret;
    }
}
