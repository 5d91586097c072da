/*
 * Loads the radio station page data from the radio station service, keyed by the user's selected
 * location position. Each fetch wraps its result in a fresh RadioStatBean that holds only its own
 * section. getRadioStation(choiceType, …) sends several fetches at once with a shared callback,
 * which folds each partial bean into one accumulator and reports to the caller after the last
 * answer. Every request in flight is kept in a field, so a repeat fetch or cancelAll can cancel
 * it.
 */
package org.velbevik.radiostation.model

import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.bean.RadioRecommendBean
import com.belnoro.android.base.common.BaseModel
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import org.velbevik.radiostation.model.bean.BoCaiBean
import org.velbevik.radiostation.model.bean.RadioStatBean
import org.velbevik.radiostation.model.localbean.LocalRadioBean
import org.velbevik.radiostation.model.service.RadioStationServiceImpl
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean
import retrofit2.Call
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

class ElderRadioStationModel : BaseModel<RadioStationServiceImpl>() {

    /**
     * Handles of the requests in flight, one per endpoint; each fetch replaces its own handle, and
     * cancelAll cancels all six.
     */
    private var callGetBocaiList: Call<*>? = null
    private var callGetRadioStation: Call<*>? = null
    private var callGetRadioStationDetail: Call<*>? = null
    private var callGetRadioRecommend: Call<*>? = null
    private var callGetHotRadioList: Call<*>? = null
    private var callGetContentSelection: Call<*>? = null

    /**
     * Resolves the service once at construction, and every fetch below goes through this field.
     */
    init {
        mService = AjRetrofit.getInstance().getServiceImpl(RadioStationServiceImpl::class.java)
    }

    /**
     * Also stops requests started by getRadioStation(choiceType, …), since they are tracked in the
     * same fields.
     */
    override fun cancelAll() {
        cancel(callGetBocaiList)
        cancel(callGetRadioStation)
        cancel(callGetRadioStationDetail)
        cancel(callGetRadioRecommend)
        cancel(callGetHotRadioList)
        cancel(callGetContentSelection)
    }

    /**
     * Gathers the whole page in one pass. With choiceType -1 six requests are sent; otherwise only
     * the detail, recommend and bocai requests are sent. The caller's callback is invoked after
     * the last answer.
     */
    fun getRadioStation(choiceType: Int, callback: AjCallback<RadioStatBean>?) {
        // Counts the answers received so far, and the answer that finds it at 5 is the final one.
        // With choiceType -1, answers one to five raise it from 0 to 5, and the sixth sees 5 and
        // reports.
        val atomicInteger = AtomicInteger(0)
        // Accumulator shared by all answers; errors add nothing to it.
        val lastBean = RadioStatBean()
        // Merges the partial results; the outer callback fires once the last request has answered
        val callback1: AjCallback<RadioStatBean> = object : AjCallback<RadioStatBean>() {
            override fun onResponse(resultInfo: RadioStatBean?) {
                super.onResponse(resultInfo)
                // Merges before the count check, so the final answer's data is included in what
                // gets reported.
                lastBean.setRadioStatBean(resultInfo)
                if (atomicInteger.get() == 5) {
                    if (callback != null) {
                        callback.onResponse(lastBean)
                    }
                } else {
                    atomicInteger.set(atomicInteger.get() + 1)
                }
            }

            override fun onError(code: String, msg: String?) {
                super.onError(code, msg)
                // Errors before the last answer are only counted. A failing last answer still
                // reports the accumulator as success if isValid holds; otherwise its error is
                // passed on.
                if (atomicInteger.get() == 5) {
                    if (lastBean.isValid) {
                        if (callback != null) {
                            callback.onResponse(lastBean)
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(code, msg)
                        }
                    }
                } else {
                    atomicInteger.set(atomicInteger.get() + 1)
                }
            }
        }
        if (choiceType == -1) {
            getRadioStation(callback1)
            getRecommendCategoryBoardEntry(callback1)
            getHotRadioList(callback1)
        } else {
            // Pre-counts the three skipped requests. The three remaining answers move it from 3 to
            // 4 to 5, and the third one reports.
            atomicInteger.set(3)
        }

        // Sent for every choiceType; choiceType picks the list type of the detail request.
        getRadioStationDetail(choiceType, callback1)
        getRadioRecommend(callback1)
        getBocaiList(callback1)
    }

    fun getRecommendCategoryBoardEntry(callback: AjCallback<RadioStatBean>?) {
        callGetContentSelection = mService
                ?.getRecommendCategory(object : AjCallback<ArrayList<RecommendCategoryBean?>?>() {
                    override fun onResponse(t: ArrayList<RecommendCategoryBean?>?) {
                        super.onResponse(t)
                        // Fresh bean with only the category list set, so the merging callback adds
                        // just this section.
                        val lastBean = RadioStatBean()
                        lastBean.setRecommendCategoryBeanList(t)
                        if (callback != null) {
                            callback.onResponse(lastBean)
                        }
                    }

                    override fun onError(code: String, msg: String?) {
                        super.onError(code, msg)
                        if (callback != null) {
                            callback.onError(code, msg)
                        }
                    }
                })
    }

    /**
     * Requests the first page of ten hot radios for the selected position and hands the result on
     * as a one-section bean.
     */
    private fun getHotRadioList(callback: AjCallback<RadioStatBean>?) {
        val params: MutableMap<String, String> = HashMap()
        params["page_index"] = "0"
        params["page_size"] = "10"
        val position = LocationInfoManager.getInstance().selectLocation.position
        params["position"] = position
        callGetHotRadioList = mService?.getHotRadioListAll(params,
                object : AjCallback<ArrayList<HotRadioItem?>?>() {
                    override fun onResponse(t: ArrayList<HotRadioItem?>?) {
                        super.onResponse(t)
                        val lastBean = RadioStatBean()
                        lastBean.setHotRadioDetailList(t)
                        if (callback != null) {
                            callback.onResponse(lastBean)
                        }
                    }

                    override fun onError(code: String, msg: String?) {
                        super.onError(code, msg)
                        if (callback != null) {
                            callback.onError(code, msg)
                        }
                    }
                })
    }

    fun getBocaiList(callback: AjCallback<RadioStatBean>?) {
        // Cancels a bocai request that is still pending before issuing a new one.
        if (callGetBocaiList != null) {
            callGetBocaiList!!.cancel()
        }
        callGetBocaiList = mService!!.getBocaiList(object : AjCallback<ArrayList<BoCaiBean?>?>() {
            override fun onResponse(t: ArrayList<BoCaiBean?>?) {
                super.onResponse(t)
                val lastBean = RadioStatBean()
                lastBean.setBoCaiList(t)
                if (callback != null) {
                    callback.onResponse(lastBean)
                }
            }

            override fun onError(code: String, msg: String?) {
                super.onError(code, msg)
                if (callback != null) {
                    callback.onError(code, msg)
                }
            }
        })
    }

    fun getRadioStation(callback: AjCallback<RadioStatBean>?) {
        cancel(callGetRadioStation)
        val position = LocationInfoManager.getInstance().selectLocation.position
        // Passes the caller's callback straight to the service without wrapping, because this
        // endpoint already answers with a RadioStatBean.
        callGetRadioStation = mService!!.getRadioStation(position, callback)
    }

    /**
     * Requests the station list of the list type derived from choiceType at the selected position,
     * cancelling any earlier detail request first.
     */
    fun getRadioStationDetail(choiceType: Int, callback: AjCallback<RadioStatBean>?) {
        val listType = LocalRadioBean.getListType(choiceType)
        cancel(callGetRadioStationDetail)
        val position = LocationInfoManager.getInstance().selectLocation.position
        callGetRadioStationDetail = mService!!.getRadioStationDetail(position, listType, callback)
    }

    fun getRadioRecommend(callback: AjCallback<RadioStatBean>?) {
        cancel(callGetRadioRecommend)
        val map: MutableMap<String, Any> = HashMap()
        val position = LocationInfoManager.getInstance().selectLocation.position
        map["position"] = position
        // Wraps the recommendation in a fresh bean, like the list fetches above, so it can merge
        // into the getRadioStation accumulator.
        callGetRadioRecommend = mService?.getRadioRecommend(map, object : AjCallback<RadioRecommendBean?>() {
            override fun onResponse(resultInfo: RadioRecommendBean?) {
                super.onResponse(resultInfo)
                val lastBean = RadioStatBean()
                lastBean.setRadioRecommendBean(resultInfo)
                if (callback != null) {
                    callback.onResponse(lastBean)
                }
            }

            override fun onError(code: String, msg: String?) {
                super.onError(code, msg)
                if (callback != null) {
                    callback.onError(code, msg)
                }
            }
        })
    }
}
