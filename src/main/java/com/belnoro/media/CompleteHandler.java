/*
 * Passes one asynchronous result to a listener on the Android main thread. Producer and consumer
 * may call onComplete and wait in either order. If the result arrives first, it is kept, and wait
 * hands it over at once on the caller's thread. Otherwise wait keeps the listener, and onComplete
 * either calls it directly on the main thread or posts a message that calls it there.
 */
package com.belnoro.media;

import android.os.Handler;
import android.os.Looper;

public class CompleteHandler<T> implements CompleteCallback<T> {

    private boolean _canceled = false;
    private boolean _completed = false;
    private T _result;
    private CompleteCallback<T> _completeListener = null;
    private Handler mainHandler = null;

    public synchronized void wait(CompleteCallback<T> completeCallback) {
        if (this._completed) {
            if (completeCallback != null) {
                completeCallback.onComplete(this._result);
            }
        } else {
            this._completeListener = completeCallback;
            this.mainHandler = new Handler(Looper.getMainLooper(), msg -> {
                if (CompleteHandler.this._completeListener != null) {
                    // The message carries no data, so the listener reads _result when the message
                    // is delivered, and a later onComplete may have replaced it by then.
                    CompleteHandler.this._completeListener.onComplete(CompleteHandler.this._result);
                }
                return true;
            });
        }
    }

    @Override
    public synchronized void onComplete(T result) {
        // After cancel the result is dropped and completed keeps its previous value.
        if (!this._canceled) {
            this._result = result;
            this._completed = true;
            if (this._completeListener != null) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    this._completeListener.onComplete(this._result);
                } else if (this.mainHandler != null) {
                    // 切换到主线程回调
                    this.mainHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    public T getResult() {
        return this._result;
    }

    public boolean completed() {
        return this._completed;
    }

    public void cancel() {
        this._canceled = true;
    }

    public boolean isCanceled() {
        return this._canceled;
    }
}
