package org.velbevik.controller;

import org.velbevik.myview.IntegralDialog;

/**
 * The older pages' listener for the points dialog closing (the older name of
 * IntegralDialog.OnDismissListener).
 */
public interface DialogDissMissManager extends IntegralDialog.OnDismissListener {

    void dissMissed();

    @Override
    default void onDismiss() {
        dissMissed();
    }
}
