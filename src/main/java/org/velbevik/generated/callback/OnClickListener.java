/*
 * Adapts a View click into a call on Listener carrying a fixed source id, so one listener can tell
 * several views apart. Each click reports to the listener first and then to the analytics click
 * tracker.
 */
package org.velbevik.generated.callback;

import android.view.View;

import com.quick.qt.analytics.autotrack.ClickTracker;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View view) {
        // The listener runs before tracking. If it throws, the click is not tracked.
        mListener._internalCallbackOnClick(mSourceId, view);
        ClickTracker.trackViewOnClick(view);
    }

    // callback source type - to supply to listener, if desired
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View view);
    }
}
