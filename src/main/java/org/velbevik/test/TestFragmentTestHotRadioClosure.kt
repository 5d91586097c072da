package org.velbevik.test

internal object TestFragmentTestHotRadioClosure : () -> Unit {

    /**
     * Does nothing when the button is tapped.
     */
    override fun invoke() {
        
    }

}
