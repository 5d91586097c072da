/*
 * Stand-in for the captcha SDK's ResultDeliveryTask, written from the app's callers: delivers a
 * result to the request's success listener when run (on the UI thread).
 */
package com.dorsarix.gtcaptcha4;

public class ResultDeliveryTask implements Runnable {
    private final CaptchaRequest request;
    private final boolean success;
    private final String result;

    public ResultDeliveryTask(CaptchaRequest request, boolean success, String result) {
        this.request = request;
        this.success = success;
        this.result = result;
    }

    @Override
    public void run() {
        DorsarixCaptcha4Client.OnSuccessListener listener = request.getOnSuccessListener();
        if (listener != null) {
            listener.onSuccess(success, result);
        }
    }
}
