/*
 * Shows a Tag's name as a fixed-size, centred text cell with its own border lines, chosen by the
 * cell's index. A click sends an "onOpen" OpenEvent carrying the tag to the listener set through
 * setEventListener.
 */
package org.velbevik.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Tag;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class SearchItemView extends TextView implements View.OnClickListener {

    private int size;
    /**
     * Selects which border lines onDraw adds beyond the right and bottom edges that every cell
     * draws.
     */
    private int index;

    private EventListenerManager<OnOpenListener> listener;

    private Tag tag;

    public SearchItemView(Context context, Tag tag, int size, int index) {
        super(context);
        this.size = size;
        this.index = index;
        listener = new EventListenerManager<OnOpenListener>();
        this.setBackgroundColor(getResources().getColor(R.color.search_item_background));
        this.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        this.setTextColor(context.getResources().getColor(R.color.text_hint_color));
        this.setEllipsize(TextUtils.TruncateAt.END);
        this.setGravity(Gravity.CENTER);
        this.setOnClickListener(this);
        this.tag = tag;
        setText(tag.name);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs, e.g. a ScreenSize.scale of 1.5 gives 303 x 225 pixels.
        setMeasuredDimension((int) (202.0 * ScreenSize.scale), (int) (150.0 * ScreenSize.scale));
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth((int) (5.0 * ScreenSize.scale));
        paint.setColor(getContext().getResources().getColor(R.color.search_item_stork));

        // Only indices 0 to 3 get a top edge.
        if (index >= 0 && index < 4) {
            canvas.drawLine(0, 0, this.getWidth(), 0, paint);
        }

        // Indices 4, 9, 14 and so on get a left edge, e.g. index 9 gives (9 - 4) % 5 = 0.
        if (index > 3 && (index - 4) % 5 == 0) {
            canvas.drawLine(0, 0, 0, this.getHeight(), paint);
        }

        canvas.drawLine(this.getWidth(), 0, this.getWidth(), this.getHeight(), paint);
        canvas.drawLine(0, this.getHeight(), this.getWidth(), this.getHeight(), paint);

        // Called after the lines are drawn, so the text paints over them.
        super.onDraw(canvas);
    }

    /**
     * Clears earlier listeners first, so at most one listener receives events.
     */
    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }


    @Override
    public void onClick(View v) {
        // Dispatches type 1 with the Tag as its payload.
        listener.dispatchEvent("onOpen", new OpenEvent(this, 1, 0, tag));
    }
}
