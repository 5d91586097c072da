/*
 * One-shot result holder for asynchronous work: the first setResult or setException completes it,
 * and any later call is ignored. Listeners added before completion are queued; on completion they
 * are posted to the main thread and the queues are cleared. Listeners added after completion are
 * posted at once if they match the outcome. stateLock guards the completion state and the listener
 * lists, and threads waiting on it are woken with notifyAll.
 */
package brivaza.connect.sdk.core.task;

import com.hihonor.mcs.connect.task.OnFailureListener;
import com.hihonor.mcs.connect.task.OnSuccessListener;
import com.hihonor.mcs.connect.task.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * SimpleTask
 *
 */
public final class SimpleTask<TResult> extends Task<TResult> {
    public final Object stateLock = new Object();

    public final Object listenerLock = new Object();

    public final List<OnSuccessListener> successListeners = new ArrayList<>();

    public final List<OnFailureListener> failureListeners = new ArrayList<>();

    /**
     * Once true it never goes back to false; a non-null exception then means failure.
     */
    public boolean complete;

    public TResult result;

    public Exception exception;

    /**
     * 构造方法
     */
    public SimpleTask() {
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        // The lock covers only the check and the enqueue; a listener added after completion skips
        // the queue and is dispatched directly below.
        synchronized (stateLock) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        // A failure listener added to a successful task is never called, and the same holds for a
        // success listener on a failed task.
        if (!isSuccess()) {
            TaskExecutors.mainThreadExecutor()
                    .execute(() -> dispatchFailure(listener));
        }
        return this;
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener listener) {
        synchronized (stateLock) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        if (isSuccess()) {
            TaskExecutors.mainThreadExecutor()
                    .execute(() -> dispatchSuccess(listener));
        }
        return this;
    }

    @Override
    public Exception getException() {
        synchronized (stateLock) {
            return exception;
        }
    }

    @Override
    public TResult getResult() {
        // A failed task rethrows its exception wrapped in a RuntimeException; an incomplete task
        // returns null.
        synchronized (stateLock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (stateLock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccess() {
        synchronized (stateLock) {
            return complete && exception == null;
        }
    }

    @Override
    public void setException(Exception ex) {
        synchronized (stateLock) {
            if (!complete) {
                complete = true;
                exception = ex;
                // Notification runs while stateLock is held, so the callbacks only run later on
                // the main thread, where invokeFailure takes stateLock again.
                stateLock.notifyAll();
                notifyFailureListeners();
            }
        }
    }

    @Override
    public void setResult(TResult res) {
        synchronized (stateLock) {
            if (!complete) {
                complete = true;
                result = res;
                stateLock.notifyAll();
                notifySuccessListeners();
            }
        }
    }

    /**
     * Used for listeners added after completion, when the fields it reads no longer change.
     */
    private void dispatchFailure(OnFailureListener listener) {
        synchronized (listenerLock) {
            if (null != listener) {
                listener.onFailure(exception);
            }
        }
    }

    private void dispatchSuccess(OnSuccessListener listener) {
        synchronized (listenerLock) {
            if (null != listener) {
                listener.onSuccess(result);
            }
        }
    }

    public final void notifyFailureListeners() {
        for (OnFailureListener listener : failureListeners) {
            try {
                // isSuccess re-enters stateLock, which this thread already holds when called from
                // setException.
                if (!isSuccess() && listener != null) {
                    TaskExecutors.mainThreadExecutor()
                            .execute(() -> invokeFailure(listener));
                }
            } catch (RuntimeException runTimeException) {
                throw runTimeException;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        // Clearing the list means each queued listener is dispatched only once and is not kept
        // after completion.
        failureListeners.clear();
    }

    public final void notifySuccessListeners() {
        for (OnSuccessListener listener : successListeners) {
            try {
                if (isSuccess() && listener != null) {
                    TaskExecutors.mainThreadExecutor()
                            .execute(() -> invokeSuccess(listener));
                }
            } catch (RuntimeException runTimeException) {
                throw runTimeException;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        successListeners.clear();
    }

    private void invokeSuccess(OnSuccessListener listener) {
        synchronized (stateLock) {
            listener.onSuccess(result);
        }
    }

    private void invokeFailure(OnFailureListener listener) {
        synchronized (stateLock) {
            listener.onFailure(exception);
        }
    }
}
