/*
 * Wraps a two-argument listener, forwarding state and cause unchanged.
 */
package com.belnoro.android.base.fsm

internal class StateDefinitionOnEnterListener(private val listener: (Any, Any) -> Unit) :

    (Any, Any) -> Unit {

    override fun invoke(state: Any, cause: Any) = listener(state, cause)
}
