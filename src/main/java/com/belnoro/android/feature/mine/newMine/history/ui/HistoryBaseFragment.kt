/*
 * Gives the history tabs a shared base with hooks for refresh, scroll-to-top, clearing and dark
 * mode; each hook does nothing unless a subclass overrides it.
 */
package com.belnoro.android.feature.mine.newMine.history.ui

import com.belnoro.android.base.common.BaseFragment2

open class HistoryBaseFragment : BaseFragment2() {
    open fun refresh() {}
    open fun scrollToTop() {}
    open fun clearList() {}
    open fun darkModeUI(isDarkMode: Boolean) {}
}
