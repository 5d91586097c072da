/*
 * Typed wrappers over LiveEventBus in which the event's class is the channel key. A posted T
 * reaches only observers registered for exactly T, and those observers are bound to the owner's
 * lifecycle.
 */
package org.velbevik.feature.rongyao.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEvent

inline fun <reified T: LiveEvent> postEvent(value: T) {
    LiveEventBus.get(T::class.java).post(value)
}

/**
 * The delay is in milliseconds and defaults to 1200.
 */
inline fun <reified T: LiveEvent> postEventDelay(value: T, delay: Long = 1200) {
    LiveEventBus.get(T::class.java).postDelay(value, delay)
}

inline fun <reified T: LiveEvent> LifecycleOwner.observeStickyEvent(
        crossinline observer: (T) -> Unit) {
    // Sticky observation also delivers the last value already posted on this channel when the
    // observer registers.
    LiveEventBus.get(T::class.java).observeSticky(this, Observer { observer(it) })
}

inline fun <reified T: LiveEvent> LifecycleOwner.observeEvent(
        crossinline observer: (T) -> Unit) {
    LiveEventBus.get(T::class.java).observe(this, Observer { observer(it) })
}
