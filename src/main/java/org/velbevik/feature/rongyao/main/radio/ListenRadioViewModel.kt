/*
 * Requests every radio station for the selected location and reports progress, the station list or
 * an error through LiveData. getRadioStationAll posts a loading state and submits the request. Its
 * callback then posts either the end of loading followed by the list, or a failed-loading state
 * plus a toast. postFrom derives each posted value from the LiveData's current one.
 */
package org.velbevik.feature.rongyao.main.radio

import androidx.lifecycle.MutableLiveData
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import org.velbevik.feature.rongyao.api.ListenRadioService
import org.velbevik.feature.rongyao.base.BaseViewModel
import org.velbevik.feature.rongyao.base.ViewState
import org.velbevik.honor.main.radio.bean.RadioBean

class ListenRadioViewModel : BaseViewModel() {
    /**
     * Starts with an empty list so that postFrom finds a value on the first response.
     */
    val radioLiveData = MutableLiveData<List<RadioBean>>(emptyList())

    fun getRadioStationAll() {
        loadingLiveData.postFrom { ViewState.loading(true) }
        val service = NetUtil.create(ListenRadioService::class.java)
        // If NetUtil.create returns null, no request is made and the loading state posted above is
        // never cleared.
        service?.getRadioStationAll(LocationInfoManager.getInstance().selectLocation.position, "HONOR_CAR")
            ?.submit(object : AjCallback<List<RadioBean?>?>() {
                override fun onResponse(result: Result<List<RadioBean?>?>?) {
                    super.onResponse(result)
                    // A null result, null data, or data that isn't a List posts an empty list
                    // through the elvis branch.
                    loadingLiveData.postFrom { ViewState.loading(false) }
                    (result?.data as? List<RadioBean>)?.run {
                        radioLiveData.postFrom { this@run }
                    } ?: radioLiveData.postFrom {
                        emptyList()
                    }

                }

                override fun onError(result: Result<List<RadioBean?>?>?) {
                    super.onError(result)
                    loadingLiveData.postFrom { ViewState.loading(false, true) }
                    toastLiveData.postFrom {
                        // Code "-2" gets a fixed network-problem message; other errors show the
                        // result's own message, which may be null.
                        if (result?.code == "-2") ViewState.toast("网络不给力，请检查网络设置", true)
                        else ViewState.toast(result?.message, true)
                    }
                }
            })
    }
}

// Posts a value built from the current one; the current value must already be set.
private inline fun <reified T> MutableLiveData<T>.postFrom(block: T.() -> T) {
    // value is the last set value; a value posted but not yet dispatched is not seen here.
    val current = value
        ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
    // postValue can be called from any thread; if several posts arrive before the main thread
    // runs, only the last one is delivered.
    postValue(current.block())
}
