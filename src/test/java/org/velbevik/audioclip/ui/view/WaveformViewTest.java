package org.velbevik.audioclip.ui.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WaveformViewTest {

    @Test
    public void formatTimeWritesMinutesAndSecondsThenHours() {
        assertEquals("00:00", WaveformView.formatTime(0));
        assertEquals("01:05", WaveformView.formatTime(65));
        assertEquals("59:59", WaveformView.formatTime(3599));
        assertEquals("1:00:07", WaveformView.formatTime(3607));
        assertEquals("00:00", WaveformView.formatTime(-3));
    }

    @Test
    public void labelIntervalIsTheSmallestThatKeepsLabelsApart() {
        // 10 px a second: labels 60 px apart need 10 s steps.
        assertEquals(10, WaveformView.labelInterval(10.0, 60f));
        // 100 px a second: every second fits.
        assertEquals(1, WaveformView.labelInterval(100.0, 60f));
        // Far zoomed out the largest step is used.
        assertEquals(3600, WaveformView.labelInterval(0.001, 60f));
    }

    @Test
    public void barHeightScalesBetweenMinAndMaxWithADotForSilence() {
        assertEquals(100f, WaveformView.barHeight((byte) 100, (byte) 0, (byte) 100, 100f, 4f), 0.001f);
        assertEquals(50f, WaveformView.barHeight((byte) 50, (byte) 0, (byte) 100, 100f, 4f), 0.001f);
        assertEquals(4f, WaveformView.barHeight((byte) 0, (byte) 0, (byte) 100, 100f, 4f), 0.001f);
        // Outside the range is clamped.
        assertEquals(100f, WaveformView.barHeight((byte) 120, (byte) 0, (byte) 100, 100f, 4f), 0.001f);
        // Equal bounds draw full bars.
        assertEquals(100f, WaveformView.barHeight((byte) 90, (byte) 90, (byte) 90, 100f, 4f), 0.001f);
    }
}
