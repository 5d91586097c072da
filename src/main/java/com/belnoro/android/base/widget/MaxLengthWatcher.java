package com.belnoro.android.base.widget;

import android.text.Editable;
import android.text.TextWatcher;

/** Cuts the text of an input back to maxLength characters whenever it grows longer. */
public class MaxLengthWatcher implements TextWatcher {
    private final int maxLength;

    public MaxLengthWatcher(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
        }
    }
}
