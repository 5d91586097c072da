package org.velbevik.main.ui

import android.text.TextUtils
import org.velbevik.main.model.bean.CustomTab

/**
 * Two tabs are equal only if every listed field matches.
 */
internal object HomeFragmentIsEqualTabCompareClosure : (CustomTab.Tab?, CustomTab.Tab?) -> Boolean {
    override fun invoke(tab: CustomTab.Tab?, other: CustomTab.Tab?): Boolean {
        // When the first tab is null the chain yields false, so null never equals null.
        return tab?.tab_type == other?.tab_type && TextUtils.equals(
            tab?.tab_name,
            other?.tab_name
        ) && TextUtils.equals(tab?.url, other?.url) && TextUtils.equals(
            tab?.tab_id,
            other?.tab_id
        ) && tab?.fixed == other?.fixed && tab?.isImageTab == other?.isImageTab && tab?.imageTabUrl == other?.imageTabUrl && (tab?.isSameColor(other?.imageIndicatorColorArray)
            ?: false)
    }
}
