/*
 * Byte-array helpers: copy into a buffer, find a range maximum, and take a byte's magnitude
 * without overflow.
 */
package com.belnoro.android.base.extension

/**
 * Copies other over the start of this in place; throws if other is longer.
 */
fun ByteArray.paste(other: ByteArray): ByteArray {
    if (this.isEmpty()) return byteArrayOf()
    System.arraycopy(other, 0, this, 0, other.size)
    return this
}

fun ByteArray.maxIn(start: Int, end: Int): Byte {
    // Starting at 0 means an all-negative range returns 0.
    var max: Byte = 0
    for (i in start until end) {
        max = max.coerceAtLeast(this[i])
    }
    return max
}

val Byte.abs
    get() = when {
        // -128 has no positive byte, so it maps to 127.
        this == Byte.MIN_VALUE -> Byte.MAX_VALUE
        this in -127..0 -> (-this).toByte()
        else -> this
    }
