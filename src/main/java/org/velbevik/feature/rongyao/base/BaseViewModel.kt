/*
 * Gives every view model a loading state that starts as not loading, and an empty toast state, for
 * screens to observe.
 */
package org.velbevik.feature.rongyao.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    /**
     * loading状态
     */
    val loadingLiveData = MutableLiveData(ViewState.loading(false))

    /**
     * toast信息
     */
    val toastLiveData = MutableLiveData(ViewState.toast())
}
