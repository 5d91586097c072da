/*
 * A centred text cell showing a title, ellipsized at the end, on the search item background. Its
 * size ignores both its parent and its text: onMeasure always reports 202 by 150 multiplied by
 * ScreenSize.scale.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.belnoro.android.support.frame.utils.ScreenSize;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;

/**
 * The title cell at the head of a classification row, the size of a tag cell.
 */
public class SearchTopView extends TextView {

    public SearchTopView(Context context, String title) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.search_item_background));
        setTextSize(TextSizeManager.getInstance().getTextSize(4));
        setTextColor(getResources().getColor(R.color.standard_2));
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER);
        setText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size whatever the measure specs or the text length; with a scale of 0.5 the cell
        // measures 101 by 75 px, and a longer title is cut with an ellipsis.
        setMeasuredDimension((int) (202.0 * ScreenSize.scale), (int) (150.0 * ScreenSize.scale));
    }
}
