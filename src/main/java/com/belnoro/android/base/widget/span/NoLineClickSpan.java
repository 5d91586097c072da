/*
 * A clickable span drawn in a given colour with no underline; a click only passes the view to
 * ClickTracker.trackViewOnClick.
 */
package com.belnoro.android.base.widget.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.quick.qt.analytics.autotrack.ClickTracker;

public class NoLineClickSpan extends ClickableSpan {

    private int mColor;

    public NoLineClickSpan(int color){
        mColor = color;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The colour is set after super, so it replaces the link colour that the base class
        // applies.
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        ClickTracker.trackViewOnClick(widget);
    }
}
