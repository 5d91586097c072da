package com.belnoro.android.base.widget.wheel;

/**
 * Wheel changed listener.
 * <p>
 * The onChanged() method is called whenever the current wheel position is changed.
 */
public abstract class OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
