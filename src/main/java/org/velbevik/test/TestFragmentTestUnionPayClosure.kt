package org.velbevik.test

internal object TestFragmentTestUnionPayClosure : () -> Unit {

    /**
     * Does nothing when the button is tapped.
     */
    override fun invoke() {

    }

}
