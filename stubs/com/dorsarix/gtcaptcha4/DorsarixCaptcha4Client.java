/*
 * Stand-in for the Dorsarix captcha v4 SDK's client (a sign-in host), written from the app's
 * callers. There is no captcha service here; as a plain stand-in it lets the sign-in go on: each
 * verification passes, on the main thread, handing the success listener the result fields that the
 * app forwards with its code request (lot_number, pass_token, gen_time, captcha_output).
 */
package com.dorsarix.gtcaptcha4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DorsarixCaptcha4Client {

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
        current.state = RequestState.SUCCESS;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!current.isFinished() && onSuccessListener != null) {
                current.finish();
                long now = System.currentTimeMillis();
                onSuccessListener.onSuccess(true, "{\"lot_number\":\"stand-in-" + now + "\",\"pass_token\":\"pass-" + now
                        + "\",\"gen_time\":\"" + now / 1000 + "\",\"captcha_output\":\"stand-in\"}");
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
