package org.velbevik.test

internal object TestFragmentTestAudioDetailClosure : () -> Unit {

    /**
     * Does nothing when the button is tapped.
     */
    override fun invoke() {

    }

}
