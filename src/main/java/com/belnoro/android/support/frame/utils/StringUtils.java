/*
 * Static string helpers, many of which turn null into "", false or a default instead of throwing;
 * getStringData is the shared conversion that other helpers and OssUtil use. One group weighs
 * characters to measure or cut text: printable ASCII counts 1 and any other char 2, or weights
 * come from byte length in the default charset (UTF-8 on Android). Others handle path suffixes, a
 * trailing "--...--" segment in file names, TextView drawables and appending URL parameters.
 */
package com.belnoro.android.support.frame.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils {

    /**
     * Cuts by char count, e.g. ("abcdef", 3) gives "abc"; null, empty or num ≤ 0 give "".
     */
    public static String getStringLimitLength(String target, int num) {
        if (TextUtils.isEmpty(target) || num <= 0) {
            return "";
        }
        if (target.length() > num) {
            target = target.substring(0, num);
        }
        return target;
    }

    /**
     * 判断对象是否为空
     *
     * @param object
     * @return
     */
    public static boolean isEmptyData(Object object) {
        // An object whose String.valueOf is empty also counts as empty; a String-typed argument
        // picks the overload below instead.
        return object == null || getStringData(object).isEmpty();
    }

    /**
     * 判断字串是否空
     *
     * @param str
     * @return
     */
    public static boolean isEmptyData(String str) {
        return str == null || str.isEmpty();
    }

    // 返回字串，或defaultStr
    public static String getStringData(String str, String defaultStr) {
        return isEmptyData(str) ? defaultStr : str;
    }

    /**
     * Unlike the String overload, a non-null object whose text is empty gives "" rather than
     * defaultStr. A String-typed argument resolves to the String overload.
     */
    public static String getStringData(Object object, String defaultStr) {
        return object == null ? defaultStr : getStringData(object);
    }

    // 返回字串，或空字串
    public static String getStringData(String str) {
        return str == null ? "" : str;
    }

    // 转成字符串
    public static String getStringData(Object object) {
        return object == null ? "" : String.valueOf(object);
    }

    public static String getStringIntoBracket(String str) {
        return str == null ? "" : "(" + str + ")";
    }

    // 字符是否相等
    public static boolean equals(String str1, String str2) {
        // Two nulls are not equal here.
        return str1 != null && str2 != null && str1.equals(str2);
    }

    // 字符是否相等,不区分大小写
    public static boolean equalsIgnoreCase(String str1, String str2) {
        return str1 != null && str2 != null && str1.equalsIgnoreCase(str2);
    }

    // 字串以,号分割
    public static String[] splitomma(String value) {
        // String.split drops trailing empty pieces, so "a,b,," gives {"a", "b"}.
        return TextUtils.isEmpty(value) ? new String[]{} : value.split(",");
    }

    // 字串以,号分割
    public static ArrayList<String> splitommaList(String value) {
        // Copied into an ArrayList so the result can grow, which the fixed-size list from
        // Arrays.asList cannot.
        return new ArrayList<>(Arrays.asList(splitomma(value)));
    }

    public static boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean contains(String data, String str) {
        return data != null && str != null && data.contains(str);
    }

    // 安全截取，参数不合法时返回空串
    public static String substring(String data, int indexstart, int indexend) {
        // indexend must be strictly below data.length(): ("abcd", 1, 3) gives "bc", but ("abcd",
        // 1, 4) gives "".
        if (data != null && indexstart < indexend
                && indexend < data.length() && indexstart >= 0) {
            return data.substring(indexstart, indexend);
        }
        return "";
    }

    public static int getPosInSizeAcsii(String str, int maxSize) {
        int sumSize = 0;
        int pos = 0;

        // Returns how many leading chars fit within maxSize. E.g. "ab中" with maxSize 3: a makes 1,
        // b makes 2, 中 makes 4 > 3, so the result is 2.
        for (int i = 0, len = str.length(); i < len; i++) {
            char ch = str.charAt(i);
            if (ch >= 32 && ch <= 126) {
                sumSize++;
                if (sumSize > maxSize) return pos;
            } else {
                sumSize += 2;
                if (sumSize > maxSize) return pos;
            }
            pos++;
        }

        return pos;
    }

    public static int getStringByteAscii(String str) {
        if (isEmptyData(str)) {
            return 0;
        }

        int sumSize = 0;

        // Uses the same weights as getPosInSizeAcsii, so "ab中" gives 4.
        for (int i = 0, len = str.length(); i < len; i++) {
            char ch = str.charAt(i);
            if (ch >= 32 && ch <= 126) {
                sumSize += 1;
            } else {
                sumSize += 2;
            }
        }

        return sumSize;
    }

    public static String getLimitString(String raw, int maxSize) {
        if (isEmptyData(raw)) {
            return "";
        }

        String result = raw;

        int sumSize = 0;

        // Cuts just before the first char that pushes the total over maxSize, e.g. "ab中" with
        // maxSize 3 gives "ab". If everything fits, raw is returned unchanged.
        for (int i = 0, len = raw.length(); i < len; i++) {
            char ch = raw.charAt(i);
            if (ch >= 32 && ch <= 126) {
                sumSize++;
                if (sumSize > maxSize) {
                    result = raw.substring(0, i);
                    break;
                }
            } else {
                sumSize += 2;
                if (sumSize > maxSize) {
                    result = raw.substring(0, i);
                    break;
                }
            }
        }

        return result;
    }

    // 宽字节个数
    public static int getStringByte(String str) {
        char[] chars = str.toCharArray();
        int bytecount = 0;
        // Chars that encode to 3 bytes count 2, and others count their byte length, so "a中" gives
        // 3.
        for (int i = 0; i < chars.length; i++) {
            int len = String.valueOf(chars[i]).getBytes().length;
            if (len == 3) {
                bytecount += 2;
            } else {
                bytecount += String.valueOf(chars[i]).getBytes().length;
            }
        }
        return bytecount;
    }

    // 宽字节个数
    public static double getStringByteSmall(String str) {
        char[] chars = str.toCharArray();
        double bytecount = 0;
        // 3-byte chars count 1 and all others 0.5, so "ab中" gives 2.0.
        for (int i = 0; i < chars.length; i++) {
            int k = String.valueOf(chars[i]).getBytes().length;
            if (k == 3) {
                bytecount++;
            } else {
                bytecount += 0.5;
            }
        }
        return bytecount;
    }

    // 最大行数里处理长度
    public static int getStringByteSmallPosition(String str, double maxByte) {
        char[] chars = str.toCharArray();
        double bytecount = 0;
        for (int i = 0; i < chars.length; i++) {
            // Returns the index where the running weight has already reached maxByte, e.g. "ab中c"
            // with maxByte 1 returns 2. If the limit is never reached, the result is 0, not the
            // length.
            if (bytecount >= maxByte) {
                return i;
            }
            int k = String.valueOf(chars[i]).getBytes().length;
            if (k == 3) {
                bytecount++;
            } else {
                bytecount += 0.5;
            }

        }
        return 0;
    }

    // 过滤
    public static String filter(String name) {
        name = getStringData(name);
        name = name.trim();
        // Newlines anywhere are removed after the trim; carriage returns stay.
        name = name.replaceAll("\n", "");
        return name;
    }

    public static String getPathSuffix(String filePath) {
        String ext = "";
        if (!TextUtils.isEmpty(filePath)) {
            String lowerPath = filePath.toLowerCase();
            // Returns the extension with its dot, lowercased, e.g. "A/B.JPG" gives ".jpg". The
            // last "." anywhere counts, so "a.b/c" gives ".b/c".
            int index = lowerPath.lastIndexOf(".");
            if (index == -1) {
                return ext;
            }
            ext = filePath.substring(index);
            ext = ext.toLowerCase();
        }
        return ext;
    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        // Removes / \ : * ? < > | " newline and tab.
        String regEx = "[/\\\\:*?<>|\"\n\t]"; // 要过滤掉的字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str); // 要过滤的字符串
        return m.replaceAll(""); // 将过滤的字符串用“”代替
    }

    public static boolean isEndWithString(String s1, String s2) {
        // Null on either side becomes "", and every string ends with "", so a null or empty s2
        // gives true.
        return getStringData(s1).endsWith(getStringData(s2));
    }

    public static String getStrincolon() {
        // Returns the fullwidth colon character.
        return "\uff1a";
    }

    /**
     * 去除文件名末尾的形如 --扩展名.jpg-- 的纯水印信息
     *
     * @param filePath 文件路径, 包含文件名
     * @return 如果没有, 不做处理, 返回原始值的字符串
     */
    public static String stripTrailingDoubleDashSegment(String filePath) {
        // replaceFirst removes the leftmost match, and a match must reach the end of the string.
        // So "a--b--c--" loses "--b--c--" and becomes "a", and "photo --x.jpg-- " becomes "photo".
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }

        // 定义正则表达式，匹配形如 --扩展名.jpg-- 的纯水印信息，并去掉末尾的空格
        String regex = "\\s*--(.+?)--\\s*$";
        // 使用正则表达式进行替换
        String processedFilePath = filePath.replaceFirst(regex, "");

        // 去掉前面的空格
        return processedFilePath.trim();
    }

    /**
     * 获取文件名末尾的形如 --扩展名.jpg-- 的纯水印信息
     *
     * @param filePath 文件路径, 包含文件名
     * @return 如果没有, 返回空字符串
     */
    public static String getTrailingDoubleDashSegmentContent(String filePath) {
        String seg = "";

        if (filePath == null || filePath.isEmpty()) {
            return seg;
        }

        // 定义正则表达式，匹配形如 --扩展名.jpg-- 的纯水印信息
        String regex = "--(.+?)--\\s*$";
        // find returns the same leftmost match as the strip method above, so "a--b--c--" yields
        // "b--c"; spaces inside the dashes are trimmed.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(filePath);

        if (matcher.find()) {
            seg = getStringData(matcher.group(1));
            seg = seg.trim();
        }

        return seg;
    }

    /**
     * 修改TextView中的drawable到对于位置
     *
     * @param textView 控件
     * @param drawable 待修改的图
     * @param position 在哪个位置
     */
    public static void modifyTextViewDrawable(TextView textView, Drawable drawable, int position) {
        //设置drawable的边界
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //0左 1上 2右 其他为下
        if (position == 0)
            textView.setCompoundDrawables(drawable, null, null, null);
        else if (position == 1)
            textView.setCompoundDrawables(null, drawable, null, null);
        else if (position == 2)
            textView.setCompoundDrawables(null, null, drawable, null);
        else
            textView.setCompoundDrawables(null, null, null, drawable);
    }

    public static String appendUrlParam(String url, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(url) || params == null || params.size() == 0) {
            // A null or empty url is returned as given, so null stays null.
            return url;
        }
        StringBuilder urlSb = new StringBuilder(url);
        // "?" is added only when the URL has none. Each pair then gets a leading "&" unless the
        // builder already ends in "&" or "?", so "p?x=1" with {y=2} gives "p?x=1&y=2".
        if(!url.contains("?")){
            urlSb.append("?");
        }
        // HashMap gives the pairs no fixed order. Keys and values are appended as their toString
        // without URL encoding, so a null value appears as "null".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if(!urlSb.substring(urlSb.length()-1).equalsIgnoreCase("&")&&!urlSb.substring(urlSb.length()-1).equalsIgnoreCase("?") ){
                urlSb.append("&");
            }
            urlSb.append(entry.getKey());
            urlSb.append("=");
            urlSb.append(entry.getValue());
        }
        return urlSb.toString();
    }

}
