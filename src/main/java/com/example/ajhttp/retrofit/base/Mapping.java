package com.example.ajhttp.retrofit.base;

/**
 * The older callers' name for {@link com.belnoro.android.support.http.base.Mapping}, which holds
 * the interface.
 */
public interface Mapping<T, V> extends com.belnoro.android.support.http.base.Mapping<T, V> {
}
