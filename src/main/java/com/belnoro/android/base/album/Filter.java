/*
 * A single-method predicate that decides, item by item, whether a value of type T passes.
 */
package com.belnoro.android.base.album;

public interface Filter<T> {
    boolean filter(T attributes);
}
