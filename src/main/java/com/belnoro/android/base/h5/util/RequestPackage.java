/*
 * Parses URL query strings in two ways. UrlPage removes a fixed set of share and header parameters
 * and returns the URL that remains, while URLRequest returns the query as a map whose keys and
 * values are percent-decoded. Both find the query with TruncateUrlPage, which takes the text
 * between the first and second '?'. UrlPage matches parameters against the raw map from
 * URLRequestNoDecode because it removes them as literal text from the raw query.
 */
package com.belnoro.android.base.h5.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class RequestPackage {
    /**
     * 获取URL地址，去掉URL参数
     * @param _url  原始链接
     * @return
     */
    public static String UrlPage(String _url) {
        // _url must not be null, since trim runs first. A URL with no '?' leaves strPage null, so
        // null is returned. For example, "a.html?id=1&subject=x" gives the query "id=1&subject=x",
        // the subject pass removes "&subject=x", and the result is "a.html?id=1".
        String strUrl = _url.trim();
        String strAllParam = null;
        String strPage = null;
        String[] arrSplit = strUrl.split("[?]");
        if(strUrl.length() > 0) {
            if(arrSplit.length > 1) {
                if(arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
                if(arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                    Map<String, String> item = URLRequestNoDecode(strUrl);
                    if (item.get("isShowHeader") != null) {
                        // Each parameter is removed first as "&name=value" and then as
                        // "name=value", so a leading parameter with no '&' is also caught.
                        // String.replace removes every occurrence of that text in the query.
                        strAllParam = strAllParam.replace("&isShowHeader=" + item.get("isShowHeader"), "").replace("isShowHeader=" + item.get("isShowHeader"), "");
                    }
                    if (item.get("subject") != null) {
                        strAllParam = strAllParam.replace("&subject=" + item.get("subject"), "").replace("subject=" + item.get("subject"), "");
                    }
                    if (item.get("imgUrl") != null) {
                        strAllParam = strAllParam.replace("&imgUrl=" + item.get("imgUrl"), "").replace("imgUrl=" + item.get("imgUrl"), "");
                    }
                    if (item.get("content") != null) {
                        strAllParam = strAllParam.replace("&content=" + item.get("content"), "").replace("content=" + item.get("content"), "");
                    }
                    if (item.get("shareType") != null) {
                        strAllParam = strAllParam.replace("&shareType=" + item.get("shareType"), "").replace("shareType=" + item.get("shareType"), "");
                    }
                    // isshared is stripped only for pages whose path does not contain "belnoro".
                    if (!strPage.contains("belnoro") && item.get("isshared") != null) {
                        strAllParam = strAllParam.replace("&isshared=" + item.get("isshared"), "").replace("isshared=" + item.get("isshared"), "");
                    }
                }
            }
        }
        // If every parameter was removed, the query is empty and the bare page path is returned
        // without a '?'.
        if( strAllParam != null && strAllParam.length() > 0)
            return strPage + "?" + strAllParam;
        return strPage;
    }
    /**
     * 截取URL中的参数部分并返回
     * @param _url
     * @return
     */
    private static String TruncateUrlPage(String _url) {
        String strUrl = _url.trim();  // 去除首尾空格
        String strAllParam = null;
        // Splitting on '?' turns "p?a=1?b=2" into ["p","a=1","b=2"], so only "a=1" is returned. A
        // URL with no '?', or one trimmed to a length of 0 or 1, returns null.
        String[] arrSplit = strUrl.split("[?]");
        if (strUrl.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    /**
     * Parses like URLRequest but keeps keys and values exactly as written, which UrlPage needs to
     * rebuild the literal "name=value" text it strips. Returns an empty map when there is no
     * query.
     */
    private static Map URLRequestNoDecode(String _url) {
        Map mapRequest = new HashMap();
        String[] arrSplit = null;

        String strUrlParam = TruncateUrlPage(_url);
        if (strUrlParam == null) {
            return mapRequest;
        }
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            // Only the first '=' splits, so "a=b=c" stores "b=c" for key "a". A later duplicate
            // key overwrites an earlier one.
            String[] arrSplitEqual = strSplit.split("[=]", 2);
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                // Empty segments, such as the one in "a=1&&b=2", are skipped, and a bare name like
                // "flag" maps to an empty string.
                if (!TextUtils.equals(arrSplitEqual[0], "")) {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }
    /**
     * 解析出URL参数中的键值对
     * 如 “index.jsp?Action=del&id=123”，解析出Action:del,id:123存入map中
     * @param _url  URL地址
     * @return  URL请求参数部分
     */
    public static Map URLRequest(String _url) {
        Map mapRequest = new HashMap();
        String[] arrSplit=null;
        // Decoding happens after splitting on '&' and '=', so an encoded "%26" or "%3D" inside a
        // value stays part of that value.
        String strUrlParam=TruncateUrlPage(_url);
        if(strUrlParam==null) {
            return mapRequest;
        }else{
            arrSplit = strUrlParam.split("[&]");
        }   //每个键值为一组
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]", 2);
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                 mapRequest.put(decode(arrSplitEqual[0]), decode(arrSplitEqual[1]));
            } else {
                if (!TextUtils.equals(arrSplitEqual[0], "")) {
                    //只有参数没有值，值记为空
                     mapRequest.put(decode(arrSplitEqual[0]), "");
                }
            }
        }

        return mapRequest;
    }

    public static String decode(String url) {
        //转换为%25
        String regexp = "%(?![0-9a-fA-F]{2})";
        // The regex rewrites any '%' not followed by two hex digits to "%25", so URLDecoder reads
        // it as a literal percent sign instead of throwing. For example, "50%off" becomes
        // "50%25off" and decodes back to "50%off". URLDecoder also turns '+' into a space.
        String newurl = url.replaceAll(regexp, "%25");

        try {
            newurl = URLDecoder.decode(newurl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return newurl;
    }
}
