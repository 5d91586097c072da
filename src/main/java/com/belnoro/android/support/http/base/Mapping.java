/*
 * Converts one value of type T into a value of type V.
 */
package com.belnoro.android.support.http.base;

public interface Mapping<T, V> {
	
	V mapTo(T t);
}
