/*
 * Null-tolerant string helpers for the UI layer. Null maps to an empty string, and the equality
 * checks treat null as never equal. Text width is measured with wide characters counted as two
 * units, so callers can cut text to a display budget. There are two width measures. One uses
 * default-charset byte length, where a three-byte character counts 2. The other uses the
 * printable-ASCII range, where anything outside 0x20–0x7E counts 2. Each measure has a total and a
 * fitting-position method, and the ASCII measure also has a truncating one. The rest covers
 * splitting, suffixes, filtering and attaching a drawable to a TextView.
 */
package com.dalvofen.ajframe.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils {

	public static boolean isEmptyData(Object object) {
		// Here empty means the object's string form is empty. A String argument binds to the
		// String overload below instead.
		return null == object || getStringData(object).isEmpty();
	}

	public static boolean isEmptyData(String url) {
		return null == url ? true : url.isEmpty();
	}

	public static String getStringData(String desc) {
		return desc == null ? "" : desc;
	}

	public static String getStringData(String desc, String defaultString) {
		return desc != null ? desc : defaultString;
	}

	public static String getStringData(Object desc) {
		return desc == null ? "" : String.valueOf(desc);
	}

	public static String getStringIntoBracket(String desc) {
		return desc == null ? "" : "(" + desc + ")";
	}

	public static String getStrincolon() {
		return "：";
	}

	public static boolean equals(String str1, String str2) {
		// Unlike ListUtil.equals, two nulls are not equal here.
		return (str1 == null || str2 == null) ? false : str1.equals(str2);
	}

	public static boolean equalsIgnoreCase(String str1, String str2) {
		return (str1 == null || str2 == null) ? false : str1
				.equalsIgnoreCase(str2);
	}

	public static String[] splitomma(String resc) {
		// Null or empty input gives an empty array rather than an array holding one empty element.
		if (StringUtils.isEmptyData(resc)) {
			return new String[] {};
		} else {
			return resc.split(",");
		}
	}

	public static ArrayList<String> splitommaList(String resc) {
		String[] strings = splitomma(resc);
		ArrayList<String> arrayList = new ArrayList<String>();
		for (int i = 0; i < strings.length; i++) {
			arrayList.add(strings[i]);
		}
		return arrayList;
	}

	public static boolean isBlank(final CharSequence cs) {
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

	public static boolean contains(String str1, String str2) {
		return str1 == null || str2 == null ? false : str1.contains(str2);
	}

	public static String substring(String str, int start, int end) {
		// end must be strictly below the length, so a range that reaches the end of the string,
		// such as abc with 0 and 3, returns an empty string; every rejected range also gives an
		// empty string.
		return str != null && (start < end) && end < str.length() && start >= 0 ? str
				.substring(start, end) : "";
	}

	public static String[] longClickContent(boolean isContentEmpty,
			boolean deleteAble) {
		// Options are added in display order: copy only when there is content, report always, and
		// delete only when allowed.
		ArrayList<String> stringData = new ArrayList<String>();

		if (!isContentEmpty) {
			stringData.add("复制");
		}
		stringData.add("举报");
		if (deleteAble) {
			stringData.add("删除");
		}

		String[] strings = new String[stringData.size()];

		for (int i = 0; i < stringData.size(); i++) {
			strings[i] = stringData.get(i);
		}

		return strings;
	}

	/**
	 * 返回在 size 长度内(三字节字符计2)可容纳的字符个数
	 */
	public static int getPosInSize(String text, int size) {
		int length = 0;
		int position = 0;
		char[] strings = text.toCharArray();
		for (int i = 0; i < strings.length; i++) {
			// With Android's UTF-8 default charset, CJK characters encode to three bytes and count
			// 2, while other characters count their byte length. For size 5, ab中c fits all four
			// characters, at running widths 1, 2, 4 and 5.
			if (String.valueOf(strings[i]).getBytes().length == 3) {
				if (length + 2 > size)
					break;
				length += 2;
			} else {
				if (length + String.valueOf(strings[i]).getBytes().length > size)
					break;
				length = length + String.valueOf(strings[i]).getBytes().length;
			}
			position++;
		}
		return position;
	}

	public static int getPosInSizeAcsii(String text, int size) {
		int position = 0;
		int len = 0;
		for (int i = 0, length = text.length(); i < length; i++) {
			char tmp = text.charAt(i);
			// Printable ASCII counts 1, and everything else, including tabs, newlines and CJK,
			// counts 2. The loop stops at the first character that would exceed size.
			if (tmp >= 0x20 && tmp <= 0x7E) {
				if (len + 1 > size) {
					break;
				} else {
					len++;
				}
			} else {
				if (len + 2 > size) {
					break;
				} else {
					len += 2;
				}
			}
			position++;
		}
		return position;
	}

	public static int getStringByteAscii(String string) {
		int len = 0;
		if (!isEmptyData(string)) {
			for (int i = 0, length = string.length(); i < length; i++) {
				char tmp = string.charAt(i);
				if (tmp >= 0x20 && tmp <= 0x7E) {
					len++;
				} else {
					len += 2;
				}
			}
		}
		return len;
	}

	public static String getLimitString(String string, int limit) {

		if (!isEmptyData(string)) {
			int len = 0;
			for (int i = 0, length = string.length(); i < length; i++) {
				char tmp = string.charAt(i);
				if (tmp >= 0x20 && tmp <= 0x7E) {
					if (len + 1 > limit) {
						// The cut falls before the first character that would overflow: ab中 with
						// limit 3 gives ab, since 中 would bring the width to 4.
						string = string.substring(0, i);
						break;
					} else {
						len++;
					}
				} else {
					if (len + 2 > limit) {
						string = string.substring(0, i);
						break;
					} else {
						len += 2;
					}
				}
			}
		} else {
			string = "";
		}
		return string;
	}

	public static int getStringByte(String string) {
		int length = 0;
		char[] strings = string.toCharArray();
		for (int i = 0; i < strings.length; i++) {
			if (String.valueOf(strings[i]).getBytes().length == 3) {
				length += 2;
			} else {
				length += String.valueOf(strings[i]).getBytes().length;
			}
		}
		return length;
	}

	public static double getStringByteSmall(String string) {
		double length = 0;
		char[] strings = string.toCharArray();
		for (int i = 0; i < strings.length; i++) {
			// This is a half-width measure: three-byte characters count 1 and all others count
			// 0.5, so ab中 measures 2.0.
			if (String.valueOf(strings[i]).getBytes().length == 3) {
				length += 1;
			} else {
				length += 0.5f;
			}
		}
		return length;
	}

	/**
	 * 返回累计长度达到 size 时的字符位置,未达到则返回0
	 */
	public static int getStringByteSmallPosition(String string, double size) {
		double length = 0;
		char[] strings = string.toCharArray();
		for (int i = 0; i < strings.length; i++) {
			// The check runs before the current character is added, so the result is the index at
			// which size had already been reached: 中中中 with size 2 returns 2. Reaching size only
			// with the last character still returns 0, as with ab and size 1.
			if (length >= size) {
				return i;
			}
			if (String.valueOf(strings[i]).getBytes().length == 3) {
				length += 1;
			} else {
				length += 0.5f;
			}
		}
		return 0;
	}

	/**
	 * 去掉字符串首尾的空格然后把回车变为空格
	 * */
	public static String filter(String input) {
		// Only \n is replaced, after trimming, so inner carriage returns remain.
		return getStringData(input).trim().replaceAll("\n", " ");
	}

	/**
	 * 根据本地图片路径获取图片后缀名
	 * 
	 * @param path
	 * @return
	 */
	public static String getPathSuffix(String path) {
		String st;
		if (!TextUtils.isEmpty(path)) {
			int index = path.toLowerCase().lastIndexOf(".");
			// The suffix keeps the dot and is lowercased, so /a/B.JPG gives .jpg; a path with no
			// dot gives an empty string.
			st = index < 0 ? "" : path.substring(index).toLowerCase();
		} else {
			st = "";
		}
		return st;
	}

	public static String stringFilter(String str)
			throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[/\\\\:*?<>|\"\n\t]"; // 过滤 / \ : * ? < > | " 换行 制表符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	public static boolean isEndWithString(String res, String end) {
		// A null on either side is treated as empty, so a null end always matches.
		return StringUtils.getStringData(res).endsWith(
				StringUtils.getStringData(end));
	}
	
	public static void modifyTextViewDrawable(TextView v, Drawable drawable, int index) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置，否则不会显示
        // The index follows setCompoundDrawables' order: 0 is left, 1 top, 2 right, and any other
        // value bottom.
        if(index == 0){
        	v.setCompoundDrawables(drawable, null, null, null);
        }else if(index == 1){
        	v.setCompoundDrawables(null, drawable, null, null);
        }else if(index == 2){
        	v.setCompoundDrawables(null, null, drawable, null);
        }else{
        	v.setCompoundDrawables(null, null, null, drawable); //设置画面的图片在TextView下边
        }
	}
}
