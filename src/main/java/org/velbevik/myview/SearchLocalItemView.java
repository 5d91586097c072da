/*
 * Shows one local search entry as a fixed-ratio list row: a single-line, ellipsized name and a
 * divider line under it. setHotProgram binds the LocalSearch and its name. onMeasure scales both
 * child layouts to the offered size and measures the children, and onLayout places them. A tap
 * anywhere on the row sends an "onOpen" OpenEvent of type 9 carrying the bound LocalSearch to the
 * single listener set through setEventListener.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.LocalSearch;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;

public class SearchLocalItemView extends ViewGroup implements View.OnClickListener {

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 130,
            1080, 130, 0, 0, ViewLayout.CW);

    private ViewLayout programNameLayout = standardLayout.createChildBaseV(960, 120, 60, 0.5f, -0.5f,
            ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);

    /**
     * A 2-unit-high strip starting at y 122, so it sits under the name area and inside the
     * 130-unit row.
     */
    private ViewLayout divideLineLayout = standardLayout.createChildLT(960, 2,60, 122,
            ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);

    private TextView programNameView;
    private View divideImageView;

    private EventListenerManager<OnOpenListener> listener;
    /**
     * Stays null until setHotProgram is called, and a click before that sends a null payload.
     */
    private LocalSearch localSearch;

    public SearchLocalItemView(Context context) {
        super(context);
        programNameView = new TextView(context);
        programNameView.setSingleLine();
        programNameView
                .setTextColor(context.getResources().getColor(R.color.topic_name_color));
        programNameView.setIncludeFontPadding(false);
        programNameView.setEllipsize(TextUtils.TruncateAt.END);
        programNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.addView(programNameView);

        divideImageView = new View(context);
        divideImageView.setBackgroundColor(context.getResources().getColor(R.color.line_gray_color));
        this.addView(divideImageView);

        listener = new EventListenerManager<OnOpenListener>();
        // The row itself is the click target, so taps on the name or the divider count as row
        // clicks.
        this.setOnClickListener(this);
    }

    public void setHotProgram(LocalSearch localSearch) {
        this.localSearch = localSearch;
        programNameView.setText(localSearch.name);
        // Asks for a new layout pass so the new text is measured.
        programNameView.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(programNameLayout,divideLineLayout);
        // The text size is read again on every measure, so a change in TextSizeManager takes
        // effect on the next pass.
        programNameView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        divideLineLayout.measureView(divideImageView);
        programNameLayout.measureView(programNameView);
        // Reports the scaled layout size rather than the raw specs from the parent.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed only when this row's bounds change; otherwise they keep their
        // positions from the previous pass.
        if (changed) {
            programNameLayout.layoutView(programNameView);
            divideLineLayout.layoutView(divideImageView);
        }
    }

    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        // Replaces any earlier listener, so only one receives the event.
        this.listener.addEventListener(listener);
    }


    @Override
    public void onClick(View v) {
        // Accepts only clicks on the row, the one view this class registered as a click source.
        if (v == this) {
            listener.dispatchEvent("onOpen",
                    new OpenEvent(this, 9, 0, localSearch));
        }
    }
}
