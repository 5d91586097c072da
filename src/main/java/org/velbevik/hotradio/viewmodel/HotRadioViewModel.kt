/*
 * Holds the state of the hot radio screens and loads it through HotRadioServiceImpl, publishing
 * each result to LiveData that views observe. The paged lists follow one pattern: a refresh asks
 * for page 0 and replaces the list, a load-more asks for currentPageIndex + 1 and appends in
 * place, and each success updates currentPageIndex and noMoreLiveData. The content list, the
 * tag-filtered list and the radio list all share currentPageIndex and noMoreLiveData, and the last
 * two also share hotRadioListLiveData, so paging one of them moves the index the others read.
 * Failures are posted to onErrorLiveData, and most of them also show a toast.
 */
package org.velbevik.hotradio.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HotRadioCategoryItem
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

import org.velbevik.hotradio.model.HotRadioHead
import org.velbevik.hotradio.model.HotRadioServiceImpl

class HotRadioViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Error code that makes getHotRadioHead show ERROR_OFFLINE as a toast; other head errors
         * show nothing from this class.
         */
        private const val ERROR_OFFLINE_CODE = "1348"
        private const val ERROR_OFFLINE = "该电台已下线"
    }

    private val serviceImpl = HotRadioServiceImpl()

    val listLiveData = MutableLiveData<ArrayList<BrandTopic>>()
    /**
     * Last page index that loaded successfully, for whichever paged list ran last; load-more
     * requests this plus one.
     */
    var currentPageIndex = 0
    var hotRadioId: Long? = 0L

    val headLiveData = MutableLiveData<HotRadioHead?>()

    val hotRadioListLiveData = MutableLiveData<ArrayList<HotRadioItem>?>()
    val hotRadioTagListLiveData = MutableLiveData<ArrayList<HotRadioCategoryItem>>()
    /**
     * True when the latest page response was null or empty.
     */
    val noMoreLiveData = MutableLiveData<Boolean>()
    val onErrorLiveData = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        serviceImpl.cancelAll()
    }

    /**
     * Reloads page 0 of the content list and the head; the two requests are independent and may
     * finish in either order.
     */
    fun refresh() {
        getHotRadioContentList(0)
        getHotRadioHead()
    }

    fun loadMore() {
        // Without a first page there is nothing to append to, so load-more waits for a refresh to
        // succeed.
        if (listLiveData.value == null) return
        getHotRadioContentList(currentPageIndex + 1)
    }

    fun getHotRadioHead() {
        val params = HashMap<String, String>()
        params["hot_radio_id"] = hotRadioId.toString()
        serviceImpl.getHotRadioHead(params, object : AjCallback<HotRadioHead>() {

            override fun onResponse(t: HotRadioHead?) {
                super.onResponse(t)
                headLiveData.value = t
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)

                if (code == ERROR_OFFLINE_CODE) {
                    val activity = AppManager.getInstance().currentActivity
                    ToastUtil.showToast(activity as Context, ERROR_OFFLINE)
                }
            }
        })
    }

    fun getHotRadioContentList(pageIndex: Int) {
        val params = HashMap<String, String>()
        params["hot_radio_id"] = hotRadioId.toString()
        params["page_index"] = pageIndex.toString() + ""
        params["page_size"] = "20"
        serviceImpl.getHotRadioContentList(params, object :
            AjCallback<ArrayList<BrandTopic>>() {

            override fun onResponse(t: ArrayList<BrandTopic>?) {
                super.onResponse(t)
                // Set only on success, so after a failed page the old index stays and the next
                // loadMore asks for the same page again. Example: after pages 0 and 1 succeed, the
                // index is 1 and loadMore asks for page 2.
                currentPageIndex = pageIndex
                noMoreLiveData.value = t == null || t.isEmpty()

                // Page 0 replaces the list; a later page also replaces it when nothing was loaded
                // yet.
                if (pageIndex == 0 || listLiveData.value == null) {
                    listLiveData.value = t
                } else {
                    if (!t.isNullOrEmpty()) {
                        listLiveData.value!!.addAll(t)
                    }

                    // addAll changed the list in place, which LiveData does not notice, so
                    // reassigning the same list makes observers receive it again.
                    listLiveData.value = listLiveData.value
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                handleOnError(pageIndex, code)
            }
        })
    }

    fun refreshHotRadioList(tagId: String?) {
        getHotRadioList(0, tagId)
    }

    fun loadMoreHotRadioList(tagId: String?) {
        if (hotRadioListLiveData.value == null) return
        getHotRadioList(currentPageIndex + 1, tagId)
    }

    fun refreshRadioHotRadioList() {
        getRadioHotRadioList(0)
    }

    fun loadMoreRadioHotRadioList() {
        if (hotRadioListLiveData.value == null) return
        getRadioHotRadioList(currentPageIndex + 1)
    }

    fun getHotRadioTagList() {
        val params = HashMap<String, String>()
        // The tags depend on the position of the currently selected location.
        params["position"] = LocationInfoManager.getInstance().selectLocation.position
        serviceImpl.getHotRadioTagList(params, object : AjCallback<ArrayList<HotRadioCategoryItem>>() {

            override fun onResponse(t: ArrayList<HotRadioCategoryItem>?) {
                super.onResponse(t)
                hotRadioTagListLiveData.value = t
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // Tag failures only post the code, with no toast.
                onErrorLiveData.value = code
            }
        })
    }

    /**
     * Uses the same paging as getHotRadioContentList, but filters by tag and location and keeps
     * its results in hotRadioListLiveData.
     */
    private fun getHotRadioList(pageIndex: Int, tagId: String?) {
        val params = HashMap<String, String>()
        params["tag_id"] = StringUtils.getStringData(tagId)
        params["page_index"] = pageIndex.toString()
        params["page_size"] = "20"
        params["position"] = LocationInfoManager.getInstance().selectLocation.position
        serviceImpl.getHotRadioList(params, object : AjCallback<ArrayList<HotRadioItem>>() {
            override fun onResponse(t: ArrayList<HotRadioItem>?) {
                super.onResponse(t)
                currentPageIndex = pageIndex

                noMoreLiveData.value = t == null || t.isEmpty()

                val list = hotRadioListLiveData.value
                if (pageIndex == 0 || list == null) {
                    hotRadioListLiveData.value = t
                } else {
                    if (!t.isNullOrEmpty()) {
                        list.addAll(t)
                    }
                    hotRadioListLiveData.value = list
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                handleOnError(pageIndex, code)
            }
        })
    }

    /**
     * Works like getHotRadioList without tag_id, and writes into the same hotRadioListLiveData, so
     * its pages replace or extend whatever that list held.
     */
    private fun getRadioHotRadioList(pageIndex: Int) {
        val params = HashMap<String, String>()
        params["page_index"] = pageIndex.toString()
        params["page_size"] = "20"
        params["position"] = LocationInfoManager.getInstance().selectLocation.position
        serviceImpl.getRadioHotRadioList(params, object : AjCallback<ArrayList<HotRadioItem>>() {
            override fun onResponse(t: ArrayList<HotRadioItem>?) {
                super.onResponse(t)
                currentPageIndex = pageIndex

                noMoreLiveData.value = t == null || t.isEmpty()

                val list = hotRadioListLiveData.value
                if (pageIndex == 0 || list == null) {
                    hotRadioListLiveData.value = t
                } else {
                    if (!t.isNullOrEmpty()) {
                        list.addAll(t)
                    }
                    hotRadioListLiveData.value = list
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                handleOnError(pageIndex, code)
            }
        })
    }

    /**
     * Posts the code and picks the toast by page: page 0 means a refresh failed, and any other
     * page means a load-more failed.
     */
    private fun handleOnError(pageIndex: Int, code: String?) {
        onErrorLiveData.value = code
        val activity = AppManager.getInstance().currentActivity
        if (pageIndex == 0) {
            ToastUtil.showToast(activity as Context, "刷新失败，请稍后重试")
        } else ToastUtil.showToast(activity as Context, "加载失败，请稍后重试")
    }
}
