/*
 * Callback base whose meta-taking onSuccess ignores the map and forwards to the no-argument
 * onSuccess.
 */
package com.example.ajhttp.retrofit;

import java.util.HashMap;

public abstract class AjCallback2 {
    public abstract void onSuccess();

    public void onSuccess(HashMap<String, Object> meta) {
        onSuccess();
    }

    public abstract void onError(String code, String error);
}
