/*
 * Formats counts for display and parses strings to numbers without throwing. exNumber, exFans and
 * getCommunityNumber turn ints into short labels. getCommunityNumber hands fractional values to
 * exchangeNumbers, which rounds to one decimal and calls doubleTrans to drop a trailing ".0". The
 * string parsers print any parse failure and return false or 0 instead of propagating it, and
 * isIncludeIds does a case-insensitive membership test.
 */
package org.velbevik.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class NumberUtil {
    public static final int THOUSAND = 1000;

    public static final int HUNDRED_MILLION = 100000000;

    public static final int TEN_THOUSAND = 10000;

    public static final String WAN = "万";
    public static final String YI = "亿";


    /**
     * 元s转万W
     * 小于10000 正常显示
     * 大于10000 显示x万  x加“+”
     */
    public static String exNumber(int temp) {
        // Zero and negatives both show "0". From 10000 up the value is divided by 10000 with
        // truncation, so 25999 gives "2W+".
        if (temp <= 0) {
            return "0";
        } else if (temp < 10000 && temp > 0) {
            return String.valueOf(temp);
        } else if (temp >= 10000) {
            return String.valueOf(temp / 10000) + "W+";
        } else {
            return "";
        }
    }

    /**
     * 粉丝数量重写规范
     * 小于100 正常显示
     * 大于等于100 显示99+
     */
    public static String exFans(int temp) {
        // Caps the label at "99+": 150 shows "99+", 42 shows "42", and negatives show "0".
        if (temp <= 0) {
            return "0";
        } else if (temp < 100 && temp > 0) {
            return String.valueOf(temp);
        } else if (temp >= 100) {
            return "99+";
        } else {
            return "";
        }
    }

    /**
     * 字符串转Long判断
     */
    public static boolean stringToLongSuccess(String src) {
        boolean isSuccess = false;
        // Null or empty input is false without parsing. The text is not trimmed, so " 12" also
        // fails and its stack trace is printed.
        if (src != null && !src.equalsIgnoreCase("")) {
            try {
                Long.parseLong(src);
                isSuccess = true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 字符串转Long
     */
    public static long stringToLong(String src) {
        // Returns 0 for null, empty, non-numeric or out-of-range text, so a result of 0 does not
        // tell a parsed "0" from a failure.
        long result = 0;
        if (src != null && !src.equalsIgnoreCase("")) {
            try {
                result = Long.parseLong(src);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 字符串转int
     */
    public static int stringToInt(String src) {
        int result = 0;
        if (src != null && !src.equalsIgnoreCase("")) {
            try {
                // Text outside the int range, such as "3000000000", throws NumberFormatException
                // here and leaves the result at 0.
                result = Integer.parseInt(src);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 为了获取viewPager的真实位置
     * position 从viewPager上获取的位置
     * getSimplePosition 获取的真实位置
     */
    public static int getSimplePosition(int position, int measureSize) {
        int getSimplePosition;
        // A size of 0 returns 0, which avoids a modulo by zero. Otherwise positions past the end
        // wrap, so position 7 with size 3 gives 1, and negative positions come back unchanged.
        if (measureSize == 0) {
            getSimplePosition = 0;
        } else {
            if (position >= measureSize) {
                getSimplePosition = position % measureSize;
            } else {
                getSimplePosition = position;
            }
        }
        return getSimplePosition;
    }

    /**
     * 社区数字规范转换
     * 不满万的原样显示
     * 不满亿的以万为单位，保留小数点后一位
     * 亿以上的以亿为单位，保留小数点后一位
     */
    public static String getCommunityNumber(int memberNum) {
        String communityNumber;
        try {
            if (memberNum < 0) {
                communityNumber = "0";
            } else if (memberNum < TEN_THOUSAND) {
                communityNumber = String.valueOf(memberNum);
            } else if (memberNum < HUNDRED_MILLION) {
                // Exact multiples of 10000 and values of 1000 WAN or more use whole WAN units with
                // truncation: 50000 gives "5" plus WAN and 12345678 gives "1234" plus WAN. Other
                // values get one decimal: 12345 becomes 1.2345 and then "1.2" plus WAN.
                if ((memberNum % TEN_THOUSAND) == 0 || (memberNum / TEN_THOUSAND) >= THOUSAND) {
                    communityNumber = (memberNum / TEN_THOUSAND) + WAN;
                } else {
                    double memberNumberW = memberNum / (double) TEN_THOUSAND;
                    communityNumber = exchangeNumbers(memberNumberW, WAN);
                }
            } else if ((memberNum % HUNDRED_MILLION) == 0 || (memberNum / HUNDRED_MILLION) >= THOUSAND) {
                communityNumber = (memberNum / HUNDRED_MILLION) + YI;
            } else {
                double memberNumberY = memberNum / (double) HUNDRED_MILLION;
                communityNumber = exchangeNumbers(memberNumberY, YI);
            }
        } catch (Exception e) {
            e.printStackTrace();
            communityNumber = String.valueOf(memberNum);
        }
        return communityNumber;
    }

    /**
     * 数字单位规范
     */
    public static String exchangeNumbers(double d, String s) {
        String result = "";
        try {
            // BigDecimal(double) keeps the double's exact binary value before HALF_UP rounding to
            // one decimal. So 19990 / 10000 = 1.999 rounds to 2.0, which doubleTrans prints as
            // "2". NaN or infinite input throws, and the catch appends the unit to the raw value.
            BigDecimal bigDecimal = new BigDecimal(d);
            double doubleValue = bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue();
            result = doubleTrans(doubleValue) + s;
        } catch (Exception e) {
            e.printStackTrace();
            result = String.valueOf(d) + s;
        }
        return result;
    }

    /**
     * 整数值的double去掉小数部分显示
     */
    public static String doubleTrans(double num) {
        String doublestr = String.valueOf(num);
        try {
            // A whole-valued double equals its rounded long, so 2.0 prints as "2" while 1.5 keeps
            // "1.5".
            if (Math.round(num) - num == 0) {
                doublestr = String.valueOf((long) num);
            } else {
                doublestr = String.valueOf(num);
            }
        } catch (Exception e) {
            e.printStackTrace();
            doublestr = String.valueOf(num);
        }
        return doublestr;
    }

    /**
     * 要判断的id是否在集合iDS中
     * 在则返回true
     * 不在则返回false
     */
    public static boolean isIncludeIds(ArrayList<String> iDS, String id) {
        boolean result = false;
        try {
            // Stops at the first case-insensitive match. A null list or null id throws inside the
            // try and yields false.
            for (int i = 0; i < iDS.size(); i++) {
                if (id.equalsIgnoreCase(iDS.get(i))) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
