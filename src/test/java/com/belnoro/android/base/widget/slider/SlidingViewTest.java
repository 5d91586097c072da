/*
 * Drives SlidingView with synthetic down, move and up gestures and records its OnVerifyListener
 * callbacks. A slide that stops short reports fail and leaves the bar needing a slide. A slide
 * past the right end reports success and clears that need. After success, further slides report
 * nothing until backZero resets the view.
 */
package com.belnoro.android.base.widget.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingViewTest {

    private SlidingView view;
    /**
     * Shared by the listener and the assertions. JUnit builds a new test instance for each test
     * method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Measuring and laying out at 400×40 gives the bar a real width for slide distances to be
        // judged against, and a y range that contains the touch point at 20.
        view = new SlidingView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 40);
        view.setOnVerifyListener(new SlidingView.OnVerifyListener() {
            @Override
            public void success() {
                events.add("success");
            }

            @Override
            public void fail() {
                events.add("fail");
            }
        });
    }

    /**
     * Sends down, one move and up 10 ms apart at y 20, the middle of the 40 px bar. The up event
     * repeats the move's x, so the release point is toX.
     */
    private void slide(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    @Test
    public void slidingToTheEndVerifiesAndShortSlideFails() {
        assertTrue(view.isNeedSlide());

        // Stopping at 200 of 400 px counts as short. The next slide to 500 goes past the 400 px
        // edge.
        slide(20, 200);
        assertEquals(List.of("fail"), events);
        assertTrue(view.isNeedSlide());

        slide(20, 500);
        assertEquals(List.of("fail", "success"), events);
        assertFalse(view.isNeedSlide());

        // Once verified, touches are ignored until backZero.
        slide(20, 500);
        assertEquals(2, events.size());

        view.backZero();
        assertTrue(view.isNeedSlide());
    }

    @Test
    public void hiddenBarNeedsNoSlide() {
        view.setVisibility(View.GONE);
        assertFalse(view.isNeedSlide());
    }
}
