/*
 * Builds SpannableStrings that colour either a fixed range or every case-insensitive occurrence of
 * one or more keywords. The single-keyword overloads end in the four-argument getHighlightSpan.
 * getNewSearchHighlightSpan repeats the same scan for each list item on one shared spannable, so
 * matches of different items can overlap and all of them get spans.
 */
package com.belnoro.android.base.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.belnoro.android.support.frame.utils.ListUtil;

import java.util.List;

public class CharSequenceUtils {

    public static SpannableString getHighlightSpan(String string, int from, int to, int color) {
        SpannableString span = new SpannableString(string);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // from and to go straight to setSpan, which throws when they fall outside the text or when
        // to precedes from.
        span.setSpan(colorSpan, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 高亮文本中所有匹配的关键字
     */
    public static SpannableString getHighlightSpan(String needText, String markText, int color) {
        SpannableString spannableString = new SpannableString(needText);
        return getHighlightSpan(spannableString, needText, markText, color);
    }

    /**
     * 多个关键字变色
     */
    public static SpannableString getNewSearchHighlightSpan(String needText, List<String> items, int color) {
        if (needText == null) {
            return null;
        }
        SpannableString styledText = new SpannableString(needText);
        // When ListUtil.exist reports no items, the text comes back without spans.
        if (!ListUtil.exist(items)) {
            return styledText;
        }

        for (String item : items) {
            // Empty items are skipped.
            if (!TextUtils.isEmpty(item)) {
                if (needText.toLowerCase().contains(
                        item.toLowerCase())) {
                    // loop starts at -1, which indexOf treats as 0. Each pass colours the next
                    // match at or after loop, then moves loop one past that match's start, so
                    // overlapping matches are found too. For "aaa" with "aa", the spans are 0-2
                    // and 1-3, and the loop ends once loop passes the last match index, 1.
                    for (int loop = -1; loop <= needText.toLowerCase()
                            .lastIndexOf(item.toLowerCase()); ) {
                        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
                                color);
                        int start = needText.toLowerCase().indexOf(
                                item.toLowerCase(), loop);
                        styledText
                                .setSpan(
                                        highlightSpan,
                                        start,
                                        start + item.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        loop = start + 1;
                    }
                }
            }

        }
        return styledText;
    }

    public static SpannableString getHighlightSpan(SpannableString styledText, String needText, String markText, int color) {
        // Null text returns null. A null styledText is replaced by a fresh spannable; otherwise
        // spans are added in place to the caller's object.
        if (needText == null) {
            return null;
        }
        if (styledText == null) {
            styledText = new SpannableString(needText);
        }

        if (!TextUtils.isEmpty(markText)) {
            if (needText.toLowerCase().contains(
                    markText.toLowerCase())) {
                // Same overlapping scan as in getNewSearchHighlightSpan, applied to a single
                // keyword.
                for (int loop = -1; loop <= needText.toLowerCase()
                        .lastIndexOf(markText.toLowerCase()); ) {
                    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
                            color);
                    int start = needText.toLowerCase().indexOf(
                            markText.toLowerCase(), loop);
                    styledText
                            .setSpan(
                                    highlightSpan,
                                    start,
                                    start + markText.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    loop = start + 1;
                }
            }
        }

        return styledText;
    }

}
