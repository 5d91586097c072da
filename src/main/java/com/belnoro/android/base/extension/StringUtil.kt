/*
 * String helpers for regex replacement, length-capped truncation and colour parsing.
 */
package com.belnoro.android.base.extension

import android.graphics.Color

import java.util.regex.Pattern

/**
 * Compiles the pattern anew on each call.
 */
fun String.replaceAll(regex: String = "", replacement: String = ""): String {
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(this)
    return matcher.replaceAll(replacement)
}

fun String.substringIfLongerThan(n: Int, suffix: String? = null): String {
    return when {
        // Truncates only when 0 <= n < length: 'abcdef' with n=3 and '...' gives 'abc...'; n=6 or
        // negative returns the string as is.
        n in 0 until this.length -> {
            if (suffix.isNullOrEmpty()) substring(0, n)
            else this.substring(0, n) + suffix
        }
        else -> this
    }
}

fun String.toColor(): Int {
    try {
        return when {
            // '0xFF0000' becomes '#FF0000'; parse failures and strings with neither marker yield
            // 0.
            contains("0x") -> Color.parseColor(replace("0x", "#"))
            contains("#") -> Color.parseColor(this)
            else -> 0
        }
    } catch (ignore: Exception) {
    }
    return 0
}
