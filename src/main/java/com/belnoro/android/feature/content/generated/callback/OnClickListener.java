package com.belnoro.android.feature.content.generated.callback;

// 3. implement an OnClickListener object for each interface
public final class OnClickListener implements android.view.View.OnClickListener {
    // 1. define an interface
    public interface Listener {
        // 2. define a callback method
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
    // 4. reference the implemented object in each Binding class
    final Listener mListener;
    /**
     * Identifies which bound view produced the click, so one Listener can serve several views.
     */
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The listener runs before the click is reported to the tracker, so tracking still happens
        // after any work the listener does, as long as it returns normally.
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
        com.quick.qt.analytics.autotrack.ClickTracker.trackViewOnClick(callbackArg_0);

    }
}
