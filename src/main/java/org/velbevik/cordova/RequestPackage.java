/*
 * Splits URLs at "?" into a page part and a query part. It parses the query into a key-value map,
 * either raw or URL-decoded, and rebuilds a URL with share-related parameters removed. UrlPage
 * uses the raw map from URLRequestNoDecode so that the removal strings match the query text
 * exactly as written. Both map builders get the query from TruncateUrlPage, which gives null when
 * there is no "?".
 */
package org.velbevik.cordova;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class RequestPackage {
	// 获取页面地址
	public static String UrlPage(String strURL) {
		String strPage = null;
		String strParam = null;
		String strTmpURL = strURL.trim();
		String arrSplit[] = strTmpURL.split("[?]");
		if (strTmpURL.length() > 0 && arrSplit.length > 1) {
			if (arrSplit[0] != null) {
				strPage = arrSplit[0];
			}
			if (arrSplit[1] != null) {
				strParam = arrSplit[1];
				Map localMap = URLRequestNoDecode(strTmpURL);
				if (localMap.get("isShowHeader") != null) {
					// Each key is removed in two passes: first with a leading "&", then without
					// it, to catch a key that starts the query. For example, "a=1&subject=x"
					// leaves "a=1".
					strParam = strParam.replace(
							"&isShowHeader=" + localMap.get("isShowHeader"), "");
					strParam = strParam.replace(
							"isShowHeader=" + localMap.get("isShowHeader"), "");
				}
				if (localMap.get("subject") != null) {
					strParam = strParam.replace(
							"&subject=" + localMap.get("subject"), "");
					strParam = strParam.replace(
							"subject=" + localMap.get("subject"), "");
				}
				if (localMap.get("imgUrl") != null) {
					strParam = strParam.replace(
							"&imgUrl=" + localMap.get("imgUrl"), "");
					strParam = strParam.replace(
							"imgUrl=" + localMap.get("imgUrl"), "");
				}
				if (localMap.get("content") != null) {
					strParam = strParam.replace(
							"&content=" + localMap.get("content"), "");
					strParam = strParam.replace(
							"content=" + localMap.get("content"), "");
				}
				// isshared is kept only when the page part contains "belnoro".
				if (!strPage.contains("belnoro")) {
					if (localMap.get("isshared") != null) {
						strParam = strParam.replace(
								"&isshared=" + localMap.get("isshared"), "");
						strParam = strParam.replace(
								"isshared=" + localMap.get("isshared"), "");
					}
				}
			}
		}
		// A remainder is appended only if it is non-empty, so when every parameter is stripped the
		// bare page comes back with no trailing "?".
		if (strParam != null && strParam.length() > 0) {
			strPage = strPage + "?" + strParam;
		}
		return strPage;
	}

	// 截断URL参数部分
	private static String TruncateUrlPage(String strURL) {
		String strAllParam = null;
		String strTmpURL = strURL.trim();

		String arrSplit[] = strTmpURL.split("[?]");

		// Only the text between the first and second "?" is returned. For example, "p?a=1?b=2"
		// gives "a=1"; UrlPage keeps the same single segment.
		if (strTmpURL.length() > 1) {
			if (arrSplit.length > 1) {
				if (arrSplit[1] != null) {
					strAllParam = arrSplit[1];
				}
			}
		}
		return strAllParam;
	}

	// 获取URL参数列表（不解码）
	private static Map URLRequestNoDecode(String URL) {
		Map mapRequest = new HashMap();
		String strUrlParam = TruncateUrlPage(URL);
		if (strUrlParam == null) {
			return mapRequest;
		} else {
			// Only the first "=" splits, so a=b=c maps a to b=c. A key with no value
			// maps to an empty string, and an empty segment is skipped. A later duplicate key
			// overwrites an earlier one.
			String[] arrSplit = strUrlParam.split("[&]");
			for (String strSplit : arrSplit) {
				String[] arrSplitEqual = strSplit.split("[=]", 2);
				if (arrSplitEqual.length > 1) {
					mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
				} else {
					if (!TextUtils.equals(arrSplitEqual[0], "")) {
						mapRequest.put(arrSplitEqual[0], "");
					}
				}
			}
		}
		return mapRequest;
	}

	// 获取URL参数列表（解码）
	public static Map URLRequest(String URL) {
		Map mapRequest = new HashMap();
		String strUrlParam = TruncateUrlPage(URL);
		if (strUrlParam == null) {
			return mapRequest;
		} else {
			// Splitting happens before decoding, so an encoded %26 or %3D inside a value stays
			// part of that value.
			String[] arrSplit = strUrlParam.split("[&]");
			for (String strSplit : arrSplit) {
				String[] arrSplitEqual = strSplit.split("[=]", 2);
				if (arrSplitEqual.length > 1) {
					mapRequest.put((decode(arrSplitEqual[0])),
							decode(arrSplitEqual[1]));
				} else {
					if (!TextUtils.equals(arrSplitEqual[0], "")) {
						mapRequest.put(decode(arrSplitEqual[0]), "");
					}
				}
			}
		}
		return mapRequest;
	}

	/**
	 * 解码UrlDecode
	 */
	public static String decode(String str) {
		// 有效%处理
		str = str.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
		// The replaceAll above rewrites any % that is not followed by two hex digits as %25. So
		// "50%" decodes back to "50%" instead of making URLDecoder throw. "+" decodes to a space.
		// If UnsupportedEncodingException is thrown, the empty string is returned.
		String decodeStr = "";
		try {
			decodeStr = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decodeStr;
	}
}
