package com.hihonor.mcs.connect.task;

/**
 * Hears a task's exception when it fails.
 */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
