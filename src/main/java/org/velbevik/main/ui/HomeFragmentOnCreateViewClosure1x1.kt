package org.velbevik.main.ui

import com.belnoro.android.support.frame.listener.OnResponse
import org.velbevik.radiostation.ui.ChoiceLocationFragment

/**
 * Opens location choice only on an explicit true result; false or null do nothing.
 */
class HomeFragmentOnCreateViewClosure1x1(
    private val fragment: HomeFragment
) : OnResponse<Boolean?>() {
    override fun onSuccess(data: Boolean?) {
        super.onSuccess(data)
        if (data == true) {
            // State-loss variant lets the response arrive after the host has saved state.
            ChoiceLocationFragment.newInstance()
                .showAllowingStateLoss(fragment.parentFragmentManager, "ChoiceLocationFragment")
        }
    }
}
