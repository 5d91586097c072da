/*
 * Shared threads: a main-thread handler for callbacks and a single background executor for
 * decoding.
 */
@file:JvmName("WaveformSamplerKt")

package org.velbevik.audioclip

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

val MAIN_THREAD = Handler(Looper.getMainLooper())

val SAMPLER_THREAD: ExecutorService = Executors.newSingleThreadExecutor()
