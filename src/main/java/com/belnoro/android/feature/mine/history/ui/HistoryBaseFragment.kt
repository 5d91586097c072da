/*
 * Base page for the history tabs; scrollToTop and clearList do nothing unless a subclass overrides
 * them.
 */
package com.belnoro.android.feature.mine.history.ui

import com.belnoro.android.base.common.BaseFragment2

open class HistoryBaseFragment: BaseFragment2() {
    open fun scrollToTop() {
    }

    open fun clearList() {

    }

}
