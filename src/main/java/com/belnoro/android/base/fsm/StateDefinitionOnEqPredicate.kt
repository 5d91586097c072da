/*
 * Predicate true when the subject equals the stored value via ==.
 */
package com.belnoro.android.base.fsm

class StateDefinitionOnEqPredicate(private val value: Any?) : (Any) -> Boolean {

    override fun invoke(subject: Any): Boolean = subject == value
}
