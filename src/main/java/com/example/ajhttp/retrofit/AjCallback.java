package com.example.ajhttp.retrofit;

/**
 * The older callers' name for {@link com.belnoro.android.support.http.AjCallback}, which now holds
 * the class.
 */
public abstract class AjCallback<T> extends com.belnoro.android.support.http.AjCallback<T> {
}
