/*
 * Lays out a header child above a content child and splits nested vertical scrolls and flings
 * between them. The container's own scrollY is the header's collapse amount, clamped to the
 * header's SizeRange. Each change goes through scrollHeaderTo, which requests layout, so onMeasure
 * shrinks the header by scrollY and gives the content what is left. A content pre-scroll moves the
 * header unless a downward move must stay with the content. A header pre-scroll sends downward
 * moves to the content first. Flings run on an OverScroller stepped by a Handler-posted runnable,
 * which gives each delta to the header and the content in an order set by direction.
 */
package org.velbevik.framework.view.nested;

import android.content.Context;

import com.belnoro.android.base.framework.view.nested.SizeRange;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

/**
 * 1.实现一个标准的NestedLinkView
 */
public class NestedLinkView extends ViewGroup implements NestedScrollingParent {

    /**
     * 获取可滚动Header的滚动配置
     */
    public interface NestedCollapsingHeader extends NestedScrollingChild {

        /**
         * 获取Scroll范围
         * @return
         */
        SizeRange getScrollRange();

        /**
         * Called just before each range read at the start and stop of a nested scroll.
         */
        void resetScrollRange();
    }

    /**
     * 由内容View（如ViewPager）实现，使父View可以获取其偏移并控制其滚动
     */
    public interface OffsetContent {
        /**
         * 获取OfffsetContent的低于头部的偏移量（相对于Header的底部）<br>
         * 比如TextView根据Scroll对齐时，TextView可能需要一个偏移量，这时就可以通过此处调整<br>
         * 此偏移量记为，Header的底部为零，向上为负，向下为正<br>
         * Point.y  为偏移值<br>
         * Point.x  为偏移位置（相对于OffsetContent）
         * @return
         */
        Point getContentOffset();

        /**
         * scrollContentBy passes the same signed distance it would give a plain view's scrollBy(0,
         * distance).
         */
        void scrollBy(int updateSize);
    }

    /**
     * Shared with subclasses: the fling setup writes into it and updateFling reads it on each
     * step.
     */
    protected OverScroller scroller;
    /**
     * First set when a vertical nested scroll is accepted, then refreshed when one stops. The
     * scroll and fling methods read it afterwards.
     */
    protected SizeRange scrollRange;

    /**
     * Set by onFinishInflate or addHeaderView. It is cast to View for layout and to
     * NestedCollapsingHeader for the range.
     */
    protected NestedScrollingChild headerView;
    protected View contentView;

    private NestedScrollingParentHelper parentHelper;

    private Runnable scrollRunnable;
    /**
     * getCurrY from the previous step, so each step moves only by the change since then.
     */
    private int lastFlingScrollY = 0;

    private Handler handler = new Handler();
    //标记一次fling过程是否结束
    private boolean isFling = false;
    /**
     * Velocity given to the last startFling, reset to 0 when a nested scroll starts.
     */
    private int lastFlingVelocity = 0;
    /**
     * Gap between the header's bottom and the content's top, taken out of the content height.
     */
    private int childMargin = 0;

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

    private void init() {
        parentHelper = new NestedScrollingParentHelper(this);
        scroller = new OverScroller(getContext(), new DecelerateInterpolator());
        // Reposts itself through the Handler while updateFling reports more to do, so the fling
        // advances once per message.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (updateFling()) {
                    handler.post(this);
                }
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The header is the first child implementing NestedCollapsingHeader. The content is the
        // first child that is not that header, so it is child 0 when no header comes before it.
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof NestedCollapsingHeader) {
                headerView = ((NestedCollapsingHeader) view);
                break;
            }
        }

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view != headerView) {
                contentView = view;
                break;
            }
        }

        init();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Ends any running fling first, which calls onFlingEnd if one was marked running.
        stopFling();

        boolean accept = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;

        // Only vertical nested scrolls are accepted. The header resets its range before the range
        // is read again, so each scroll works with current bounds.
        if (accept) {
            ((NestedCollapsingHeader) headerView).resetScrollRange();
            updateScrollRange();
            lastFlingVelocity = 0;
            onScrollStart();
        }

        return accept;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        ((NestedCollapsingHeader) headerView).resetScrollRange();
        // The range is refreshed before onScrollEnd, so subclasses compare scrollY against current
        // bounds.
        updateScrollRange();
        parentHelper.onStopNestedScroll(target);
        onScrollEnd();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (target != headerView) {
            nestedFromContent(target, dx, dy, consumed);
        } else {
            nestedFromHeader(target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (target != headerView) {
            // An upward fling from the content while the header is fully collapsed is left to the
            // content. Every other fling is claimed and run by startFling.
            if (velocityY > 0f && getScrollY() == scrollRange.getMaxValue()) {
                return false;
            }
        }
        startFling((int) velocityY);
        onFlingStart();
        return true;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    //*******************************************************

    /**
     * 来自ContentView的NestedPreScroll<br>
     * 在标准实现中，由于ContentView可能是RecyclerView,NestedScroolView,ViewPager等，所以，需要针对以上的View做出实现<br>
     * 不排除自定义的View<br>
     * 所以，最终定义了OffsetContent,这是一个标准的实现，在View中实现，Scroll时向下的位移<br>
     * 在定义了接口的基础上，NestedScroolView，RecyclerView等系统控件可以通过包装的方式，实现接口<br>
     * @param target
     * @param dx
     * @param dy
     * @param consumed
     */
    public void nestedFromContent(View target, int dx, int dy, int[] consumed) {
        //向下滚动，如果子View还没有划出顶部，则首先应该让子View向下滚动
        //子View如果不允许滚动或者已经滚动到顶部，则滚动头部
        if (target instanceof OffsetContent) {
            OffsetContent ocv = (OffsetContent) target;
            Point offset = ocv.getContentOffset();
            // A downward move stays with the content while its first item is not at position 0 or
            // its offset y is not 0, or while the header is already at its minimum.
            if (dy < 0) {
                //向下滚动
                if (offset.x != 0 || offset.y != 0 || getScrollY() <= scrollRange.getMinValue()) {
                    return;
                }
            }
        } else if (target instanceof RecyclerView) {
            RecyclerView listView = (RecyclerView) target;
            Point firstItemPosition = getRecyclerViewOffset(listView);
            if (dy < 0) {
                //向下滚动，如果RecyclerView的第一个条目没有划出顶部
                if (firstItemPosition.x != 0 || firstItemPosition.y != 0 || getScrollY() <= scrollRange.getMinValue()) {
                    return;
                }
            }
        } else {
            // Other targets keep downward moves while their own scrollY is not 0.
            if (dy < 0) {
                //向下滚动，NestedScrollView向下滚动
                if (target.getScrollY() != 0 || getScrollY() <= scrollRange.getMinValue()) {
                    return;
                }
            }
        }
        // Only what scrollHeaderTo really moved is reported as consumed. Example: scrollY 90, max
        // 100 and dy 30 consume 10, leaving 20 for the target.
        consumed[1] = scrollHeaderTo(getScrollY() + dy);
    }

    /**
     * 来自HeaderView的NestedPreScroll<br>
     * @param target
     * @param dx
     * @param dy
     * @param consumed
     */
    public void nestedFromHeader(View target, int dx, int dy, int[] consumed) {
        // All of dy is claimed, so the header view is left nothing to apply itself.
        consumed[1] = dy;
        //1.计算Header可以滚动的数值
        //2.如果Header可以滚动的数值小于dy，Header需要将dy吃掉
        //3.Header吃掉的需要施加到ContentView中

        //1.ContentView的头部不向下滑动
        //2.ContentView的头部不向上滑动

        //由于存在ContentView的Margin，所以，最终的判断结果应该是，只要ContentView的在超时滑动的距离被子View消耗了
        //Header就不能滑动

        Point offset = getContentOffset();
        if (dy < 0) {

            //如果刚刚停滞
            int scrolled = scrollContentBy(dy);
            if (offset.x == 0 && dy != scrolled) {
                dy -= scrolled;
            } else {
                dy = 0;
            }
        }
        scrollHeaderTo(getScrollY() + dy);
    }

    protected void updateScrollRange() {
        scrollRange = ((NestedCollapsingHeader) headerView).getScrollRange();
    }

    protected int scrollHeaderTo(int tmpCollapsingSize) {
        // Clamps to the range. Example: scrollY 40, max 100 and a request of 130 set 100 and
        // return 60.
        if (tmpCollapsingSize > scrollRange.getMaxValue()) {
            tmpCollapsingSize = scrollRange.getMaxValue();
        } else {
            if (tmpCollapsingSize < scrollRange.getMinValue()) {
                tmpCollapsingSize = scrollRange.getMinValue();
            }
        }
        int update = tmpCollapsingSize - getScrollY();
        if (update != 0) {
            // scrollTo shifts both children, and requestLayout makes onMeasure resize the header
            // for the new scrollY.
            scrollTo(0, tmpCollapsingSize);
            requestLayout();
        }
        return update;
    }

    protected void stopFling() {
        // onFlingEnd fires only when a fling was marked running, so repeated calls notify once.
        scroller.abortAnimation();
        handler.removeCallbacks(scrollRunnable);
        if (isFling) {
            isFling = false;
            onFlingEnd();
        }
    }

    protected void startFling(int velocity) {
        stopFling();
        lastFlingVelocity = velocity;
        buildFlingScroller(scroller, velocity);
        runFlingScroller();
    }

    protected void runFlingScroller(){
        // Reset because every scroll set up here starts at y 0.
        isFling = true;
        lastFlingScrollY = 0;
        handler.post(scrollRunnable);

    }

    protected void buildFlingScroller(final OverScroller scroller, int velocity){
        // Starts at 0 with no stop in either direction, so getFinalY is the signed distance the
        // fling would travel.
        scroller.fling(0, 0, 0, velocity, 0, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    protected boolean updateFling() {
        boolean continueUpdate;
        if (!scroller.computeScrollOffset()) {
            stopFling();
            continueUpdate = false;
        } else {
            // Delta since the previous step.
            int distance = scroller.getCurrY() - lastFlingScrollY;
            continueUpdate = true;
            // A positive final position means an upward fling: the header collapses first and the
            // content takes what the header could not. Downward, the content goes first and the
            // header takes the rest. The fling stops when the second receiver takes nothing.
            // Example: delta 30 with the header moving 10 sends 20 to the content.
            if (scroller.getFinalY() > 0) {
                //向上滑动
                int updated = scrollHeaderBy(distance);
                if (updated != distance) {
                    if (scrollContentBy(distance - updated) == 0) {
                        continueUpdate = false;
                    }
                }
            } else {
                //向下滑动
                int updated = scrollContentBy(distance);
                if (updated != distance) {
                    if (scrollHeaderBy(distance - updated) == 0) {
                        continueUpdate = false;
                    }
                }
            }

            lastFlingScrollY = scroller.getCurrY();

            if (!continueUpdate) {
                stopFling();
            }
        }

        return continueUpdate;
    }

    /**
     * Placed at index 1, after the header, only if it is not already a child. It becomes the
     * content either way.
     */
    public void addContentView(View contentView) {
        if (contentView.getParent() != this) {
            addView(contentView, 1);
        }
        this.contentView = contentView;
    }

    /**
     * Placed at index 0, ahead of the content.
     */
    public void addHeaderView(NestedCollapsingHeader headerView) {

        View v = (View) headerView;

        if (v.getParent() != this) {
            addView(v, 0);
        }
        this.headerView = headerView;
    }

    /**
     * x is an item position or 0, and y is an offset. A RecyclerView reports its first visible
     * item, while NestedScrollView and any other view report (0, scrollY).
     */
    public Point getContentOffset() {
        if (contentView instanceof OffsetContent) {
            OffsetContent ocv = (OffsetContent) contentView;
            return ocv.getContentOffset();
        }else if(contentView instanceof RecyclerView){
            RecyclerView listView = (RecyclerView) contentView;
            return getRecyclerViewOffset(listView);
        }else if(contentView instanceof NestedScrollView){
            /*
             * 首先计算头部的偏移
             * 通常时候，头部要完全显示出来
             * 但是，NestedScrollView是一个连续体，所以，当scrollY不是0时，就暗示着向上偏移
             * 当无法继续向下滚动时，就暗示着向上偏移
             */
            int scrollY = contentView.getScrollY();
            //暗示着向上偏移
            return new Point(0, scrollY);
        }
        //其他实现都是普通的View，或者是ViewGroup
        return new Point(0, contentView.getScrollY());
    }

    protected void setChildMargin(int childMargin) {
        this.childMargin = childMargin;
    }

    /**
     * 滚动首先保证ContentView谨慎滚动
     *
     * @param distance
     */
    protected int scrollContentBy(int distance) {
        int scrolled = 0;
        if (contentView instanceof OffsetContent) {
            OffsetContent v = (OffsetContent) contentView;
            Point fromOffset = v.getContentOffset();
            // Content reporting position 0 with offset 0 or more takes no downward move. It
            // returns 0 so the caller passes the move on.
            if (!(distance > 0 || fromOffset.x != 0 || fromOffset.y < 0)) {
                return scrolled;
            }
            v.scrollBy(distance);
            scrolled = distance;
            // On a downward move from position 0 the reported amount is capped at the offset that
            // was left. Example: offset y -10 and distance -30 report -10, so -20 remains for the
            // header.
            if (distance < 0) {
                if (fromOffset.x == 0) {
                    if (fromOffset.y > distance) {
                        scrolled = fromOffset.y;
                    }
                }
            }
        } else if (contentView instanceof RecyclerView) {
            RecyclerView v = (RecyclerView) contentView;
            Point fromOffset = getRecyclerViewOffset(v);
            if (!(distance > 0 || fromOffset.x != 0 || fromOffset.y < 0)) {
                return scrolled;
            }
            v.scrollBy(0, distance);
            scrolled = distance;
            if (distance < 0) {
                if (fromOffset.x == 0) {
                    if (fromOffset.y > distance) {
                        scrolled = fromOffset.y;
                    }
                }
            }
        } else {
            int fromY = contentView.getScrollY();
            // Plain views scroll while their scrollY is above 0. From 0 they only take upward
            // moves, and only if they can still scroll that way.
            if (fromY > 0 || (distance > 0 && contentView.canScrollVertically(1))) {
                contentView.scrollBy(0, distance);
                // Reports the real change in scrollY, which can be smaller than distance.
                scrolled = contentView.getScrollY() - fromY;
            }
        }
        return scrolled;
    }

    protected int scrollHeaderBy(int distance) {
        return scrollHeaderTo(getScrollY() + distance);
    }

    public Point getRecyclerViewOffset(RecyclerView recyclerView) {
        // With no children there is no item to measure, so the offset is (0, 0).
        if (recyclerView.getChildCount() == 0) {
            return new Point(0, 0);
        }
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        Rect firstItemRect = new Rect();
        Point firstItemPoint = new Point();
        // y is the offset that getChildVisibleRect writes for the first visible item. x is then
        // replaced by that item's adapter position.
        recyclerView.getChildVisibleRect(llm.findViewByPosition(llm.findFirstVisibleItemPosition()), firstItemRect, firstItemPoint);
        firstItemPoint.x = llm.findFirstVisibleItemPosition();
        return firstItemPoint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
        View tmpHeaderView = (View) headerView;
        // The header is measured twice: first unconstrained to get its full height, then exactly
        // at that height minus scrollY. Example: parent 1000, header 300, scrollY 100 and margin 0
        // give a header of 200 and content of 800.
        tmpHeaderView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = tmpHeaderView.getMeasuredHeight();
        int tmpHeaderHeight = headerHeight - getScrollY();
        tmpHeaderView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(tmpHeaderHeight, MeasureSpec.EXACTLY));

        View tmpContentView = contentView;
        int tmpContentHeight = getMeasuredHeight() - tmpHeaderHeight - childMargin;
        // Floored at 0 when the header and margin fill the parent.
        if (tmpContentHeight < 0) {
            tmpContentHeight = 0;
        }
        tmpContentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(tmpContentHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed at scrollY, so after the container's own scroll the header stays at
        // the visible top with the content below it plus childMargin.
        int viewTop = getScrollY();

        View tmpHeaderView = (View) headerView;
        tmpHeaderView.layout(0, viewTop, getMeasuredWidth(), viewTop + tmpHeaderView.getMeasuredHeight());

        View tmpContentView = contentView;
        int contentTop = viewTop + tmpHeaderView.getMeasuredHeight() + childMargin;
        int contentBottom = contentTop + tmpContentView.getMeasuredHeight();
        tmpContentView.layout(0, contentTop, getMeasuredWidth(), contentBottom);
    }

    /**
     * Empty hooks. Scroll start and end come from nested scroll accept and stop, fling start from
     * onNestedPreFling, and fling end from stopFling.
     */
    protected void onScrollStart(){

    }

    protected void onScrollEnd(){

    }

    protected void onFlingStart(){

    }

    protected void onFlingEnd(){

    }

    protected boolean isFling(){
        return isFling;
    }

    protected int getLastFlingVelocity(){
        return lastFlingVelocity;
    }
}
