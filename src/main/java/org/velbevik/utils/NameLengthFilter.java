package org.velbevik.utils;

import com.belnoro.android.base.utils.MaxLengthFilter;

/**
 * The older screens' name for the program's {@link MaxLengthFilter}: a Chinese character counts
 * as 2, any other as 1.
 */
public class NameLengthFilter extends MaxLengthFilter {

    public NameLengthFilter(int maxLength) {
        super(maxLength);
    }
}
