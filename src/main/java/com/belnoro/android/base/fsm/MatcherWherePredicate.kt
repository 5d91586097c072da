/*
 * Wraps a predicate as a class, delegating each test unchanged.
 */
package com.belnoro.android.base.fsm

internal class MatcherWherePredicate(private val predicate: (Any) -> Boolean) : (Any) -> Boolean {

    override fun invoke(it: Any): Boolean = predicate(it)
}
