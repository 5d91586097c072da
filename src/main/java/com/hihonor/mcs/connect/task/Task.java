package com.hihonor.mcs.connect.task;

/**
 * The result of an asynchronous call to the car host: listeners hear of success or failure once
 * it completes.
 *
 * @param <TResult> the result type
 */
public abstract class Task<TResult> {

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener listener);

    public abstract Exception getException();

    public abstract TResult getResult();

    public abstract boolean isComplete();

    public abstract boolean isSuccess();

    public abstract void setException(Exception ex);

    public abstract void setResult(TResult res);
}
