package com.hihonor.mcs.connect.task;

/**
 * Told the result of a task that completed without an exception.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
