/*
 * Infix fallback: a nullOr b yields a unless a is null, in which case it yields b.
 */
package org.velbevik.feature.rongyao.ext

infix fun <T> T?.nullOr(value: T): T {
    return this ?: value
}
