package com.hihonor.mcs.connect.task;

/**
 * The result of a car connect kit call that runs in the background: it completes once, with a
 * result or an exception, and tells its listeners.
 */
public abstract class Task<TResult> {
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Exception getException();

    public abstract TResult getResult();

    public abstract boolean isComplete();

    public abstract boolean isSuccess();

    public abstract void setResult(TResult result);

    public abstract void setException(Exception exception);
}
