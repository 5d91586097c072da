/*
 * Drives the shutter child of a CaptureLayout with synthetic touches and checks which
 * CaptureListener callbacks fire, and in what order. setUp builds the layout, records each
 * callback as a short string in events, and finds the CaptureButton2 child. touch sends one
 * MotionEvent to that child. idle advances the paused main looper so timed work, such as
 * long-press detection and recording time, actually runs. Each test then compares the recorded
 * list with the outcome the gesture should have.
 */
package com.belnoro.android.base.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.belnoro.android.base.camera.listener.CaptureListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureLayoutTest {

    /**
     * Callbacks append here in the order they fire. recordEnd records only whether the reported
     * time reached 1500 ms, so the asserts do not depend on exact timing.
     */
    private final List<String> events = new ArrayList<>();
    private CaptureLayout layout;
    private View shutter;

    @Before
    public void setUp() {
        layout = new CaptureLayout(RuntimeEnvironment.getApplication());
        layout.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                events.add("picture");
            }

            @Override
            public void recordStart() {
                events.add("start");
            }

            @Override
            public void recordShort(long time) {
                events.add("short");
            }

            @Override
            public void recordEnd(long time) {
                events.add("end " + (time >= 1500));
            }

            @Override
            public void recordZoom(float zoom) {
                events.add("zoom " + zoom);
            }

            @Override
            public void recordError(String errorMsg) {
                events.add("error");
            }
        });
        // Keeps the last CaptureButton2 child found. If there is none, shutter stays null and
        // touch would throw.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof CaptureButton2) {
                shutter = layout.getChildAt(i);
            }
        }
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and x is fixed at 10. Only y varies, so a
        // move measures vertical drag.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10f, y, 0);
        shutter.dispatchTouchEvent(event);
        // Returns the pooled event once it has been dispatched.
        event.recycle();
    }

    private void idle(long ms) {
        // Robolectric's paused main looper runs posted and delayed messages only when its clock is
        // advanced. This moves the clock by ms and runs everything that has become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tapTakesAPicture() {
        touch(MotionEvent.ACTION_DOWN, 100f);
        // A 100 ms press is short enough that the release counts as a tap and only takePictures
        // fires.
        idle(100);
        touch(MotionEvent.ACTION_UP, 100f);

        assertEquals(List.of("picture"), events);
    }

    @Test
    public void holdRecordsAndDragUpZooms() {
        touch(MotionEvent.ACTION_DOWN, 100f);
        idle(600);
        // Dragging from y 100 up to y 40 is a 60-pixel rise, reported as zoom 60.0.
        touch(MotionEvent.ACTION_MOVE, 40f);
        // Together with the 600 ms before the move, the hold lasts 2200 ms, so recordEnd sees a
        // time of at least 1500 and the entry reads end true.
        idle(1600);
        touch(MotionEvent.ACTION_UP, 40f);

        assertEquals(List.of("start", "zoom 60.0", "end true"), events);
    }

    @Test
    public void shortHoldIsReportedAsTooShortAndShutterStaysUsable() {
        touch(MotionEvent.ACTION_DOWN, 100f);
        // A 700 ms hold starts recording but ends too soon, giving recordShort. The quick tap that
        // follows still yields a picture, so the button has been reset.
        idle(700);
        touch(MotionEvent.ACTION_UP, 100f);
        touch(MotionEvent.ACTION_DOWN, 100f);
        touch(MotionEvent.ACTION_UP, 100f);

        assertEquals(List.of("start", "short", "picture"), events);
    }

    @Test
    public void featuresLimitTheGestures() {
        // With recorder-only features a quick tap produces nothing. With capture-only features a 2
        // s hold does not start recording, and the release takes a picture.
        layout.setButtonFeatures(CameraView.BUTTON_STATE_ONLY_RECORDER);
        touch(MotionEvent.ACTION_DOWN, 100f);
        touch(MotionEvent.ACTION_UP, 100f);
        layout.setButtonFeatures(CameraView.BUTTON_STATE_ONLY_CAPTURE);
        touch(MotionEvent.ACTION_DOWN, 100f);
        idle(2000);
        touch(MotionEvent.ACTION_UP, 100f);

        assertEquals(List.of("picture"), events);
        assertTrue(layout.getButtonFeatures() == CameraView.BUTTON_STATE_ONLY_CAPTURE);
    }

    @Test
    public void disabledShutterIgnoresTouches() {
        // After disableAction, neither the press, the 2 s hold nor the release reaches the
        // listener.
        layout.disableAction();
        touch(MotionEvent.ACTION_DOWN, 100f);
        idle(2000);
        touch(MotionEvent.ACTION_UP, 100f);

        assertTrue(events.isEmpty());
    }
}
