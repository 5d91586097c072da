/*
 * Fetches two paged lists for a recommend screen through RecommendService and publishes the
 * results as LiveData. getRecommendPage reports progress through the inherited loadingLiveData and
 * posts the page along with its index. getHotRadioList reports its loading and failure states
 * through hotRadioLiveData itself. Both requests send a fixed client_code, empty latitude and
 * longitude, and the selected location's position. On error, both post a toast that replaces code
 * "-2" with a fixed network message. postValue is used throughout because it may be called from
 * any thread.
 */
package org.velbevik.feature.rongyao.main.recommend

import androidx.lifecycle.MutableLiveData
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import org.velbevik.feature.rongyao.api.RecommendService
import org.velbevik.feature.rongyao.base.BaseViewModel
import org.velbevik.feature.rongyao.base.ViewState
import org.velbevik.feature.rongyao.main.recommend.bean.HotRadioBean
import org.velbevik.feature.rongyao.main.recommend.bean.RecommendPageBean

class RecommendViewModel: BaseViewModel() {

    /**
     * Starts as Initial, so observers get a non-null state before any page arrives.
     */
    val recommendLiveData = MutableLiveData<RecommendViewState>(RecommendViewState.initial())
    /**
     * Starts as an empty Data rather than Loading, so observers show an empty list until the first
     * request is made.
     */
    val hotRadioLiveData = MutableLiveData<HotRadioViewState>(HotRadioViewState.data(listOf()))

    /**
     * Only page 0 raises the loading indicator, so later pages load without it.
     */
    fun getRecommendPage(pageIndex: Int){
        if(pageIndex == 0){
            loadingLiveData.postValue(ViewState.loading(true))
        }
        val options = mapOf(
            "client_code" to "HONOR_CAR",
            "latitude" to "",
            "longitude" to "",
            "position" to LocationInfoManager.getInstance().getSelectLocation().getPosition(),
            "page_index" to pageIndex.toString(),
            "page_size" to "30",
        )
        NetUtil.create(RecommendService::class.java).getHomePage(options).submit(object: AjCallback<RecommendPageBean>(){
            override fun onResponse(result: Result<RecommendPageBean>?) {
                super.onResponse(result)
                val data = result?.data
                if(data != null){
                    loadingLiveData.postValue(ViewState.loading(false))
                    // The page index travels with the data so observers can tell which page a
                    // result belongs to.
                    recommendLiveData.postValue(RecommendViewState.data(data, pageIndex))
                }else{
                    // A response with no data ends loading with the second flag set, which is the
                    // same state posted on error.
                    loadingLiveData.postValue(ViewState.loading(false, true))
                }
            }

            override fun onError(result: Result<RecommendPageBean>?) {
                super.onError(result)
                loadingLiveData.postValue(ViewState.loading(false, true))
                toastLiveData.postValue(
                    if (result?.code == "-2") {
                        ViewState.toast("网络不给力，请检查网络设置", true)
                    } else {
                        ViewState.toast(result?.message, true)
                    }
                )
            }
        })
    }

    fun getHotRadioList(tagId: Long, pageIndex: Int){
        if(pageIndex == 0){
            // Only the first page posts Loading. Later pages leave the current state in place
            // until their data or an error arrives.
            hotRadioLiveData.postValue(HotRadioViewState.loading())
        }
        val options = mapOf(
            "client_code" to "HONOR_CAR",
            "latitude" to "",
            "longitude" to "",
            "position" to LocationInfoManager.getInstance().getSelectLocation().getPosition(),
            "tag_id" to tagId.toString(),
            "page_index" to pageIndex.toString(),
            "page_size" to "$HOT_RADIO_LIST_PAGE_SIZE",
        )
        NetUtil.create(RecommendService::class.java).getHotRadioList(options).submit(object: AjCallback<List<HotRadioBean>>(){
            override fun onResponse(result: Result<List<HotRadioBean>>?) {
                super.onResponse(result)
                val data = result?.data
                if(data != null){
                    hotRadioLiveData.postValue(HotRadioViewState.data(data))
                }else{
                    // A null body is posted as an empty Data rather than LoadFailed, so observers
                    // cannot tell it apart from an empty result.
                    hotRadioLiveData.postValue(HotRadioViewState.data(listOf()))
                }
            }

            override fun onError(result: Result<List<HotRadioBean>>?) {
                super.onError(result)
                // Unlike getRecommendPage, failure here is reported through this list's own
                // LiveData, not through loadingLiveData.
                hotRadioLiveData.postValue(HotRadioViewState.loadFailed())
                toastLiveData.postValue(
                    if (result?.code == "-2") {
                        ViewState.toast("网络不给力，请检查网络设置", true)
                    } else {
                        ViewState.toast(result?.message, true)
                    }
                )
            }
        })
    }

    /**
     * Loading and LoadFailed are single objects, while Data wraps the items of one response.
     */
    sealed class HotRadioViewState{
        object Loading: HotRadioViewState()
        object LoadFailed: HotRadioViewState()
        data class Data(val bean: List<HotRadioBean>): HotRadioViewState()
        companion object {
            fun loading() = Loading
            fun loadFailed() = LoadFailed
            fun data(bean: List<HotRadioBean>) = Data(bean)
        }

    }

    /**
     * Data pairs a page bean with the index it was requested with.
     */
    sealed class RecommendViewState{
        object Initial: RecommendViewState()
        data class Data(val bean: RecommendPageBean, val pageIndex: Int): RecommendViewState()

        companion object {
            fun initial() = Initial
            fun data(bean: RecommendPageBean, pageIndex: Int) = Data(bean, pageIndex)
        }
    }

    companion object {
        /**
         * Sent as page_size for hot radio requests. getRecommendPage uses its own literal "30"
         * instead.
         */
        const val HOT_RADIO_LIST_PAGE_SIZE = 30
    }

}
