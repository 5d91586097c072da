package org.velbevik.newliveroom.ui.dialog

internal class LiveRoomChangeSkinDialogFragmentBindHeaderActionsClosure1x1(
    private val fragment: LiveRoomChangeSkinDialogFragment,
) : (Boolean) -> Unit {
    /**
     * Dismisses the dialog only when allowed is true; on false it does nothing.
     */
    override fun invoke(allowed: Boolean) {
        if (allowed) {
            // Uses the state-loss variant so a dismiss after the state has been saved does not
            // throw.
            fragment.dismissAllowingStateLoss()
        }
    }
}
