package org.velbevik.widget.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>Wheel is provided with special listener which is called whenever scrolling starts and ends.
 */
public interface OnWheelScrollListener 
{
    /** Callback method to be invoked when scrolling started. */
    void onScrollingStarted(WheelView wheel);
    
    /** Callback method to be invoked when scrolling ended. */
    void onScrollingFinished(WheelView wheel);
}
