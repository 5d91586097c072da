/*
 * Converts strings to numbers without throwing: null, EMPTY or unparsable input yields a default,
 * and a parse failure only prints a stack trace.
 */
package com.belnoro.android.support.frame.utils;

public class NumberUtil {

    private static final String EMPTY = "";

    /**
     * 字符串转 Long，默认值为 0
     */
    public static long stol(String str) {
        long result = 0;
        if (str == null || str.equalsIgnoreCase(EMPTY)) {
            return result;
        }

        // Decimal text such as 12.5 is rejected by Long.parseLong, so it returns 0.
        try {
            result = Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 字符串转 Integer
     * @param defaultValue 默认值
     */
    public static int stoi(String str, int defaultValue) {
        int result = defaultValue;
        if (str == null || str.equalsIgnoreCase(EMPTY)) {
            return result;
        }

        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            // Falls back to parsing a double and truncating toward zero: 12.7 gives 12, -3.9 gives
            // -3, 1e3 gives 1000, and 3e10 clamps to Integer.MAX_VALUE. Since Double.parseDouble
            // trims surrounding whitespace, " 5" also gives 5.
            try {
                result = (int) Double.parseDouble(str);
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 字符串转 Integer，默认值为 0
     */
    public static int stoi(String str) {
        return stoi(str, 0);
    }

    /**
     * 字符串转 Double，默认值为 0
     */
    public static Double stod(String str) {
        Double result = 0d;
        if (str == null || str.equalsIgnoreCase(EMPTY)) {
            return result;
        }

        try {
            // Returns a boxed Double; forms such as 1e3 and NaN are also accepted.
            result = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 字符串转 Float，默认值为 0
     */
    public static float stof(String str) {
        float result = 0f;
        if (str == null || str.equalsIgnoreCase(EMPTY)) {
            return result;
        }

        try {
            // The result is rounded to float precision, so long decimal strings lose digits.
            result = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
}
