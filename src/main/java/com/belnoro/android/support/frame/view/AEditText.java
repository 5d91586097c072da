/*
 * An AppCompat edit box whose setMaxLength caps the text by its UTF-8 byte count instead of its
 * character count, using an input filter that trims each insertion to what still fits.
 */
package com.belnoro.android.support.frame.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.nio.charset.StandardCharsets;

/**
 * The app's edit box: an AppCompat EditText.
 */
public class AEditText extends AppCompatEditText {

    public AEditText(Context context) {
        super(context);
    }

    public AEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes at most maxBytes bytes of text (UTF-8: a Chinese character counts 3), as the older pages ask. */
    public void setMaxLength(final int maxBytes) {
        // Replaces any filters set on this view earlier, so only this byte cap applies afterwards.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Bytes of the text that stays, meaning everything before and after the range
                // being replaced; with dest "ab" and an insert at 2, this is 2.
                int kept = bytes(dest.subSequence(0, dstart)) + bytes(dest.subSequence(dend, dest.length()));
                int i = start;
                // Grows the accepted prefix one char at a time while it still fits; with maxBytes
                // 5, kept 2 and source "中文" (3 bytes each), only "中" is kept.
                while (i < end && kept + bytes(source.subSequence(start, i + 1)) <= maxBytes) {
                    i++;
                }
                // If the cut falls inside a surrogate pair, the high half is dropped too, so the
                // kept text never ends in half a character.
                if (i < end && i > start && Character.isHighSurrogate(source.charAt(i - 1))) {
                    i--;
                }
                // Null keeps the insertion as typed; otherwise only the prefix that fits is
                // inserted.
                return i == end ? null : source.subSequence(start, i);
            }
        }});
    }

    private static int bytes(CharSequence text) {
        return text.toString().getBytes(StandardCharsets.UTF_8).length;
    }
}
