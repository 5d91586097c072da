/*
 * Builds SpannableStrings that colour text: either one fixed character range, or every
 * case-insensitive occurrence of a search term, overlapping ones included, within a source string.
 */
package com.belnoro.android.support.frame.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class CharSequenceUtils {

    public static SpannableString getHighlightSpan(String txt, int start, int end, int color) {
        SpannableString s = new SpannableString(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static SpannableString getHighlightSpan(String source, String txt, int color) {
        return getHighlightSpan(new SpannableString(source), source, txt, color);
    }

    public static SpannableString getHighlightSpan(SpannableString span, String source, String txt, int color) {
        if (source == null)
            return null;
        if (span == null) {
            span = new SpannableString(source);
        }

        // Both strings are lowercased before matching, so "Ab" highlights "aB"; a null or empty
        // term returns the span unchanged.
        if (!TextUtils.isEmpty(txt) && source.toLowerCase().contains(txt.toLowerCase())) {
            int length = source.toLowerCase().lastIndexOf(txt.toLowerCase());
            int location = -1;
            // location starts at -1, which indexOf treats as 0; each match gets a span and the
            // search resumes one character later, so "aa" in "aaa" spans 0-2 and 1-3, then
            // location 2 passes the last index 1.
            while (location <= length) {
                ForegroundColorSpan objectColorSpan = new ForegroundColorSpan(color);
                location = source.toLowerCase().indexOf(txt.toLowerCase(), location);
                span.setSpan(objectColorSpan, location, location + txt.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                location += 1;
            }
        }
        return span;
    }
}
