/*
 * Kotlin extensions that open a URL in a browser, build or start an Activity intent by its reified
 * type, and inflate a layout. Each Fragment variant forwards to the Context variant through
 * requireActivity(), so it must be called only while the fragment is attached.
 */
package org.velbevik.feature.rongyao.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

fun Fragment.intent2Browser(url: String) = requireActivity().intent2Browser(url)

fun Context.intent2Browser(url: String) {
    // If no installed app handles ACTION_VIEW for the parsed URI, startActivity throws
    // ActivityNotFoundException.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

inline fun <reified T: Activity> Context.createIntent(block: Intent.() -> Unit = {}): Intent {
    return Intent(this, T::class.java).apply(block)
}

inline fun <reified A: Activity> Fragment.startActivity(configIntent: Intent.() -> Unit = { }) {
    requireActivity().startActivity<A>(configIntent)
}

inline fun <reified A: Activity> Context.startActivity(configIntent: Intent.() -> Unit = { }) {
    val intent = Intent(this, A::class.java).apply(configIntent)
    startActivity(intent)
}

fun Fragment.inflateView(resource: Int, root: ViewGroup? = null): View =
    requireActivity().inflateView(resource, root)

fun Context.inflateView(resource: Int, root: ViewGroup? = null): View =
    View.inflate(this, resource, root)
