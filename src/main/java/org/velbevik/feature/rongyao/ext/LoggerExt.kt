/*
 * Thin Timber wrappers: each function applies the given tag (empty by default) and logs at a fixed
 * priority. The lambda is always evaluated, even when no tree would print the message.
 */
package org.velbevik.feature.rongyao.ext

import timber.log.Timber

inline fun logV(tag: String = "", msg: () -> String) = Timber.tag(tag).v(msg())
inline fun logD(tag: String = "", msg: () -> String) = Timber.tag(tag).d(msg())
inline fun logI(tag: String = "", msg: () -> String) = Timber.tag(tag).i(msg())
inline fun logW(tag: String = "", msg: () -> String) = Timber.tag(tag).w(msg())
inline fun logE(tag: String = "", msg: () -> String) = Timber.tag(tag).e(msg())
inline fun logWtf(tag: String = "", msg: () -> String) = Timber.tag(tag).wtf(msg())
/**
 * This logs at debug priority, the same as logD.
 */
inline fun log(tag: String = "", msg: () -> String) = Timber.tag(tag).d(msg())
