/*
 * Wraps another audio filter and forwards its name, enabled state and frame adaptation. A null
 * inner filter counts as disabled, has an empty name and never adapts a frame.
 */
package com.qiniu.droid.rtc.renderer.audio;

import com.qiniu.droid.rtc.QNAudioFilter;
import com.qiniu.droid.rtc.QNAudioFrame;

public class RTCAudioFilter implements QNAudioFilter {
    public final QNAudioFilter filter;

    public long nativeHandle;

    public RTCAudioFilter(QNAudioFilter filter) {
        this.filter = filter;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public QNAudioFilter getFilter() {
        return filter;
    }

    @Override
    public boolean isEnabled() {
        return filter != null && filter.isEnabled();
    }

    /**
     * Ignores the argument. The enabled state always comes from the wrapped filter.
     */
    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public String getName() {
        return filter == null ? "" : filter.getName();
    }

    @Override
    public boolean adaptAudioFrame(QNAudioFrame srcFrame, QNAudioFrame dstFrame) {
        // Starts as false, so a null filter reports no adaptation and leaves dstFrame untouched.
        boolean adapted = false;
        if (filter != null) {
            adapted = filter.adaptAudioFrame(srcFrame, dstFrame);
        }
        return adapted;
    }
}
