/*
 * Turns the horizontal ViewPager into a vertical one. It installs a vertical page transformer, and
 * every touch event is copied with its axes swapped before the base class sees it. setScanScroll
 * can switch scrolling off, and then both touch hooks decline the event.
 */
package org.velbevik.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.viewpager.transformer.VerticalTransformer;

public class VerticalViewPager extends ViewPager
{
  private boolean isCanScroll = true;
  private float startX;

  public VerticalViewPager(Context context)
  {
    this(context, null);
  }

  public VerticalViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    setPageTransformer(false, new VerticalTransformer());
    setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  // Swaps x and y so the horizontal pager logic scrolls vertically
  private MotionEvent swapTouchEvent(MotionEvent event)
  {
    float width = getWidth();
    float height = getHeight();
    // On ACTION_DOWN, the x at that point anchors later moves.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      this.startX = event.getX();
    else if (Math.abs(this.startX - event.getX()) < ScreenSize.getScaleSizePx(200))
      event.setLocation(this.startX, event.getY());
    // A non-down event within 200 scaled px of the down x has already had its x pinned above, so
    // small sideways drift is dropped. The swap then scales proportionally: on a 1080x1920 view,
    // y=960 becomes x=540 and x=540 becomes y=960.
    event.setLocation(event.getY() / height * width, event.getX() / width * height);
    return event;
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    if (!this.isCanScroll)
      return false;
    // obtain works on a copy, so the caller's original event keeps its coordinates.
    return super.onInterceptTouchEvent(swapTouchEvent(MotionEvent.obtain(event)));
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    if (!this.isCanScroll)
      return false;
    return super.onTouchEvent(swapTouchEvent(MotionEvent.obtain(event)));
  }

  public void setScanScroll(boolean isCanScroll)
  {
    this.isCanScroll = isCanScroll;
  }
}
