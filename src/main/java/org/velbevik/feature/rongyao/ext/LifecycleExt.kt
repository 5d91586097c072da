/*
 * Observes LiveData under this owner's lifecycle and drops null values, so the callback receives
 * only non-null T.
 */
package org.velbevik.feature.rongyao.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LifecycleOwner.observe(liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observe(this) {
        if (it != null) {
            observer(it)
        }
    }
}
