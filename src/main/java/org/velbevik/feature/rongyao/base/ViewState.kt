/*
 * Describes the two kinds of UI event a screen reacts to, loading and toast. The companion
 * factories default to a loading state that has not failed and a toast with no message that is not
 * marked for showing.
 */
package org.velbevik.feature.rongyao.base

sealed class ViewState {
    /**
     * loading 状态
     */
    data class Loading(val isLoading: Boolean, val loadFail: Boolean) : ViewState()

    /**
     * toast 状态
     */
    data class Toast(val message: String?, var isAction: Boolean) : ViewState()
    companion object {
        /**
         * loading 状态
         */
        fun loading(
            isLoading: Boolean,
            loadFail: Boolean = false
        ) = ViewState.Loading(isLoading, loadFail)

        /**
         * toast 状态
         */
        fun toast(
            message: String? = null,
            isAction: Boolean = false
        ) = ViewState.Toast(message, isAction)
    }
}
