/*
 * Shared process-wide handles: a Handler posting to the main thread and a cached pool for
 * background work.
 */
package com.belnoro.android.base.extension

import android.os.Handler
import android.os.Looper

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

val MAIN_THREAD: Handler = Handler(Looper.getMainLooper())

val CACHED_THREAD_POOL: ExecutorService = Executors.newCachedThreadPool()
