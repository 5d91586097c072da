/*
 * Footer view that shows one centred line of load-more text, worded after the load-more state
 * codes defined in ListView. BaseMoreView holds the state and the tip strings. onSetMoreState
 * picks the text for the current state and gives every state the same colour. Measuring scales a
 * 640 by 160 layout together with a child box for the text.
 */
package org.velbevik.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class MoreView extends BaseMoreView {
    private ViewLayout standardLayout, textLayout;
    private TextView moreTextView;
    public MoreView(Context context) {
        super(context);
        // Both layouts are created once and reused on every measure; textLayout derives from
        // standardLayout.
        standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 160, 640, 160, 0, 0, ViewLayout.CW);
        textLayout = standardLayout.createChildLT(640, 40, 0, 100, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);


        moreTextView = new TextView(context);
        moreTextView.setIncludeFontPadding(false);
        moreTextView.setGravity(Gravity.CENTER);
        // This starting colour holds only until onSetMoreState sets the state colour.
        moreTextView.setTextColor(getResources().getColor(R.color.checkbox_text_color));
        moreTextView.setLineSpacing(0,1.0f);
        addView(moreTextView);
    }


    private void setTip(String tip) {
        moreTextView.setText(tip);
    }

    private void setTip(String tip, int color) {
        moreTextView.setText(tip);
        moreTextView.setTextColor(color);
    }

    /**
     * The parent layout is scaled to the spec sizes before the text box, because the box derives
     * from it. The text size is set before measuring, so the text view measures with the current
     * size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec = View.MeasureSpec.getSize(heightMeasureSpec);
        moreTextView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        standardLayout.scaleToBounds(widthSpec, heightSpec);
        textLayout.scaleToBounds(standardLayout);
        moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(4));
        textLayout.measureView(moreTextView);
        setMeasuredDimension(standardLayout.width, standardLayout.height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        textLayout.layoutView(moreTextView);
    }

    /**
     * All six known states use the same colour resource, so only the text differs. An unrecognised
     * code leaves text and colour as they were.
     */
    @Override
    public void onSetMoreState(int moreState, int oldMoreState) {
        switch (this.moreState){
            case ListView.MORE_STATE_NONE:
                setTip(MORE_TIP_NONE, getContext().getResources().getColor(R.color.more_view_headview));
                break;
            case ListView.MORE_STATE_NORMAL:
                setTip(MORE_TIP_NORMAL, getContext().getResources().getColor(R.color.more_view_headview));
                break;
            case ListView.MORE_STATE_LOADING:
                setTip(MORE_TIP_LOADING, getContext().getResources().getColor(R.color.more_view_headview));
                break;
            case ListView.MORE_STATE_NO_MORE:
                setTip(MORE_TIP_NO_MORE, getContext().getResources().getColor(R.color.more_view_headview));
                break;
            case ListView.MORE_STATE_ERROR:
                setTip(MORE_TIP_ERROR, getContext().getResources().getColor(R.color.more_view_headview));
                break;
            case ListView.MORE_STATE_SEARCH_NO_MORE:
                setTip(MORE_TIP_SEARCH_NO_MORE, getContext().getResources().getColor(R.color.more_view_headview));
                break;
        }
    }
}
