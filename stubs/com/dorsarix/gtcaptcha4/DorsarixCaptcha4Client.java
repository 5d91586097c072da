/*
 * Stand-in for the Dorsarix captcha v4 SDK's client, written from the app's callers. There is no
 * captcha service here, so a verification never passes: verifyWithCaptcha reports failure to the
 * failure listener on the main thread, with the JSON {"code":-1,"msg":"captcha not available"}.
 * The success listener is never called.
 */
package com.dorsarix.gtcaptcha4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DorsarixCaptcha4Client {
    static final String NOT_AVAILABLE_JSON = "{\"code\":-1,\"msg\":\"captcha not available\"}";

    public interface OnSuccessListener {
        void onSuccess(boolean success, String result);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private final Context context;
    private OnSuccessListener onSuccessListener;
    private OnFailureListener onFailureListener;
    private CaptchaRequest request;

    private DorsarixCaptcha4Client(Context context) {
        this.context = context;
    }

    public static DorsarixCaptcha4Client getClient(Context context) {
        return new DorsarixCaptcha4Client(context);
    }

    public DorsarixCaptcha4Client init(String captchaId, DorsarixCaptcha4Config config) {
        return this;
    }

    public DorsarixCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        this.onSuccessListener = listener;
        return this;
    }

    public DorsarixCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        this.onFailureListener = listener;
        return this;
    }

    public void verifyWithCaptcha() {
        final CaptchaRequest current = new CaptchaRequest(context, onSuccessListener, onFailureListener);
        request = current;
        current.state = RequestState.FAIL;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!current.isFinished()) {
                current.finish();
                current.notifyFailure(NOT_AVAILABLE_JSON);
            }
        });
    }

    public void destroy() {
        if (request != null) {
            request.finish();
            request = null;
        }
    }
}
