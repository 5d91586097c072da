package org.velbevik.newliveroom.ui.dialog

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 平滑滚动时让目标项居中于列表的内容区域。
 */
class LiveRoomBgPreviewDialogFragmentSmoothCenterToScrollerClosure(
    private val recycler: RecyclerView,
    context: Context
) : LinearSmoothScroller(context) {

    /**
     * Returns the offset from the item's centre to the content centre, ignoring snapPreference, so
     * the target always ends centred.
     */
    override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        // With width 1080 and 40 px padding on each side, centerX is 40 + 500 = 540; an item at
        // left 700 with width 200 gives 540 − 800 = −260.
        val centerX = recycler.paddingLeft +
            (recycler.width - recycler.paddingLeft - recycler.paddingRight) / 2
        val itemCenter = view.left + view.width / 2
        return centerX - itemCenter
    }
}
