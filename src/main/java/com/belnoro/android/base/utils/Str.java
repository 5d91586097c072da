/*
 * Cuts text to fit a width and line count: StaticLayout wraps it at maxW, and when it needs more
 * than maxLines the tail is trimmed one character at a time until the last kept line plus "...  "
 * fits, then the marker is appended.
 */
package com.belnoro.android.base.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class Str {

	private static final String DOT3 = "...";
	private static final String BLANK = "  ";
	
	public static String from(String str, int maxW, int maxLines, TextPaint paint) {
		str = TextUtils.isEmpty(str) ? "" : str;
		// StaticLayout needs a positive width, so zero or negative widths are raised to 1.
		maxW = maxW <=0 ? 1:maxW;
		StaticLayout staticLayout = new StaticLayout(str, paint, maxW, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		int totalLines = staticLayout.getLineCount();
		String pstr = "";
		if(totalLines > maxLines){
			pstr = DOT3 + BLANK;
			totalLines = maxLines;
		}
		int start =	staticLayout.getLineStart(totalLines - 1);
			
		int end = str.length();
		// Runs from the start of the last kept line to the end of the whole text; each pass drops
		// one character from this and from end until the marker fits on that line, or until
		// nothing is left.
		String remainStr = str.substring(start, end);
		if(pstr.length() > 0){
			do{
				if(end <= start)
					break;
				end--;
				remainStr = remainStr.substring(0, remainStr.length() - 1);
				if(StaticLayout.getDesiredWidth(remainStr + pstr, paint) <= maxW)
					break;
			}
			while (true);
		}
		// When no truncation was needed, end is still the full length and the text comes back
		// whole.
		return  str.substring(0, end) + pstr;
	}
	
	public static String from(String str){
		return str == null ? "" : str;
	}
}
