package org.velbevik.feature.rongyao.ext

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

/**
 * 延时任务。
 * @param delayMillis 延时
 * @param runnable 任务
 */
fun Fragment.postRunnableDelayed(delayMillis: Long = 1200, runnable: () -> Unit) =
    requireView().postRunnableDelayed(delayMillis, runnable)

/**
 * 延时任务。
 * @param delayMillis 延时
 * @param runnable 任务
 */
fun Activity.postRunnableDelayed(delayMillis: Long = 1200, runnable: () -> Unit) =
    window.decorView.postRunnableDelayed(delayMillis, runnable)

/**
 * 延时任务。
 * @param delayMillis 延时
 * @param runnable 任务
 */
fun View.postRunnableDelayed(delayMillis: Long = 1200, runnable: () -> Unit) =
    postDelayed({ runnable() }, delayMillis)

/**
 * 投递任务。
 * @param runnable 任务
 */
fun Fragment.postRunnable(runnable: () -> Unit) = requireView().postRunnable(runnable)

/**
 * 投递任务。
 * @param runnable 任务
 */
fun Activity.postRunnable(runnable: () -> Unit) = window.decorView.postRunnable(runnable)

/**
 * 投递任务。
 * @param runnable 任务
 */
fun View.postRunnable(runnable: () -> Unit) = post { runnable() }
