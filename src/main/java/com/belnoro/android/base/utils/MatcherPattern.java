package com.belnoro.android.base.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatcherPattern {

	/*
	 * 是否合法的手机号
	 */
	public static boolean isMobileLegal(String mobiles) {
		boolean flag = false;
		try {
			String reg = "^1[0-9]{10}$";
			// A null input throws inside the try and is reported as false rather than propagating.
			flag = mobiles.matches(reg);
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	
	private static boolean isNumeric(String str){ 
		String code = "[0-9]*"; 
		// Only strings of exactly eleven digits count here; shorter all-digit strings pass this
		// check.
		if(str.length() == 11 && str.matches(code)) {
			return true;
		} else {
			return false;
		}
	}
	

	/*
	 * 是否合法的用户名
	 */
	public static boolean isUserNameLegal(String userName) {
		// An eleven-digit user name is rejected so it cannot be confused with a mobile number; a
		// null name throws.
		if(isNumeric(userName)) {
			return false;
		}
		String str="^[A-Za-z0-9\u4e00-\u9fa5]+$";
		return userName.matches(str);
	}

	/*
	 * 是否合法的密码
	 */
	public static boolean isPasswordLegal(String passWord) {
		// The two lookaheads reject all-digit and all-letter passwords, so 6 to 20 characters must
		// mix both, e.g. "abc123" passes, "123456" fails.
		String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
		return Pattern.compile(regex).matcher(passWord).matches();
	}


	/*
	 * 是否合法的六位数字验证码
	 */
	public static boolean isVerifyCodeLegal(String mobiles) {
		Pattern p = Pattern.compile("[0-9]{6}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 验证是否是http网址
	 * @param url
	 * @return
	 */
	public static boolean isHttp(String url){
		return TextUtils.isEmpty(url) ? false : url.matches("^http\\:\\/\\/.+$");
	}
	
	/**
	 * 搜索匹配关键词高亮
	 * @param subject
	 * @return
	 */
	public static Spanned highLight(String subject) {
		if(TextUtils.isEmpty(subject)) {
			return Html.fromHtml("");
		} 
		
		// Search results mark keywords with em tags; they are rewritten to a colored font tag
		// before Html parsing.
		String temptxt = subject.replaceAll("<em>", "<font color=\"#ff8400\">");
		final String txt = temptxt.replaceAll("</em>", "</font>");
		return Html.fromHtml(txt);
	}
}
