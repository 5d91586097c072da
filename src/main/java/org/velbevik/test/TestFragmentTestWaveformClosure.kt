package org.velbevik.test

internal object TestFragmentTestWaveformClosure : () -> Unit {

    /**
     * Does nothing when the button is tapped.
     */
    override fun invoke() {
    }
}
