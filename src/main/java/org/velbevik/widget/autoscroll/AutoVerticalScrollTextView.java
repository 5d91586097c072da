package org.velbevik.widget.autoscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belnoro.android.base.widget.autoscroll.AutoViewSwitcher;

/**
 * The older community pages' announcement line: each new text scrolls up into place over the one
 * shown (an {@link AutoViewSwitcher} of two single-line TextViews).
 */
public class AutoVerticalScrollTextView extends AutoViewSwitcher {

    public AutoVerticalScrollTextView(Context context) {
        super(context);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        return textView;
    }

    /** Shows the text on the next line and scrolls it in. */
    public void setText(CharSequence text) {
        ((TextView) getNextView()).setText(text);
        showNext();
    }
}
