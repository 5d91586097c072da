/*
 * An Android input filter that shortens typed or pasted text so that the weighted length of the
 * whole field stays within the cap.
 */
package com.belnoro.android.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps an input at maxLength, counting a Chinese (non-ASCII) character as 2 and any other as 1,
 * so 16 allows 16 letters or 8 Chinese characters.
 */
public class MaxLengthFilter implements InputFilter {

    private final int maxLength;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Kept is the weight of the field text outside the replaced range. For example, with a cap
        // of 16 and a field of 14 letters, typing two Chinese characters leaves room 2, so only
        // the first of them is kept.
        int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
        int room = maxLength - kept;
        if (room <= 0) {
            return "";
        }
        int used = 0;
        for (int i = start; i < end; i++) {
            used += weight(source.charAt(i));
            if (used > room) {
                return source.subSequence(start, i);
            }
        }
        // Null tells the framework to accept the source unchanged, because all of it fits.
        return null;
    }

    private static int length(CharSequence text, int from, int to) {
        int n = 0;
        for (int i = from; i < to; i++) {
            n += weight(text.charAt(i));
        }
        return n;
    }

    private static int weight(char c) {
        return c < 128 ? 1 : 2;
    }
}
