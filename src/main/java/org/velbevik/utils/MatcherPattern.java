/*
 * Static string checks for image hosts, mobile numbers, user names, passwords and six-digit codes,
 * plus length measures based on each character's encoded byte count. getBytes uses the platform
 * default charset (UTF-8 on Android), where a Chinese character takes three bytes. getStringByte
 * feeds the 4 to 16 range in isUserNameLeagle.
 */
package org.velbevik.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*********************************************************************
 * 
 * description : 正则匹配
 *
 */
public class MatcherPattern {

	public static boolean isOssImage(String avatar){
		try{
			// Any exception, such as from a null avatar, gives false.
			if (avatar.contains("http://img-ossimg.app.example")||avatar.contains("http://img-ossimg-test.app.example")) {
 		    return true;
			}else {
				return false;
			}
		}catch (Exception e) {
			return false;
		}
 		
	}
	
	public static boolean isMobileLeagle(String mobile){
		try{
		// Requires exactly 11 digits, the first being 1.
		return mobile.matches("^1[0-9]{10}$");
		}catch (Exception e) {
			return false;
		}
		
	}
	

	/**
	 * 正则表达式判断字符串是否是数字
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isNumeric(String value) {
		String codeString = "[0-9]*";
		// True only for a string of exactly 11 digits; isUserNameLeagle uses it to reject such
		// names.
		if (value.length()==11&& value.matches(codeString)) {
			return true;
		}

		return false;
	}

	public static boolean isUserNameLeagle(String name) {
		if (getStringByte(name) >= 4&&getStringByte(name) <= 16&&isNumeric(name)==false) {
			return name.matches("^[A-Za-z0-9\u4E00-\u9FA5]+$");
		}
		return false;
	}

	public static boolean isPasswordLeagle(String password) {
		// Length bounds are on byte count; \w then limits the password to letters, digits and
		// underscore.
		if (password.getBytes().length >= 6 && password.getBytes().length <= 20) {
			return password.matches("^\\w+");

		} else {
			return false;
		}
	}

	/**
	 * 6位数字 0 - 9 的验证码
	 * 
	 * @param verifyCode
	 * @return
	 */
	public static boolean isVerifyCodeLeagle(String verifyCode) {

		Pattern p = Pattern.compile("[0-9]{6}");
		Matcher m = p.matcher(verifyCode);
		return m.matches();
	}

	public static int getStringByte(String str) {
		int nLen = 0;

		char[] chs = str.toCharArray();
		for (int i = 0; i < chs.length; i++) {
			// A three-byte character counts 2, others their byte count; for example "ab中" gives 1
			// + 1 + 2 = 4.
			if (String.valueOf(chs[i]).getBytes().length == 3) {
				nLen += 2;
			} else {
				nLen += String.valueOf(chs[i]).getBytes().length;
			}
		}

		return nLen;
	}

	/**
	 * 获取字符串的长度,中文占1个字符,英文、数字占0.5个字符
	 */
	public static double getStringByteSmall(String str) {
		double nLen = 0;

		char[] chs = str.toCharArray();
		for (int i = 0; i < chs.length; i++) {
			// For example "ab中" gives 0.5 + 0.5 + 1.0 = 2.0.
			if (String.valueOf(chs[i]).getBytes().length == 3) {
				nLen += 1.0;
			} else {
				nLen += 0.5;
			}
		}

		return nLen;
	}

	/**
	 * 得到需要插入的位置
	 * @param str
	 * @param maxLength
	 * @return
	 */
	public static int getStringByteSmallPosition(String str,double maxLength) {
		double nLen = 0;

		char[] chs = str.toCharArray();
		for (int i = 0; i < chs.length; i++) {
			// Returns the first index at which the running total has reached maxLength; for "中中ab"
			// with 1.5, the total is 2.0 before index 2, so 2 is returned. If the whole string
			// stays below maxLength, the result is 0.
			if (nLen>=maxLength) {
				return i;
			}
			if (String.valueOf(chs[i]).getBytes().length == 3) {
				nLen += 1.0;
			} else {
				nLen += 0.5;
			}
		}
		return 0;
	}
	
	/**
	 * Reads a size suffix: "name_640x480.jpg" gives ["640","480"]. No underscore, no dot in the
	 * last segment, or no x gives an empty array.
	 */
	public static String[] getPicSize(String picUrl){
		if (picUrl.contains("_")) {
			String[] args = picUrl.split("_");
			if (args[args.length-1].contains(".")) {
				String[] args1 = args[args.length-1].split("\\.");
				if (args1[0].contains("x")) {
					return args1[0].split("x");
				}
			}
			
		}
		return new String[0];
	}

}
