/*
 * Converts between parameter maps and URL query strings. toQueryString joins entries as key=value
 * pairs without encoding. parseQuery splits a URL's raw query back into a map and decodes names
 * and values only when asked.
 */
package com.web.library.groups.webviewsdk.util;

import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class QueryStringUtils {

    public static String toQueryString(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();

        // A null map yields an empty string. Empty keys are skipped, a null value is written as
        // "null", and order follows the map's iteration, so a=1, b=2 gives "a=1&b=2".
        if (params != null) {
            Set<String> keys = params.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (StringUtils2.isEmpty(key)) {
                    continue;
                }
                String value = params.get(key);
                sb.append(key + "=" + value + "&");
            }
            // Removes the trailing '&' left by the last appended pair.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    /**
     * 解析 Url 中的请求字符串，不进行解码。
     *
     * @param url 请求 Url
     * @return 返回解析的请求参数，key 为参数名， value 为参数值
     */
    public static Map<String, String> parseQuery(String url) {
        return parseQuery(url, false);
    }

    public static Map<String, String> parseQuery(String url, boolean isDecode) {
        Map<String, String> paramMap = new HashMap<String, String>();
        if (StringUtils2.isEmpty(url)) {
            return paramMap;
        }
        try {
            String query = null;
            URI uri = new URI(url);
            if (isDecode) {
                // The raw query is split first and each name and value is decoded once below.
                query = uri.getRawQuery();//解码
            } else {
                query = uri.getRawQuery();//不解码
            }
            if (query == null || "".equals(query)) {
                return paramMap;
            }
            // A query made only of separators, such as "&&", splits into an empty array.
            String[] pairs = query.split("&");
            if (pairs == null || pairs.length == 0) {
                return paramMap;
            }

            // For a repeated name, the last occurrence wins.
            for (String pair : pairs) {
                String[] keyValuePair = pair.split("=");
                // Pairs without exactly one value part are dropped, so "flag", "a=" and "a=b=c"
                // are all skipped.
                if (keyValuePair == null || keyValuePair.length != 2) {
                    continue;
                }
                if (isDecode) {
                    String name = URLDecoder.decode(keyValuePair[0], "UTF-8");
                    String value = keyValuePair[1];
                    // In decode mode "+" becomes a space here too.
                    value = URLDecoder.decode(value, "UTF-8");
                    paramMap.put(name, value);
                } else {
                    paramMap.put(keyValuePair[0], keyValuePair[1]);
                }
            }

        } catch (Exception e) {
            // A malformed URI or a bad escape ends parsing, and entries added before the failure
            // are still returned.
            e.printStackTrace();
        }
        return paramMap;
    }

}
