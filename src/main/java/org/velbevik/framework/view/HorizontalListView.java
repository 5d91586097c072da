/*
 * Lays out each adapter item side by side at its natural width, scrolls the row through View's
 * scroll offset, and maps taps back to items. fillViews rebuilds every child from the adapter
 * whenever the adapter is set or its data changes. onMeasure measures children at unconstrained
 * width, and onLayout places them left to right, computes maxX and applies any pending selection.
 * The gesture detector turns drags into scrollTo calls and flings into OverScroller runs that
 * computeScroll advances frame by frame. maxX is shared by layout, scrollTo and fling, so
 * scrolling is clamped at the right end only after a layout.
 */
package org.velbevik.framework.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list that lays its adapter's items out in one row and scrolls sideways: dragged and flung by
 * the finger, a tap on an item calls the item click listener. Written from its callers (the older
 * program rows, search and player lists): the adapter, the item click listener, setSelection and
 * scrollTo(x).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Total child width minus the view's width, at least 0; e.g. items of 300 and 400 in a
     * 500-wide view give 200.
     */
    private int maxX;
    /**
     * -1 means none; set when setSelection cannot scroll yet, and read and reset by the next
     * onLayout.
     */
    private int pendingSelection = -1;

    /**
     * Any data change rebuilds all children; the scroll offset is kept and pulled back inside the
     * new maxX at the next layout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling at touch-down; returning true keeps the detector receiving
                // the rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the offset grows and the
                // content follows the finger.
                scrollTo(getScrollX() + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling has negative velocity but must
                // increase the offset; bounds 0..maxX keep the fling within the row.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding the scroll offset puts the tap in child coordinates, which are laid out
                // from 0 regardless of scrolling.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        // Child index equals adapter position because fillViews adds one child per
                        // item, in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the previous adapter so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Uses super so the offset resets to 0 without the clamp based on the old layout.
        super.scrollTo(0, 0);
        fillViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at this position stands at the left edge. */
    @Override
    public void setSelection(int position) {
        // Before the first layout, or for a position with no child yet, the position is kept for
        // onLayout; a negative position is stored too, and onLayout ignores it.
        if (position >= 0 && position < getChildCount() && isLaidOut()) {
            scrollTo(getChildAt(position).getLeft());
        } else {
            pendingSelection = position;
        }
    }

    /** Scrolls to this horizontal offset, kept between the first and the last item. */
    public void scrollTo(int x) {
        // Before layout maxX is unknown, so only the lower bound 0 applies; after layout, e.g.
        // x=250 with maxX=200 gives 200.
        super.scrollTo(Math.max(0, isLaidOut() ? Math.min(x, maxX) : x), 0);
    }

    private void fillViews() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No view is recycled: each item gets a fresh view, with convertView null.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without layout params take their own width and the full height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children get the parent's height as an exact size or as an upper limit; with no parent
        // limit they choose their own height.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The unconstrained width lets each item take its natural width, so the row may be
            // wider than the view.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // An exact height is kept as given; otherwise the tallest child's height is used, within
        // the parent's limit.
        setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec),
                heightMode == MeasureSpec.EXACTLY ? height : resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed from x=0, ignoring padding; the scroll offset shifts them on
            // screen.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // r - l is this view's width, so maxX is how far the row overflows it.
        maxX = Math.max(0, left - (r - l));
        // A pending selection scrolls its item to the left edge, clamped so the end of the row
        // leaves no gap; otherwise a shrunken row pulls the offset back inside.
        if (pendingSelection >= 0 && pendingSelection < getChildCount()) {
            super.scrollTo(Math.min(getChildAt(pendingSelection).getLeft(), maxX), 0);
        } else if (getScrollX() > maxX) {
            super.scrollTo(maxX, 0);
        }
        pendingSelection = -1;
    }

    @Override
    public void computeScroll() {
        // True while a fling runs; each frame scrolls to the scroller's current x and asks for
        // another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event even when a child handled it, so a tap on a clickable
        // child can also fire the item click.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }
}
