/*
 * Wraps a single item view in a touch-handling container that tracks its own press state and
 * reports a click to its IItemClickListener when a touch lifts inside its visible bounds.
 */
package org.velbevik.framework.entity;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.velbevik.framework.view.LinearLayoutViewImpl;

class BarItemContainer extends LinearLayoutViewImpl
{
    /**
     * True while the current touch is inside the container; an UP event counts as a click only
     * while this is still set.
     */
    private boolean inRect = false;
    private IItemClickListener listener;
    private View view;

    public BarItemContainer(Context context)
    {
        super(context);
    }

    public void setOnItemClickListener(IItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Never calls the superclass, so child views receive no touch events and this container alone
     * drives their pressed state.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent)
    {
        // Touches are consumed only once an item view has been added
        if (this.view == null)
            return false;
        switch (motionEvent.getAction())
        {
        default:
          return true;
        case MotionEvent.ACTION_OUTSIDE:
          this.inRect = false;
          dispatchSetPressed(false);
          return true;
        case MotionEvent.ACTION_DOWN:
          this.inRect = true;
          dispatchSetPressed(true);
          return true;
        case MotionEvent.ACTION_MOVE:
          int x = (int)motionEvent.getX();
          int y = (int)motionEvent.getY();
          Rect rect = new Rect();
          // The event coordinates and this rectangle are both local to the container, so dragging
          // off and back on switches the pressed look off and on again.
          getLocalVisibleRect(rect);
          this.inRect = rect.contains(x, y);
          dispatchSetPressed(this.inRect);
          return true;
        case MotionEvent.ACTION_UP:
          if ((this.inRect) && (this.listener != null))
              this.listener.onItemClick(this);
          this.inRect = false;
          dispatchSetPressed(false);
          return true;
        case MotionEvent.ACTION_CANCEL:
        }
        this.inRect = false;
        dispatchSetPressed(false);
        return true;
    }

    public void addItemView(View view)
    {
        // Clearing first keeps exactly one child, so a repeated call replaces the item view
        // instead of stacking a second one.
        removeAllViews();
        this.view = view;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }
}
