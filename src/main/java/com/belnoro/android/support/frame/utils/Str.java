/*
 * Shortens text to a line limit at a given width, measuring with StaticLayout and the paint, and
 * adds "...  " when it cuts; the one-argument from only maps null to an empty string.
 */
package com.belnoro.android.support.frame.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class Str {
    private static final String DOT3 = "...";
    private static final String BLANK = "  ";

    public static String from(String oldString, int width, int line, TextPaint paint) {
        StaticLayout layout = new StaticLayout(oldString, paint,
                width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // 是否被截取的标识
        String dot = "";
        // The suffix is used only when the text needs more lines than allowed; otherwise line is
        // clamped to the real line count and the text comes back whole.
        if (layout.getLineCount() > line) {
            dot = DOT3 + BLANK;
        } else {
            line = layout.getLineCount();
        }

        // start is the first character of the last kept line; endofLine runs from there to the end
        // of the text, so it includes every line past the limit.
        int start = layout.getLineStart(line - 1);
        int end = oldString.length();
        String endofLine = oldString.substring(start, end);
        if (dot.length() > 0) {
            // 逐字截去末行，直到末行加省略号不超过宽度
            while (end > start) {
                end--;
                endofLine = endofLine.substring(0, endofLine.length() - 1);
                if (StaticLayout.getDesiredWidth(endofLine + dot, paint) <= width) {
                    break;
                }
            }
        }
        oldString = oldString.substring(0, end);
        oldString += dot;
        return oldString;
    }
    public static String from(String text){
        return text == null ? "" : text;
    }
}
