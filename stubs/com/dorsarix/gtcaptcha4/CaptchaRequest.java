/*
 * Stand-in for the captcha SDK's CaptchaRequest, written from the app's callers (the tree's
 * ChainedResultHandler and the stand-in client): one verification, its state, its context and
 * listeners, finished at most once.
 */
package com.dorsarix.gtcaptcha4;

import android.content.Context;

public class CaptchaRequest {
    private final Context context;
    private final DorsarixCaptcha4Client.OnSuccessListener onSuccessListener;
    private final DorsarixCaptcha4Client.OnFailureListener onFailureListener;
    volatile RequestState state = RequestState.INIT;
    private volatile boolean finished;

    public CaptchaRequest(Context context, DorsarixCaptcha4Client.OnSuccessListener onSuccessListener,
            DorsarixCaptcha4Client.OnFailureListener onFailureListener) {
        this.context = context;
        this.onSuccessListener = onSuccessListener;
        this.onFailureListener = onFailureListener;
    }

    public Context getContext() {
        return context;
    }

    public DorsarixCaptcha4Client.OnSuccessListener getOnSuccessListener() {
        return onSuccessListener;
    }

    public RequestState getState() {
        return state;
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }

    public void notifyFailure(String error) {
        if (onFailureListener != null) {
            onFailureListener.onFailure(error);
        }
    }
}
