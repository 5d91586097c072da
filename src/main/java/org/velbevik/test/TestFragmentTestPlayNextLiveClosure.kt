package org.velbevik.test

internal object TestFragmentTestPlayNextLiveClosure : () -> Unit {

    /**
     * Does nothing when the button is tapped.
     */
    override fun invoke() {
    }
    
}
