package org.velbevik.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.velbevik.R;

/**
 * What a list shows while it has no rows: one centred tip (none yet, loading, failed - tap to
 * retry), set by the list through setTip.
 */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setTextColor(getResources().getColor(R.color.checkbox_text_color));
    }

    public void setTip(String tip) {
        setText(tip);
    }

    private View customView;

    /** The older home list hands the view it shows while empty (kept here for its host). */
    public void setCustomView(View view) {
        customView = view;
    }

    public View getCustomView() {
        return customView;
    }
}
