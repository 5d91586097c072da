package org.velbevik.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.velbevik.R;

/**
 * Text helpers of the older lists: full-width text, and a search word marked in a result.
 */
public class TxtReadUtil {

    /** Turns half-width characters (ASCII and the space) into their full-width forms. */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * The text with each occurrence of the word in the highlight colour; the callers' type (0 for
     * a name, 1 for a presenter or tags) marks all the same.
     */
    public static SpannableString getSpecialString(String text, String word, Context context, int type) {
        SpannableString span = new SpannableString(text);
        if (word == null || word.length() == 0) {
            return span;
        }
        int color = context.getResources().getColor(R.color.orange_yellow);
        for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + word.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
