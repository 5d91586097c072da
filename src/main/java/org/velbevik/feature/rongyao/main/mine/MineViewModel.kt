/*
 * Loads the play history for the mine screen by fetching pages of PageSize records one after
 * another, until at least PageSize records are gathered or the server reports no more. It then
 * publishes at most PageSize of them to historyLiveData. getPlayHistory turns loadingLiveData on
 * and starts the chain at page 0 with an empty list. requestPlayHistory appends each page to that
 * one list and hands it back through the callback, which either asks for the next page or ends
 * loading and posts the result.
 */
package org.velbevik.feature.rongyao.main.mine

import androidx.lifecycle.MutableLiveData

import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

import org.velbevik.feature.rongyao.api.MineService
import org.velbevik.feature.rongyao.base.BaseViewModel
import org.velbevik.feature.rongyao.base.ViewState
import org.velbevik.feature.rongyao.main.mine.bean.PlayHistoryBean

/**
 * 每页请求的条数 也是展示的最大条数
 */
private const val PageSize = 50

/**
 * @description: 历史页面的ViewModel
 */
class MineViewModel : BaseViewModel() {
    /**
     * 历史列表数据 最多[PageSize]条
     */
    val historyLiveData: MutableLiveData<List<PlayHistoryBean>> =
        MutableLiveData(emptyList())

    /**
     * 获取历史列表数据
     */
    fun getPlayHistory() {
        // 开启loading
        loadingLiveData.value
            ?: throw NullPointerException("MutableLiveData<${ViewState.Loading::class.java}> not contain value.")
        loadingLiveData.postValue(ViewState.loading(true))
        requestPlayHistory(0, ArrayList(), object : (Int, MutableList<PlayHistoryBean>, Boolean) -> Unit {
            override fun invoke(page: Int, historyRecords: MutableList<PlayHistoryBean>, hasMore: Boolean) {
                // The callback passes itself as the next callback, so pages are fetched one at a
                // time. Example: page 0 returns 30 records with hasMore true, so page 1 is
                // requested; it returns 50, giving 80, and the chain stops.
                if (historyRecords.size < PageSize && hasMore) {
                    requestPlayHistory(page,historyRecords, this)
                } else {
                    // 关闭loading
                    loadingLiveData.value
                        ?: throw NullPointerException("MutableLiveData<${ViewState.Loading::class.java}> not contain value.")
                    loadingLiveData.postValue(ViewState.loading(false))
                    historyLiveData.value
                        ?: throw NullPointerException("MutableLiveData<${List::class.java}> not contain value.")
                    // In the 80-record case only the first 50 are kept; a list of 50 or fewer is
                    // posted as it is.
                    val realHistoryRecord =
                        if (historyRecords.size > PageSize) historyRecords.subList(
                            0,
                            PageSize
                        ) else historyRecords
                    historyLiveData.postValue(realHistoryRecord)
                }
            }
        })
    }

    /**
     * 请求一页历史列表数据 结果追加到列表后回调
     * 是否还有更多由返回的hasMore决定
     */
    private fun requestPlayHistory(
        page: Int,
        historyRecords: MutableList<PlayHistoryBean>,
        callback: (Int, MutableList<PlayHistoryBean>, Boolean) -> Unit
    ) {
        val params = mapOf(
            "client_code" to "HONOR_CAR",
            "page_index" to "$page",
            "page_size" to "$PageSize"
        )
        NetUtil.create(MineService::class.java).getPlayHistory(params)
            .submit(object : AjCallback<ArrayList<PlayHistoryBean>>() {
                override fun onResponse(result: Result<ArrayList<PlayHistoryBean>>?) {
                    super.onResponse(result)
                    historyRecords.addAll(result?.data ?: emptyList())
                    // The page number passed on is already advanced, so the callback can request
                    // the next page directly. A null result or null data adds nothing and ends the
                    // chain.
                    callback.invoke(page + 1, historyRecords, result?.hasMore() ?: false)
                }

                override fun onError(result: Result<ArrayList<PlayHistoryBean>>?) {
                    super.onError(result)
                    // On error the records gathered so far are sent with hasMore false, so the
                    // caller stops and posts what was already fetched.
                    callback.invoke(page + 1, historyRecords, false)
                }
            })
    }
}
