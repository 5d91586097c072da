/*
 * Converts text to numbers without throwing: null, empty or unparseable input yields zero or a
 * caller's default, and parse failures are only printed.
 */
package com.belnoro.android.support.polling.utils;

public class NumberUtil {
    private static final String EMPTY = "";

    public static long stol(String strSrc) {
        long lRet = 0;

        // Surrounding whitespace such as " 5" is not trimmed, so parseLong rejects it and 0 is
        // returned.
        if (strSrc != null && !strSrc.equalsIgnoreCase(EMPTY)) {
            try {
                lRet = Long.parseLong(strSrc);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                lRet = 0;
            }
        }
        return lRet;
    }

    /**
     * Decimal text falls back to a double and is truncated toward zero, e.g. "3.9" gives 3; text
     * that fails both parses gives nDefaultValue.
     */
    public static int stoi(String strSrc, int nDefaultValue) {
        int nRet = nDefaultValue;

        if (strSrc != null && !strSrc.equalsIgnoreCase(EMPTY)) {
            try {
                nRet = Integer.parseInt(strSrc);
            } catch (NumberFormatException ex) {
                try {
                    // A value out of int range, such as "3000000000", fails parseInt but parses as
                    // a double, and the cast clamps it to Integer.MAX_VALUE; "NaN" casts to 0.
                    nRet = (int) Double.parseDouble(strSrc);
                } catch (NumberFormatException ex2) {
                    ex2.printStackTrace();
                }
            }
        }

        return nRet;
    }

    public static int stoi(String strSrc) {
        return stoi(strSrc, 0);
    }

    /**
     * Returns a boxed Double that is never null; failures give 0.0.
     */
    public static Double stod(String strSrc) {
        Double dRet = 0.0;

        if (strSrc != null && !strSrc.equalsIgnoreCase(EMPTY)) {
            try {
                dRet = Double.parseDouble(strSrc);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                dRet = 0.0;
            }
        }
        return dRet;
    }

    public static float stof(String strSrc) {
        float fRet = 0.0f;

        if (strSrc != null && !strSrc.equalsIgnoreCase(EMPTY)) {
            try {
                // Values beyond float range, such as "1e40", parse to infinity rather than
                // failing.
                fRet = Float.parseFloat(strSrc);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                fRet = 0.0f;
            }
        }
        return fRet;
    }



}
