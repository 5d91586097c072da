/*
 * Checks SuperSwipeRefreshLayout's pull to refresh. moveSpinner and finishSpinner stand for a drag
 * and its release, setRefreshing for changes from code, and real MotionEvents for a whole gesture.
 * setUp fixes both offsets at 100 so the distances in the tests read straight against them; the
 * listener counts onRefresh calls and keeps the last onPullEnable value. settle advances the main
 * looper 500 ms so header moves finish before translation is read. The last test puts a
 * NestedSwipeRefreshLayout in a NestedScrollView to check how a nested pull is split.
 */
package com.belnoro.android.support.frame.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SuperSwipeRefreshLayoutTest {

    private SuperSwipeRefreshLayout layout;
    private View target;
    private int refreshes;
    private boolean lastEnable;

    @Before
    public void setUp() {
        layout = new SuperSwipeRefreshLayout(RuntimeEnvironment.getApplication());
        target = new View(RuntimeEnvironment.getApplication());
        layout.addView(target);
        // A pull past 100 triggers a refresh, and the refreshing header rests with the target
        // moved down 100.
        layout.mSpinnerFinalOffset = 100;
        layout.mTotalDragDistance = 100;
        layout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                lastEnable = enable;
            }
        });
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void releasePastTheTriggerRefreshesOnce() {
        // 120 is past the 100 trigger, so onPullEnable reports true.
        layout.moveSpinner(120);
        assertTrue(lastEnable);
        layout.finishSpinner(120);
        settle();

        assertTrue(layout.isRefreshing());
        assertEquals(1, refreshes);
        // The target rests at 100, mSpinnerFinalOffset, not at the 120 that was dragged.
        assertEquals(100f, target.getTranslationY(), 0.01f);

        layout.setRefreshing(false);
        settle();
        assertFalse(layout.isRefreshing());
        // Closing brings the target back to 0 without calling onRefresh again.
        assertEquals(0f, target.getTranslationY(), 0.01f);
        assertEquals(1, refreshes);
    }

    @Test
    public void shortReleaseGoesBackWithoutRefresh() {
        // 60 is short of the 100 trigger, so enable is false and the release slides back.
        layout.moveSpinner(60);
        assertFalse(lastEnable);
        layout.finishSpinner(60);
        settle();

        assertFalse(layout.isRefreshing());
        assertEquals(0, refreshes);
        assertEquals(0f, target.getTranslationY(), 0.01f);
    }

    @Test
    public void setRefreshingFromCodeDoesNotNotify() {
        // Set from code, the layout refreshes, but onRefresh is not called.
        layout.setRefreshing(true);
        settle();
        assertTrue(layout.isRefreshing());
        assertEquals(0, refreshes);
    }

    @Test
    public void aPullOnATargetThatTakesNoTouchesRefreshes() {
        // Measured and laid out at 1080 by 1920 so the touch points fall inside the layout.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);

        // Down at y=10, then moves to 100 and 400, a 390-pixel drag, then release.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);
        settle();

        assertTrue(layout.isRefreshing());
        assertEquals(1, refreshes);
    }

    @Test
    public void refreshingAgainWhileClosingKeepsTheHeaderShown() {
        layout.setRefreshing(true);
        settle();
        // Asked again as the close has just begun (its move is still running).
        layout.setRefreshing(false);
        layout.setRefreshing(true);
        settle();

        assertTrue(layout.isRefreshing());
        // The header must stay visible and the target must stay at the resting offset of 100.
        assertEquals(View.VISIBLE, layout.mHeadViewContainer.getVisibility());
        assertEquals(100f, target.getTranslationY(), 0.01f);
    }

    /** A pull at the list's top, part of it taken by the page around the layout scrolling back: the rest pulls the spinner. */
    @Test
    public void aPullPartlyTakenByThePageAroundPullsTheSpinnerByTheRest() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NestedScrollView page = new NestedScrollView(activity);
        NestedSwipeRefreshLayout nested = new NestedSwipeRefreshLayout(activity);
        View list = new View(activity);
        nested.addView(list);
        // A minimum height of 3000, taller than the 1920 page, lets the page scroll.
        nested.setMinimumHeight(3000);
        page.addView(nested);
        activity.setContentView(page);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        // The page starts 10 px down, which is all it can give back.
        page.scrollTo(0, 10);

        // The nested scroll is started by hand, as the list would start it; dyUnconsumed -30 is a
        // 30-px pull the list could not use.
        nested.onStartNestedScroll(list, list, ViewCompat.SCROLL_AXIS_VERTICAL);
        nested.onNestedScrollAccepted(list, list, ViewCompat.SCROLL_AXIS_VERTICAL);
        nested.onNestedScroll(list, 0, 0, 0, -30);

        // The page takes 10 to reach its top, and the remaining 20 moves the list.
        assertEquals(0, page.getScrollY());
        assertEquals(20f, list.getTranslationY(), 0.01f);
    }

    /** A finger at (540, y) on the layout. */
    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event is recycled after dispatch because it
        // came from obtain.
        MotionEvent event = MotionEvent.obtain(now, now, action, 540, y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }
}
