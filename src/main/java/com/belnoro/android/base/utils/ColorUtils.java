/*
 * Converts packed colour ints to and from six-digit hex text, and tests a colour against a small
 * set of default colours.
 */
package com.belnoro.android.base.utils;

import android.graphics.Color;

public class ColorUtils {
    public static String toHexEncoding(int color) {
        String R, G, B;
        StringBuffer sb = new StringBuffer();
        // Alpha is dropped; only the red, green and blue channels are written.
        R = String.valueOf(Integer.toHexString(Color.red(color)));
        G = String.valueOf(Integer.toHexString(Color.green(color)));
        B = String.valueOf(Integer.toHexString(Color.blue(color)));

        // 判断获取到的R,G,B值的长度 如果长度等于1 给R,G,B值的前边添0
        R = R.length() == 1 ? 0 + R : R;
        // 0 + G is int plus String, so it concatenates a leading zero: a channel of 10 gives "a",
        // then "0a", then "0A".
        G = G.length() == 1 ? 0 + G : G;
        B = B.length() == 1 ? 0 + B : B;

        sb.append(R.toUpperCase());
        sb.append(G.toUpperCase());
        sb.append(B.toUpperCase());
        return sb.toString();
    }

    public static int parseTxtColor(String txt) {
        int color = Color.WHITE;
        // Text of three characters or fewer, or text that parseColor rejects, leaves white.
        // Otherwise "#FF" is prepended for full opacity, so "282828" becomes 0xFF282828.
        if (txt != null && txt.length() > 3) {
            try {
                color = Color.parseColor("#FF" + txt.toUpperCase());
            } catch (Exception e) {
            }
        }
        return color;
    }


    public static boolean isDefaultColor(int textColor) {
        //系统默认
        return textColor == Color.WHITE || textColor == Color.BLACK || textColor == 0 || textColor == parseTxtColor("282828") || textColor == parseTxtColor("333333");
    }
}
