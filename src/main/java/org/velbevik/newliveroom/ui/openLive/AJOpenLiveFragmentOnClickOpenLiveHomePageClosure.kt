package org.velbevik.newliveroom.ui.openLive

import com.belnoro.android.base.bean.OpenLiveChoicePageBean

import org.velbevik.newliveroom.ui.dialog.OpenLiveHomePageDialogFragment

class AJOpenLiveFragmentOnClickOpenLiveHomePageClosure(
    private val pages: ArrayList<OpenLiveChoicePageBean>,
    private val fragment: AJOpenLiveFragment): OpenLiveHomePageDialogFragment.OnHomePageSelectedListener {
    /**
     * Clears isSelected on every page first, so at most one of the list is marked. The model is
     * expected to be an item of the same list.
     */
    override fun onHomePageSelected(model: OpenLiveChoicePageBean) {
        pages.forEach { it.isSelected = false }
        model.isSelected = true
        fragment.OnGetOpenLiveChoicePage(model)
    }
}
