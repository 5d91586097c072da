package org.velbevik.controller;

/**
 * The older pages' listener for the points dialog closing (IntegralDialog.setOnDissMissListener).
 */
public interface DialogDissMissManager {

    void dissMissed();
}
