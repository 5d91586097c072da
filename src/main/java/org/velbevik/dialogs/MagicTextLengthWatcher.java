package org.velbevik.dialogs;

import com.belnoro.android.base.widget.MaxLengthWatcher;

/**
 * The older dialogs' name for the program's {@link MaxLengthWatcher}: cuts the input back to the
 * given number of characters.
 */
public class MagicTextLengthWatcher extends MaxLengthWatcher {

    public MagicTextLengthWatcher(int maxLength) {
        super(maxLength);
    }
}
