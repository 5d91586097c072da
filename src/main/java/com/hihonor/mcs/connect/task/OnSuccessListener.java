package com.hihonor.mcs.connect.task;

/**
 * Hears a task's result when it succeeds.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
