/*
 * Predicts how tall a TextView will be for given text wrapped to a pixel width. It does this by
 * building a throwaway TextView and measuring it.
 */
package org.velbevik.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.velbevik.R;

public class ViewNum {
    public static int measureTextViewHeight(Context context, String text, int width) {
        TextView contentView = new TextView(context);
        contentView.setText(text);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.text_size_14));
        // AT_MOST caps the width so the text wraps at it, while the UNSPECIFIED height lets the
        // view report its full wrapped height.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        return contentView.getMeasuredHeight();
    }

    public static int measureTextViewHeight(Context context, String text, int width, int textSize) {
        TextView contentView = new TextView(context);
        contentView.setText(text);
        // Here the size comes from the caller in pixels instead of from the text_size_14
        // dimension.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        return contentView.getMeasuredHeight();
    }
}
