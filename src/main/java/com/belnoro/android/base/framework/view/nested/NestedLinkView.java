/*
 * Stacks a collapsing header above a content view and hides the header by scrolling this view
 * itself, keeping getScrollY() inside the SizeRange the header reports. As a NestedScrollingParent
 * it splits each pre-scroll. Content drags move the header first going up, and going down only
 * once the content is at its top; header drags scroll the content back first. Flings are taken in
 * onNestedPreFling and run on an OverScroller stepped by a Handler-posted Runnable, with
 * updateFling dividing each step. onMeasure and onLayout read getScrollY(), so each header scroll
 * requests a layout.
 */
package com.belnoro.android.base.framework.view.nested;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class NestedLinkView extends ViewGroup implements NestedScrollingParent {

    /**
     * Content that reports its own offset and scrolls on request. A point with x 0 is treated as
     * being at the first item, as with the RecyclerView offset where x holds the first visible
     * position.
     */
    public interface OffsetContent {
        Point getContentOffset();

        void scrollBy(int dy);
    }

    /**
     * resetScrollRange is always called just before getScrollRange, at the start and at the stop
     * of each nested scroll.
     */
    public interface NestedCollapsingHeader extends NestedScrollingChild {
        void resetScrollRange();

        SizeRange getScrollRange();
    }

    protected NestedScrollingChild headerView;
    protected View contentView;
    private NestedScrollingParentHelper parentHelper;
    protected OverScroller scroller;
    /**
     * Scroller Y already applied in the current fling; each step applies only the difference from
     * it.
     */
    private int lastFlingScrollY = 0;
    /**
     * Created with the constructing thread's Looper, so fling steps run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable scrollRunnable;
    /**
     * Set only by updateScrollRange, first when a nested scroll starts, so it is null before any
     * nested scroll.
     */
    protected SizeRange scrollRange;
    private boolean isFling = false;
    /**
     * Reset to 0 at each nested scroll start, so a subclass reading it after a plain drag sees 0.
     */
    private int lastFlingVelocity = 0;
    private int childMargin = 0; // 两个子view之间的间距

    protected boolean isFling() {
        return isFling;
    }

    protected int getLastFlingVelocity() {
        return lastFlingVelocity;
    }

    public NestedLinkView(Context context) {
        super(context);
        init();
    }

    public NestedLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NestedLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs from the constructor and again from onFinishInflate, which replaces the helper,
     * scroller and Runnable with new instances.
     */
    private void init() {
        parentHelper = new NestedScrollingParentHelper(this);
        scroller = new OverScroller(getContext(), new DecelerateInterpolator());
        // Each run reposts itself at once while updateFling reports movement, so the fling
        // advances as fast as the Looper runs it.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (updateFling()) {
                    handler.post(this);
                }
            }
        };
    }

    /**
     * The header is the first child implementing NestedCollapsingHeader, and the content is the
     * first other child, whatever their order.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();

        for(int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof NestedCollapsingHeader) {
                headerView = (NestedCollapsingHeader) v;
                break;
            }
        }

        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v != headerView) {
                contentView = v;
                break;
            }
        }

        init();
    }

    /**
     * Any running fling is stopped before the axis check, so even a refused horizontal scroll ends
     * it.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        stopFling();
        boolean flag = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        if (!flag) {
            return flag;
        }
        ((NestedCollapsingHeader)headerView).resetScrollRange();
        updateScrollRange();
        lastFlingVelocity = 0;
        onScrollStart();
        return flag;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    /**
     * The stop hook runs after the range is refreshed, so onScrollEnd in a subclass compares
     * scrollY with the current bounds.
     */
    @Override
    public void onStopNestedScroll(View target) {
        // 通过updateScrollRange获得最新的scrollRange
        ((NestedCollapsingHeader)headerView).resetScrollRange();
        updateScrollRange();
        parentHelper.onStopNestedScroll(target);
        onScrollEnd();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Only the handler matching the dragged view writes consumed[1] for this dy.
        if (target == headerView) {
            nestedFromHeader(target, dx, dy, consumed);
        } else {
            nestedFromContent(target, dx, dy, consumed);
        }
    }

    protected void onScrollEnd() {
    }

    protected void onScrollStart() {

    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /**
     * Every fling is taken over here except one from the content moving up while the header is
     * fully collapsed. That one is returned unconsumed so the content flings itself.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (target != headerView) {
            // 如果内部在滑动, 且外部会被展开, 则内部拦截了此fling, 防止内外同时展开
            if (velocityY > 0 && getScrollY() == scrollRange.getMaxValue()) {
                return false;
            }
        }
        startFling((int) velocityY);
        onFlingStart();
        return true;
    }

    protected void onFlingStart() {
    }

    protected void onFlingEnd() {
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * Moving up (dy > 0), the header absorbs dy first and consumed[1] reports only what it moved.
     * Moving down, the header takes dy only when the content is at its top and the header is above
     * min. Example: scrollY 100, min -50, dy -30 with the content at top gives scrollHeaderTo(70),
     * consuming -30.
     */
    public void nestedFromContent(View target, int dx, int dy, int[] consumed) {
        // 滑动的是内部View
        Point p;
        if (target instanceof OffsetContent) {
            p = ((OffsetContent) target).getContentOffset(); // 当target为自定义view时
            // The empty branch leaves consumed[1] at 0, so the content keeps the whole dy.
            if (dy < 0 && (p.x != 0 || p.y != 0 || getScrollY() <= scrollRange.getMinValue())) { // 当target滑到顶端时, 且还需要向下滑
            } else {
                consumed[1] = scrollHeaderTo(getScrollY() + dy);
            }
        } else if (target instanceof RecyclerView) {
            p = getRecyclerViewOffset((RecyclerView) target); // target为RecyclerView时
            if (dy < 0 && (p.x != 0 || p.y != 0 || getScrollY() <= scrollRange.getMinValue())) { // 当target滑到顶端，且还需要向下滑时
            } else {
                consumed[1] = scrollHeaderTo(getScrollY() + dy);
            }
        } else { // target为其他View(如NestedScrollView)时
            // Plain views are at their top when their own scrollY is 0.
            if (dy < 0) {
                if (target.getScrollY() != 0) {
                } else if (getScrollY() <= scrollRange.getMinValue()) {
                } else {
                    consumed[1] = scrollHeaderTo(getScrollY() + dy);
                }
            } else {
                consumed[1] = scrollHeaderTo(getScrollY() + dy);
            }
        }
    }

    /**
     * consumed[1] starts at the full dy so the header itself never scrolls from this drag.
     * Example: content with p.y -10 and dy -40 is scrolled by -40, but scrollContentBy returns
     * -10, leaving -30 for the header.
     */
    public void nestedFromHeader(View target, int dx, int dy, int[] consumed) {
        // 滑动的是头部, 此时处理内部滑动，直到scrollRange.maxValue
        consumed[1] = dy;
        Point p = getContentOffset();
        if (dy < 0) { // scrollY 在减小
            int targetConsume = scrollContentBy(dy);
            if (p.x == 0 && dy != targetConsume) { // 减小scrollY
                dy -= targetConsume;
            } else {
                dy = 0;
            }
        }
        // A return of 0 means the header is at a bound, so the drag is given back to the header
        // view.
        if (scrollHeaderTo(getScrollY() + dy) == 0) {
            // 滑到头部但是内部滑没到顶, 外部不给消耗
            consumed[1] = 0;
        }
    }


    protected void updateScrollRange() {
        scrollRange = ((NestedCollapsingHeader)headerView).getScrollRange();
    }


    /**
     * Clamps into the range, scrolls, and returns the distance actually moved. Example: max 300,
     * scrollY 280, position 350 clamps to 300 and returns 20.
     */
    protected int scrollHeaderTo(int position) {
        if (position > scrollRange.getMaxValue()) {
            position = scrollRange.getMaxValue();
        } else if (position < scrollRange.getMinValue()) {
            position = scrollRange.getMinValue();
        }
        int scrollDelta = position - getScrollY();
        if (scrollDelta != 0) {
            scrollTo(0, position);
            // Header height and content top are derived from scrollY in onMeasure and onLayout, so
            // a scroll needs a new layout pass.
            requestLayout();
        }
        return scrollDelta;
    }

    /**
     * isFling is cleared before onFlingEnd so the hook runs once per fling. A subclass can start a
     * new fling from inside the hook without it being cancelled.
     */
    protected void stopFling() {
        scroller.abortAnimation();
        handler.removeCallbacks(scrollRunnable);
        if (isFling) {
            isFling = false;
            onFlingEnd();
        }
    }

    /**
     * Stopping first ends the previous fling and runs its end hook before the new velocity is
     * recorded.
     */
    protected void startFling(int velocity) {
        stopFling();
        lastFlingVelocity = velocity;
        buildFlingScroller(scroller, velocity);
        runFlingScroller();
    }

    protected void runFlingScroller() {
        isFling = true;
        lastFlingScrollY = 0;
        handler.post(scrollRunnable);
    }

    // 构建外部fling
    protected void buildFlingScroller(OverScroller scroller, int velocity) {
        // Starts at origin 0 with unbounded Y, so scroller positions are distances from the
        // fling's start; the real limits come from the header range and the content.
        scroller.fling(0, 0, 0, velocity, 0, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * 执行一帧fling滚动
     * @return 是否继续fling
     */
    protected boolean updateFling() {
        // computeScrollOffset returns false once the animation has finished, ending the loop.
        if (!scroller.computeScrollOffset()) {
            stopFling();
            return false;
        }
        // Distance to apply this frame. Example: currY 130 after lastFlingScrollY 100 gives 30.
        int offset = scroller.getCurrY() - lastFlingScrollY;
        boolean flag = false;
        // The direction comes from the final position, so a startScroll from a subclass is handled
        // the same way. Example: offset 30 with the header moving only 10 leaves 20 for the
        // content.
        if (scroller.getFinalY() > 0) { // 向上fling时先滚动头部, 再滚动内部
            int target = scrollHeaderBy(offset);
            if (target == offset) {
                flag = true;
            } else {
                flag = scrollContentBy(offset - target) != 0;
            }
        } else {
            int target = scrollContentBy(offset);
            if (target == offset) {
                flag = true;
            } else {
                flag = scrollHeaderBy(offset - target) != 0;
            }
        }
        // Recorded even when nothing moved, so the next frame does not repeat this distance.
        lastFlingScrollY = scroller.getCurrY();

        if (!flag) { // 内外均无法继续滚动时停止fling
            stopFling();
        }

        return flag;
    }

    /**
     * Index 1 places the content after the header when the header is already at index 0.
     */
    public void addContentView(View view) {
        if (view.getParent() != this) {
            addView(view, 1);
        }
        this.contentView = view;
    }

    public void addHeaderView(NestedCollapsingHeader headerView) {
        View v = (View) headerView;
        if (v.getParent() != this) {
            addView(v, 0);
        }
        this.headerView = headerView;
    }

    /**
     * Plain scrolling views report x 0, so they count as being on their first item, with y their
     * own scrollY.
     */
    public Point getContentOffset() {
        if (contentView instanceof OffsetContent) {
            return ((OffsetContent) contentView).getContentOffset();
        }
        if (contentView instanceof RecyclerView) {
            return getRecyclerViewOffset((RecyclerView)contentView);
        }
        if (contentView instanceof NestedScrollView) {
            return new Point(0, contentView.getScrollY());
        }

        return new Point(0, contentView.getScrollY());
    }

    /**
     * Applied on the next measure and layout pass; this call does not request one.
     */
    protected void setChildMargin(int margin) {
        this.childMargin = margin;
    }

    /**
     * 滚动内部view
     * @return 内部view真正滚动的距离
     */
    protected int scrollContentBy(int offset) {
        // Returns the distance the content took. For OffsetContent or RecyclerView, an
        // upward-revealing offset at the top (p.x 0, p.y >= 0) returns 0, and otherwise the
        // requested offset is returned except for the overflow case.
        if (contentView instanceof OffsetContent) {
            OffsetContent oc = (OffsetContent) contentView;
            Point p = oc.getContentOffset();
            if (offset <= 0 && p.x == 0 && p.y >= 0) { // 此时需要滚动外部，内部滚动0消耗offset
                offset = 0;
            } else {
                oc.scrollBy(offset);
                if (offset < 0 && p.x == 0 && p.y > offset) {
                    // 如果内部滚动溢出，则设置消耗为实际溢出值
                    offset = p.y;
                }
            }

            return offset;
        }
        if (contentView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) contentView;
            Point p = getRecyclerViewOffset(rv);
            if (offset <= 0 && p.x == 0 && p.y >= 0) {
                offset = 0;
            } else {
                rv.scrollBy(0, offset);
                if (offset < 0 && p.x == 0 && p.y > offset) {
                    offset = p.y;
                }
            }

            return offset;
        }

        // Plain views return their measured change in scrollY, so a scroll stopped at an edge
        // reports less than requested.
        int deltaY = 0;
        int preScrollY = contentView.getScrollY();
        if (preScrollY > 0) {
            // 仅当内部已有滚动时才滚动内部
            contentView.scrollBy(0, offset);
            deltaY =contentView.getScrollY() - preScrollY;
        }

        return deltaY;
    }

    protected int scrollHeaderBy(int offset) {
        return scrollHeaderTo(getScrollY() + offset);
    }

    /**
     * Empty lists report (0, 0), the same as being at the top. The layout manager must be a
     * LinearLayoutManager or the cast throws.
     */
    public Point getRecyclerViewOffset(RecyclerView rv) {
        if (rv.getChildCount() == 0) {
            return new Point(0, 0);
        }

        LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
        Rect rect = new Rect();
        Point p = new Point();

        View firstView = llm.findViewByPosition(llm.findFirstVisibleItemPosition());
        rv.getChildVisibleRect(firstView, rect, p);
        // x is replaced with the first visible adapter position, while y keeps the offset filled
        // by getChildVisibleRect for that item.
        p.x = llm.findFirstVisibleItemPosition();

        return p;
    }

    /**
     * Both spec sizes are taken as they are, whatever their mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        View v = (View) headerView;
        v.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = v.getMeasuredHeight();
        // The header is first measured with no height limit to get its natural height, then set
        // exactly to that minus scrollY. Example: natural 400 with scrollY 150 gives 250.
        height -= getScrollY();
        v.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        View content = contentView;
        // The content takes the rest, never below 0. Example: parent 1000, header 250, margin 10
        // gives 740.
        int contentHeight = getMeasuredHeight() - height - childMargin;
        contentHeight = contentHeight >= 0 ? contentHeight : 0;
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
    }

    /**
     * This view is scrolled by scrollY, so placing the header at top scrollY keeps it at the
     * visible top edge. Example: scrollY 150 and header 250 put the header at 150..400 and the
     * content at 410; on screen these appear at 0..250 and 260.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int scrollY = getScrollY();
        View v = (View) headerView;
        v.layout(0, scrollY,
                getMeasuredWidth(),
                scrollY + v.getMeasuredHeight());
        View content = contentView;
        int contentTop = v.getBottom() + childMargin;
        int contentBottom = contentTop + content.getMeasuredHeight();
        content.layout(0, contentTop, getMeasuredWidth(), contentBottom);
    }
}
