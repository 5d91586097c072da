/*
 * Checks the easing curves through ease(time, start, change, duration). With start 2, change 8 and
 * duration 10, each curve gives 2 at time 0 and 10 at time 10.
 */
package com.belnoro.android.base.framework.tween;

import static org.junit.Assert.assertEquals;

import com.belnoro.android.base.framework.tween.easing.Linear;
import com.belnoro.android.base.framework.tween.easing.Quad;

import org.junit.Test;

/** The easing curves run from the start value to start + change over the duration. */
public class EasingTest {

    @Test
    public void curvesStartAndEndOnTheRange() {
        IEase[] eases = {new Linear.EaseIn(), new Quad.EaseIn(), new Quad.EaseOut(), new Quad.EaseInOut()};
        for (IEase e : eases) {
            assertEquals(2f, e.ease(0f, 2f, 8f, 10f), 1e-4f);
            assertEquals(10f, e.ease(10f, 2f, 8f, 10f), 1e-4f);
        }
    }

    @Test
    public void quadEaseInIsSlowerThanLinearAtHalfTime() {
        assertEquals(6f, new Linear.EaseIn().ease(5f, 2f, 8f, 10f), 1e-4f);
        // At time 5, linear gives 2 + 8 × 0.5 = 6 and quadratic ease-in gives 2 + 8 × 0.25 = 4.
        assertEquals(4f, new Quad.EaseIn().ease(5f, 2f, 8f, 10f), 1e-4f);
    }
}
